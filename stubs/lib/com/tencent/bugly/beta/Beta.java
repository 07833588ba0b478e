// Stand-in for the update/hot-fix service SDK: installs nothing.
package com.tencent.bugly.beta;

public class Beta {
    public static void installTinker() {
    }
}
