package com.daldevex.rmmv.entity;

import com.daldevex.rmmv.base.BaseBean;
import com.daldevex.rmmv.entity.bean.PeopleBean;

/**
 * 描述：面试人员个人资料返回
 */
public class InterViewInfoEntity extends BaseBean<InterViewInfoEntity.InterViewBean> {

    /**
     * 个人资料 (字段同 PeopleBean)
     */
    public static class InterViewBean extends PeopleBean {
    }
}
