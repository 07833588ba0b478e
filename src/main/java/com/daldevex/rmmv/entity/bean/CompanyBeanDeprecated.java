/*
 * Holds one company's recruitment figures: eight status counts kept as strings, a list of
 * PeopleBean entries, and a second set of identity fields (id and short name) beside companyId and
 * companyName. Extending MultilevelBean gives each instance tag, level, selection and hide state,
 * so it can sit in a multilevel list with other MultilevelBean subclasses. Because MultilevelBean
 * is not Serializable, Java serialization stores only the fields declared here. On deserialization
 * MultilevelBean's no-arg constructor runs again, so level returns to 2, isHide to true and both
 * selection flags to false. Serializing also fails if any element of recruitList is not
 * Serializable.
 */
package com.daldevex.rmmv.entity.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 描述：公司列表实体
 */

public class CompanyBeanDeprecated extends MultilevelBean  implements Serializable {
    /**
     * companyId and companyName are separate from id and shortname further down, and nothing here
     * copies one pair into the other.
     */
    private String companyId;
    private String companyName;
    //等待面试
    private String waitInterviewCount;
    //面试通过
    private String interviewPassCount;
    //面试未通过
    private String interviewNoPassCount;
    //面试放弃
    private String interviewAbandonCount;
    //等待入职
    private String waitEntryCount;
    //入职通过
    private String entryPassCount;
    //入职未通过
    private String entryNoPassCount;
    //入职放弃
    private String entryAbandonCount;
    //人员列表
    List<PeopleBean> recruitList;
    //公司id-多主体
    private String id;
    //公司名-多主体
    private String shortname;
    /**
     * Second spelling of the short name; both setters write it together with shortname, and both
     * getters read the two fields in the same order.
     */
    private String shortName;

    //默认
    private String userId;
    private String name;
    private String stateName;
    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    /**
     * Each count is returned exactly as it was stored and may be null; callers that need a number
     * must parse it and handle null or non-numeric text.
     */
    public String getWaitInterviewCount() {
        return waitInterviewCount;
    }

    public void setWaitInterviewCount(String waitInterviewCount) {
        this.waitInterviewCount = waitInterviewCount;
    }

    public String getInterviewPassCount() {
        return interviewPassCount;
    }

    public void setInterviewPassCount(String interviewPassCount) {
        this.interviewPassCount = interviewPassCount;
    }

    public String getInterviewNoPassCount() {
        return interviewNoPassCount;
    }

    public void setInterviewNoPassCount(String interviewNoPassCount) {
        this.interviewNoPassCount = interviewNoPassCount;
    }

    public String getInterviewAbandonCount() {
        return interviewAbandonCount;
    }

    public void setInterviewAbandonCount(String interviewAbandonCount) {
        this.interviewAbandonCount = interviewAbandonCount;
    }

    public String getWaitEntryCount() {
        return waitEntryCount;
    }

    public void setWaitEntryCount(String waitEntryCount) {
        this.waitEntryCount = waitEntryCount;
    }

    public String getEntryPassCount() {
        return entryPassCount;
    }

    public void setEntryPassCount(String entryPassCount) {
        this.entryPassCount = entryPassCount;
    }

    public String getEntryNoPassCount() {
        return entryNoPassCount;
    }

    public void setEntryNoPassCount(String entryNoPassCount) {
        this.entryNoPassCount = entryNoPassCount;
    }

    public String getEntryAbandonCount() {
        return entryAbandonCount;
    }

    public void setEntryAbandonCount(String entryAbandonCount) {
        this.entryAbandonCount = entryAbandonCount;
    }

    /**
     * Returns the stored list itself, so changes made through it also change this bean. The field
     * has no access modifier, so code in the same package can also reach it directly.
     */
    public List<PeopleBean> getRecruitList() {
        return recruitList;
    }

    public void setRecruitList(List<PeopleBean> recruitList) {
        this.recruitList = recruitList;
    }

    /**
     * id and companyId are unrelated here; code must read whichever of the two its data filled.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Never returns null: it prefers shortname, then shortName, and otherwise returns "". For
     * example, if shortname is "" and shortName is "Acme", the result is "Acme"; if both are null,
     * the result is "". The two fields differ only when something writes them without these
     * setters.
     */
    public String getShortname() {
        if (!TextUtils.isEmpty(shortname))
            return shortname;
        else if (!TextUtils.isEmpty(shortName))
            return shortName;
        else
            return "";
    }

    /**
     * Writes both fields so that either getter returns the new value. Passing null clears both,
     * after which both getters return "".
     */
    public void setShortname(String shortname) {
        this.shortname = shortname;
        this.shortName = shortname;
    }

    /**
     * Uses the same lookup as getShortname, so the two getters always return the same string.
     */
    public String getShortName() {
        if (!TextUtils.isEmpty(shortname))
            return shortname;
        else if (!TextUtils.isEmpty(shortName))
            return shortName;
        else
            return "";
    }

    /**
     * Identical to setShortname: both spellings of the field get the same value.
     */
    public void setShortName(String shortname) {
        this.shortname = shortname;
        this.shortName = shortname;
    }

    public String getStateName() {
        return stateName;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
