/*
 * Static input validators built on regular expressions, plus the weighted check-digit test for
 * 18-digit ID numbers.
 */
package com.daldevex.rmmv.common;

import android.text.TextUtils;

/**
 * 输入校验：姓名（民族）、身份证号、手机号
 */
public class CheckUtils {

    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String ID_CHECK_CODES = "10X98765432";

    /**
     * 汉字姓名，可带少数民族姓名的间隔点
     */
    public static boolean isLegalName(String name) {
        // Requires one or more CJK characters, optionally joined by single middle dots ("·" or
        // "•"); a leading, trailing or doubled dot fails.
        return !TextUtils.isEmpty(name) && name.matches("^[\\u4e00-\\u9fa5]+([·•][\\u4e00-\\u9fa5]+)*$");
    }

    /**
     * 15位身份证号，或18位身份证号（校验最后一位校验码）
     */
    public static boolean isLegalId(String id) {
        if (TextUtils.isEmpty(id)) {
            return false;
        }
        // Any 15 digits pass without further checks.
        if (id.matches("^\\d{15}$")) {
            return true;
        }
        if (!id.matches("^\\d{17}[\\dXx]$")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            // Each of the first 17 digits is multiplied by its weight and summed; sum % 11 indexes
            // ID_CHECK_CODES, so a remainder of 2 requires 'X' (lower case also accepted) as the
            // last character.
            sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        return Character.toUpperCase(id.charAt(17)) == ID_CHECK_CODES.charAt(sum % 11);
    }

    /**
     * 11位手机号码
     */
    public static boolean isTelPhoneNumber(String phone) {
        return !TextUtils.isEmpty(phone) && phone.matches("^1[3-9]\\d{9}$");
    }
}
