// Replacement for the in-house base library's preferences helper (same file and keys as the app's own SpUtil).
package com.android.netactivity.app;

import android.content.Context;

public class SpUtil extends com.daldevex.rmmv.common.SpUtil {
    public SpUtil(Context context, String fileName) {
        super(context, fileName);
    }
}
