/*
 * Response whose payload is a list of AreaBean cities.
 */
package com.daldevex.rmmv.entity;

import com.daldevex.rmmv.base.BaseBean;
import com.daldevex.rmmv.entity.bean.AreaBean;
import java.util.List;

/**
 * 描述：城市及其公司返回
 */
public class SelectEntity extends BaseBean<List<AreaBean>> {

    /**
     * Delegates straight to the superclass; the override only restates the return type.
     */
    @Override
    public List<AreaBean> getData() {
        return super.getData();
    }

}
