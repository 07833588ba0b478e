/*
 * Adds a letter string to the city id and name inherited from CommonCityBean.
 */
package com.daldevex.rmmv.entity.bean;

/**
 * 描述：城市 (带索引字母)
 */
public class AllCityBean extends CommonCityBean {
    private String letter;

    public String getLetter() {
        return letter;
    }
}
