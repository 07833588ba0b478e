package com.daldevex.rmmv.entity;

import com.daldevex.rmmv.base.BaseBean;
import com.daldevex.rmmv.entity.bean.CommonCityBean;
import java.util.List;

/**
 * 描述：常用城市返回
 */
public class CommonCityEntity extends BaseBean<List<CommonCityBean>> {
}
