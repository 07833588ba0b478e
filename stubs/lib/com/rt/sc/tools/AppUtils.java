// Replacement for the outside tools library's device helpers.
package com.rt.sc.tools;

import android.content.Context;
import android.provider.Settings;

public class AppUtils {
    /** The device's ANDROID_ID, empty when it has none. */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static int getWidth(Context context) {
        return DensityUtil.getWidth(context);
    }
}
