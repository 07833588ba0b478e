// Replacement for the okhttputils library: entry point; requests go to okhttp3 (see request.RequestCall).
package com.zhy.http.okhttp;

import com.zhy.http.okhttp.builder.PostFormBuilder;

public class OkHttpUtils {
    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }
}
