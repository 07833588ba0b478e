/*
 * Groups one company's id and short name with its list of InterviewFunactionBean items. It takes
 * multilevel list state from MultilevelBean; that state is not Serializable, so it is reset to its
 * defaults when an instance is deserialized.
 */
package com.daldevex.rmmv.entity.bean;

import java.io.Serializable;
import java.util.List;

public class InterviewFunactionCompanyBean extends MultilevelBean implements Serializable {
    private String companyId;
    private String companyShortname;
    private List<InterviewFunactionBean> list;
    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getCompanyShortname() {
        return companyShortname;
    }

    public void setCompanyShortname(String companyShortname) {
        this.companyShortname = companyShortname;
    }

    /**
     * Returns the stored list itself, not a copy, and returns null until setList is called.
     */
    public List<InterviewFunactionBean> getList() {
        return list;
    }

    public void setList(List<InterviewFunactionBean> list) {
        this.list = list;
    }
}
