/*
 * Reads and writes the guide-page version in shared preferences and reports the installed version
 * code, so callers can compare the two. Each getInstance call builds a new instance over the
 * application context.
 */
package com.daldevex.rmmv.common;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 引导页版本：看过引导页的版本号存在 sp_work 中。
 */
public class GlobalServiceManager {
    private static final String GUIDE_VERSION = "guide_version";
    private final Context context;
    private final SpUtil spUtil;

    private GlobalServiceManager(Context context) {
        // Keeping the application context means no activity is held.
        this.context = context.getApplicationContext();
        spUtil = new SpUtil(this.context, Const.SP_NAME);
    }

    public static GlobalServiceManager getInstance(Context context) {
        return new GlobalServiceManager(context);
    }

    public int getGuideVersion() {
        String v = spUtil.getStringValue(GUIDE_VERSION);
        // The version is stored as a string; a missing value reads as "" and maps to 0.
        return v.isEmpty() ? 0 : Integer.parseInt(v);
    }

    public void setGuideVersion(int version) {
        spUtil.setValue(GUIDE_VERSION, String.valueOf(version));
    }

    public int getVersionCode() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // A package that is not found yields 0.
            return 0;
        }
    }
}
