/*
 * Read-only pair of a company id and its short name. The field here is spelled companyShortname,
 * not CompanyBean's shortCompanyName.
 */
package com.daldevex.rmmv.entity.bean;

import java.io.Serializable;

/**
 * 描述：常用公司
 */
public class CommonCompanyBean implements Serializable {
    private String companyId;
    private String companyShortname;

    public String getCompanyId() {
        return companyId;
    }

    public String getCompanyShortname() {
        return companyShortname;
    }
}
