/*
 * Shows a list of strings, one item_string row each, and reports taps on a row's text to an
 * optional listener together with that row's position.
 */
package com.daldevex.rmmv.ui.interview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daldevex.rmmv.R;

import java.util.List;

public class ListAdapter extends RecyclerView.Adapter<ListAdapter.ListViewHolder> {
    Context context;
    List<String> data;
    ListAdapter.OnItemClickListener onItemClickListener;

    public ListAdapter(Context context, List<String> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public ListAdapter.ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_string, parent, false);
        return new ListAdapter.ListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ListAdapter.ListViewHolder holder, final int position) {
        holder.tv_name.setText(data.get(position));
        // Only the text view is clickable, not the whole row. The listener field is checked at tap
        // time, and the position is the one captured when the row was bound.
        holder.tv_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ListAdapter.this.onItemClickListener != null) {
                    ListAdapter.this.onItemClickListener.onClick(v, position);
                }
            }
        });
    }

    /**
     * Replaces any earlier listener; null stops tap reports.
     */
    public void setOnItemClickListener(ListAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onClick(View view, int position);
    }

    @Override
    public int getItemCount() {
        // The count follows the list size, so the list must be non-null.
        return data.size();
    }

    /**
     * Holds the row's single text view, found once per inflated row.
     */
    class ListViewHolder extends RecyclerView.ViewHolder {

        TextView tv_name;

        public ListViewHolder(View view) {
            super(view);
            tv_name = (TextView)view.findViewById(R.id.tv_name);
        }
    }

}
