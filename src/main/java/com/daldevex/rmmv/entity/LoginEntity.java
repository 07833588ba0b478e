package com.daldevex.rmmv.entity;

import com.daldevex.rmmv.base.BaseBean;
import com.daldevex.rmmv.entity.bean.LoginInfo;

/**
 * 描述：登录返回
 */
public class LoginEntity extends BaseBean<LoginInfo> {
}
