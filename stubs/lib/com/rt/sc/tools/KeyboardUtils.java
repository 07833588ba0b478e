// Replacement for the outside tools library's soft keyboard helpers.
package com.rt.sc.tools;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyboardUtils {
    /** Hides the keyboard when the touch falls outside the focused text field. */
    public static void hideKeyboard(MotionEvent event, View focus, Activity activity) {
        if (focus instanceof EditText) {
            Rect r = new Rect();
            focus.getGlobalVisibleRect(r);
            if (!r.contains((int) event.getRawX(), (int) event.getRawY())) {
                imm(activity).hideSoftInputFromWindow(focus.getWindowToken(), 0);
            }
        }
    }

    public static void hideSoftInput(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        imm(activity).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showSoftInput(Activity activity, View view) {
        view.requestFocus();
        imm(activity).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    private static InputMethodManager imm(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
