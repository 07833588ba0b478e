/*
 * Pairs a name with its index letter, computed once in the constructor, so p does not follow later
 * changes to name.
 */
package com.daldevex.rmmv.ui.customview.indexingview;

import net.sourceforge.pinyin4j.PinyinHelper;

/**
 * 带索引字母的名称：p 是名称第一个字的拼音首字母（大写），英文字母取其大写，其他字符为 "#"
 */
public class HaoHan {

    public String name;
    public String p;

    public HaoHan(String name) {
        this.name = name;
        this.p = initial(name);
    }

    private static String initial(String name) {
        if (name == null || name.trim().isEmpty()) {
            return "#";
        }
        char c = name.trim().charAt(0);
        // pinyin4j returns null for a non-Chinese character, which then passes through to be
        // uppercased; a Chinese character uses its first reading's first letter.
        String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(c);
        if (pinyin != null && pinyin.length > 0 && !pinyin[0].isEmpty()) {
            c = pinyin[0].charAt(0);
        }
        c = Character.toUpperCase(c);
        return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
    }
}
