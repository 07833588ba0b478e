/*
 * Row text is the short name followed by the full name in full-width parentheses, or just the
 * short name when the full name is empty or the same.
 */
package com.daldevex.rmmv.ui.home.adapter;

import android.text.TextUtils;

import com.daldevex.rmmv.entity.bean.CompanyBean;

import java.util.List;

/**
 * 去向搜索结果：简称后面带上全称，便于区分同简称的去向。
 */
public class StringToNameAdapter extends StringAdapter {

    public StringToNameAdapter(List<CompanyBean> list) {
        super(list);
    }

    @Override
    protected String label(CompanyBean bean) {
        // Null short name becomes "", so short name null and name "B" shows "（B）", and short "A"
        // with name "B" shows "A（B）".
        String shortName = bean.getShortName() == null ? "" : bean.getShortName();
        if (TextUtils.isEmpty(bean.getName()) || TextUtils.equals(shortName, bean.getName())) {
            return shortName;
        }
        return shortName + "（" + bean.getName() + "）";
    }
}
