/*
 * Mutable pair of an id and a short name.
 */
package com.daldevex.rmmv.entity;

import java.io.Serializable;

/**
 * 描述：去向 (id、简称)
 */
public class WhereaboutsInfoModel implements Serializable {
    /**
     * Both fields stay null until their setters run.
     */
    private String id;
    private String shortName;

    public void setId(String id) {
        this.id = id;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }
}
