/*
 * Appends an emoji-removing InputFilter after the EditText's existing filters.
 */
package com.daldevex.rmmv.common;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

/**
 * 输入框过滤：不接受表情符号，其他字符照常输入；原有的过滤器（如最大长度）保留
 */
public class StringUtilss {

    public static void setEtFilter(EditText editText) {
        InputFilter[] old = editText.getFilters();
        InputFilter[] filters = new InputFilter[old.length + 1];
        // The old filters are copied first so limits such as max length stay in force.
        System.arraycopy(old, 0, filters, 0, old.length);
        filters[old.length] = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                StringBuilder kept = new StringBuilder();
                boolean changed = false;
                for (int i = start; i < end; i++) {
                    char c = source.charAt(i);
                    int type = Character.getType(c);
                    // Drops UTF-16 surrogate halves (characters outside the basic plane),
                    // OTHER_SYMBOL characters, variation selectors U+FE00 to U+FE0F and the
                    // zero-width joiner U+200D; typing "a" followed by a smiley keeps only "a".
                    if (type == Character.SURROGATE || type == Character.OTHER_SYMBOL
                            || (c >= 0xFE00 && c <= 0xFE0F) || c == 0x200D) {
                        changed = true;
                    } else {
                        kept.append(c);
                    }
                }
                // Returning null keeps the input as typed; only when something was removed is the
                // filtered text used, and that text drops any spans from the source.
                return changed ? kept.toString() : null;
            }
        };
        editText.setFilters(filters);
    }
}
