/*
 * Shows strings one per row in item_search_history and reports clicks by adapter position.
 * addAllItem replaces the whole list with a copy and rebinds every row. getDatas returns that copy
 * itself, so changes made through it show only after a notify call.
 */
package com.daldevex.rmmv.ui.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daldevex.rmmv.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The search history terms, one row each, in the order they are handed in.
 */
public class SearchHistoryAdapter extends RecyclerView.Adapter<SearchHistoryAdapter.HistoryViewHolder> {
    /**
     * Starts empty so getItemCount works before addAllItem.
     */
    private List<String> datas = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public void addAllItem(List<String> list) {
        // A copy, so later changes to the caller's list do not reach the rows; a null list throws
        // here.
        datas = new ArrayList<>(list);
        notifyDataSetChanged();
    }

    public List<String> getDatas() {
        return datas;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HistoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_history, parent, false));
    }

    @Override
    public void onBindViewHolder(final HistoryViewHolder holder, int position) {
        holder.tv_history.setText(datas.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The position is read at click time, so after moves it is still current;
                    // while an update is pending it can be RecyclerView.NO_POSITION (-1).
                    onItemClickListener.onClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public interface OnItemClickListener {
        void onClick(int position);
    }

    static class HistoryViewHolder extends RecyclerView.ViewHolder {
        TextView tv_history;

        HistoryViewHolder(View view) {
            super(view);
            tv_history = view.findViewById(R.id.tv_history);
        }
    }
}
