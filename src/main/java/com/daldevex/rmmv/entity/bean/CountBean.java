/*
 * Pairs a dateType label with an int count; a count that was never filled reads as 0.
 */
package com.daldevex.rmmv.entity.bean;

import java.io.Serializable;

/**
 * 描述：某一时间段的统计数
 */
public class CountBean implements Serializable {
    private String dateType;
    private int count;

    public String getDateType() {
        return dateType;
    }

    public int getCount() {
        return count;
    }
}
