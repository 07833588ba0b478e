/*
 * Shows a system message in a full-screen popup, held by a lazily created singleton so that only
 * one popup it created is open at a time. sytemMsg dismisses any popup still showing, inflates the
 * message layout, shows it centred over the activity's decor view, and then fills in the text and
 * the button that closes it. closeDialog works on a separate AlertDialog field.
 */
package com.daldevex.rmmv.base;

import android.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.daldevex.rmmv.R;

public class SystemException {
    private static SystemException single;
    PopupWindow popupWindow;
    AlertDialog dialog;

    private SystemException() {
    }


    public static SystemException getInstance() {
        // Locking on the class makes the null check and the creation one step, so concurrent
        // callers get the same instance.
        synchronized (SystemException.class) {
            if (single == null) {
                single = new SystemException();
            }
        }
        return single;
    }

    /**
     * 系統消息
     */
    public void sytemMsg(AppCompatActivity activity, String msg) {
        // Any exception here is swallowed, so the caller gets no signal that the message was not
        // shown.
        try {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            View view = LayoutInflater.from(activity).inflate(R.layout.pop_system_msg, null);
            // The match-parent, focusable popup covers the whole window and takes input until it
            // is dismissed.
            popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
            handlePopView(view, msg);
        } catch (Exception e) {
        }
    }

    private void handlePopView(View view, String msg) {
        TextView tv_msg = view.findViewById(R.id.tv_msg);
        TextView tv_know = view.findViewById(R.id.tv_know);
        tv_msg.setText(msg);
        tv_know.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read at click time, so this closes the popup most recently created
                // by sytemMsg.
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Dismisses only when the dialog is non-null and currently showing; otherwise nothing happens.
     */
    public void closeDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
