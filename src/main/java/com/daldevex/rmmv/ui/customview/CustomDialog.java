/*
 * Dialog with a nested builder. The Builder creates one CustomDialog with the RightDialog theme up
 * front, and each setter changes that instance's window or cancel settings and returns the
 * builder. show then displays the dialog and returns it so the caller can dismiss it later. Window
 * features must be requested before content is added, so setFullScreen has to come before
 * setContentView.
 */
package com.daldevex.rmmv.ui.customview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.daldevex.rmmv.R;

public class CustomDialog extends Dialog {
    public CustomDialog(@NonNull Context context) {
        super(context);
    }

    public CustomDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected CustomDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public static class Builder {

        CustomDialog customDialog;
        Context context;

        /**
         * 构造方法.
         * @param context
         */
        public Builder(Context context) {
            // The dialog exists from construction, so every builder call acts on it directly, and
            // calling show twice shows the same instance.
            customDialog = new CustomDialog(context, R.style.RightDialog);
            this.context = context;
        }

        /**
         * 设置对话框最大化
         * @return DialogBuilder对象
         */
        public Builder setFullScreen() {
            // requestWindowFeature only works before the content view is added, so call this
            // before setContentView.
            customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            customDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            return this;
        }

        public Builder setContentView(View view) {
            customDialog.setContentView(view);
            return this;
        }

        public Builder setAnimation(int resId) {

            customDialog.getWindow().setWindowAnimations(resId); //弹入和弹出动画

            // Besides the window animation, this also enables cancelling by back key and by
            // touching outside, the same as setOutsideMiss.
            customDialog.setCanceledOnTouchOutside(true); //dismiss dialog when touching outside

            customDialog.setCancelable(true);  // set cancelable

            return this;
        }

        /**
         * 设置能点击之外的地方清除
         * @return DialogBuilder对象
         */
        public Builder setOutsideMiss() {

            customDialog.setCanceledOnTouchOutside(true); //dismiss dialog when touching outside

            customDialog.setCancelable(true);  // set cancelable

            return this;
        }

        /**
         * 对话框靠右显示，宽度为屏幕的5/6，高度为屏幕减去状态栏
         * @return DialogBuilder对象
         */
        public Builder setRect() {

            // The context given to the Builder must be an AppCompatActivity, or the casts below
            // throw ClassCastException.
            WindowManager.LayoutParams lp = customDialog.getWindow().getAttributes();
            DisplayMetrics metrics = new DisplayMetrics();
            ((AppCompatActivity)context).getWindowManager().getDefaultDisplay().getMetrics(metrics);

            Rect frame = new Rect();
            ((AppCompatActivity)context).getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            // The top of the visible frame is the status bar height, so the dialog fills the rest
            // of the screen height.
            int statusBarHeight = frame.top;

            lp.height = metrics.heightPixels - statusBarHeight;
            // Integer math divides first: a 1080 px wide screen gives 1080 / 6 * 5 = 900 px.
            lp.width = metrics.widthPixels/6*5;
            lp.gravity = Gravity.RIGHT;
            customDialog.getWindow().setAttributes(lp);

            return this;
        }

        /**
         * 对话框居中显示，宽度为屏幕的5/6
         * @return DialogBuilder对象
         */
        public Builder setRectCent() {

            // Same width rule as setRect, but centred, and the window height is left as it was.
            WindowManager.LayoutParams lp = customDialog.getWindow().getAttributes();
            DisplayMetrics metrics = new DisplayMetrics();
            ((AppCompatActivity)context).getWindowManager().getDefaultDisplay().getMetrics(metrics);

            Rect frame = new Rect();
            ((AppCompatActivity)context).getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);

            lp.width = metrics.widthPixels/6*5;
            lp.gravity = Gravity.CENTER;
            customDialog.getWindow().setAttributes(lp);

            return this;
        }

        public CustomDialog show() {
            customDialog.show();
            return customDialog;
        }

    }

}
