/*
 * Adds no behaviour of its own; its constructors pass straight through to MyGridView.
 */
package com.daldevex.rmmv.ui.customview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 弹窗里的网格，同 {@link MyGridView} 按全部内容的高度测量
 */
public class MyGrideView extends MyGridView {

    public MyGrideView(Context context) {
        super(context);
    }

    public MyGrideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
