/*
 * One enterprise with an id, a name and a picture, plus a choose flag that is the only field
 * callers can change.
 */
package com.daldevex.rmmv.entity.bean;

import java.io.Serializable;

/**
 * 描述：用户所属企业
 */
public class EnterpriseBean implements Serializable {
    private String enterpriseId;
    private String enterpriseName;
    private String enterprisePic;
    /**
     * Starts false. Nothing here keeps only one entry chosen across a list.
     */
    private boolean choose;

    public String getEnterpriseId() {
        return enterpriseId;
    }

    public String getEnterpriseName() {
        return enterpriseName;
    }

    public String getEnterprisePic() {
        return enterprisePic;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }
}
