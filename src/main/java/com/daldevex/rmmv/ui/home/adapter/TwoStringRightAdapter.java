/*
 * Shows PowerOtherInfo entries as a list. An entry whose code is empty or null is a grey group
 * header with no arrow and no click. An entry with a code shows dark text and an arrow, and
 * reports taps. addItems replaces the whole list and redraws it. Each bind picks header or link
 * styling from the code, and a tap hands the row's current adapter position to the listener set
 * through setOnItemClickListener.
 */
package com.daldevex.rmmv.ui.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldevex.rmmv.R;
import com.daldevex.rmmv.entity.bean.PowerOtherInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限列表：没有 code 的条目是分组标题，有 code 的条目带右箭头，可点击。
 */
public class TwoStringRightAdapter extends RecyclerView.Adapter<TwoStringRightAdapter.MyViewHolder> {

    public interface OnItemClickListener {
        void onClick(int position);
    }

    /**
     * Owned by the adapter: addItems empties and refills it instead of swapping the reference.
     */
    private final List<PowerOtherInfo> list = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Replaces the content and never appends to it. ArrayList.addAll throws on a null list, so a
     * caller clears the rows by passing an empty list.
     */
    public void addItems(List<PowerOtherInfo> models) {
        list.clear();
        list.addAll(models);
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new MyViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_two_string_right, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        PowerOtherInfo info = list.get(position);
        boolean isTitle = TextUtils.isEmpty(info.getCode());
        holder.tv_title.setText(info.getTitle());
        holder.tv_title.setTextColor(holder.itemView.getResources().getColor(isTitle ? R.color.color_8a8a8a : R.color.color_333333));
        holder.iv_right.setVisibility(isTitle ? View.GONE : View.VISIBLE);
        // Headers get a null listener because holders are recycled. Without it, a header bound
        // into a holder last used by a link row would keep that row's click handler.
        holder.itemView.setOnClickListener(isTitle ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The position is read when the tap happens, not captured at bind time, so it
                    // stays right after rows move. With no listener set, a tap does nothing.
                    onItemClickListener.onClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title;
        ImageView iv_right;

        MyViewHolder(View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
            iv_right = itemView.findViewById(R.id.iv_right);
        }
    }
}
