/*
 * Shows companies in letter groups, with a tick for selected entries, and can switch into a
 * read-only mode. addItems replaces the owned list and refreshes it, and getItem and getItems both
 * return that same list. setCanClick and setNoCanClick change the text color shared by all rows
 * and the canItemClick flag that the click handler checks, so a disabled adapter draws names grey
 * and ignores taps. Each bind sets the header, divider, name and tick from the entry and the entry
 * before it.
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

public class StringTickAdapter extends RecyclerView.Adapter<StringTickAdapter.MyViewHolder> {

    Context context;
    /**
     * Owned by the adapter and refilled in place by addItems, so references returned by getItem or
     * getItems stay valid across reloads.
     */
    List<CompanyBean> list = new ArrayList<>();

    public StringTickAdapter(Context context) {
        this.context = context;
    }

    public void addItems(List<CompanyBean> models) {
        list.clear();
        // The argument must not be null, since addAll reads every element of it.
        list.addAll(models);
        notifyDataSetChanged();
    }

    public List<CompanyBean> getItem() {
        return list;
    }

    /**
     * Read only when a row is tapped, not while binding, so toggling it affects taps immediately,
     * even on rows that have not been rebound.
     */
    public boolean canItemClick = true;//默认可以点击


    public void setCanClick() {
        // TextColor must change before notifyDataSetChanged, because the rebind reads it to color
        // every name.
        TextColor = R.color.color_333333;
        notifyDataSetChanged();
        canItemClick = true;
    }

    public void setNoCanClick() {
        // Grey names signal the disabled state, and the canItemClick flag set below makes the
        // click handler ignore taps.
        TextColor = R.color.color_8a8a8a;
        notifyDataSetChanged();
        canItemClick = false;
    }

    public List<CompanyBean> getItems() {
        return list;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        //加载布局
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_string_tick, viewGroup, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        //给各个控件设置值
        holder.tv_item_tick_name.setTextColor(context.getResources().getColor(TextColor));

        CompanyBean companyBean = list.get(position);

        //首字母
        if (!TextUtils.isEmpty(companyBean.getLetter())) {

            // Row 0 has no predecessor, so it shows its letter header and hides the divider.
            if (position == 0) {
                holder.line_1.setVisibility(View.GONE);
                holder.tv_item_tips_txt.setVisibility(View.VISIBLE);
                holder.tv_item_tips_txt.setText(companyBean.getLetter());
            } else {
                //判断首写字母 是否与前一个一致  如果一致那么就隐藏 topView  如果不一致 那么就调用topView
                if (!TextUtils.equals(companyBean.getLetter(), list.get(position - 1).getLetter())) {
                    // Example with letters A, A, B: row 0 shows header A; row 1 hides the header
                    // and shows the divider; row 2 shows header B and hides the divider. Grouping
                    // depends on the list being sorted by letter.
                    holder.line_1.setVisibility(View.GONE);
                    holder.tv_item_tips_txt.setVisibility(View.VISIBLE);
                    holder.tv_item_tips_txt.setText(companyBean.getLetter());
                } else {
                    holder.line_1.setVisibility(View.VISIBLE);
                    holder.tv_item_tips_txt.setVisibility(View.GONE);
                }
            }
        } else {
            // With no letter, the header is hidden. The divider is hidden on row 0 and shown on
            // every later row.
            holder.tv_item_tips_txt.setVisibility(View.GONE);
            if (position == 0) {
                holder.line_1.setVisibility(View.GONE);
            } else {
                holder.line_1.setVisibility(View.VISIBLE);
            }
        }


        //姓名
        if (!TextUtils.isEmpty(companyBean.getName())) {//有值
            // Falls back to shortName when name is null or empty. shortName is set as it is, even
            // if it is empty too.
            holder.tv_item_tick_name.setText(companyBean.getName());
        } else {
            holder.tv_item_tick_name.setText(companyBean.getShortName());
        }

        //对勾
        if (!TextUtils.isEmpty(companyBean.getAttr1())) {

            // A non-empty attr1 decides the tick on its own, and isCheck is ignored. Only "1"
            // shows the tick, so attr1 "0" with isCheck 1 gives no tick.
            if (TextUtils.equals("1", companyBean.getAttr1())) {//有对勾
                holder.iv_item_tick.setVisibility(View.VISIBLE);
            } else {
                holder.iv_item_tick.setVisibility(View.GONE);
            }
        } else {
            // Reached only when attr1 is null or empty; then isCheck equal to 1 is the only value
            // that shows the tick.
            if (companyBean.getIsCheck() == 1) {
                holder.iv_item_tick.setVisibility(View.VISIBLE);
            } else {
                holder.iv_item_tick.setVisibility(View.GONE);
            }
        }


        holder.body.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap is forwarded only when a listener is set and the adapter is in clickable
                // mode.
                if (onItemClickListener != null && canItemClick == true) {
                    onItemClickListener.onClick(position);
                }
            }
        });
    }

    /**
     * Holds a color resource id, not a color value. Each bind resolves it with
     * getResources().getColor. It starts at the dark color used for the clickable default.
     */
    int TextColor = R.color.color_333333;

    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        // Counts the owned list, which is empty until addItems is first called.
        return list.size();
    }

    //自定义的ViewHolder，持有每个Item的的所有界面元素
    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tv_item_tick_name;
        ImageView iv_item_tick;
        private View line_1;
        private LinearLayout body;
        private TextView tv_item_tips_txt;

        public MyViewHolder(View view) {
            super(view);
            line_1 = view.findViewById(R.id.line_1);
            tv_item_tips_txt = (TextView) view.findViewById(R.id.tv_item_tips_txt);
            tv_item_tick_name = (TextView) view.findViewById(R.id.tv_item_tick_name);
            iv_item_tick = (ImageView) view.findViewById(R.id.iv_item_tick);
            body = (LinearLayout) view.findViewById(R.id.body);
        }
    }
}
