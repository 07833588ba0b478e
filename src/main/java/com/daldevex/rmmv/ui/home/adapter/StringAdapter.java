/*
 * Lists CompanyBean rows in item_string, showing label(bean) in tv_name and reporting clicks by
 * position. The list is kept by reference, not copied, so callers change it and then notify the
 * adapter. label is the one hook subclasses override, as StringToNameAdapter does.
 */
package com.daldevex.rmmv.ui.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daldevex.rmmv.R;
import com.daldevex.rmmv.entity.bean.CompanyBean;

import java.util.List;

/**
 * 搜索结果列表：每行显示简称（没有简称时显示名称），点击回调位置。
 */
public class StringAdapter extends RecyclerView.Adapter<StringAdapter.MyViewHolder> {

    /**
     * The caller's list, not a copy.
     */
    private List<CompanyBean> list;
    private OnItemClickListener onItemClickListener;

    public StringAdapter(List<CompanyBean> list) {
        this.list = list;
    }

    public interface OnItemClickListener {
        void onClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * 行上显示的文字
     */
    protected String label(CompanyBean bean) {
        // isEmpty treats null and "" alike, so either falls back to getName.
        return TextUtils.isEmpty(bean.getShortName()) ? bean.getName() : bean.getShortName();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_string, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // The text comes from label, so subclasses change it without touching binding.
        holder.tv_name.setText(label(list.get(position)));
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
