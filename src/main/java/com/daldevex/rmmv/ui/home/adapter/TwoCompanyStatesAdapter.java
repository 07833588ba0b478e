package com.daldevex.rmmv.ui.home.adapter;

import android.view.View;
import android.widget.TextView;

import com.daldevex.rmmv.R;

/**
 * Rows of the factory applications still under review: the name and the mark "审核中".
 */
public class TwoCompanyStatesAdapter extends OneCompanyStatesAdapter {
    /** The text shown at the right of every row in place of the linked mark. */
    protected String stateText = "审核中";

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.itemView.findViewById(R.id.iv_no_cognate).setVisibility(View.GONE);
        ((TextView) holder.itemView.findViewById(R.id.tv_ok_cognate)).setText(stateText);
    }
}
