/*
 * Replaces RecyclerView's child touch handling with a small state machine. A down on a row records
 * that row's sliding container and delete button, a horizontal move past the touch slop scrolls
 * the container, and the up either snaps it open or back. While a row is open, every gesture is
 * consumed here and ends by closing it, so the next interaction starts from the closed state.
 */
package com.daldevex.rmmv.ui.customview;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.daldevex.rmmv.R;

/**
 * 左滑删除的列表。条目布局里 id 为 item_layout 的容器向左滑动，露出其中 id 为 item_delete 的删除按钮
 * （放在内容右侧、超出条目宽度的部分）。滑过按钮宽度一半松手即展开，否则收回。
 * 展开时点删除按钮回调 onDeleteClick，点别处收回；未展开时轻点条目回调 onItemClick。
 * 编辑状态（{@link #trs()}）下不能左滑，{@link #retrs()} 收回展开的条目并退出编辑状态。
 */
public class ItemRemoveRecyclerView extends RecyclerView {

    /** 删除按钮已收起 */
    public static final int STATE_CLOSED = 0;
    /** 删除按钮已展开 */
    public static final int STATE_OPEN = 3;

    /**
     * Only STATE_CLOSED and STATE_OPEN are assigned here; setmDeleteBtnState stores whatever value
     * it is given.
     */
    private int mDeleteBtnState = STATE_CLOSED;
    private boolean mEditing;
    private OnItemClickListener mListener;

    /**
     * The row captured on the last down while closed. It is kept while the row is open, so a
     * delete click is reported for that row.
     */
    private View mItemLayout;
    private View mDelete;
    private int mPosition;
    /**
     * Width of the delete button in pixels, which is also the farthest the container may scroll; 0
     * disables dragging.
     */
    private int mMaxLength;

    private final int mTouchSlop;
    private int mStartX, mStartY, mLastX;
    private boolean mMoved, mDragging, mDownOnDelete;

    public ItemRemoveRecyclerView(Context context) {
        this(context, null);
    }

    public ItemRemoveRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    public int getmDeleteBtnState() {
        return mDeleteBtnState;
    }

    public void setmDeleteBtnState(int state) {
        this.mDeleteBtnState = state;
    }

    /**
     * 进入编辑状态：收回展开的条目，不再响应左滑
     */
    public void trs() {
        closeItem();
        mEditing = true;
    }

    /**
     * 收回展开的条目，退出编辑状态
     */
    public void retrs() {
        closeItem();
        mEditing = false;
    }

    private void closeItem() {
        if (mItemLayout != null && mDeleteBtnState == STATE_OPEN) {
            mItemLayout.scrollTo(0, 0);
        }
        mDeleteBtnState = STATE_CLOSED;
    }

    /**
     * Intercepting every event means child views never receive touches, so row taps and delete
     * taps are detected in onTouchEvent instead.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // 条目上的手势都由本控件处理
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        int x = (int) e.getX();
        int y = (int) e.getY();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mStartX = x;
                mStartY = y;
                mLastX = x;
                mMoved = false;
                mDragging = false;
                if (mDeleteBtnState == STATE_OPEN) {
                    mDownOnDelete = isOnDelete(e);
                    return true;
                }
                findItem(findChildViewUnder(x, y));
                break;
            case MotionEvent.ACTION_MOVE:
                // The direction is decided once per gesture, on the first move past the slop. With
                // a slop of 8, dx -20 and dy 5 start a drag, while dx -5 and dy 20 do not.
                if (!mMoved && (Math.abs(x - mStartX) > mTouchSlop || Math.abs(y - mStartY) > mTouchSlop)) {
                    mMoved = true;
                    mDragging = mDeleteBtnState != STATE_OPEN && !mEditing && mItemLayout != null && mMaxLength > 0
                            && Math.abs(x - mStartX) > Math.abs(y - mStartY);
                }
                if (mDeleteBtnState == STATE_OPEN) {
                    return true;
                }
                if (mDragging) {
                    // Dragging left raises the scroll: from scroll 0, mLastX 300 and x 280 give
                    // 20, clamped to the range 0 to mMaxLength.
                    int scrollX = Math.max(0, Math.min(mMaxLength, mItemLayout.getScrollX() + mLastX - x));
                    mItemLayout.scrollTo(scrollX, 0);
                    mLastX = x;
                    return true;
                }
                mLastX = x;
                break;
            case MotionEvent.ACTION_UP:
                if (mDeleteBtnState == STATE_OPEN) {
                    // A delete counts only if both the down and the up land on the button with no
                    // move; any up while the row is open closes it first.
                    boolean deleteClicked = mDownOnDelete && !mMoved && isOnDelete(e);
                    closeItem();
                    if (deleteClicked && mListener != null) {
                        mListener.onDeleteClick(mPosition);
                    }
                    return true;
                }
                if (mDragging) {
                    mDragging = false;
                    // Example: with a 160 px button, the row opens at a scroll of 80 or more.
                    if (mItemLayout.getScrollX() >= mMaxLength / 2) {
                        mItemLayout.scrollTo(mMaxLength, 0);
                        mDeleteBtnState = STATE_OPEN;
                    } else {
                        mItemLayout.scrollTo(0, 0);
                    }
                    return true;
                }
                if (!mMoved) {
                    View child = findChildViewUnder(x, y);
                    if (child != null && mListener != null && getChildAdapterPosition(child) != NO_POSITION) {
                        mListener.onItemClick(child, getChildAdapterPosition(child));
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    mItemLayout.scrollTo(0, 0);
                }
                break;
        }
        // Events not consumed above reach RecyclerView's own handling, which scrolls the list on
        // vertical moves.
        return super.onTouchEvent(e);
    }

    /**
     * Clears the previous row first, so a down on empty space leaves nothing to drag.
     */
    private void findItem(View child) {
        mItemLayout = null;
        mDelete = null;
        mMaxLength = 0;
        if (child == null) {
            return;
        }
        mPosition = getChildAdapterPosition(child);
        mItemLayout = child.findViewById(R.id.item_layout);
        mDelete = child.findViewById(R.id.item_delete);
        mMaxLength = mDelete == null ? 0 : mDelete.getWidth();
    }

    private boolean isOnDelete(MotionEvent e) {
        if (mDelete == null) {
            return false;
        }
        // Both sides use screen coordinates, so the test holds however far the row is scrolled.
        Rect rect = new Rect();
        mDelete.getGlobalVisibleRect(rect);
        return rect.contains((int) e.getRawX(), (int) e.getRawY());
    }
}
