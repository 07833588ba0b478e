/*
 * Membership status built on com.dgw.retrofit.BaseBean and typed with itself, holding level, due
 * time and remaining days as strings.
 */
package com.daldevex.rmmv.entity;

import com.dgw.retrofit.BaseBean;

/**
 * 描述：会员状态 (HttpBuilder 请求用)，data 为同类对象
 */
public class VipInfoBean extends BaseBean<VipInfoBean> {
    private String level;
    private String dueTime;
    /**
     * A string, so callers must parse it before doing arithmetic.
     */
    private String dueDays;

    public String getLevel() {
        return level;
    }

    public String getDueTime() {
        return dueTime;
    }

    public String getDueDays() {
        return dueDays;
    }
}
