// Stand-in for the app's API server (api.php), which is not to be had here: plain Java on the JDK
// alone, on 127.0.0.1. It reads the posts from a tab-separated file (id, level, kind, title, text;
// stubs/posts.tsv) and answers, whatever the path:
//   ?do=getPosts&level=L  {"posts":[{"id","title","kind"},...]}, the posts of level L
//   ?do=getPost&id=N      {"post":{"id","title","kind","text"}}, or 404 when there is no post N
// Start: java stubs/apiserver/ApiServer.java PORT [FILE]
package apiserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApiServer {

    /** Serves the posts of the file on the given port (0: a free one) until the server is stopped. */
    public static HttpServer start(int port, Path file) throws IOException {
        List<String[]> posts = new ArrayList<>();
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            if (!line.isEmpty()) {
                posts.add(line.split("\t"));
            }
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            int status = 200;
            StringBuilder body = new StringBuilder();
            if ("getPosts".equals(query.get("do"))) {
                for (String[] post : posts) {
                    if (post[1].equals(query.get("level"))) {
                        body.append(body.length() == 0 ? "" : ",").append(json(post, false));
                    }
                }
                body.insert(0, "{\"posts\":[").append("]}");
            } else if ("getPost".equals(query.get("do"))) {
                for (String[] post : posts) {
                    if (post[0].equals(query.get("id"))) {
                        body.append("{\"post\":").append(json(post, true)).append("}");
                    }
                }
            }
            if (body.length() == 0) {
                status = 404;
                body.append("{}");
            }
            byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(status, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        return server;
    }

    private static Map<String, String> query(String raw) throws UnsupportedEncodingException {
        Map<String, String> query = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return query;
    }

    private static String json(String[] post, boolean withText) {
        return "{\"id\":" + quote(post[0]) + ",\"title\":" + quote(post[3]) + ",\"kind\":" + quote(post[2])
                + (withText ? ",\"text\":" + quote(post[4]) : "") + "}";
    }

    private static String quote(String s) {
        StringBuilder out = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            out.append(c == '"' || c == '\\' ? "\\" + c : c < ' ' ? String.format("\\u%04x", (int) c) : String.valueOf(c));
        }
        return out.append('"').toString();
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), Paths.get(args.length > 1 ? args[1] : "stubs/posts.tsv"));
        System.out.println("API server: http://127.0.0.1:" + args[0] + "/Write/api/api.php");
    }
}
