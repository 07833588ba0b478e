/*
 * Base city type with a read-only id and name, extended by AllCityBean, AllCompanyBean and
 * CitysCompanysEntity.CitysCompanysInfo.
 */
package com.daldevex.rmmv.entity.bean;

import java.io.Serializable;

/**
 * 描述：常用城市
 */
public class CommonCityBean implements Serializable {
    private String cityId;
    private String cityName;

    public String getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }
}
