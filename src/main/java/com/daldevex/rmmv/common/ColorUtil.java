/*
 * Blends two colours by interpolating alpha, red, green and blue separately with a fraction
 * clamped to the range 0 to 1.
 */
package com.daldevex.rmmv.common;

import android.graphics.Color;

public class ColorUtil {

    public static int computeGradientColor(int startColor, int endColor, float fraction) {//参与计算的起始颜色，结束颜色，当前的百分比

        float START_a = Color.alpha(startColor);
        float START_r = Color.red(startColor);
        float START_g = Color.green(startColor);
        float START_b = Color.blue(startColor);

        float END_a = Color.alpha(endColor);
        float END_r = Color.red(endColor);
        float END_g = Color.green(endColor);
        float END_b = Color.blue(endColor);

        // Clamping stops extrapolation past either end, e.g. a fraction of 1.5 returns endColor
        // and -0.2 returns startColor.
        if (fraction < 0) {
            fraction = 0;
        }
        if (fraction > 1) {
            fraction = 1;
        }

        //计算参与运算的起始和结束时相对应的颜色的a.r.g.b的差值
        float al = END_a - START_a;
        float rl = END_r - START_r;
        float gl = END_g - START_g;
        float bl = END_b - START_b;

        //根据百分比算出当前应该的颜色的a.r.g.b
        float aa = START_a + al * fraction;
        // Example: opaque black to opaque white at 0.5 gives 127.5 per colour channel, which is
        // rounded below to 128, giving 0xFF808080.
        float ar = START_r + rl * fraction;
        float ag = START_g + gl * fraction;
        float ab = START_b + bl * fraction;

        //返回值
        return Color.argb(Math.round(aa), Math.round(ar), Math.round(ag), Math.round(ab));
    }
}
