/*
 * Adds no fields of its own to CommonCityBean. Its nested CompanyListBean holds only a company id
 * and is a different type from CitysCompanysEntity.CompanyListBean.
 */
package com.daldevex.rmmv.entity.bean;

import java.io.Serializable;

/**
 * 描述：城市 (含公司)
 */
public class AllCompanyBean extends CommonCityBean {

    /**
     * 城市下的一个公司
     */
    public static class CompanyListBean implements Serializable {
        private String companyId;

        public String getCompanyId() {
            return companyId;
        }
    }
}
