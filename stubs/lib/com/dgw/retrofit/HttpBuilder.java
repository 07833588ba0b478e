// Replacement for the retrofit wrapper library: one request, sent through okhttp3, answered on the main thread.
package com.dgw.retrofit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dgw.retrofit.interfaces.ResultCallBack;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

public class HttpBuilder {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Gson GSON = new Gson();

    private final String path;
    private Map<String, String> params = new HashMap<>();
    private Object tag;
    private ResultCallBack callback;

    public HttpBuilder(Context context, String path) {
        this.path = path;
    }

    /** No loading dialog is shown by this replacement. */
    public HttpBuilder isShowDialog(boolean show) {
        return this;
    }

    public HttpBuilder params(Map<String, String> params) {
        this.params = params;
        return this;
    }

    /** Handed on as the okhttp3 request tag. */
    public HttpBuilder tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public HttpBuilder callback(ResultCallBack callback) {
        this.callback = callback;
        return this;
    }

    /**
     * method 1 sends the params as a POST form, any other value as a GET query. The answer is
     * parsed into cls when it is a BaseBean, else into a BaseBean whose data is a cls.
     */
    public void request(int method, final Class<?> cls) {
        HttpUtil util = HttpUtil.instance;
        HttpUrl url = util == null ? null : HttpUrl.parse(join(util.baseUrl, path));
        if (url == null) {
            deliverError(1, "-1", "no base address for " + path, null);
            return;
        }
        Map<?, ?> sent = new HashMap<>(params == null ? new HashMap<String, String>() : params);
        if (util.paramsInterceptor != null) {
            sent = util.paramsInterceptor.checkParams(sent);
        }
        Map<?, ?> headers = new HashMap<String, String>();
        if (util.headersInterceptor != null) {
            headers = util.headersInterceptor.checkHeaders(headers);
        }
        Request.Builder builder = new Request.Builder().tag(tag);
        if (method == 1) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<?, ?> e : sent.entrySet()) {
                if (e.getValue() != null) {
                    form.add(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
                }
            }
            builder.url(url).post(form.build());
        } else {
            HttpUrl.Builder query = url.newBuilder();
            for (Map.Entry<?, ?> e : sent.entrySet()) {
                if (e.getValue() != null) {
                    query.addQueryParameter(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
                }
            }
            builder.url(query.build()).get();
        }
        for (Map.Entry<?, ?> e : headers.entrySet()) {
            if (e.getValue() != null) {
                builder.header(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
            }
        }
        util.client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(1, "-1", String.valueOf(e.getMessage()), null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body() == null ? "" : response.body().string();
                BaseBean bean;
                try {
                    bean = BaseBean.class.isAssignableFrom(cls)
                            ? (BaseBean) GSON.fromJson(body, cls)
                            : (BaseBean) GSON.fromJson(body, TypeToken.getParameterized(BaseBean.class, cls).getType());
                } catch (RuntimeException e) {
                    bean = null;
                }
                if (bean == null) {
                    deliverError(1, String.valueOf(response.code()), "unreadable answer from " + path, null);
                } else if (bean.rel) {
                    deliverSuccess(bean);
                } else {
                    deliverError(0, String.valueOf(bean.status), bean.message, bean);
                }
            }
        });
    }

    private void deliverSuccess(final BaseBean bean) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.Success(path, bean);
                }
            }
        });
    }

    private void deliverError(final int type, final String code, final String message, final BaseBean bean) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.Error(type, code, message, path, bean);
                }
            }
        });
    }

    private static String join(String base, String path) {
        if (base == null) {
            return "";
        }
        return base.endsWith("/") || path.startsWith("/") ? base + path : base + "/" + path;
    }
}
