package com.daldevex.rmmv.entity;

import com.daldevex.rmmv.base.BaseBean;
import com.daldevex.rmmv.entity.bean.CommonFromBean;
import java.util.List;

/**
 * 描述：常用来源返回
 */
public class CommonFromEntity extends BaseBean<List<CommonFromBean>> {
}
