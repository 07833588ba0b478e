/*
 * Renders each item of the backing list as one line of text, inflating item_string and writing the
 * item's toString into its tv_name view.
 */
package com.daldevex.rmmv.ui.interview.adapter.Base.base;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daldevex.rmmv.R;

public final class StringAdapter<T> extends BaseAdapter<T> {


    public StringAdapter() {
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolderWrapper(ViewGroup parent, int viewType) {
        // Uses the context handed down through setContext, so the chain must be wired before the
        // RecyclerView asks for rows.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_string, parent, false);
        ListViewHolder listViewHolder = new ListViewHolder(itemView);
        return listViewHolder;
    }

    @Override
    public void onBindViewHolderWrapper(RecyclerView.ViewHolder holder, int position) {
        ListViewHolder listViewHolder = (ListViewHolder) holder;
        // Each item has toString called on it, so a null item throws here.
        listViewHolder.tv_name.setText(mAllList.get(position).toString());
    }

    class ListViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name;

        public ListViewHolder(View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }
}
