package com.daldevex.rmmv.entity;

import com.daldevex.rmmv.base.BaseBean;
import com.daldevex.rmmv.entity.bean.PeopleBean;

/**
 * 描述：人员详情返回
 */
public class PeopleEntity extends BaseBean<PeopleBean> {
}
