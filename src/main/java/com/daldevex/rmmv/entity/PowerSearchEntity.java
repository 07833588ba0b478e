/*
 * Serves as both envelope and payload, because the class passes itself as BaseBean's type
 * argument. The outer object and its data object are separate instances, so their getters read
 * separate copies of these fields.
 */
package com.daldevex.rmmv.entity;

import com.daldevex.rmmv.base.BaseBean;

/**
 * 描述：按账号搜索人员返回，data 为同类对象
 */
public class PowerSearchEntity extends BaseBean<PowerSearchEntity> {
    private String id;
    private String name;
    private String username;
    private String photo;
    /**
     * An opaque string passed through unchanged.
     */
    private String attr8;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUsername() {
        return username;
    }

    public String getPhoto() {
        return photo;
    }

    public String getAttr8() {
        return attr8;
    }
}
