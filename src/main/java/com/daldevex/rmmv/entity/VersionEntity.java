package com.daldevex.rmmv.entity;

import com.daldevex.rmmv.base.BaseBean;
import com.daldevex.rmmv.entity.bean.VersionBean;

/**
 * 描述：版本信息返回
 */
public class VersionEntity extends BaseBean<VersionBean> {
}
