/*
 * Shows CompanyBean items in a RecyclerView as an alphabetical list, with each row labelled by its
 * short name or full name. A letter header row is drawn above the first item of each run of items
 * that share a letter. Callers replace the data with addItem, which triggers a full rebind.
 * setNoLetter turns headers off so every row shows only its divider line, and taps on a row body
 * report the bound position to a registered listener.
 */
package com.daldevex.rmmv.ui.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldevex.rmmv.R;
import com.daldevex.rmmv.entity.bean.CompanyBean;

import java.util.ArrayList;
import java.util.List;

public class CompanyTipsAdapter extends RecyclerView.Adapter<CompanyTipsAdapter.MyViewHolder> {

    public static final int NONE_STICKY_VIEW = 3;
    Context context;
    public static final int HAS_STICKY_VIEW = 2;
    public static final int FIRST_STICKY_VIEW = 1;

    /**
     * When true, onBindViewHolder skips the letter comparison entirely and every row shows the
     * divider, never the header.
     */
    private boolean setNoLetter = false;


    private OnItemClickListener onItemClickListener;

    List<CompanyBean> list = new ArrayList<>();


    public CompanyTipsAdapter(Context context) {
        this.context = context;
    }

    public void setNoLetter(boolean noLetter) {
        setNoLetter = noLetter;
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
        private ImageView iv_no_cognate;
        private TextView tv_ok_cognate;
        private LinearLayout ll_body;
        public MyViewHolder(View itemView) {
            super(itemView);
            line_1 = itemView.findViewById(R.id.line_1);
            textView = itemView.findViewById(R.id.tv_txt);
            tv_item_tips_txt = itemView.findViewById(R.id.tv_item_tips_txt);
            iv_no_cognate = itemView.findViewById(R.id.iv_no_cognate);
            tv_ok_cognate = itemView.findViewById(R.id.tv_ok_cognate);
            ll_body = itemView.findViewById(R.id.ll_body);
        }
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        final CompanyBean bean = list.get(position);

        // Position 0 gets a header unless headers are off, because there is no previous item to
        // compare it with.
        if (!setNoLetter && position == 0) {
            holder.line_1.setVisibility(View.GONE);
            holder.tv_item_tips_txt.setVisibility(View.VISIBLE);
            holder.tv_item_tips_txt.setText(bean.getLetter());
        } else {
            // The !setNoLetter test is checked first and short-circuits, so when headers are off
            // at position 0, list.get(-1) is never reached. Example: letters A, A, B give header A
            // at 0, a divider at 1 and header B at 2.
            if (!setNoLetter && !TextUtils.equals(bean.getLetter(), list.get(position - 1).getLetter())) {
                holder.line_1.setVisibility(View.GONE);
                holder.tv_item_tips_txt.setVisibility(View.VISIBLE);
                holder.tv_item_tips_txt.setText(bean.getLetter());
            } else {
                holder.line_1.setVisibility(View.VISIBLE);
                holder.tv_item_tips_txt.setVisibility(View.GONE);
            }
        }
        // Falls back to the full name when the short name is null or empty.
        if (!TextUtils.isEmpty(bean.getShortName())) {
            holder.textView.setText(bean.getShortName());
        } else {
            holder.textView.setText(bean.getName());
        }
        // The listener is read at click time, so one registered after binding still receives
        // clicks; the position passed is the one captured when the row was bound.
        holder.ll_body.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (null != onItemClickListener) {

                    onItemClickListener.onClick(position);
                }
            }
        });

    }

    /**
     * Replaces rather than appends: the old contents are cleared, then the new items are copied
     * into the adapter's own list, followed by a full rebind.
     */
    public void addItem(List<CompanyBean> list) {
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's live list, not a copy, so edits made through it show up only after the
     * caller triggers a notify.
     */
    public List<CompanyBean> getItem() {
        return list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public interface OnItemClickListener {
        void onClick(int position);
    }
}
