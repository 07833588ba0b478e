/*
 * Reserves a gap after every item in getItemOffsets and paints the divider drawable into that gap
 * in onDraw, once per visible child. Any orientation other than VERTICAL is treated as horizontal,
 * with the gap on the right of each item.
 */
package com.daldevex.rmmv.ui.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表分割线：在每个条目后面画一条指定高度（横向列表为宽度）和颜色的线，高度为0时不画
 */
public class RecyclerViewDivider extends RecyclerView.ItemDecoration {

    private final int mOrientation;
    private final int mDividerHeight;
    private final Drawable mDivider;

    /**
     * @param orientation   LinearLayoutManager.VERTICAL 或 HORIZONTAL
     * @param dividerHeight 线的粗细，单位 px
     * @param dividerColor  线的颜色
     */
    public RecyclerViewDivider(Context context, int orientation, int dividerHeight, int dividerColor) {
        this(orientation, dividerHeight, new ColorDrawable(dividerColor));
    }

    protected RecyclerViewDivider(int orientation, int dividerHeight, Drawable divider) {
        mOrientation = orientation;
        mDividerHeight = dividerHeight;
        mDivider = divider;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The gap is added after the last item too, so a vertical list ends with one more line.
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, mDividerHeight);
        } else {
            outRect.set(0, 0, mDividerHeight, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mDividerHeight <= 0 || mDivider == null) {
            return;
        }
        // Only attached children are visited, so the drawing cost follows what is on screen rather
        // than the adapter size.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (mOrientation == LinearLayoutManager.VERTICAL) {
                // Example: a child with bottom 200, a bottom margin of 4 and a 2 px divider gets
                // bounds from y 204 to 206, spanning the parent's width inside its padding.
                int top = child.getBottom() + params.bottomMargin;
                mDivider.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + mDividerHeight);
            } else {
                int left = child.getRight() + params.rightMargin;
                mDivider.setBounds(left, parent.getPaddingTop(), left + mDividerHeight, parent.getHeight() - parent.getPaddingBottom());
            }
            mDivider.draw(c);
        }
    }
}
