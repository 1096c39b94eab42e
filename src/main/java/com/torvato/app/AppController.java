package com.torvato.app;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The application. Holds the one Volley queue that every screen sends its requests through, and
 * the address of the app's API server.
 */
public class AppController extends Application {

    private static AppController mInstance;

    private RequestQueue mRequestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    /**
     * The API server's api.php. The system property torvato.api points it elsewhere, for instance at
     * the stand-in server of stubs/ on this machine.
     */
    public static String getApiUrl() {
        return System.getProperty("torvato.api", "https://api.example//Write/api/api.php");
    }

    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        getRequestQueue().add(req);
    }
}
