/*
 * Shows a list of GoodsBean.PriceListBean price options as cards in a RecyclerView. addData swaps
 * in a new list and redraws it. onBindViewHolder paints each card from its bean and takes the
 * chosen state from isChoose. A tap is passed on as a position to the OnItemClickListener. The
 * adapter never changes isChoose itself: a caller can flip it on the list from getList and then
 * call a notify method to redraw.
 */
package com.daldevex.rmmv.ui.people.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldevex.rmmv.R;
import com.daldevex.rmmv.entity.bean.GoodsBean;

import java.util.ArrayList;
import java.util.List;

public class VipPayAdapter extends RecyclerView.Adapter<VipPayAdapter.ReturnFeeViewHolder> {
    /**
     * Backing list for every position. Only addData fills it, and getList hands it out.
     */
    List<GoodsBean.PriceListBean> goodsBeans = new ArrayList<>();
    /**
     * Optional; taps are dropped while it is null.
     */
    OnItemClickListener onItemClickListener;
    LayoutInflater mInflater;
    private Context mContext;

    public VipPayAdapter(Context mContext) {
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ReturnFeeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = mInflater.inflate(R.layout.item_vip_pay, parent, false);
        ReturnFeeViewHolder holder = new ReturnFeeViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(ReturnFeeViewHolder holder, final int position) {
        // Every branch below sets each view's state both ways, because a recycled holder still
        // shows whatever the previous bean put there.
        GoodsBean.PriceListBean priceListBean = goodsBeans.get(position);
        if (priceListBean.isChoose()) {
            holder.iv_choose.setImageResource(R.mipmap.payment_selection_on);
            holder.rl_item.setBackgroundResource(R.drawable.shape_all_circle_pay_3);
        } else {
            holder.iv_choose.setImageResource(R.mipmap.payment_selection_off);
            holder.rl_item.setBackgroundResource(R.drawable.shape_all_circle_f6f6f6_3);
        }
        holder.tv_description.setText(priceListBean.getDescription());
        // The discount price is always shown with the ¥ prefix, while the original price and the
        // discount label below appear only when non-empty.
        holder.tv_discountprice.setText("¥" + priceListBean.getDiscountPrice());
        if (!TextUtils.isEmpty(priceListBean.getPrice())) {
            holder.tv_price.setVisibility(View.VISIBLE);
            holder.tv_price.setText("¥" + priceListBean.getPrice());
        } else {
            // GONE lets the layout close the gap when there is no original price.
            holder.tv_price.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(priceListBean.getDiscount())) {
            holder.tv_discount.setVisibility(View.VISIBLE);
            holder.tv_discount.setText(priceListBean.getDiscount());
        } else {
            // INVISIBLE, unlike the price above, keeps the discount label's space, so the card
            // layout does not shift.
            holder.tv_discount.setVisibility(View.INVISIBLE);
        }
        // Hot wins over recommend, so a bean with both flags at "1" shows only the selling badge.
        // With neither flag, the badge image is cleared.
        if (TextUtils.equals(priceListBean.getIsHot(), "1")) {
            holder.iv_hot.setImageResource(R.mipmap.payment_selling);
        } else {
            if (TextUtils.equals(priceListBean.getIsRecommend(), "1")) {
                holder.iv_hot.setImageResource(R.mipmap.payment_recommend);
            } else {
                holder.iv_hot.setImageBitmap(null);
            }
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // Passes the position this holder was bound with.
                    onItemClickListener.onClick(position);
                }
            }
        });
    }

    public List<GoodsBean.PriceListBean> getList() {
        // Returns the live list, not a copy, so edits made through it change what the adapter
        // shows after the next notify.
        return goodsBeans;
    }

    @Override
    public int getItemCount() {
        return goodsBeans.size();
    }

    public void addData(List<GoodsBean.PriceListBean> beans) {
        // A null list is ignored and the current items stay. Any other list, empty included,
        // replaces them entirely rather than appending.
        if (beans != null) {
            goodsBeans.clear();
            goodsBeans.addAll(beans);
            notifyDataSetChanged();
        }
    }

    /**
     * Looks up each child of an inflated item_vip_pay layout once, so binding does not search the
     * view tree again.
     */
    class ReturnFeeViewHolder extends RecyclerView.ViewHolder {
        TextView tv_description;
        TextView tv_discountprice;
        TextView tv_price;
        TextView tv_discount;
        ImageView iv_hot;
        ImageView iv_choose;
        RelativeLayout rl_item;

        public ReturnFeeViewHolder(View view) {
            super(view);
            tv_description = (TextView) view.findViewById(R.id.tv_description);
            tv_discountprice = (TextView) view.findViewById(R.id.tv_discountprice);
            tv_price = (TextView) view.findViewById(R.id.tv_price);
            tv_discount = (TextView) view.findViewById(R.id.tv_discount);
            iv_hot = (ImageView) view.findViewById(R.id.iv_hot);
            iv_choose = (ImageView) view.findViewById(R.id.iv_choose);
            rl_item = (RelativeLayout) view.findViewById(R.id.rl_item);
        }
    }

    public interface OnItemClickListener {
        /**
         * Receives the position of the tapped card.
         */
        void onClick(int position);
    }
}
