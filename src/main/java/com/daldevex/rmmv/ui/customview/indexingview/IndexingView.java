/*
 * Draws 27 labels, A to Z then #, in equal-height rows down the view, the row under the finger in
 * blue. Touch down and move map the finger's y to a row and report that letter only when the row
 * changes; up or cancel clear the choice and call onReset. mChoose is shared by touch handling and
 * drawing, with -1 meaning nothing highlighted.
 */
package com.daldevex.rmmv.ui.customview.indexingview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * 列表右侧的 A–Z 字母索引条。手指按下或滑到某个字母时回调 onLetterChange，抬起时回调 onReset
 */
public class IndexingView extends View {

    /**
     * This order fixes the row order, with "#" last to match the fallback letter used in HaoHan.
     */
    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mChoose = -1;
    private OnLetterChangeListener mListener;

    public IndexingView(Context context) {
        this(context, null);
    }

    public IndexingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 12sp converted to pixels for the current screen density.
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnLetterChangeListener(OnLetterChangeListener listener) {
        this.mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float itemHeight = (float) getHeight() / LETTERS.length;
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        for (int i = 0; i < LETTERS.length; i++) {
            mPaint.setColor(i == mChoose ? Color.parseColor("#1EA1F5") : Color.parseColor("#666666"));
            // Centers the text in row i: ascent is negative, so subtracting (ascent + descent) / 2
            // moves the baseline down, e.g. row height 20, ascent -11, descent 3 gives 10 + 4 =
            // 14.
            float baseline = itemHeight * i + itemHeight / 2 - (fm.ascent + fm.descent) / 2;
            canvas.drawText(LETTERS[i], getWidth() / 2f, baseline, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // With height 540 each of the 27 rows is 20px, so y = 45 gives 45 / 540 * 27 =
                // 2.25, index 2, "C".
                int index = (int) (event.getY() / getHeight() * LETTERS.length);
                // Fingers dragged above or below the view map to the first or last row, e.g. y =
                // -10 gives 0.
                index = Math.max(0, Math.min(LETTERS.length - 1, index));
                // Moves within the same row do not call the listener again or redraw.
                if (index != mChoose) {
                    mChoose = index;
                    if (mListener != null) {
                        mListener.onLetterChange(LETTERS[index]);
                    }
                    invalidate();
                }
                // Consuming the down event is what makes the view receive the following move and
                // up events.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mChoose = -1;
                if (mListener != null) {
                    mListener.onReset();
                }
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }

    public interface OnLetterChangeListener {
        /**
         * 选中的字母，"A"–"Z" 或 "#"
         */
        void onLetterChange(String letter);

        /**
         * 手指离开索引条
         */
        void onReset();
    }
}
