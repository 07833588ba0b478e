// Replacement for the in-house base library's request queue holder; the server address comes from the rmmv.server setting.
package com.android.netactivity.net;

import android.content.Context;

import com.android.netactivity.config.AppProfile;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

public class VolleyUtil {
    /** Address of the back end: the system property rmmv.server, by default this machine. */
    public static String REALURL = System.getProperty("rmmv.server", "http://localhost:8080");
    public static String TESTURL = REALURL;
    /** Prefix for paths sent outside Volley (uploads). */
    public static String httpUrl = REALURL + "/";

    private static VolleyUtil instance;
    private static Context appContext;
    private final RequestQueue queue;

    private VolleyUtil(Context context) {
        appContext = context.getApplicationContext();
        queue = Volley.newRequestQueue(appContext);
    }

    public static synchronized VolleyUtil getInstance(Context context) {
        if (instance == null || appContext != context.getApplicationContext()) {
            instance = new VolleyUtil(context);
        }
        return instance;
    }

    public void add(Request<?> request) {
        queue.add(request);
    }

    /** The full address of a path relative to the back end. */
    public static String fullUrl(String path) {
        return path.startsWith("http") ? path : httpUrl + path;
    }

    public static Map<String, String> getHeadersStatic() {
        Map<String, String> headers = new HashMap<>();
        if (appContext != null) {
            String token = AppProfile.getInstance(appContext).getToken();
            headers.put("Authorization", token == null ? "" : token);
        }
        headers.put("User-Client", "app");
        return headers;
    }
}
