package com.daldevex.rmmv.entity;

import com.daldevex.rmmv.base.BaseBean;
import com.daldevex.rmmv.entity.bean.MsgListBean;
import java.util.List;

/**
 * 描述：消息列表返回
 */
public class MsgListEntity extends BaseBean<List<MsgListBean>> {
}
