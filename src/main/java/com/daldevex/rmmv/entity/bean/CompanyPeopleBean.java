/*
 * Person row under a company that extends MultilevelBean, with identity, status and upper and down
 * names. A child count and a show-child flag are the two fields callers can change.
 */
package com.daldevex.rmmv.entity.bean;

import java.io.Serializable;

/**
 * 描述：公司下的一个招聘人员 (列表默认展开)
 */
public class CompanyPeopleBean extends MultilevelBean implements Serializable {
    private String id;
    private String companyId;
    private String companyShortname;
    private String name;
    private String idNum;
    private String status;
    private String upperName;
    private String downName;
    /**
     * Kept as a settable string, so callers can overwrite the received count. It must be parsed
     * before any numeric comparison.
     */
    private String childCount;
    /**
     * Starts true for every new instance, so rows begin expanded until setShowChild(false) is
     * called.
     */
    private boolean showChild = true;

    public String getId() {
        return id;
    }

    public String getCompanyId() {
        return companyId;
    }

    public String getCompanyShortname() {
        return companyShortname;
    }

    public String getName() {
        return name;
    }

    public String getIdNum() {
        return idNum;
    }

    public String getStatus() {
        return status;
    }

    public String getUpperName() {
        return upperName;
    }

    public String getDownName() {
        return downName;
    }

    public String getChildCount() {
        return childCount;
    }

    public void setChildCount(String childCount) {
        this.childCount = childCount;
    }

    public boolean isShowChild() {
        return showChild;
    }

    public void setShowChild(boolean showChild) {
        this.showChild = showChild;
    }
}
