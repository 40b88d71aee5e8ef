// Stand-in for the base framework's Volley helper: one queue, string GET/POST requests tagged with their URL.
package com.wt.framework.utils;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class VolleyUtils {
    private static final String SHOP = "http://www.shop.example/";
    private static RequestQueue sQueue;

    public static void init(Context context) {
        sQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    public static void get(String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        add(Request.Method.GET, url, null, listener, errorListener);
    }

    public static void post(String url, HashMap<String, String> params, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        add(Request.Method.POST, url, params, listener, errorListener);
    }

    private static void add(int method, String url, final Map<String, String> params, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        // The JVM property shop.server sends the shop's requests to another base.
        String server = System.getProperty("shop.server");
        String target = server != null && url.startsWith(SHOP) ? server + url.substring(SHOP.length()) : url;
        StringRequest request = new StringRequest(method, target, listener, errorListener) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                // Always decodes the body as UTF-8, unlike Volley's StringRequest, which reads the
                // charset from the headers and falls back to ISO-8859-1.
                return Response.success(new String(response.data, StandardCharsets.UTF_8), HttpHeaderParser.parseCacheHeaders(response));
            }
        };
        request.setTag(url);
        // Sets no retry and a 10 s timeout, where Volley's default policy is a 2500 ms timeout and
        // one retry.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1f));
        sQueue.add(request);
    }

    public static void cancel(String tag) {
        sQueue.cancelAll(tag);
    }

    public static void clearCacheDir() {
        sQueue.getCache().clear();
    }
}
