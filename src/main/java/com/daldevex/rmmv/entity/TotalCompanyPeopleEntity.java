/*
 * Response whose payload is one page of CompanyPeopleBean rows with an int total.
 */
package com.daldevex.rmmv.entity;

import com.daldevex.rmmv.base.BaseBean;
import com.daldevex.rmmv.entity.bean.CompanyPeopleBean;
import java.io.Serializable;
import java.util.List;

/**
 * 描述：公司人员分页返回
 */
public class TotalCompanyPeopleEntity extends BaseBean<TotalCompanyPeopleEntity.TotalBean> {

    /**
     * 一页数据
     */
    public static class TotalBean implements Serializable {
        /**
         * An int field, so a total that was never filled reads as 0. That cannot be told apart
         * from a real empty result.
         */
        private int total;
        private List<CompanyPeopleBean> rows;

        public int getTotal() {
            return total;
        }

        public List<CompanyPeopleBean> getRows() {
            return rows;
        }
    }
}
