package com.daldevex.rmmv.entity;

import com.daldevex.rmmv.base.BaseBean;
import com.daldevex.rmmv.entity.bean.AdviceBean;

/**
 * 描述：公告/建议返回 (data = AdviceBean)
 */
public class AdviceEntity extends BaseBean<AdviceBean> {
}
