package com.daldevex.rmmv.entity;

import com.daldevex.rmmv.base.BaseBean;
import com.daldevex.rmmv.entity.bean.EnterpriseBean;
import java.util.List;

/**
 * 描述：用户所属企业列表返回
 */
public class EnterpriseEntity extends BaseBean<List<EnterpriseBean>> {
}
