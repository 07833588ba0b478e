/*
 * Lists companies as rows with a name and a selection icon. Chosen rows get dark text and the
 * selected icon, and the others get grey text and the unselected icon. The host fills the list
 * with addData, reads or edits the beans through getList, and receives the tapped row's position
 * through OnItemClickListener.
 */
package com.daldevex.rmmv.ui.people.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldevex.rmmv.R;
import com.daldevex.rmmv.entity.bean.EnterpriseBean;

import java.util.ArrayList;
import java.util.List;

public class ChooseCompanyAdapter extends RecyclerView.Adapter<ChooseCompanyAdapter.ReturnFeeViewHolder> {
    private Context mContext;
    List<EnterpriseBean> enterpriseBeans = new ArrayList<>();
    LayoutInflater mInflater;
    OnItemClickListener onItemClickListener;

    public ChooseCompanyAdapter(Context mContext) {
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ReturnFeeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_choose_company, parent, false);
        return new ReturnFeeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ReturnFeeViewHolder holder, int position) {
        // A row's look comes only from its bean's isChoose flag. Nothing in this adapter changes
        // that flag, so a tap alters a row only after the host updates the bean and notifies the
        // adapter.
        holder.tv_company.setText(enterpriseBeans.get(position).getEnterpriseName());
        if (enterpriseBeans.get(position).isChoose()){
            holder.tv_company.setTextColor(ContextCompat.getColor(mContext,R.color.color_333333));
            holder.iv_choose.setImageResource(R.mipmap.payment_selection_alipay_on);
        }else {
            holder.tv_company.setTextColor(ContextCompat.getColor(mContext,R.color.color_bfbfbf));
            holder.iv_choose.setImageResource(R.mipmap.payment_selection_alipay_off);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks made before a listener is set are ignored. The reported position is the
                // one captured when the row was bound.
                if (onItemClickListener!=null)
                onItemClickListener.onClick(position);
            }
        });
    }

    /**
     * Returns the live backing list, so edits change what the adapter holds but are redrawn only
     * after a notify call.
     */
    public List<EnterpriseBean> getList() {
        return enterpriseBeans;
    }

    @Override
    public int getItemCount() {
        return enterpriseBeans.size();
    }

    /**
     * Replaces the whole content rather than appending to it; a null list leaves the current rows
     * in place.
     */
    public void addData(List<EnterpriseBean> list) {
        if (list != null) {
            enterpriseBeans.clear();
            enterpriseBeans.addAll(list);
            notifyDataSetChanged();
        }
    }

    public interface OnItemClickListener {
        void onClick(int position);
    }

    class ReturnFeeViewHolder extends RecyclerView.ViewHolder {
        TextView tv_company;
        ImageView  iv_choose;

        public ReturnFeeViewHolder(View itemView) {
            super(itemView);
            tv_company = itemView.findViewById(R.id.tv_company);
            iv_choose = itemView.findViewById(R.id.iv_choose);
        }
    }
}
