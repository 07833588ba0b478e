/*
 * Builds a styled string piece by piece: each set method queues a span for the current segment,
 * and append or into first applies the queued spans over that segment's range. A segment starts at
 * the builder length at the last append, or at 0 for the text passed to getBuilder. For example,
 * getBuilder("a").setBold().append("bc").setUnderline().into(tv) makes "a" bold over [0, 1) and
 * "bc" underlined over [1, 3).
 */
package com.daldevex.rmmv.common;

import android.graphics.Typeface;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AlignmentSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 分段设置样式的文字：每个 set 方法作用于最近一次 append（或 getBuilder）的那段文字
 */
public class TextStyleUtils {

    public static Builder getBuilder(String text) {
        return new Builder(text);
    }

    public static class Builder {
        private final SpannableStringBuilder builder = new SpannableStringBuilder();
        /**
         * Start offset of the current segment in builder.
         */
        private int segmentStart;
        /**
         * Spans queued for the current segment, cleared once they are applied.
         */
        private final List<Object> segmentSpans = new ArrayList<>();

        private Builder(String text) {
            builder.append(text);
        }

        /**
         * 结束当前段，开始新的一段
         */
        public Builder append(CharSequence text) {
            // Pending spans must be applied before segmentStart moves, or they would land on the
            // new text.
            applySegment();
            segmentStart = builder.length();
            builder.append(text);
            return this;
        }

        public Builder setBold() {
            segmentSpans.add(new StyleSpan(Typeface.BOLD));
            return this;
        }

        public Builder setAlign(Layout.Alignment alignment) {
            segmentSpans.add(new AlignmentSpan.Standard(alignment));
            return this;
        }

        public Builder setForegroundColor(int color) {
            segmentSpans.add(new ForegroundColorSpan(color));
            return this;
        }

        public Builder setClickSpan(ClickableSpan clickSpan) {
            segmentSpans.add(clickSpan);
            return this;
        }

        public Builder setUnderline() {
            segmentSpans.add(new UnderlineSpan());
            return this;
        }

        public void into(TextView textView) {
            // Applies the last segment's pending spans; styles set after into are not shown.
            applySegment();
            textView.setText(builder);
        }

        /**
         * 空段没有文字可设样式，其样式不生效
         */
        private void applySegment() {
            for (Object span : segmentSpans) {
                if (builder.length() > segmentStart) {
                    // EXCLUSIVE_EXCLUSIVE keeps a span from growing over text inserted at its
                    // edges, such as the next append.
                    builder.setSpan(span, segmentStart, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            segmentSpans.clear();
        }
    }
}
