// Part of the replacement for the in-house base library: what CoreActivity and CoreFragment answer to a request.
package com.android.netactivity.net;

import com.android.volley.Response;

public interface RequestHost {
    <D extends NetBean> void doAfterBusinessSuccess(String tag, D bean);

    <D extends NetBean> boolean doAfterBusinessError(String tag, D bean);

    <D extends NetBean> boolean doAfterError(String tag, D bean);

    boolean doAfterError(String tag);

    Response.ErrorListener errorListener(String tag, boolean showError);
}
