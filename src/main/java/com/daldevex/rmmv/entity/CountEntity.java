package com.daldevex.rmmv.entity;

import com.daldevex.rmmv.base.BaseBean;
import com.daldevex.rmmv.entity.bean.CountBean;
import java.util.List;

/**
 * 描述：统计数据返回
 */
public class CountEntity extends BaseBean<List<CountBean>> {
}
