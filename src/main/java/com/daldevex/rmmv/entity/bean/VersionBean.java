/*
 * Latest-version info with an int code and text fields for the name, download URL and content.
 */
package com.daldevex.rmmv.entity.bean;

import java.io.Serializable;

/**
 * 描述：最新版本信息
 */
public class VersionBean implements Serializable {
    /**
     * An int, so an update check can compare it numerically. A code that was never filled reads as
     * 0.
     */
    private int versionCode;
    private String versionName;
    private String downloadUrl;
    private String content;

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getContent() {
        return content;
    }
}
