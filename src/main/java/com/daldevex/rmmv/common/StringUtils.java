/*
 * Converts between comma-separated id strings and string lists.
 */
package com.daldevex.rmmv.common;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 逗号分隔的 id 串与列表互转
 */
public class StringUtils {

    /**
     * "3,7,12" → [3, 7, 12]；为空时是空列表
     */
    public static ArrayList<String> StringListToStringArray(String str) {
        ArrayList<String> list = new ArrayList<>();
        if (TextUtils.isEmpty(str)) {
            return list;
        }
        for (String item : str.split(",")) {
            // Items are trimmed and blanks are dropped: " 3, ,7 " becomes [3, 7] and ",," becomes
            // [].
            if (!TextUtils.isEmpty(item.trim())) {
                list.add(item.trim());
            }
        }
        return list;
    }

    /**
     * [3, 7, 12] → "3,7,12"；空列表是 ""
     */
    public static String StringArrayListToString(List<String> list) {
        // null gives "", and a list is joined without spaces, so a round trip through the method
        // above keeps the items.
        return list == null ? "" : TextUtils.join(",", list);
    }
}
