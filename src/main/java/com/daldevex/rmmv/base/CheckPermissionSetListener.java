/*
 * Lets a caller supply permissions to request, their descriptive text, and a callback once
 * granted.
 */
package com.daldevex.rmmv.base;

/**
 * 动态权限申请回调接口
 */
public interface CheckPermissionSetListener {

    public String[] permissionSet();

    public String permissionSetNames();

    public String permissionSetActions();

    public void permissionSetGranted();
}
