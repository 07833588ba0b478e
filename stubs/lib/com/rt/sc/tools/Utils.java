// Replacement for the outside tools library's double-click guard.
package com.rt.sc.tools;

import android.os.SystemClock;

public class Utils {
    private static long lastClick;

    /** True when called again within 500 ms of the last call that returned false. */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.uptimeMillis();
        if (now >= lastClick && now - lastClick < 500) {
            return true;
        }
        lastClick = now;
        return false;
    }
}
