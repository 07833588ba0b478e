// Replacement for the in-house base library's Volley request that posts form parameters and parses the answer with Gson.
package com.android.netactivity.net;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class GsonRequest<D> extends Request<D> {
    private final Class<D> clazz;
    private final Map<String, String> params;
    private final Map<String, String> headers;
    private final Response.Listener<D> listener;

    public GsonRequest(int method, String url, Class<D> clazz, Map<String, String> params, Map<String, String> headers,
                       Response.Listener<D> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.clazz = clazz;
        this.params = params == null ? new HashMap<String, String>() : params;
        this.headers = headers == null ? new HashMap<String, String>() : headers;
        this.listener = listener;
    }

    @Override
    protected Map<String, String> getParams() {
        return params;
    }

    @Override
    public Map<String, String> getHeaders() {
        return headers;
    }

    @Override
    protected Response<D> parseNetworkResponse(NetworkResponse response) {
        try {
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            return Response.success(new Gson().fromJson(json, clazz), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException | RuntimeException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(D response) {
        listener.onResponse(response);
    }
}
