package com.daldevex.rmmv.entity.bean;

import com.daldevex.rmmv.base.BaseBean;

/*
* 新版权限--其他需要的信息
 */
public class PowerNewOtherInfo extends BaseBean<PowerOtherInfo> {

}
