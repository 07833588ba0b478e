// Part of the replacement for the in-house base library: builds the requests of CoreActivity and CoreFragment and
// hands each answer to the host: rel=true to doAfterBusinessSuccess, rel=false to doAfterBusinessError and, when
// that leaves it, to doAfterError(tag, bean) (its message is shown unless the host handled it), status 401 to the
// error tag "loginOverdue", status 503 to "systemUpdate", a network failure to doAfterError(tag).
package com.android.netactivity.net;

import android.app.Dialog;
import android.content.Context;

import com.android.netactivity.app.ToastUtils;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.rt.sc.tools.NetLoadingDialog;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class RequestFactory {
    public static final String LOGIN_OVERDUE = "loginOverdue";
    public static final String SYSTEM_UPDATE = "systemUpdate";

    private final Context context;
    private final RequestHost host;
    private Dialog loading;

    public RequestFactory(Context context, RequestHost host) {
        this.context = context;
        this.host = host;
    }

    public <D extends NetBean> GsonRequest<D> gson(int method, String tag, String url, Class<D> clazz, Map<String, String> params,
                                                 Map<String, String> headers, boolean showLoading, boolean showError) {
        GsonRequest<D> request = new GsonRequest<>(method, VolleyUtil.fullUrl(url), clazz, params, headers,
                bean -> answer(tag, bean, showError), error(tag, showError));
        return prepare(request, tag, showLoading);
    }

    public <D extends NetBean> JsonObjectRequest json(int method, final String tag, String url, final Class<D> clazz,
                                                     Map<String, String> params, final Map<String, String> headers,
                                                     boolean showLoading, final boolean showError) {
        JSONObject body = new JSONObject(params == null ? new HashMap<String, String>() : params);
        JsonObjectRequest request = new JsonObjectRequest(method, VolleyUtil.fullUrl(url), body,
                json -> answer(tag, new Gson().fromJson(json.toString(), clazz), showError), error(tag, showError)) {
            @Override
            public Map<String, String> getHeaders() {
                return headers == null ? new HashMap<String, String>() : headers;
            }
        };
        return prepare(request, tag, showLoading);
    }

    private <R extends Request<?>> R prepare(R request, String tag, boolean showLoading) {
        request.setTag(tag);
        request.setShouldCache(false);
        if (showLoading && loading == null) {
            loading = NetLoadingDialog.getInstance().loading(context, null, true);
        }
        return request;
    }

    public void execute(Request<?> request) {
        VolleyUtil.getInstance(context).add(request);
    }

    private void hideLoading() {
        if (loading != null) {
            NetLoadingDialog.getInstance().dismissDialog();
            loading = null;
        }
    }

    private <D extends NetBean> void answer(String tag, D bean, boolean showError) {
        hideLoading();
        if (bean == null) {
            host.doAfterError(tag);
        } else if (bean.getStatus() == 401) {
            host.doAfterError(LOGIN_OVERDUE);
        } else if (bean.getStatus() == 503) {
            host.doAfterError(SYSTEM_UPDATE, bean);
        } else if (bean.isRel()) {
            host.doAfterBusinessSuccess(tag, bean);
        } else if (!host.doAfterBusinessError(tag, bean) && !host.doAfterError(tag, bean) && showError) {
            ToastUtils.showToast(context, bean.getMessage());
        }
    }

    private Response.ErrorListener error(final String tag, final boolean showError) {
        final Response.ErrorListener own = host.errorListener(tag, showError);
        return (VolleyError e) -> {
            hideLoading();
            if (own != null) {
                own.onErrorResponse(e);
            } else if (!host.doAfterError(tag) && showError) {
                ToastUtils.showToast(context, "网络连接失败，请稍后再试");
            }
        };
    }
}
