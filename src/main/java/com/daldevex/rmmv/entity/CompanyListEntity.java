/*
 * Response whose data is a list of CompanyBean.
 */
package com.daldevex.rmmv.entity;

import com.daldevex.rmmv.base.BaseBean;
import com.daldevex.rmmv.entity.bean.CompanyBean;
import java.util.List;

/**
 * 描述：公司列表返回
 */
public class CompanyListEntity extends BaseBean<List<CompanyBean>> {

    /**
     * Only restates getData with the list type and returns super's value unchanged.
     */
    @Override
    public List<CompanyBean> getData() {
        return super.getData();
    }

}
