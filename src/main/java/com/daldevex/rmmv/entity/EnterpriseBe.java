package com.daldevex.rmmv.entity;

import com.daldevex.rmmv.entity.bean.EnterpriseBean;
import com.dgw.retrofit.BaseBean;
import java.util.List;

/**
 * 描述：用户所属企业列表 (HttpBuilder 请求用)
 */
public class EnterpriseBe extends BaseBean<List<EnterpriseBean>> {
}
