package com.daldevex.rmmv.entity;

import com.daldevex.rmmv.base.BaseBean;
import com.daldevex.rmmv.entity.bean.PowerOtherInfo;
import java.util.List;

/**
 * 描述：权限菜单返回
 */
public class PowerOtherEntity extends BaseBean<List<PowerOtherInfo>> {
}
