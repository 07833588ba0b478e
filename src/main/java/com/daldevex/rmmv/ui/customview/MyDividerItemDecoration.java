/*
 * Looks up the theme drawable once at construction and derives the line thickness from its
 * intrinsic size.
 */
package com.daldevex.rmmv.ui.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

/**
 * 用系统主题的列表分割线（android:listDivider）画分割线
 */
public class MyDividerItemDecoration extends RecyclerViewDivider {

    public MyDividerItemDecoration(Context context, int orientation) {
        this(orientation, listDivider(context));
    }

    private MyDividerItemDecoration(int orientation, Drawable divider) {
        // The thickness is the larger intrinsic dimension, but at least 1: a colour drawable
        // reporting -1 gives 1, and a missing drawable gives 0, so nothing is drawn.
        super(orientation, divider == null ? 0 : Math.max(1, Math.max(divider.getIntrinsicHeight(), divider.getIntrinsicWidth())), divider);
    }

    private static Drawable listDivider(Context context) {
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        Drawable divider = a.getDrawable(0);
        a.recycle();
        return divider;
    }
}
