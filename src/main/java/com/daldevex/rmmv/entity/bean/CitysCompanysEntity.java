/*
 * The outer class has no fields and only contains two nested types. CitysCompanysInfo adds a
 * companyList to CommonCityBean's city id and name, and CompanyListBean holds a company id and
 * name.
 */
package com.daldevex.rmmv.entity.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 描述：城市及其公司
 */
public class CitysCompanysEntity implements Serializable {

    /**
     * 城市及其公司
     */
    public static class CitysCompanysInfo extends CommonCityBean {
        /**
         * Null when no list was filled; an empty list and a null list are distinct cases.
         */
        private List<CompanyListBean> companyList;

        public List<CompanyListBean> getCompanyList() {
            return companyList;
        }
    }

    /**
     * 城市下的一个公司
     */
    public static class CompanyListBean implements Serializable {
        private String companyId;
        private String companyName;

        public String getCompanyId() {
            return companyId;
        }

        public String getCompanyName() {
            return companyName;
        }
    }
}
