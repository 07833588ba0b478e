package com.daldevex.rmmv.entity;

import com.daldevex.rmmv.base.BaseBean;
import com.daldevex.rmmv.entity.bean.BannerBean;
import java.util.List;

/**
 * 描述：首页轮播图返回
 */
public class BannerEntity extends BaseBean<List<BannerBean>> {
}
