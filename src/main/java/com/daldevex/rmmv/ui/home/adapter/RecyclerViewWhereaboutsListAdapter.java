/*
 * Binds a caller-supplied list of WhereaboutsInfoModel entries to single-text rows that show each
 * entry's short name. A tap on any part of a row reports its position to the listener set through
 * setOnDialogClickListener. The adapter keeps the caller's list object, so the caller notifies the
 * adapter after changing it.
 */
package com.daldevex.rmmv.ui.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daldevex.rmmv.R;
import com.daldevex.rmmv.entity.WhereaboutsInfoModel;

import java.util.List;

public class RecyclerViewWhereaboutsListAdapter extends RecyclerView.Adapter<RecyclerViewWhereaboutsListAdapter.MyViewHolder> {
    /**
     * The caller's own list; no copy is made, and it must not be null because getItemCount reads
     * its size.
     */
    List<WhereaboutsInfoModel> jobInfoModelList;

    public RecyclerViewWhereaboutsListAdapter(List<WhereaboutsInfoModel> jobInfoModelList) {
        this.jobInfoModelList = jobInfoModelList;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        //加载布局
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_string, viewGroup, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        //给各个控件设置值
        WhereaboutsInfoModel jobInfoModel = jobInfoModelList.get(position);
        // Only the short name is shown; other fields of the model are not used in the row.
        holder.tv_name.setText(jobInfoModel.getShortName());

        // The whole item view is clickable, and the listener is checked at tap time, so taps with
        // no listener set do nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDialogClickListener != null) {
                    onDialogClickListener.onClick(position);
                }
            }
        });
    }

    private OnDialogClickListener onDialogClickListener;

    public interface OnDialogClickListener {
        void onClick(int position);
    }

    public void setOnDialogClickListener(OnDialogClickListener listener) {
        this.onDialogClickListener = listener;
    }

    @Override
    public int getItemCount() {
        // The row count follows the caller's list directly.
        return jobInfoModelList.size();
    }

    //自定义的ViewHolder，持有每个Item的的所有界面元素
    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_name;
        public MyViewHolder(View view) {
            super(view);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
        }
    }
}
