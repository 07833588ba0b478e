/*
 * Carries the same eight recruitment counts as TotalCountBean, plus a companyId and a name that
 * tie them to one company. The class neither extends nor refers to TotalCountBean, so the two
 * share no code, and a change to one count field must be made in both classes. All ten fields are
 * Strings that stay null until set. The counts therefore need parsing, and the null case must be
 * handled, before any arithmetic. Totalling across companies means parsing and adding each field
 * separately, for example 3 and 4 give 7 for waitInterviewCount.
 */
package com.daldevex.rmmv.entity.bean;

/**
 * 描述：返回每个公司的信息
 */

public class TotalInfoBean {

    //面试通过
    private String interviewPassCount;
    //等待入职
    private String waitEntryCount;
    //入职放弃
    private String entryGiveUpCount;
    //面试未通过
    private String interviewNoPassCount;
    //公司id
    private String companyId;
    //等待面试
    private String waitInterviewCount;
    //入职通过
    private String entryPassCount;
    //公司名称
    private String name;
    //面试放弃
    private String interviewGiveUpCount;
    //入职未通过
    private String entryNoPassCount;

    public String getEntryPassCount() {
        return entryPassCount;
    }

    public void setEntryPassCount(String entryPassCount) {
        this.entryPassCount = entryPassCount;
    }

    /**
     * companyId identifies which company the counts belong to; it is a String, so matching must
     * compare text.
     */
    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getWaitInterviewCount() {
        return waitInterviewCount;
    }

    public void setWaitInterviewCount(String waitInterviewCount) {
        this.waitInterviewCount = waitInterviewCount;
    }

    public String getEntryNoPassCount() {
        return entryNoPassCount;
    }

    public void setEntryNoPassCount(String entryNoPassCount) {
        this.entryNoPassCount = entryNoPassCount;
    }

    public String getEntryGiveUpCount() {
        return entryGiveUpCount;
    }

    public void setEntryGiveUpCount(String entryGiveUpCount) {
        this.entryGiveUpCount = entryGiveUpCount;
    }

    /**
     * name is the only display field; it has no short-name fallback like the one in
     * CompanyBeanDeprecated.
     */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getInterviewNoPassCount() {
        return interviewNoPassCount;
    }

    public void setInterviewNoPassCount(String interviewNoPassCount) {
        this.interviewNoPassCount = interviewNoPassCount;
    }

    /**
     * Uses the GiveUp spelling, like TotalCountBean; in CompanyBeanDeprecated the same count is
     * named interviewAbandonCount.
     */
    public String getInterviewGiveUpCount() {
        return interviewGiveUpCount;
    }

    public void setInterviewGiveUpCount(String interviewGiveUpCount) {
        this.interviewGiveUpCount = interviewGiveUpCount;
    }

    public String getWaitEntryCount() {
        return waitEntryCount;
    }

    public void setWaitEntryCount(String waitEntryCount) {
        this.waitEntryCount = waitEntryCount;
    }

    public String getInterviewPassCount() {
        return interviewPassCount;
    }

    public void setInterviewPassCount(String interviewPassCount) {
        this.interviewPassCount = interviewPassCount;
    }
}
