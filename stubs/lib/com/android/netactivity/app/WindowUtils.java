// Replacement for the in-house base library's popup helper: one popup at a time over an activity.
package com.android.netactivity.app;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

public class WindowUtils {
    public interface ClickCallback {
        void onClick(View view);
    }

    private final Activity activity;
    private Dialog dialog;
    private View mView;

    private WindowUtils(Activity activity) {
        this.activity = activity;
    }

    public static WindowUtils getInstance(Activity activity) {
        return new WindowUtils(activity);
    }

    /**
     * Shows the layout in a popup. autoHide: a touch outside closes it; the animation style is used for the
     * window's animations and bgStyle as the dialog theme.
     */
    public void showPopupWindow(int layout, int animStyle, int bgStyle, boolean autoHide, boolean focusable, int gravity) {
        hidePopupWindow(false);
        mView = LayoutInflater.from(activity).inflate(layout, null);
        dialog = new Dialog(activity, bgStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(mView);
        dialog.setCanceledOnTouchOutside(autoHide);
        dialog.setCancelable(autoHide || focusable);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(gravity == 0 ? Gravity.CENTER : gravity);
            window.setWindowAnimations(animStyle);
        }
        dialog.show();
    }

    public View getmView() {
        return mView;
    }

    public void hidePopupWindow(boolean destroy) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
        if (destroy) {
            mView = null;
        }
    }

    public void registhideListener(int viewId) {
        View v = mView == null ? null : mView.findViewById(viewId);
        if (v != null) {
            v.setOnClickListener(view -> hidePopupWindow(false));
        }
    }

    public void registClickEvent(int viewId, final ClickCallback callback) {
        View v = mView == null ? null : mView.findViewById(viewId);
        if (v != null) {
            v.setOnClickListener(view -> {
                hidePopupWindow(false);
                callback.onClick(view);
            });
        }
    }
}
