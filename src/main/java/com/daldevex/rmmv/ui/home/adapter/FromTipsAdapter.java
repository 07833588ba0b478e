/*
 * Lists CompanyBean short names with alphabetical section headers. A row shows its letter in place
 * of the divider line when it starts a new letter group, or always hides the letter once
 * setNoLetter(true) is called. Groups are found by comparing each row only with the row above, so
 * one header per letter needs input sorted by letter. addItem replaces the contents, and clicks
 * report the adapter position to the listener.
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

public class FromTipsAdapter extends RecyclerView.Adapter<FromTipsAdapter.MyViewHolder> {
    List<CompanyBean> list = new ArrayList<CompanyBean>();
    Context context;
    private OnItemClickListener onItemClickListener;
    /**
     * Read at bind time. Changing it has no visible effect until the rows are rebound, for example
     * through addItem.
     */
    private boolean setNoLetter = false;

    public static final int FIRST_STICKY_VIEW = 1;
    public static final int HAS_STICKY_VIEW = 2;
    public static final int NONE_STICKY_VIEW = 3;

    public FromTipsAdapter(Context context) {
        this.context = context;
    }

    public void setNoLetter(boolean setNoLetter) {
        this.setNoLetter = setNoLetter;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_string_king_tips, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        CompanyBean companyBean = list.get(position);
        if (!setNoLetter) {
            // Letters A, A, B show a header on rows 0 and 2 and the divider line on row 1.
            if (position == 0) {
                holder.line_1.setVisibility(View.GONE);
                holder.tv_item_tips_txt.setVisibility(View.VISIBLE);
                holder.tv_item_tips_txt.setText(companyBean.getLetter());
            } else {
                if (!TextUtils.equals(companyBean.getLetter(), list.get(position - 1).getLetter())) {
                    holder.line_1.setVisibility(View.GONE);
                    holder.tv_item_tips_txt.setVisibility(View.VISIBLE);
                    holder.tv_item_tips_txt.setText(companyBean.getLetter());
                } else {
                    holder.line_1.setVisibility(View.VISIBLE);
                    holder.tv_item_tips_txt.setVisibility(View.GONE);
                }
            }
        } else {
            holder.line_1.setVisibility(View.VISIBLE);
            holder.tv_item_tips_txt.setVisibility(View.GONE);
        }

        holder.textView.setText(companyBean.getShortName());
        // The click listener captures the bound position, which stays correct because addItem
        // rebinds every row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onClick(position);
                }
            }
        });

        // The crown icon appears only when attr1 is exactly "1". A null attr1 hides it without
        // error.
        if (TextUtils.equals("1", companyBean.getAttr1())) {
            holder.iv_king.setVisibility(View.VISIBLE);
        } else {
            holder.iv_king.setVisibility(View.GONE);
        }

    }

    /**
     * Empties this adapter's own list and copies the given elements into it, so later changes to
     * the caller's list are not shown.
     */
    public void addItem(List<CompanyBean> buList) {
        this.list.clear();
        this.list.addAll(buList);
        notifyDataSetChanged();
    }

    /**
     * Returns the live internal list, so edits to it change what the adapter shows on its next
     * bind.
     */
    public List<CompanyBean> getItem() {
        return list;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private View line_1;
        private TextView textView;
        private TextView tv_item_tips_txt;
        private ImageView iv_king;

        public MyViewHolder(View itemView) {
            super(itemView);
            line_1 = itemView.findViewById(R.id.line_1);
            textView = (TextView) itemView.findViewById(R.id.tv_txt);
            tv_item_tips_txt = (TextView) itemView.findViewById(R.id.tv_item_tips_txt);
            iv_king = (ImageView)itemView.findViewById(R.id.iv_king);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public interface OnItemClickListener {
        /**
         * item条目点击事件
         * @param position
         */
        void onClick(int position);
    }
}
