/*
 * Read-only operation record with the operator's photo URL, name and date, a type name and
 * content, all strings.
 */
package com.daldevex.rmmv.entity.bean;

import java.io.Serializable;

/**
 * 描述：一条操作记录
 */
public class UserBean implements Serializable {
    private String photourl;
    private String operateName;
    private String operateDate;
    /**
     * Carries a typeName label where InterViewDetailsEntity.Recruit carries a type field and a
     * photo instead of photourl, so the two records are not interchangeable.
     */
    private String typeName;
    private String operateContent;

    public String getPhotourl() {
        return photourl;
    }

    public String getOperateName() {
        return operateName;
    }

    public String getOperateDate() {
        return operateDate;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getOperateContent() {
        return operateContent;
    }
}
