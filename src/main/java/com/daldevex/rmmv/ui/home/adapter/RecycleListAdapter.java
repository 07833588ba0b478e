/*
 * Shows a list of strings with one highlighted row at choosePosition. That row shows the check
 * image and blue text; the other rows hide the image and use grey text. The data and the chosen
 * index come from the constructor and can be swapped with setData and setChoosePosition. Neither
 * setter refreshes the view, so a change shows only after a notify call. Taps on a row's container
 * go to the listener along with the row's text view and position.
 */
package com.daldevex.rmmv.ui.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldevex.rmmv.R;

import java.util.List;

public class RecycleListAdapter extends RecyclerView.Adapter {

    private List<String> mData;
    /**
     * Compared against each bound position. A value outside 0..size-1, such as -1, leaves every
     * row unhighlighted.
     */
    private int choosePosition;
    private   Context context;
    public RecycleListAdapter(Context context,int choosePosition,List<String> data){
        this.context=context;
        this.choosePosition=choosePosition;
        this.mData=data;
    }

    public void setData(List<String> mData) {
        // Stores the reference as given. A null list is allowed, and getItemCount then reports 0.
        this.mData = mData;
    }

    public void setChoosePosition(int choosePosition) {
        this.choosePosition = choosePosition;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{
        RelativeLayout rl_contain;
        TextView mTextView;
        ImageView iv_chooseed;
        public ViewHolder(View view) {
            super(view);
            rl_contain=(RelativeLayout) view.findViewById(R.id.rl_contain);
            mTextView=(TextView)view.findViewById(R.id.text_content);
            iv_chooseed=(ImageView)view.findViewById(R.id.iv_chooseed);
        }
    }

    private OnItemClickListener onItemClickListener;
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item,null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder viewHolder=(ViewHolder)holder;
        // Both branches set visibility and color because a recycled holder keeps the state of the
        // row it last showed.
        if(position==choosePosition) {
            viewHolder.iv_chooseed.setVisibility(View.VISIBLE);
            viewHolder.mTextView.setTextColor(context.getResources().getColor(R.color.color_1ea1f5));
        }else{
            viewHolder.iv_chooseed.setVisibility(View.GONE);
            viewHolder.mTextView.setTextColor(context.getResources().getColor(R.color.color_8a8a8a));
        }

        viewHolder.mTextView.setText(mData.get(position));
        viewHolder.rl_contain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // There is no null check here, so setOnItemClickListener must be called before any
                // row can be tapped.
                onItemClickListener.onItemClick(viewHolder.mTextView, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of an exception.
        return null == mData ? 0 : mData.size();
    }

}
