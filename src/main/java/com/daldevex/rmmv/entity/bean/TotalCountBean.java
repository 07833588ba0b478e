/*
 * Carries eight overall recruitment counts: waiting, pass, no-pass and give-up, each for interview
 * and for entry. Every count is a String that is null until set, so it must be parsed before use.
 * The names match the count fields in CompanyBeanDeprecated, except that the give-up counts are
 * called Abandon there. Code copying values between the two classes must map entryGiveUpCount to
 * entryAbandonCount and interviewGiveUpCount to interviewAbandonCount.
 */
package com.daldevex.rmmv.entity.bean;

/*
 * 获取总数
 */
public class TotalCountBean {
    //面试通过
    private String interviewPassCount;
    //等待入职
    private String waitEntryCount;
    //入职放弃
    private String entryGiveUpCount;
    //面试未通过
    private String interviewNoPassCount;
    //等待面试
    private String waitInterviewCount;
    //入职通过
    private String entryPassCount;
    //面试放弃
    private String interviewGiveUpCount;
    //入职未通过
    private String entryNoPassCount;

    /**
     * Getters return the stored text unchanged; a value such as "" or "12a" reaches the caller as
     * is.
     */
    public String getEntryPassCount() {
        return entryPassCount;
    }

    public void setEntryPassCount(String entryPassCount) {
        this.entryPassCount = entryPassCount;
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

    /**
     * Give-up count for the entry stage; its counterpart in CompanyBeanDeprecated is named
     * entryAbandonCount.
     */
    public String getEntryGiveUpCount() {
        return entryGiveUpCount;
    }

    public void setEntryGiveUpCount(String entryGiveUpCount) {
        this.entryGiveUpCount = entryGiveUpCount;
    }

    public String getInterviewNoPassCount() {
        return interviewNoPassCount;
    }

    public void setInterviewNoPassCount(String interviewNoPassCount) {
        this.interviewNoPassCount = interviewNoPassCount;
    }

    /**
     * Give-up count for the interview stage; its counterpart in CompanyBeanDeprecated is named
     * interviewAbandonCount.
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
