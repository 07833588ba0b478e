// Replacement for the guide-overlay library: a mask over the activity's decor view with a hole at the target and the components beside it; a tap dismisses it.
package com.blog.www.guideview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class Guide {
    private final GuideBuilder config;
    private boolean shouldCheckLocInWindow = true;
    private MaskView mask;

    Guide(GuideBuilder config) {
        this.config = config;
    }

    /** true: the guide is not shown when the target is not visible in the window. */
    public void setShouldCheckLocInWindow(boolean check) {
        shouldCheckLocInWindow = check;
    }

    public void show(Activity activity) {
        if (mask != null || config.targetView == null) {
            return;
        }
        if (shouldCheckLocInWindow && !config.targetView.getGlobalVisibleRect(new Rect())) {
            return;
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        int[] target = new int[2];
        int[] origin = new int[2];
        config.targetView.getLocationInWindow(target);
        decor.getLocationInWindow(origin);
        Rect hole = new Rect(target[0] - origin[0], target[1] - origin[1],
                target[0] - origin[0] + config.targetView.getWidth(),
                target[1] - origin[1] + config.targetView.getHeight());
        mask = new MaskView(activity, hole);
        mask.addView(components(activity), componentParams(hole, decor.getHeight()));
        decor.addView(mask, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (config.listener != null) {
            config.listener.onShown();
        }
    }

    public void dismiss() {
        if (mask == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) mask.getParent();
        if (parent != null) {
            parent.removeView(mask);
        }
        mask = null;
        if (config.listener != null) {
            config.listener.onDismiss();
        }
    }

    private LinearLayout components(Activity activity) {
        LinearLayout column = new LinearLayout(activity);
        column.setOrientation(LinearLayout.VERTICAL);
        LayoutInflater inflater = LayoutInflater.from(activity);
        for (Component component : config.components) {
            column.addView(component.getView(inflater));
        }
        TextView hint = new TextView(activity);
        hint.setText(config.lastStep ? "知道了" : "下一步");
        hint.setTextColor(Color.WHITE);
        column.addView(hint);
        return column;
    }

    /** Below the hole when it is in the upper half of the screen, else above it. */
    private static FrameLayout.LayoutParams componentParams(Rect hole, int height) {
        // Unlike the guide-overlay library, where each component gives its own anchor, fit
        // position and x and y offsets, this stub stacks every component in one column and places
        // it only by the target's vertical half: below the hole in the upper half, above it
        // otherwise.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = Math.max(hole.left, 0);
        if (hole.centerY() < height / 2 || height == 0) {
            lp.gravity = Gravity.TOP | Gravity.START;
            lp.topMargin = hole.bottom;
        } else {
            lp.gravity = Gravity.BOTTOM | Gravity.START;
            lp.bottomMargin = height - hole.top;
        }
        return lp;
    }

    @SuppressLint("ViewConstructor")
    private class MaskView extends FrameLayout {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();
        private final RectF hole;

        MaskView(Context context, Rect hole) {
            super(context);
            this.hole = new RectF(hole);
            paint.setColor(Color.argb(config.alpha, 0, 0, 0));
            path.setFillType(Path.FillType.EVEN_ODD);
            setWillNotDraw(false);
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }

        @Override
        protected void onDraw(Canvas canvas) {
            path.reset();
            path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            if (!config.overlayTarget) {
                path.addRoundRect(hole, config.corner, config.corner, Path.Direction.CW);
            }
            canvas.drawPath(path, paint);
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (config.outsideTouchable && event.getAction() == MotionEvent.ACTION_DOWN) {
                dismiss();
                return false;
            }
            return super.onTouchEvent(event);
        }
    }
}
