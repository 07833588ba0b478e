// Replacement for the guide-overlay library (app-specific part): the shared look of the numbered guide steps.
package com.blog.www.guideview;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

abstract class StepComponent implements Component {
    private final int step;

    StepComponent(int step) {
        this.step = step;
    }

    @Override
    public View getView(LayoutInflater inflater) {
        TextView text = new TextView(inflater.getContext());
        text.setText(step + " / 4");
        text.setTextColor(Color.WHITE);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        return text;
    }
}
