package com.daldevex.rmmv.entity;

import com.daldevex.rmmv.base.BaseBean;
import com.daldevex.rmmv.entity.bean.AllCompanyBean;
import java.util.List;

/**
 * 描述：按城市分组的全部公司返回
 */
public class AllCompanyEntity extends BaseBean<List<AllCompanyBean>> {
}
