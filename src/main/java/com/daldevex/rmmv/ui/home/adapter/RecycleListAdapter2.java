/*
 * Shows enterprises as rows with a name, a circular logo and a check mark on the one row at
 * choosePosition. The chosen row uses blue text, and the others use grey text with the check
 * hidden. The data and the chosen index come from the constructor and can be swapped through
 * setData and setChoosePosition. These setters only store values, so a notify call is needed to
 * redraw. Taps on a row container report the name view and position to the listener.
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
import com.daldevex.rmmv.entity.bean.EnterpriseBean;
import com.daldevex.rmmv.glide.GlideUtil;

import java.util.List;

public class RecycleListAdapter2 extends RecyclerView.Adapter {

    /**
     * Stored by reference and may be null, in which case the list shows no rows.
     */
    private List<EnterpriseBean> mData;//只要使用List类型就ok
    private int choosePosition;
    private   Context context;
    public RecycleListAdapter2(Context context,int choosePosition,List<EnterpriseBean> data){
        this.context=context;
        this.choosePosition=choosePosition;
        this.mData=data;
    }

    public void setData(List<EnterpriseBean> mData) {
        this.mData = mData;
    }

    /**
     * An index matching no row, such as -1, leaves every row unhighlighted until it is set to a
     * valid position and the adapter is refreshed.
     */
    public void setChoosePosition(int choosePosition) {
        this.choosePosition = choosePosition;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{
        RelativeLayout rl_contain;
        TextView mTextView;
        ImageView iv_chooseed,icon;
        public ViewHolder(View view) {
            super(view);
            rl_contain=(RelativeLayout) view.findViewById(R.id.rl_contain);
            mTextView=(TextView)view.findViewById(R.id.text_content);
            iv_chooseed=(ImageView)view.findViewById(R.id.iv_chooseed);
            icon=(ImageView)view.findViewById(R.id.icon);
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
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item2,null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder viewHolder=(ViewHolder)holder;
        if(position==choosePosition) {
            viewHolder.iv_chooseed.setVisibility(View.VISIBLE);
            viewHolder.mTextView.setTextColor(context.getResources().getColor(R.color.color_1ea1f5));
        }else{
            // INVISIBLE keeps the check image's space in the layout, unlike GONE, so the text
            // keeps the same position whether or not the row is chosen.
            viewHolder.iv_chooseed.setVisibility(View.INVISIBLE);
            viewHolder.mTextView.setTextColor(context.getResources().getColor(R.color.color_8a8a8a));
        }

        viewHolder.mTextView.setText(mData.get(position).getEnterpriseName());
        viewHolder.rl_contain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Called without a null check, so a listener must be set before rows can be
                // tapped.
                onItemClickListener.onItemClick(viewHolder.mTextView, position);
            }
        });
        // The logo is loaded on every bind, so a recycled holder is given this row's picture and
        // not the one it showed before.
        GlideUtil.getInstance().loadCircleImage(context,viewHolder.icon,mData.get(position).getEnterprisePic(),R.mipmap.company_home_logo);

    }

    @Override
    public int getItemCount() {
        // Guards against a null list so the RecyclerView sees zero items.
        return null == mData ? 0 : mData.size();
    }

}
