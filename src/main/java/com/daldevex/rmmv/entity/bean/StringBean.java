package com.daldevex.rmmv.entity.bean;

import com.dgw.retrofit.BaseBean;

/*
* 通用的返回对象
 */
public class StringBean extends BaseBean<String> {
}
