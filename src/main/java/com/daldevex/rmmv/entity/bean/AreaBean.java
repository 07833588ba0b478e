/*
 * City entry for multilevel selection that extends MultilevelBean and lists its companies as
 * CompanyBeanDeprecated.
 */
package com.daldevex.rmmv.entity.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 描述：城市及其公司 (多级筛选)
 */
public class AreaBean extends MultilevelBean implements Serializable {
    /**
     * Declares its own cityId and cityName instead of extending CommonCityBean, so an AreaBean
     * cannot be used where a CommonCityBean is expected.
     */
    private String cityId;
    private String cityName;
    private List<CompanyBeanDeprecated> companyList;

    public String getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public List<CompanyBeanDeprecated> getCompanyList() {
        return companyList;
    }
}
