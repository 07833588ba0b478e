/*
 * Extends CompanyBeanDeprecated with extra company fields. Of these, only attr1 and isCheck can be
 * changed after the object is filled.
 */
package com.daldevex.rmmv.entity.bean;

/**
 * 描述：公司 (在 CompanyBeanDeprecated 的 id、名称、简称之上加索引字母、关联标记等)
 */
public class CompanyBean extends CompanyBeanDeprecated {
    private String letter;
    private String attr1;
    /**
     * An int flag with no range check here, so whatever code toggles it decides which numbers
     * count as checked.
     */
    private int isCheck;
    private String shortCompanyName;
    private String environment;
    private String address;
    /**
     * Spelled cityid in lower case, unlike the cityId in CommonCityBean and AreaBean, so a mapper
     * that matches exact names treats them as different keys.
     */
    private String cityid;

    public String getLetter() {
        return letter;
    }

    public String getAttr1() {
        return attr1;
    }

    public void setAttr1(String attr1) {
        this.attr1 = attr1;
    }

    public int getIsCheck() {
        return isCheck;
    }

    public void setIsCheck(int isCheck) {
        this.isCheck = isCheck;
    }

    public String getShortCompanyName() {
        return shortCompanyName;
    }

    public String getEnvironment() {
        return environment;
    }

    public String getAddress() {
        return address;
    }

    public String getCityid() {
        return cityid;
    }
}
