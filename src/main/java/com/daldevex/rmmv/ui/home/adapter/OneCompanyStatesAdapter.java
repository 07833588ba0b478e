/*
 * Shows a list of state entries in a RecyclerView. Each row has a name, a linked or unlinked
 * marker and a bottom divider. Callers replace the whole data set through addItem, which triggers
 * a full rebind. onBindViewHolder then fills each row from the entry's name and attr1 and passes
 * taps to the listener set with setOnItemClickListener, as the bound position.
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
import com.daldevex.rmmv.entity.StatesEntity;

import java.util.ArrayList;
import java.util.List;

public class OneCompanyStatesAdapter extends RecyclerView.Adapter<OneCompanyStatesAdapter.MyViewHolder> {
    /**
     * Owned by the adapter and never reassigned, so addItem copies the caller's entries into it.
     * Later edits to the caller's list show up only when addItem is called again.
     */
    List<StatesEntity.StatesBean> list = new ArrayList<>();

    public OneCompanyStatesAdapter() {
    }

    //addItem的时候 先清空所有的item
    public void addItem(List<StatesEntity.StatesBean> states) {
        list.clear();
        list.addAll(states);
        // A full refresh is used because the replacement can differ from the old content in both
        // size and order.
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        //加载布局
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_one_states, viewGroup, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        //给各个控件设置值
        StatesEntity.StatesBean statesBean = list.get(position);
        // A null or empty name is written as "" rather than skipped, so a recycled holder does not
        // keep the previous row's name.
        if (!TextUtils.isEmpty(statesBean.getName())) {
            holder.textView.setText(statesBean.getName());
        } else {
            holder.textView.setText("");
        }

        //区分是否有关联  没有就是  叉叉 有就是 勾勾
        if (TextUtils.equals("1", statesBean.getAttr1())) {
            //已经关联
            holder.iv_no_cognate.setVisibility(View.GONE);
            // Only the exact string "1" counts as linked. Null, empty or any other attr1 value
            // falls to the else branch, which shows the cross icon and clears this text.
            holder.tv_ok_cognate.setText("已经关联");
        } else {
            //没有关联
            holder.iv_no_cognate.setVisibility(View.VISIBLE);
            holder.tv_ok_cognate.setText("");
        }

        // The listener field is read when the tap happens, so a listener set after binding still
        // receives clicks. The position passed is the one captured at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onClick(position);
                }
            }
        });

        // Only the last row hides the divider. With 3 entries, rows 0 and 1 show it and row 2
        // hides it. Both branches set visibility because holders are recycled between positions.
        if (position == list.size() - 1) {
            holder.line_1.setVisibility(View.GONE);
        } else {
            holder.line_1.setVisibility(View.VISIBLE);
        }
    }

    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        // Counts the owned list, which starts empty, so the list shows no rows before the first
        // addItem.
        return list.size();
    }

    //自定义的ViewHolder，持有每个Item的的所有界面元素
    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView textView;
        private ImageView iv_no_cognate;
        private TextView tv_ok_cognate;
        private View line_1;

        public MyViewHolder(View view) {
            super(view);
            line_1 = view.findViewById(R.id.line_1);
            textView = (TextView) view.findViewById(R.id.tv_txt);
            iv_no_cognate = (ImageView) view.findViewById(R.id.iv_no_cognate);
            tv_ok_cognate = (TextView) view.findViewById(R.id.tv_ok_cognate);
        }
    }
}
