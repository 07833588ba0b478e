/*
 * Carries a single int, attr1, which is 0 until set.
 */
package com.daldevex.rmmv.entity.bean;

public class MsgBean {
    private int attr1;

    public int getAttr1() {
        return attr1;
    }

    public void setAttr1(int attr1) {
        this.attr1 = attr1;
    }
}
