// Part of the replacement for the in-house base library: the title bar CoreActivity puts above each screen
// (back button on the left, title, right button).
package com.android.netactivity.app;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class TitleBar {
    final RelativeLayout layout;
    final TextView left;
    final TextView title;
    final TextView right;

    TitleBar(Activity activity) {
        layout = new RelativeLayout(activity);
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, activity.getResources().getDisplayMetrics());
        layout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height));
        left = button(activity, RelativeLayout.ALIGN_PARENT_LEFT, id(activity, "title_left"));
        right = button(activity, RelativeLayout.ALIGN_PARENT_RIGHT, id(activity, "title_right"));
        title = new TextView(activity);
        title.setId(id(activity, "title"));
        title.setTextColor(Color.WHITE);
        title.setSingleLine(true);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-2, -2);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        layout.addView(title, lp);
        left.setOnClickListener(v -> activity.onBackPressed());
    }

    private static int id(Activity activity, String name) {
        int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
        return id != 0 ? id : View.generateViewId();
    }

    private TextView button(Activity activity, int rule, int id) {
        TextView v = new TextView(activity);
        v.setId(id);
        v.setGravity(Gravity.CENTER);
        v.setTextColor(Color.WHITE);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, activity.getResources().getDisplayMetrics());
        v.setPadding(pad, 0, pad, 0);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-2, -1);
        lp.addRule(rule);
        layout.addView(v, lp);
        return v;
    }

    public void hide() {
        layout.setVisibility(View.GONE);
    }

    public void show() {
        layout.setVisibility(View.VISIBLE);
    }

    public View getActionbarLayout() {
        return layout;
    }
}
