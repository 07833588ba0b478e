/*
 * Banner item with a type code, a name, a target URL and an image URL, all read-only.
 */
package com.daldevex.rmmv.entity.bean;

import java.io.Serializable;

/**
 * 描述：轮播图 (type 1 网页，2 内部跳转)
 */
public class BannerBean implements Serializable {
    /**
     * An int field, so a missing type reads as 0, which matches neither documented code 1 nor 2.
     */
    private int type;
    private String name;
    private String jumpUrl;
    private String imgUrl;

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
