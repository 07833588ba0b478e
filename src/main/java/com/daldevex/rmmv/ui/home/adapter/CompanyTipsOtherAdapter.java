/*
 * Renders a caller-supplied list of HaoHan items in a RecyclerView, showing each item's name. It
 * inserts a header row, filled with the item's p value, wherever p differs from the previous
 * item's p. The adapter keeps the caller's list reference instead of copying it, so the caller
 * owns the data and must notify the adapter after changing it. Row taps forward the bound position
 * to an optional listener.
 */
package com.daldevex.rmmv.ui.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daldevex.rmmv.R;
import com.daldevex.rmmv.ui.customview.indexingview.HaoHan;

import java.util.List;

public class CompanyTipsOtherAdapter extends RecyclerView.Adapter<CompanyTipsOtherAdapter.MyViewHolder> {

    public static final int NONE_STICKY_VIEW = 3;
    Context context;
    public static final int HAS_STICKY_VIEW = 2;
    public static final int FIRST_STICKY_VIEW = 1;

    private OnItemClickListener onItemClickListener;

    List<HaoHan> list;

    public CompanyTipsOtherAdapter(List<HaoHan> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_string_tips, parent, false);
        return new MyViewHolder(view);
    }


    class MyViewHolder extends RecyclerView.ViewHolder {
        private View line_1;
        private TextView textView;
        private TextView tv_item_tips_txt;

        public MyViewHolder(View itemView) {
            super(itemView);
            line_1 = itemView.findViewById(R.id.line_1);
            textView = itemView.findViewById(R.id.tv_txt);
            tv_item_tips_txt = itemView.findViewById(R.id.tv_item_tips_txt);
        }
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        final HaoHan stringTips = list.get(position);

        // The first row always shows a header since nothing precedes it; later rows compare p with
        // the row above using TextUtils.equals, which treats two nulls as equal. Example: p values
        // X, X, Y give a header, a divider, then a header.
        if (position == 0) {
            holder.line_1.setVisibility(View.GONE);
            holder.tv_item_tips_txt.setVisibility(View.VISIBLE);
            holder.tv_item_tips_txt.setText(stringTips.p);
        } else {
            if (!TextUtils.equals(stringTips.p, list.get(position - 1).p)) {
                holder.line_1.setVisibility(View.GONE);
                holder.tv_item_tips_txt.setVisibility(View.VISIBLE);
                holder.tv_item_tips_txt.setText(stringTips.p);
            } else {
                holder.line_1.setVisibility(View.VISIBLE);
                holder.tv_item_tips_txt.setVisibility(View.GONE);
            }
        }
        holder.textView.setText(stringTips.name);
        // Unlike CompanyTipsAdapter, the whole item view takes the click. The listener is
        // null-checked at tap time, so taps before setOnItemClickListener do nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (null != onItemClickListener) {

                    onItemClickListener.onClick(position);
                }
            }
        });

    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        // Reads the size from the shared list on each call, so the count follows the caller's list
        // directly.
        return list.size();
    }

    public interface OnItemClickListener {
        void onClick(int position);
    }
}
