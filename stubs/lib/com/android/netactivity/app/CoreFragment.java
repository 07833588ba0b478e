// Replacement for the in-house base library's fragment base: request building and dispatch of answers.
package com.android.netactivity.app;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.android.netactivity.net.GsonRequest;
import com.android.netactivity.net.NetBean;
import com.android.netactivity.net.RequestFactory;
import com.android.netactivity.net.RequestHost;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.Map;

public abstract class CoreFragment extends Fragment implements RequestHost {
    public AppCompatActivity activity;
    private RequestFactory requests;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (AppCompatActivity) context;
        requests = new RequestFactory(context, this);
    }

    public <D extends NetBean> GsonRequest inStanceGsonRequest(String tag, String url, Class<D> clazz, Map<String, String> params,
                                                                Map<String, String> headers, boolean showPop, boolean showLoading, boolean showError) {
        return requests.gson(Request.Method.POST, tag, url, clazz, params, headers, showLoading, showError);
    }

    public <D extends NetBean> GsonRequest inStanceGsonRequest(String tag, String url, Class<D> clazz, Map<String, String> params,
                                                                Map<String, String> headers, boolean showLoading, boolean showError) {
        return requests.gson(Request.Method.POST, tag, url, clazz, params, headers, showLoading, showError);
    }

    public <D extends NetBean> JsonObjectRequest inStanceGsonRequest(int method, String tag, String url, Class<D> clazz, Map<String, String> params,
                                                                      Map<String, String> headers, boolean showPop, boolean showLoading, boolean showError) {
        return requests.json(method, tag, url, clazz, params, headers, showLoading, showError);
    }

    public void executeRequest(Request<?> request) {
        if (requests != null) {
            requests.execute(request);
        }
    }
}
