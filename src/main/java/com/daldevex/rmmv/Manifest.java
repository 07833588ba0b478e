/*
 * Declares the app's custom push-message permission name as a compile-time constant.
 */
package com.daldevex.rmmv;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.daldevex.rmmv.permission.JPUSH_MESSAGE";
    }
}
