// Replacement for the shadow library: gives a view a background of its colour with a soft shadow cast upwards.
package com.yamin.shadowlibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;

public class Shadow {
    private final int shadowUp;
    private final int alpha;
    private final int blur;
    private final int backgroundColor;
    private final int shadowColor;

    private Shadow(Builder b) {
        float density = b.context.getResources().getDisplayMetrics().density;
        shadowUp = Math.round(b.shadowUp * density);
        blur = Math.round(b.blur * density);
        alpha = b.alpha;
        backgroundColor = ContextCompat.getColor(b.context, b.backgroundColorRes);
        shadowColor = ContextCompat.getColor(b.context, b.shadowColorRes);
    }

    /** Replaces the view's background; the shadow is drawn inside the view's top edge. */
    public void set(View view) {
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        view.setBackground(new ShadowDrawable());
    }

    private class ShadowDrawable extends Drawable {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        ShadowDrawable() {
            paint.setColor(backgroundColor);
            int color = (Math.min(Math.max(alpha, 0), 255) << 24) | (shadowColor & 0xFFFFFF);
            paint.setShadowLayer(Math.max(blur, 1), 0, -shadowUp, color);
        }

        @Override
        public void draw(Canvas canvas) {
            canvas.drawRect(getBounds().left, getBounds().top + shadowUp + blur,
                    getBounds().right, getBounds().bottom, paint);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }

    public static class Builder {
        private final Context context;
        private int shadowUp;
        private int alpha;
        private int blur;
        private int backgroundColorRes;
        private int shadowColorRes;

        private Builder(Context context) {
            this.context = context;
        }

        public static Builder init(Context context) {
            return new Builder(context);
        }

        /** Upward offset of the shadow, in dp. */
        public Builder shadowUp(int dp) {
            shadowUp = dp;
            return this;
        }

        /** Opacity of the shadow colour, 0-255. */
        public Builder alpha(int alpha) {
            this.alpha = alpha;
            return this;
        }

        /** Blur radius of the shadow, in dp. */
        public Builder blur(int dp) {
            blur = dp;
            return this;
        }

        public Builder backgroundColorRes(int colorRes) {
            backgroundColorRes = colorRes;
            return this;
        }

        public Builder shadowColorRes(int colorRes) {
            shadowColorRes = colorRes;
            return this;
        }

        public Shadow build() {
            return new Shadow(this);
        }
    }
}
