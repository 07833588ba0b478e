package com.daldevex.rmmv.entity;

import com.daldevex.rmmv.base.BaseBean;
import com.daldevex.rmmv.entity.bean.CompanyBean;

/**
 * 描述：单个公司信息返回
 */
public class CompanyInfoEntity extends BaseBean<CompanyBean> {
}
