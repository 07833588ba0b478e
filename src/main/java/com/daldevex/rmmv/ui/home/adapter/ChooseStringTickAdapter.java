/*
 * Shows a single-choice list of company names with a tick on the chosen row, and reports taps to a
 * listener. The chosen row is tracked by the public id field. Tapping a different row stores its
 * id, calls the listener and redraws every row so the tick moves. A bean with a non-empty attr1
 * ignores id, and its tick follows attr1 alone.
 */
package com.daldevex.rmmv.ui.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldevex.rmmv.R;
import com.daldevex.rmmv.entity.bean.CompanyBean;

import java.util.ArrayList;
import java.util.List;

public class ChooseStringTickAdapter extends RecyclerView.Adapter<ChooseStringTickAdapter.MyViewHolder> {

    Context context;
    /**
     * Colour resource applied to every name on bind.
     */
    int  TextColor=R.color.color_333333;


    /**
     * Owned by the adapter and refilled by addItems.
     */
    List<CompanyBean> list = new ArrayList<>();

    public ChooseStringTickAdapter(Context mContext) {
        this.context = mContext;

    }


    /**
     * Clears, then copies the given beans; a null list makes addAll throw after the old items are
     * gone. The selected id is not reset.
     */
    public void addItems(List<CompanyBean> list) {
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Returns the live list rather than a copy.
     */
    public List<CompanyBean> getItems() {
        return list;
    }

    @Override
    public ChooseStringTickAdapter.MyViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        View view = null;
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_string_tick, parent, false);
        ChooseStringTickAdapter.MyViewHolder myViewHolder = new ChooseStringTickAdapter.MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(final ChooseStringTickAdapter.MyViewHolder holder, final int position) {

            // Reset on every bind, so a recycled holder does not keep an earlier colour.
            holder.tv_item_tick_name.setTextColor(context.getResources().getColor(TextColor));


            final CompanyBean bean = list.get(position);
            // Prefers the full name and falls back to the short name when the name is empty.
            if (!TextUtils.isEmpty(bean.getName())) {
                holder.tv_item_tick_name.setText(bean.getName());
            } else {
                holder.tv_item_tick_name.setText(bean.getShortName());
            }
            // A non-empty attr1 decides the tick by itself: "1" shows it and anything else hides
            // it. The stored id is consulted only when attr1 is empty.
            if (!TextUtils.isEmpty(bean.getAttr1())) {
                if (TextUtils.equals("1",bean.getAttr1())){
                    holder.iv_item_tick.setVisibility(View.VISIBLE);
                }else {
                    holder.iv_item_tick.setVisibility(View.GONE);
                }
            }else {
                // A row is ticked when its id equals the stored id. A value assigned to id from
                // outside appears after the next redraw.
                if (TextUtils.equals(id,list.get(position).getId())) {
                    holder.iv_item_tick.setVisibility(View.VISIBLE);
                } else {
                    holder.iv_item_tick.setVisibility(View.GONE);
                }
            }


            // Tapping the chosen row again only calls the listener. Tapping another row stores its
            // id, calls the listener, then redraws every row. With no listener set, a tap changes
            // nothing, not even the selection.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        if (TextUtils.equals(id, list.get(position).getId())) {
                            onItemClickListener.onClick(position);
                        } else {
                            id = list.get(position).getId();
                            onItemClickListener.onClick(position);
                            notifyDataSetChanged();
                        }
                        }
                }
            });

    }

    /**
     * The selected row's id, public so callers can preset or read it; it starts empty.
     */
    public String id = "";

    @Override
    public int getItemCount() {
        return list.size();
    }

    private OnItemClickListener onItemClickListener;

    /**
     * Receives the adapter position of the tapped row.
     */
    public interface OnItemClickListener {
        public void onClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView  tv_item_tick_name;
        ImageView iv_item_tick;

        public MyViewHolder(View view) {
            super(view);
            tv_item_tick_name = (TextView) view.findViewById(R.id.tv_item_tick_name);
            iv_item_tick = (ImageView) view.findViewById(R.id.iv_item_tick);

        }
    }


}
