/*
 * Wraps a PopupWindow configured through a builder. The content view, size, focus, outside touch
 * and an optional dismiss listener are gathered first and applied in the private constructor when
 * create runs. The wrapper can then show the window at a position in a parent or as a drop-down
 * under an anchor, and close it.
 */
package com.daldevex.rmmv.ui.customview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

/**
 * PopupWindow 的封装，用 PopupWindowBuilder 设置内容、大小和焦点后创建。
 */
public class CustomPopWindowNew {
    private final PopupWindow mPopupWindow;

    private CustomPopWindowNew(PopupWindowBuilder builder) {
        mPopupWindow = new PopupWindow(builder.mContentView, builder.mWidth, builder.mHeight);
        mPopupWindow.setFocusable(builder.mFocusable);
        mPopupWindow.setOutsideTouchable(builder.mOutsideTouchable);
        // A background is needed for outside touches to close the window.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        // A listener is attached only if one was set; otherwise the window has none.
        if (builder.mOnDismissListener != null) {
            mPopupWindow.setOnDismissListener(builder.mOnDismissListener);
        }
    }

    public CustomPopWindowNew showAtLocation(View parent, int gravity, int x, int y) {
        mPopupWindow.showAtLocation(parent, gravity, x, y);
        return this;
    }

    /**
     * Places the window just below the anchor's bottom-left corner; the overload below shifts it
     * by xOff and yOff pixels.
     */
    public CustomPopWindowNew showAsDropDown(View anchor) {
        mPopupWindow.showAsDropDown(anchor);
        return this;
    }

    public CustomPopWindowNew showAsDropDown(View anchor, int xOff, int yOff) {
        mPopupWindow.showAsDropDown(anchor, xOff, yOff);
        return this;
    }

    public void dismiss() {
        mPopupWindow.dismiss();
    }

    public static class PopupWindowBuilder {
        private View mContentView;
        /**
         * -2 is the value of ViewGroup.LayoutParams.WRAP_CONTENT, so by default the window takes
         * the size of its content.
         */
        private int mWidth = -2;
        private int mHeight = -2;
        private boolean mFocusable = true;
        private boolean mOutsideTouchable = true;
        private PopupWindow.OnDismissListener mOnDismissListener;

        public PopupWindowBuilder(Context context) {
        }

        public PopupWindowBuilder setView(View view) {
            mContentView = view;
            return this;
        }

        public PopupWindowBuilder size(int width, int height) {
            mWidth = width;
            mHeight = height;
            return this;
        }

        public PopupWindowBuilder setFocusable(boolean focusable) {
            mFocusable = focusable;
            return this;
        }

        public PopupWindowBuilder setOutsideTouchable(boolean outsideTouchable) {
            mOutsideTouchable = outsideTouchable;
            return this;
        }

        /**
         * The listener runs whenever the window closes, whether through dismiss or through a touch
         * outside.
         */
        public PopupWindowBuilder setOnDissmissListener(PopupWindow.OnDismissListener listener) {
            mOnDismissListener = listener;
            return this;
        }

        public CustomPopWindowNew create() {
            return new CustomPopWindowNew(this);
        }
    }
}
