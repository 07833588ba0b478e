// Replacement for the in-house base library's toast helper.
package com.android.netactivity.app;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    public static void showToast(Context context, String msg) {
        if (context != null && msg != null && msg.length() > 0) {
            Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }
}
