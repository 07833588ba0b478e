package com.daldevex.rmmv.entity;

import com.daldevex.rmmv.base.BaseBean;
import com.daldevex.rmmv.entity.bean.CommonCompanyBean;
import java.util.List;

/**
 * 描述：常用公司返回
 */
public class CommonCompanyEntity extends BaseBean<List<CommonCompanyBean>> {
}
