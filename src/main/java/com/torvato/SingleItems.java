/*
 * Lays out the post screen in onCreate and, only when a post_id extra is present, queues one GET
 * through the app-wide Volley queue. Volley delivers the answer on the main thread, where the JSON
 * fills the title and text views. Up finishes the screen.
 */
package com.torvato;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.torvato.app.AppController;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one post, fetched from the API server by the post_id extra that the list or a
 * notification gives. Without a post_id, or when the server has no such post, it stays empty.
 */
public class SingleItems extends AppCompatActivity {

    /**
     * Written later from the response callback, so onCreate must look both views up before getPost
     * queues its request.
     */
    TextView title;
    TextView text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.single_items);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        title = (TextView) findViewById(R.id.title);
        text = (TextView) findViewById(R.id.text);

        // Null when the extra is missing, as in PostsTest's null case; then no request is sent and
        // the views keep their empty text.
        String id = getIntent().getStringExtra("post_id");
        if (id != null) {
            getPost(id);
        }
    }

    /*
     * Getting the post by its id
     * */
    public void getPost(String id) {
        try {
            // Encoding keeps an id from breaking the query: "5" stays "5", while "a b&c" becomes
            // "a+b%26c".
            id = URLEncoder.encode(id, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // For id "6" the address is getApiUrl() followed by "?do=getPost&id=6".
        StringRequest req = new StringRequest(Request.Method.GET,
                AppController.getApiUrl() + "?do=getPost&id=" + id, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // A body without "post", "title" or "text" throws JSONException, which is caught
                // here, so the views simply stay empty.
                try {
                    // Expects {"post":{"id","title","kind","text"}}.
                    JSONObject post = new JSONObject(response).getJSONObject("post");
                    title.setText(post.getString("title"));
                    text.setText(post.getString("text"));
                } catch (JSONException t) {

                }
            }
        }, new Response.ErrorListener() {
            // Volley sends non-2xx answers here, such as the 404 for an unknown id like "999", and
            // nothing on screen changes.
            @Override
            public void onErrorResponse(VolleyError e) {

            }
        });
        AppController.getInstance().addToRequestQueue(req);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Finishing returns to whichever screen started this one, the list or a notification's
        // launch.
        finish();
        return true;
    }
}
