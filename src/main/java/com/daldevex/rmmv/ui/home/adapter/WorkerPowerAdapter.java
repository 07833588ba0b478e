/*
 * Shows worker-info permission entries as a single-choice list. A row whose checked value is "1"
 * shows the on image, and any other value shows the off image. A tap rewrites checked on every
 * entry so that only the tapped one is "1", then redraws. getList hands out that same list, so the
 * caller reads the choice from the entries themselves.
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
import com.daldevex.rmmv.entity.bean.WokerInfoPowerBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 工人资料权限：单选列表，选中的条目 checked 为 "1"。
 */
public class WorkerPowerAdapter extends RecyclerView.Adapter<WorkerPowerAdapter.MyViewHolder> {

    private final List<WokerInfoPowerBean.WorkerInfoAuthBean> list = new ArrayList<>();

    public List<WokerInfoPowerBean.WorkerInfoAuthBean> getList() {
        return list;
    }

    public void replaceItem(List<WokerInfoPowerBean.WorkerInfoAuthBean> models) {
        list.clear();
        // A null list leaves the adapter empty instead of failing.
        if (models != null) {
            list.addAll(models);
        }
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new MyViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_worker_power, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        WokerInfoPowerBean.WorkerInfoAuthBean bean = list.get(position);
        holder.tv_name.setText(bean.getName());
        // TextUtils.equals accepts null, so a null checked value shows the off image, the same as
        // "0".
        holder.iv_choose.setImageResource(TextUtils.equals(bean.getChecked(), "1")
                ? R.mipmap.payment_selection_alipay_on : R.mipmap.payment_selection_alipay_off);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int chosen = holder.getAdapterPosition();
                for (int i = 0; i < list.size(); i++) {
                    // With three rows and the second one tapped, chosen is 1 and the values become
                    // "0", "1", "0". If the position is -1 (NO_POSITION), every row becomes "0".
                    list.get(i).setChecked(i == chosen ? "1" : "0");
                }
                // The whole list is redrawn because the row that lost its mark can be anywhere.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name;
        ImageView iv_choose;

        MyViewHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            iv_choose = itemView.findViewById(R.id.iv_choose);
        }
    }
}
