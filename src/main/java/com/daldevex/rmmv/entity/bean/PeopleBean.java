/*
 * Person record extending MultilevelBean with personal, contact, company and hierarchy fields, all
 * strings with getters only. It is the base of InterViewInfoEntity.InterViewBean and the element
 * type of PeopleListEntity pages, so a field added here reaches both.
 */
package com.daldevex.rmmv.entity.bean;

import java.io.Serializable;

/**
 * 描述：人员信息
 */
public class PeopleBean extends MultilevelBean implements Serializable {
    private String id;
    private String name;
    private String sex;
    private String nation;
    /**
     * Kept as a raw string, with no date parsing here.
     */
    private String birthday;
    /**
     * mobile and mobilePhone are two distinct fields that this class does not merge, so a caller
     * wanting one number must choose which to read.
     */
    private String mobile;
    private String mobilePhone;
    private String idNum;
    private String address;
    /**
     * photo and photourl are likewise separate strings, with no fallback from one to the other.
     */
    private String photo;
    private String photourl;
    private String status;
    /**
     * companyId, companyName and companyShortname are stored independently, and nothing here keeps
     * them consistent.
     */
    private String companyId;
    private String companyName;
    private String companyShortname;
    /**
     * upperId with upperName and downId with downName form separate id and name pairs, and any one
     * of them may be null on its own.
     */
    private String upperId;
    private String upperName;
    private String downId;
    private String downName;
    /**
     * attr1 to attr3 are opaque strings passed through unchanged.
     */
    private String attr1;
    private String attr2;
    private String attr3;
    private String remarks;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSex() {
        return sex;
    }

    public String getNation() {
        return nation;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getMobile() {
        return mobile;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public String getIdNum() {
        return idNum;
    }

    public String getAddress() {
        return address;
    }

    public String getPhoto() {
        return photo;
    }

    public String getPhotourl() {
        return photourl;
    }

    public String getStatus() {
        return status;
    }

    public String getCompanyId() {
        return companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getCompanyShortname() {
        return companyShortname;
    }

    public String getUpperId() {
        return upperId;
    }

    public String getUpperName() {
        return upperName;
    }

    public String getDownId() {
        return downId;
    }

    public String getDownName() {
        return downName;
    }

    public String getAttr1() {
        return attr1;
    }

    public String getAttr2() {
        return attr2;
    }

    public String getAttr3() {
        return attr3;
    }

    public String getRemarks() {
        return remarks;
    }
}
