/*
 * Logging out clears the token in both AppProfile and shared preferences, then starts the login
 * page with flags that discard the current task.
 */
package com.daldevex.rmmv.common;

import android.content.Context;
import android.content.Intent;

import com.android.netactivity.config.AppProfile;
import com.daldevex.rmmv.ui.profile.activity.LoginActivity;

/**
 * 退出登录：清除登录信息，回到登录页。
 */
public class LoginUtils {

    public static void logout(Context context) {
        clear(context);
        context.startActivity(loginIntent(context));
    }

    /**
     * 账号在其他设备登录时退出，登录页提示原因
     */
    public static void logoutOther(Context context) {
        clear(context);
        // The extra "isOther" is passed as the string "1", not a boolean.
        context.startActivity(loginIntent(context).putExtra("isOther", "1"));
    }

    private static void clear(Context context) {
        AppProfile.getInstance(context).setToken("");
        new SpUtil(context, Const.SP_NAME).setValue(Const.TOKEN, "");
    }

    private static Intent loginIntent(Context context) {
        // NEW_TASK with CLEAR_TASK leaves the login page as the only activity, so Back cannot
        // return to logged-in screens; NEW_TASK also allows starting from a non-activity context.
        return new Intent(context, LoginActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }
}
