/*
 * Application base that reads this app's installed version from the package manager and leaves
 * tracking of open activities (addActivity, finishAll) to subclasses.
 */
package com.daldevex.rmmv.base;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 应用基类：版本信息和打开的页面。
 */
public abstract class BaseORCApplication extends Application {

    public abstract void addActivity(Activity activity);

    public abstract void finishAll();

    /**
     * 当前安装的版本号
     */
    public int getClientVersion() {
        PackageInfo info = getPackageInfo();
        // Missing package info gives 0, so callers comparing versions see the lowest possible
        // code.
        return info == null ? 0 : info.versionCode;
    }

    /**
     * 当前安装的版本名
     */
    public String getClientVersionName() {
        PackageInfo info = getPackageInfo();
        return info == null ? "" : info.versionName;
    }

    private PackageInfo getPackageInfo() {
        try {
            // Flags 0 requests no extra package data; the exception for an unknown name is turned
            // into null.
            return getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
