package com.daldevex.rmmv.base;

import com.android.netactivity.net.NetBean;

/**
 * 接口返回的基类：rel、status、message 之外带上 data。
 */
public class BaseBean<T> extends NetBean {
    private T data;
    private Object reason;

    @Override
    protected Object rawData() {
        return data;
    }

    /** The older API's answer text ("reason" beside data). */
    public Object getReason() {
        return reason;
    }
}
