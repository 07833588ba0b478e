// Replacement for the retrofit wrapper library: result callback, called on the main thread.
package com.dgw.retrofit.interfaces;

import com.dgw.retrofit.BaseBean;

public interface ResultCallBack {
    /** tag is the request path; bean is the parsed envelope. */
    <T extends BaseBean> void Success(String tag, T bean);

    /**
     * type: 0 when the server answered rel=false, 1 when the call or the parsing failed;
     * errCode: the envelope's status (or "-1"); errMsg: the server's message or the failure;
     * data: the request path, then the parsed envelope when there is one.
     */
    void Error(int type, String errCode, String errMsg, Object... data);
}
