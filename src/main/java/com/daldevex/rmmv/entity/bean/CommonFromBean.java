/*
 * Read-only pair of a supplier id and a supplier short name. Each value is read through a getter
 * named after its field.
 */
package com.daldevex.rmmv.entity.bean;

import java.io.Serializable;

/**
 * 描述：常用来源
 */
public class CommonFromBean implements Serializable {
    private String supplierId;
    private String supplierShortname;

    public String getSupplierId() {
        return supplierId;
    }

    public String getSupplierShortname() {
        return supplierShortname;
    }
}
