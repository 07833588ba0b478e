/*
 * Renders companies as letter-grouped, multi-selectable rows and tracks the chosen company ids in
 * selectSet. The row list is shared with the caller and replaced through addItems. The selection
 * can be merged, cleared or exported through the addSelect methods, removeSelect, getSelectId and
 * getSelectIds, and each mutator calls notifyDataSetChanged so onBindViewHolder redraws the ticks.
 * Clicking a row flips its id in the set, updates just that row, then invokes OnItemClickListener.
 * Unlike the city adapter, binding here reads each entry and its predecessor without null checks.
 */
package com.daldevex.rmmv.ui.home.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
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
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AllComonCompanyAdapter extends RecyclerView.Adapter<AllComonCompanyAdapter.MyViewHolder> {
    private Context context;
    /**
     * Not copied: addItems clears and refills this very list, which is the one passed to the
     * constructor.
     */
    private List<CompanyBean> allList;

    /**
     * Ids of ticked companies, each stored at most once, in no defined order.
     */
    Set<String> selectSet = new HashSet<>();

    /**
     * The unchecked raw List must contain CompanyBean elements, or binding throws
     * ClassCastException.
     */
    public AllComonCompanyAdapter(Context context, List allList) {
        this.context = context;
        this.allList = allList;
    }

    public interface OnItemClickListener {
        void onClick();
    }

    private OnItemClickListener onItemClickListener;

    //get & set
    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    /**
     * Set this before rows can be clicked, because the click handler calls the listener without
     * checking for null.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * 添加
     *
     * @param allList
     */
    public void addItems(List<CompanyBean> allList) {
        this.allList.clear();
        if (allList != null) {
            this.allList.addAll(allList);
        }
        notifyDataSetChanged();
    }

    /**
     * Unions the companies' ids into selectSet, or clears it when given null. Example: {3} with
     * companies 3 and 5 yields {3, 5}.
     */
    public void addSelectBean(List<CompanyBean> list) {
        if (list == null) {
            selectSet.clear();
            notifyDataSetChanged();
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            if (!selectSet.contains(list.get(i).getId())) {
                selectSet.add(list.get(i).getId());
            }
        }
        notifyDataSetChanged();
    }

    /**
     * An id-based version of addSelectBean with the same null rule.
     */
    public void addSelectBeans(ArrayList<String> list) {
        if (list == null) {
            selectSet.clear();
            notifyDataSetChanged();
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            if (!selectSet.contains(list.get(i))) {
                selectSet.add(list.get(i));
            }
        }
        notifyDataSetChanged();
    }

    public void addSelectId(List<String> list) {
        if (list == null) {
            selectSet.clear();
            notifyDataSetChanged();
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            if (!selectSet.contains(list.get(i))) {
                selectSet.add(list.get(i));
            }
        }
        notifyDataSetChanged();
    }

    public void removeSelect() {
        selectSet.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns a fixed-size list over an array snapshot, detached from later changes to selectSet.
     */
    public List<String> getSelectId() {
        String[] selects = selectSet.toArray(new String[selectSet.size()]);
        return Arrays.asList(selects);
    }

    /**
     * Returns a resizable copy of the same snapshot.
     */
    public ArrayList<String> getSelectIds() {
        String[] selects = selectSet.toArray(new String[selectSet.size()]);
        ArrayList<String> ids = new ArrayList<>();
        ids.addAll(Arrays.asList(selects));
        return ids;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_string_city, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        if (holder instanceof MyViewHolder) {
            final CompanyBean bean = allList.get(position);
            // Example for letters A, B, B: row 0 gets header "A", row 1 gets header "B" because
            // the letter changes, and row 2 shows the divider only.
            if (!TextUtils.isEmpty(bean.getLetter())) {
                if (position == 0) {
                    holder.line_1.setVisibility(View.GONE);
                    holder.tv_item_tips_txt.setVisibility(View.VISIBLE);
                    holder.tv_item_tips_txt.setText(bean.getLetter());
                } else {
                    if (!TextUtils.equals(bean.getLetter(), allList.get(position - 1).getLetter())) {
                        holder.line_1.setVisibility(View.GONE);
                        holder.tv_item_tips_txt.setVisibility(View.VISIBLE);
                        holder.tv_item_tips_txt.setText(bean.getLetter());
                    } else {
                        holder.line_1.setVisibility(View.VISIBLE);
                        holder.tv_item_tips_txt.setVisibility(View.GONE);
                    }
                }
            } else {
                // With no letter the header is hidden, and the divider shows on every row except
                // the first.
                holder.tv_item_tips_txt.setVisibility(View.GONE);
                if (position == 0) {
                    holder.line_1.setVisibility(View.GONE);
                } else {
                    holder.line_1.setVisibility(View.VISIBLE);
                }
            }

            // Shows the short name when present, otherwise the full name.
            if (!TextUtils.isEmpty(bean.getShortName())) {
                holder.tv_item_tick_name.setText(bean.getShortName());
            } else {
                holder.tv_item_tick_name.setText(bean.getName());
            }
            holder.tv_item_tick_name.setTextColor(context.getResources().getColor(R.color.color_333333));
            // Resetting both color and tick in each branch clears any state left over from the row
            // this holder showed before.
            if (selectSet.contains(allList.get(position).getId())) {
                holder.tv_item_tick_name.setTextColor(ContextCompat.getColor(context,R.color.color_2fa1f8));
                holder.iv_item_tick.setVisibility(View.VISIBLE);
            } else {
                holder.tv_item_tick_name.setTextColor(ContextCompat.getColor(context,R.color.color_333333));
                holder.iv_item_tick.setVisibility(View.GONE);
            }
            // Uses the position captured at bind time. The click toggles the id, repaints only
            // this holder, and then calls the listener once selectSet already reflects the change.
            holder.body.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectSet.contains(allList.get(position).getId())) {
                        holder.tv_item_tick_name.setTextColor(ContextCompat.getColor(context,R.color.color_333333));
                        holder.iv_item_tick.setVisibility(View.GONE);
                        if (selectSet.contains(allList.get(position).getId())) {
                            selectSet.remove(allList.get(position).getId());
                        }
                    } else {
                        holder.tv_item_tick_name.setTextColor(ContextCompat.getColor(context,R.color.color_2fa1f8));
                        holder.iv_item_tick.setVisibility(View.VISIBLE);
                        if (!selectSet.contains(allList.get(position).getId())) {
                            selectSet.add(allList.get(position).getId());
                        }
                    }
                    onItemClickListener.onClick();
                }
            });
        }
    }

    //    数量
    @Override
    public int getItemCount() {
        return allList.size();
    }

    //    自定义viewHolder
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_item_tick_name;
        ImageView iv_item_tick;
        private View line_1;

        private TextView tv_item_tips_txt;
        private LinearLayout body;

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
