package com.daldevex.rmmv.ui.home.adapter;

/**
 * Rows of the refused factory applications: the name and the mark "未通过，联系客服" (a tap dials the
 * service number, see ThreeFragment).
 */
public class ThreeCompanyStatesAdapter extends TwoCompanyStatesAdapter {

    public ThreeCompanyStatesAdapter() {
        stateText = "未通过，联系客服";
    }
}
