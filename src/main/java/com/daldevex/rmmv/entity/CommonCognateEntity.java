package com.daldevex.rmmv.entity;

import com.daldevex.rmmv.base.BaseBean;
import com.daldevex.rmmv.entity.bean.CommonCognateBean;
import java.util.List;

/**
 * 描述：常用关联公司返回
 */
public class CommonCognateEntity extends BaseBean<List<CommonCognateBean>> {
}
