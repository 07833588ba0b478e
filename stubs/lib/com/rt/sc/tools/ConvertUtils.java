// Replacement for the outside tools library's dp-to-pixel conversion.
package com.rt.sc.tools;

import android.content.Context;

public class ConvertUtils {
    public static int toPx(Context context, float dp) {
        return DensityUtil.dip2px(context, dp);
    }
}
