// Replacement for the outside tools library's loading dialog: a spinner with a line of text.
package com.rt.sc.tools;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class NetLoadingDialog {
    private static final NetLoadingDialog INSTANCE = new NetLoadingDialog();
    private Dialog dialog;
    private Context owner;
    private TextView text;

    public static NetLoadingDialog getInstance() {
        return INSTANCE;
    }

    public Dialog loading(Context context, String msg, boolean cancelable) {
        // One dialog at a time per screen; a dialog of another screen is left to that screen.
        if (owner == context) {
            dismissDialog();
        }
        owner = context;
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        int pad = DensityUtil.dip2px(context, 16);
        box.setPadding(pad, pad, pad, pad);
        box.addView(new ProgressBar(context));
        text = new TextView(context);
        text.setText(msg == null ? "加载中..." : msg);
        box.addView(text);
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(box);
        dialog.setCancelable(cancelable);
        dialog.show();
        return dialog;
    }

    public void setLoadingTv(String msg) {
        if (text != null) {
            text.setText(msg);
        }
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
