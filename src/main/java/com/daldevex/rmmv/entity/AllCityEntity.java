package com.daldevex.rmmv.entity;

import com.daldevex.rmmv.base.BaseBean;
import com.daldevex.rmmv.entity.bean.AllCityBean;
import java.util.List;

/**
 * 描述：全部城市列表返回
 */
public class AllCityEntity extends BaseBean<List<AllCityBean>> {
}
