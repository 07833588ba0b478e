/*
 * Holds fourteen permission values as strings, each with a plain getter and setter and no logic.
 * There are four interview values (view, pass, nopass, abandon), four entry values (view, pass,
 * nopass, abandon) and six recruit values (view, search, insert, update, delete, upload). Nothing
 * here decides what a value means for access, so code that reads these fields must interpret the
 * string itself.
 */
package com.daldevex.rmmv.entity.bean;

public class PermissionMapBean {
    /**
     * No field has a default, so each stays null until set; checks against these values need to
     * handle null.
     */
    private String sysinterviewview;//面试页面查询
    private String sysentryview; //入职页面查询
    private String sysinterviewabandon;//面试放弃
    private String sysentrypass;//入职通过
    private String sysrecruitdelete;//删除招聘
    private String sysentrynopass;//入职未通过
    /**
     * Search and view are kept as separate fields, so a check for one action must read its own
     * field rather than the other.
     */
    private String sysrecruitsearch;//查询全部招聘
    private String sysinterviewnopass;//面试未通过
    private String sysrecruitupload;//招聘上传
    private String sysrecruitview;//招聘查看
    private String sysentryabandon;//入职放弃
    /**
     * Insert, update, delete and upload are independent fields; holding one of them implies
     * nothing about the others.
     */
    private String sysrecruitinsert;//增加招聘
    private String sysrecruitupdate;//修改招聘
    private String sysinterviewpass;//面试通过

    /**
     * Getters return the raw stored string unchanged and follow the same order as the fields.
     */
    public String getSysinterviewview() {
        return sysinterviewview;
    }

    public void setSysinterviewview(String sysinterviewview) {
        this.sysinterviewview = sysinterviewview;
    }

    public String getSysentryview() {
        return sysentryview;
    }

    public void setSysentryview(String sysentryview) {
        this.sysentryview = sysentryview;
    }

    public String getSysinterviewabandon() {
        return sysinterviewabandon;
    }

    public void setSysinterviewabandon(String sysinterviewabandon) {
        this.sysinterviewabandon = sysinterviewabandon;
    }

    public String getSysentrypass() {
        return sysentrypass;
    }

    public void setSysentrypass(String sysentrypass) {
        this.sysentrypass = sysentrypass;
    }

    public String getSysrecruitdelete() {
        return sysrecruitdelete;
    }

    public void setSysrecruitdelete(String sysrecruitdelete) {
        this.sysrecruitdelete = sysrecruitdelete;
    }

    public String getSysentrynopass() {
        return sysentrynopass;
    }

    public void setSysentrynopass(String sysentrynopass) {
        this.sysentrynopass = sysentrynopass;
    }

    public String getSysrecruitsearch() {
        return sysrecruitsearch;
    }

    public void setSysrecruitsearch(String sysrecruitsearch) {
        this.sysrecruitsearch = sysrecruitsearch;
    }

    public String getSysinterviewnopass() {
        return sysinterviewnopass;
    }

    public void setSysinterviewnopass(String sysinterviewnopass) {
        this.sysinterviewnopass = sysinterviewnopass;
    }

    public String getSysrecruitupload() {
        return sysrecruitupload;
    }

    public void setSysrecruitupload(String sysrecruitupload) {
        this.sysrecruitupload = sysrecruitupload;
    }

    public String getSysrecruitview() {
        return sysrecruitview;
    }

    public void setSysrecruitview(String sysrecruitview) {
        this.sysrecruitview = sysrecruitview;
    }

    public String getSysentryabandon() {
        return sysentryabandon;
    }

    public void setSysentryabandon(String sysentryabandon) {
        this.sysentryabandon = sysentryabandon;
    }

    public String getSysrecruitinsert() {
        return sysrecruitinsert;
    }

    public void setSysrecruitinsert(String sysrecruitinsert) {
        this.sysrecruitinsert = sysrecruitinsert;
    }

    public String getSysrecruitupdate() {
        return sysrecruitupdate;
    }

    public void setSysrecruitupdate(String sysrecruitupdate) {
        this.sysrecruitupdate = sysrecruitupdate;
    }

    public String getSysinterviewpass() {
        return sysinterviewpass;
    }

    public void setSysinterviewpass(String sysinterviewpass) {
        this.sysinterviewpass = sysinterviewpass;
    }
}
