// Replacement for the outside tools library's string check.
package com.rt.sc.tools;

public class StringUtils {
    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0 || "null".equals(s);
    }
}
