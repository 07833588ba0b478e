/*
 * A single code string, used as the element type of LoginInfo.UserInfo menus and elements.
 */
package com.daldevex.rmmv.entity.bean;

import java.io.Serializable;

/**
 * 描述：一个菜单/元素权限编码
 */
public class PowerBean implements Serializable {
    private String code;

    public String getCode() {
        return code;
    }
}
