package com.daldevex.rmmv.entity;

import com.daldevex.rmmv.base.BaseBean;
import com.daldevex.rmmv.entity.bean.TotalCountBean;

/**
 * 描述：统计总数返回
 */
public class TotalCountEntity extends BaseBean<TotalCountBean> {
}
