/*
 * Renders a list of strings: Data keeps the context and ProduceAdapter's live list, onCreate
 * inflates an item_string row, and onBind writes the string at the given position into that row's
 * tv_name view.
 */
package com.daldevex.rmmv.ui.interview.adapter.Base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daldevex.rmmv.R;

import java.util.List;

public class StringListAdapter extends ProduceAdapter.CreateBindViewHolder<String> {
    Context context;
    List<String> list;

    @Override
    public void Data(Context context, List<String> allList) {
        this.context = context;
        this.list = allList;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_string, parent, false);
        return new ListViewHolder(view);
    }

    /**
     * Indexes the shared list directly, so positions must stay below its size; Data must have run
     * first, which the ProduceAdapter constructor ensures.
     */
    @Override
    public void onBind(RecyclerView.ViewHolder holder, int position) {
        ((ListViewHolder) holder).tv_name.setText(list.get(position).toString());
    }


    @Override
    public void findFirstVisibleItemPosition(int pos) {

    }

    class ListViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name;

        public ListViewHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
        }
    }
}
