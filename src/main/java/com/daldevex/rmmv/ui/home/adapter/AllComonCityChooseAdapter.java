/*
 * Backs a RecyclerView of cities that are grouped under letter headers and can be multi-selected.
 * Rows are bound from a list the adapter shares with its caller, and the ids of ticked cities are
 * kept in selectSet. Callers fill the rows with addItems, then seed or clear the selection with
 * addSelectBean, addSelectBeans, addSelectId or removeSelect, and read it back with getSelectId or
 * getSelectIds. Each of those mutators calls notifyDataSetChanged, so onBindViewHolder redraws the
 * ticks from selectSet. A row click toggles that row's id in the set, repaints the row in place
 * and then calls the registered OnItemClickListener.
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
import com.daldevex.rmmv.entity.bean.AllCityBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AllComonCityChooseAdapter extends RecyclerView.Adapter<AllComonCityChooseAdapter.MyViewHolder> {
    private Context context;
    /**
     * Kept by reference, not copied: addItems clears and refills this same list object, so the
     * caller's list changes too. Its order decides where the letter headers fall.
     */
    private List<AllCityBean> allList;

    /**
     * Ticked city ids. As a HashSet it holds each id once and has no order, so ids come back in an
     * unspecified order.
     */
    Set<String> selectSet = new HashSet<>();

    /**
     * The raw List is assigned unchecked. Its elements must be AllCityBean, or the cast in
     * onBindViewHolder throws ClassCastException.
     */
    public AllComonCityChooseAdapter(Context context, List allList) {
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
     * Must be set before any row is clicked, because the click handler calls the listener without
     * a null check.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * 添加
     *
     * @param allList
     */
    public void addItems(List<AllCityBean> allList) {
        this.allList.clear();
        if (allList != null) {
            this.allList.addAll(allList);
        }
        notifyDataSetChanged();
    }

    /**
     * Merges the given cities' ids into the selection and keeps the existing ones, while a null
     * list clears the whole selection. Example: a selection of {1} plus beans with ids 1 and 2
     * gives {1, 2}.
     */
    public void addSelectBean(List<AllCityBean> list) {
        if (list == null) {
            selectSet.clear();
            notifyDataSetChanged();
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            if (!selectSet.contains(list.get(i).getCityId())) {
                selectSet.add(list.get(i).getCityId());
            }
        }
        notifyDataSetChanged();
    }

    /**
     * The same merge as addSelectBean, but taking raw ids.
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
     * Returns a fixed-size list backed by a snapshot array. Later selection changes don't appear
     * in it, and add or remove on it throws UnsupportedOperationException.
     */
    public List<String> getSelectId() {
        String[] selects = selectSet.toArray(new String[selectSet.size()]);
        return Arrays.asList(selects);
    }

    /**
     * Takes the same snapshot as getSelectId but copies it into a resizable ArrayList that the
     * caller may modify.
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
            final AllCityBean bean = allList.get(position);
            if (bean == null) {
                return;
            }
            // A row shows its letter only when it starts a new group. Example for letters A, A, B:
            // row 0 shows "A" with no divider, row 1 hides the header and shows the divider, and
            // row 2 shows "B" with no divider.
            if (!TextUtils.isEmpty(bean.getLetter())) {
                if (position == 0) {
                    holder.line_1.setVisibility(View.GONE);
                    holder.tv_item_tips_txt.setVisibility(View.VISIBLE);
                    holder.tv_item_tips_txt.setText(bean.getLetter());
                } else {
                    // A null previous row counts as a group change, so the header is shown and
                    // null is never dereferenced.
                    if (allList.get(position - 1) == null
                            || !TextUtils.equals(bean.getLetter(), allList.get(position - 1).getLetter())) {
                        holder.line_1.setVisibility(View.GONE);
                        holder.tv_item_tips_txt.setVisibility(View.VISIBLE);
                        holder.tv_item_tips_txt.setText(bean.getLetter());
                    } else {
                        holder.line_1.setVisibility(View.VISIBLE);
                        holder.tv_item_tips_txt.setVisibility(View.GONE);
                    }
                }
            } else {
                // Rows without a letter get no header, only the divider rule.
                holder.tv_item_tips_txt.setVisibility(View.GONE);
                if (position == 0) {
                    holder.line_1.setVisibility(View.GONE);
                } else {
                    holder.line_1.setVisibility(View.VISIBLE);
                }
            }

            holder.tv_item_tick_name.setText(bean.getCityName());
            holder.tv_item_tick_name.setTextColor(context.getResources().getColor(R.color.color_333333));
            // Both branches set the color and the tick, because a recycled holder may still show
            // another row's selected state.
            if (selectSet.contains(allList.get(position).getCityId())) {
                holder.tv_item_tick_name.setTextColor(ContextCompat.getColor(context,R.color.color_2fa1f8));
                holder.iv_item_tick.setVisibility(View.VISIBLE);
            } else {
                holder.tv_item_tick_name.setTextColor(ContextCompat.getColor(context,R.color.color_333333));
                holder.iv_item_tick.setVisibility(View.GONE);
            }
            // The listener captures the holder and the position from bind time. A click flips the
            // id in selectSet, repaints only this row without notifyDataSetChanged, and then
            // notifies the listener with the new selection already in place.
            holder.body.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectSet.contains(allList.get(position).getCityId())) {
                        holder.tv_item_tick_name.setTextColor(ContextCompat.getColor(context,R.color.color_333333));
                        holder.iv_item_tick.setVisibility(View.GONE);
                        if (selectSet.contains(allList.get(position).getCityId())) {
                            selectSet.remove(allList.get(position).getCityId());
                        }
                    } else {
                        holder.tv_item_tick_name.setTextColor(ContextCompat.getColor(context,R.color.color_2fa1f8));
                        holder.iv_item_tick.setVisibility(View.VISIBLE);
                        if (!selectSet.contains(allList.get(position).getCityId())) {
                            selectSet.add(allList.get(position).getCityId());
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
