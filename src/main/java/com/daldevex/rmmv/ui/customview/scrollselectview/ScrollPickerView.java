/*
 * Base for a horizontal picker: subclasses supply the item count and draw each item given its
 * center x and distance from the middle. mSelected is the index at the center and mMoveLength the
 * pixel offset of an ongoing drag; item p is drawn at the view center plus (p - mSelected) item
 * widths plus that offset. Dragging changes the offset and rolls mSelected each time it passes
 * half an item; release drops the offset to snap onto mSelected, while a tap jumps to the item
 * under the finger. onDataChanged keeps mSelected in range after the data changes.
 */
package com.daldevex.rmmv.ui.customview.scrollselectview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * 横向滚动选择器：选中项在正中，左右各显示几项。左右拖动切换选中项，松手停在最近的一项；
 * 轻点某一项直接选中它。停下或 setSelectedPosition 后回调 OnSelectedListener
 */
public abstract class ScrollPickerView extends View {

    /**
     * Each item is a fifth of the view width.
     */
    private static final int VISIBLE_ITEM_COUNT = 5;

    private int mSelected;
    /**
     * Drag offset in pixels, positive when the content moves right; moveBy keeps it within half an
     * item of the center.
     */
    private float mMoveLength;
    private float mLastX;
    private float mDownX;
    /**
     * Set once the finger passes the touch slop from the down point; on release it tells a drag
     * from a tap.
     */
    private boolean mMoved;
    private final int mTouchSlop;
    private OnSelectedListener mListener;

    public ScrollPickerView(Context context) {
        this(context, null);
    }

    public ScrollPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    protected abstract int getItemCount();

    /**
     * 画第 position 项
     *
     * @param itemWidth 每项的宽度
     * @param fraction  与正中的距离，以项宽为单位（0 为正中）
     */
    protected abstract void drawItem(Canvas canvas, int position, float centerX, float itemWidth, float fraction);

    public void setOnSelectedListener(OnSelectedListener listener) {
        this.mListener = listener;
    }

    /**
     * 选中 position 项并回调；超出范围时不做什么
     */
    public void setSelectedPosition(int position) {
        if (position < 0 || position >= getItemCount()) {
            return;
        }
        mSelected = position;
        // Dropping the offset is what snaps a dragged picker onto the item at the center.
        mMoveLength = 0;
        invalidate();
        // The listener is called even when position equals the current selection, so every release
        // reports.
        notifySelected();
    }

    /**
     * 数据变化后调用：选中项超出新数据范围时退回到最后一项
     */
    protected void onDataChanged() {
        // An empty list gives min(mSelected, -1) = -1, then max(0, -1) = 0, so mSelected is 0 with
        // no item; drawing and touch then skip all items, and no listener is called.
        mSelected = Math.max(0, Math.min(mSelected, getItemCount() - 1));
        mMoveLength = 0;
        invalidate();
    }

    protected float getItemWidth() {
        return (float) getWidth() / VISIBLE_ITEM_COUNT;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float itemWidth = getItemWidth();
        // Width is 0 before layout, so nothing is drawn.
        if (itemWidth <= 0) {
            return;
        }
        // half is 3, one more than the two items shown on each side, so an item sliding in from
        // the edge during a drag is drawn too.
        int half = VISIBLE_ITEM_COUNT / 2 + 1;
        for (int p = mSelected - half; p <= mSelected + half; p++) {
            if (p < 0 || p >= getItemCount()) {
                continue;
            }
            // Width 500 (item 100), p = mSelected + 1, offset -30: centerX = 250 + 100 - 30 = 320
            // and the fraction passed is 70 / 100 = 0.7.
            float centerX = getWidth() / 2f + (p - mSelected) * itemWidth + mMoveLength;
            drawItem(canvas, p, centerX, itemWidth, Math.abs(centerX - getWidth() / 2f) / itemWidth);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getItemCount() == 0) {
            return super.onTouchEvent(event);
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a scrolling parent from taking the horizontal drag away.
                getParent().requestDisallowInterceptTouchEvent(true);
                mDownX = x;
                mLastX = x;
                mMoved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Once past the slop the gesture stays a drag even if the finger comes back;
                // mLastX still moves each event, so the slop distance itself is never applied to
                // the offset.
                if (Math.abs(x - mDownX) > mTouchSlop) {
                    mMoved = true;
                }
                if (mMoved) {
                    moveBy(x - mLastX);
                }
                mLastX = x;
                break;
            case MotionEvent.ACTION_UP:
                if (mMoved) {
                    setSelectedPosition(mSelected);
                } else {
                    // A tap at x = 420 on width 500 gives (420 - 250) / 100 = 1.7, rounded to 2,
                    // so two items right of the current one, then clamped to the list.
                    int target = mSelected + Math.round((x - getWidth() / 2f) / getItemWidth());
                    setSelectedPosition(Math.max(0, Math.min(getItemCount() - 1, target)));
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // Cancel keeps whatever mSelected the drag reached and calls no listener.
                mMoveLength = 0;
                invalidate();
                break;
        }
        return true;
    }

    private void moveBy(float dx) {
        float itemWidth = getItemWidth();
        mMoveLength += dx;
        // Dragging right past half an item selects the previous item and shifts the offset by a
        // full item, e.g. item 100, offset 60 becomes mSelected - 1, offset -40.
        while (mMoveLength > itemWidth / 2 && mSelected > 0) {
            mSelected--;
            mMoveLength -= itemWidth;
        }
        while (mMoveLength < -itemWidth / 2 && mSelected < getItemCount() - 1) {
            mSelected++;
            mMoveLength += itemWidth;
        }
        // 两端不能再拖
        if ((mSelected == 0 && mMoveLength > 0) || (mSelected == getItemCount() - 1 && mMoveLength < 0)) {
            mMoveLength = 0;
        }
        invalidate();
    }

    private void notifySelected() {
        if (mListener != null) {
            mListener.onSelected(this, mSelected);
        }
    }

    public interface OnSelectedListener {
        void onSelected(ScrollPickerView scrollPickerView, int position);
    }
}
