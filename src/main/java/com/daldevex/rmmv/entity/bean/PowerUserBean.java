/*
 * Holds a single id and passes itself as BaseBean's type argument.
 */
package com.daldevex.rmmv.entity.bean;

import com.daldevex.rmmv.base.BaseBean;

/**
 * 描述：新增权限人员返回，data 为同类对象
 */
public class PowerUserBean extends BaseBean<PowerUserBean> {
    private String id;

    public String getId() {
        return id;
    }
}
