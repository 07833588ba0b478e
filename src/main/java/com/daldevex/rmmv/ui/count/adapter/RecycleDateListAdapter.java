/*
 * Shows a list of date strings as clickable month cells: the characters from index 5 on are the
 * cell text and the first four are the year. A year header is shown for the first cell and for
 * every cell whose month text is "12". The cell equal to chooseDate is drawn in a highlight
 * colour, and clicks go to the registered listener. The setters only replace state, so callers
 * must refresh the view themselves.
 */
package com.daldevex.rmmv.ui.count.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldevex.rmmv.R;

import java.util.List;

/**
 * 时间选择列表视图
 */

public class RecycleDateListAdapter extends RecyclerView.Adapter{
    private Context mContext;
    private List<String> mData;
    private String chooseDate;
    private OnItemClickListener onItemClickListener;

    public RecycleDateListAdapter(Context context, List<String> models, String chooseDate){
        mData = models;
        this.chooseDate = chooseDate;
        this.mContext = context;
    }

    public void setData(List<String> dataList){
        mData = dataList;
    }

    public List<String> getmData() {
        return mData;
    }

    public void setmData(List<String> mData) {
        this.mData = mData;
    }

    public void setChooseDate(String chooseDate){
        this.chooseDate = chooseDate;
    }



    public static class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout rl_contain;
        TextView mTextView;
        RelativeLayout rl_parent;
        TextView mTvYear;
        /**
         * Captured once per holder so that a recycled cell that was highlighted can be restored to
         * its layout colours.
         */
        ColorStateList mDefaultTextColors;
        public ViewHolder(View itemView) {
            super(itemView);
            rl_contain =  itemView.findViewById(R.id.rl_contain);
            mTextView =  itemView.findViewById(R.id.text_content);
            mDefaultTextColors = mTextView.getTextColors();
            rl_parent =  itemView.findViewById(R.id.rl_parent);
            mTvYear =  itemView.findViewById(R.id.tv_year);
        }
    }

    // 创建ViewHolder，类似ListView的View caches
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the root's layout parameters from XML are not applied.
        View v = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.list_date_item, null);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        String str = mData.get(position);
        // && binds before ||, so position 0 always gets a header, and other cells get one only
        // when the month text is "12": "2023-12" shows header "2023". A string shorter than 4
        // characters at position 0 throws in substring.
        if (str.length()>5&&str.substring(5).equals("12") || position == 0){
            viewHolder.rl_parent.setVisibility(View.VISIBLE);
            viewHolder.mTvYear.setText(str.substring(0,4));
        }else{
            // Holders are reused, so the header must be hidden explicitly.
            viewHolder.rl_parent.setVisibility(View.GONE);
        }
        if(str.equals(chooseDate)){
            viewHolder.mTextView.setTextColor(mContext.getResources().getColor(R.color.color_1ea1f5));
        }else{
            viewHolder.mTextView.setTextColor(viewHolder.mDefaultTextColors);
        }
        viewHolder.mTextView.setText(str.substring(5));
        // position is fixed at bind time; setOnItemClickListener must have been called before any
        // click.
        viewHolder.rl_contain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClickListener.onItemClick(viewHolder.mTextView, position);
            }

        });

    }


    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mData == null ? 0 : mData.size();
    }

    //item的点击事件
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

}
