package com.daldevex.rmmv.entity;

import com.daldevex.rmmv.base.BaseBean;
import com.daldevex.rmmv.entity.bean.MsgBean;

/**
 * 描述：未读消息返回
 */
public class MsgEntity extends BaseBean<MsgBean> {
}
