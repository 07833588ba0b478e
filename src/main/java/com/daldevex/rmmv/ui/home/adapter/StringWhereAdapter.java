/*
 * Lists WhereInfo entries by name in item_string rows and reports clicks by each row's bound
 * position. The list is kept by reference, so callers change it and then notify the adapter, and
 * map the reported position back into that same list.
 */
package com.daldevex.rmmv.ui.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daldevex.rmmv.R;
import com.daldevex.rmmv.entity.WhereEntity;

import java.util.List;

/**
 * 省市列表（底部弹框）：每行显示名称，点击回调位置。
 */
public class StringWhereAdapter extends RecyclerView.Adapter<StringWhereAdapter.MyViewHolder> {

    private List<WhereEntity.WhereInfo> list;
    private OnItemClickListener onItemClickListener;

    public StringWhereAdapter(List<WhereEntity.WhereInfo> list) {
        this.list = list;
    }

    public interface OnItemClickListener {
        void onClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Same row layout as StringAdapter, so tv_name is found the same way.
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_string, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Only the name is shown; the rest of the entry is left for the caller to read by
        // position.
        holder.tv_name.setText(list.get(position).getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // Reports the position as of this bind, not as of the click.
                    onItemClickListener.onClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list would throw here; one must be passed to the constructor.
        return list.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name;

        MyViewHolder(View view) {
            super(view);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
        }
    }
}
