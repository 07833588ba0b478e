/*
 * Serializable holder for one advertisement: name, description, validity window, image url and
 * jump url.
 */
package com.daldevex.rmmv.ui.profile.activity;

import java.io.Serializable;

public class AdvertiseBean implements Serializable {
    public String name;//广告名称
    public String effectBegin;//生效开始时间
    public String description;//描述
    public String effectEnd;//生效结束时间
    public String url;//跳转的图片url
    public String jumpUrl;//跳转的url地址
}
