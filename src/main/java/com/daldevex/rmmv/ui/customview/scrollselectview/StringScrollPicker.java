/*
 * Text picker on ScrollPickerView: setData copies the list and resets the selection range, and
 * each visible item is laid out in a StaticLayout one item wide, centered vertically in the view.
 * Size, color and alpha all come from the item's distance to the center.
 */
package com.daldevex.rmmv.ui.customview.scrollselectview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;

import java.util.ArrayList;
import java.util.List;

/**
 * 文字滚动选择器：选中项大字蓝色，越往两边字越小越淡；文字里的样式（如 AbsoluteSizeSpan）保留
 */
public class StringScrollPicker extends ScrollPickerView {

    /**
     * Own copy of the entries, so later changes to the list passed to setData are not seen.
     */
    private final List<CharSequence> mData = new ArrayList<>();
    private final TextPaint mPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private final float mMaxTextSize;
    private final float mMinTextSize;

    public StringScrollPicker(Context context) {
        this(context, null);
    }

    public StringScrollPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMaxTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 24, getResources().getDisplayMetrics());
        mMinTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
    }

    public void setData(List<CharSequence> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        onDataChanged();
    }

    @Override
    protected int getItemCount() {
        return mData.size();
    }

    @Override
    protected void drawItem(Canvas canvas, int position, float centerX, float itemWidth, float fraction) {
        // Distances beyond one item count as one, so outer items share the 14sp minimum; fraction
        // 0.5 gives 24 - 10 * 0.5 = 19sp.
        float f = Math.min(1f, fraction);
        mPaint.setTextSize(mMaxTextSize - (mMaxTextSize - mMinTextSize) * f);
        // Blue only within half an item of the center, the range in which a drag leaves that item
        // selected.
        mPaint.setColor(f < 0.5f ? Color.parseColor("#1EA1F5") : Color.parseColor("#999999"));
        // setAlpha after setColor, since setColor also sets alpha; it fades from 255 at the center
        // to 150 at two items out and beyond.
        mPaint.setAlpha((int) (255 - 105 * Math.min(1f, fraction / 2)));
        // A new layout is built for each item on every draw; long text wraps into more lines,
        // which the vertical centering takes into account.
        StaticLayout layout = new StaticLayout(mData.get(position), mPaint, (int) itemWidth,
                Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
        canvas.save();
        canvas.translate(centerX - itemWidth / 2, (getHeight() - layout.getHeight()) / 2f);
        layout.draw(canvas);
        canvas.restore();
    }
}
