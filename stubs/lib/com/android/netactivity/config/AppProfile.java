// Replacement for the in-house base library's profile: the session token and the channel code.
package com.android.netactivity.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class AppProfile {
    private static AppProfile instance;
    private final SharedPreferences prefs;
    private final Context context;

    private AppProfile(Context context) {
        this.context = context.getApplicationContext();
        prefs = this.context.getSharedPreferences("app_profile", Context.MODE_PRIVATE);
    }

    public static synchronized AppProfile getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new AppProfile(context);
        }
        return instance;
    }

    public void setToken(String token) {
        prefs.edit().putString("token", token).apply();
    }

    public String getToken() {
        return prefs.getString("token", "");
    }

    /** The CHANNEL meta-data of the application, empty when none is set. */
    public String getChannelCode() {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? "" : info.metaData.getString("CHANNEL", "");
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
