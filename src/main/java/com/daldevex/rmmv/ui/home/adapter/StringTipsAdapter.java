/*
 * Shows HaoHan entries as names under letter headers, read from each entry's p field. The header
 * appears on the first row and on every row whose letter differs from the row above. The adapter
 * keeps the caller's list object and reports taps on a row by position to an optional listener.
 * Headers come out right only when the list is already ordered by letter.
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

public class StringTipsAdapter extends RecyclerView.Adapter<StringTipsAdapter.MyViewHolder> {
    /**
     * The caller's list, kept by reference and read directly by every bind and by getItemCount, so
     * it must not be null.
     */
    List<HaoHan> list;
    Context context;

    public StringTipsAdapter(List<HaoHan> list,Context context) {
        this.list = list;
        this.context=context;
    }

    public static final int FIRST_STICKY_VIEW = 1;

    public static final int HAS_STICKY_VIEW = 2;

    public static final int NONE_STICKY_VIEW = 3;

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        //加载布局
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_string_tips, viewGroup, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        //给各个控件设置值

        HaoHan haoHan = list.get(position);

        // Row 0 has no row above it, so it shows its letter header.
        if (position == 0) {
            holder.tv_item_tips_txt.setVisibility(View.VISIBLE);
            holder.tv_item_tips_txt.setText(haoHan.p);
        } else {
            //判断首写字母 是否与前一个一致  如果一致那么就隐藏 topView  如果不一致 那么就调用topView
            if (!TextUtils.equals(haoHan.p, list.get(position - 1).p)) {
                // Example with p values A, A, B: row 0 shows A, row 1 hides its header, row 2
                // shows B. TextUtils.equals treats two null letters as the same group.
                holder.tv_item_tips_txt.setVisibility(View.VISIBLE);
                holder.tv_item_tips_txt.setText(haoHan.p);

            } else {
                holder.tv_item_tips_txt.setVisibility(View.GONE);
            }
        }

        // The name field is set directly; a null name gives an empty text view.
        holder.textView.setText(haoHan.name);

        // The listener is checked at tap time, so a listener set after binding still receives the
        // bound position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onClick(position);
                }
            }
        });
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
        // The row count follows the caller's list directly; changes to it need a notify call
        // before they show.
        return list.size();
    }

    //自定义的ViewHolder，持有每个Item的的所有界面元素
    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView textView;
        private TextView tv_item_tips_txt;

        public MyViewHolder(View view) {
            super(view);
            textView = (TextView) view.findViewById(R.id.tv_txt);
            tv_item_tips_txt = (TextView) view.findViewById(R.id.tv_item_tips_txt);
        }
    }
}
