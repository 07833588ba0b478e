// Replacement for the retrofit wrapper library: holds the base address, the interceptors and one okhttp3 client.
package com.dgw.retrofit;

import android.content.Context;

import com.dgw.retrofit.interfaces.HeadersInterceptor;
import com.dgw.retrofit.interfaces.ParamsInterceptor;

import okhttp3.OkHttpClient;

public class HttpUtil {
    static HttpUtil instance;

    final String baseUrl;
    final ParamsInterceptor paramsInterceptor;
    final HeadersInterceptor headersInterceptor;
    final OkHttpClient client = new OkHttpClient();

    private HttpUtil(SingletonBuilder builder) {
        baseUrl = builder.baseUrl;
        paramsInterceptor = builder.paramsInterceptor;
        headersInterceptor = builder.headersInterceptor;
    }

    public static class SingletonBuilder {
        private final String baseUrl;
        private ParamsInterceptor paramsInterceptor;
        private HeadersInterceptor headersInterceptor;

        public SingletonBuilder(Context context, String baseUrl) {
            this.baseUrl = baseUrl;
        }

        public SingletonBuilder paramsInterceptor(ParamsInterceptor paramsInterceptor) {
            this.paramsInterceptor = paramsInterceptor;
            return this;
        }

        public SingletonBuilder headersInterceptor(HeadersInterceptor headersInterceptor) {
            this.headersInterceptor = headersInterceptor;
            return this;
        }

        /** Builds the single instance every later HttpBuilder uses (a later build replaces it). */
        public HttpUtil build() {
            instance = new HttpUtil(this);
            return instance;
        }
    }
}
