/*
 * Backs a RecyclerView of companies that are grouped under letter headers and can be
 * multi-selected, using the same row layout as the city list. Rows come from a list the adapter
 * shares with its caller, and selected company ids live in selectSet. addItems replaces the rows,
 * and the addSelect methods and removeSelect change the selection and trigger a full rebind.
 * getSelectId and getSelectIds export snapshots of the selection. Row clicks toggle an id directly
 * in selectSet, repaint that row and then notify the single OnItemClickListener.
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

public class AllComonCognateAdapter extends RecyclerView.Adapter<AllComonCognateAdapter.MyViewHolder> {
    private Context context;
    /**
     * Held by reference, so addItems empties and refills the caller's own list. The order of the
     * entries controls where the letter headers appear.
     */
    private List<CompanyBean> allList;

    /**
     * Selected CompanyBean ids. Set semantics keep each id once and give no iteration order.
     */
    Set<String> selectSet = new HashSet<>();

    /**
     * The raw List is stored unchecked. Non-CompanyBean elements fail with ClassCastException when
     * a row is bound.
     */
    public AllComonCognateAdapter(Context context, List allList) {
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
     * A listener must be installed before rows are clickable, since onClick calls it
     * unconditionally.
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
     * Adds each company's id to the existing selection, and passing null wipes the selection
     * instead. Example: {7} merged with companies 7 and 9 becomes {7, 9}.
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

    /**
     * Behaves like addSelectBeans for any List of ids, including the null-clears rule.
     */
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
     * Returns a fixed-size view over a copied array. It is not updated by later toggles, and
     * resizing it throws UnsupportedOperationException.
     */
    public List<String> getSelectId() {
        String[] selects = selectSet.toArray(new String[selectSet.size()]);
        return Arrays.asList(selects);
    }

    /**
     * Copies the snapshot into a growable ArrayList for callers that need to modify it.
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
            // Null entries are skipped before any view is changed.
            if (bean == null) {
                return;
            }
            // A header appears when the letter differs from the previous row's. Example for
            // letters B, C, C: rows 0 and 1 show headers "B" and "C", and row 2 shows only the
            // divider.
            if (!TextUtils.isEmpty(bean.getLetter())) {
                if (position == 0) {
                    holder.line_1.setVisibility(View.GONE);
                    holder.tv_item_tips_txt.setVisibility(View.VISIBLE);
                    holder.tv_item_tips_txt.setText(bean.getLetter());
                } else {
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
                // Rows without a letter never get a header; only the first row also hides the
                // divider.
                holder.tv_item_tips_txt.setVisibility(View.GONE);
                if (position == 0) {
                    holder.line_1.setVisibility(View.GONE);
                } else {
                    holder.line_1.setVisibility(View.VISIBLE);
                }
            }

            // Prefers the short name and falls back to the full name when the short name is null
            // or empty.
            if (!TextUtils.isEmpty(bean.getShortName())) {
                holder.tv_item_tick_name.setText(bean.getShortName());
            } else {
                holder.tv_item_tick_name.setText(bean.getName());
            }
            holder.tv_item_tick_name.setTextColor(context.getResources().getColor(R.color.color_333333));
            // Color and tick are set in both branches so a recycled holder drops any stale
            // selection.
            if (selectSet.contains(allList.get(position).getId())) {
                holder.tv_item_tick_name.setTextColor(ContextCompat.getColor(context,R.color.color_2fa1f8));
                holder.iv_item_tick.setVisibility(View.VISIBLE);
            } else {
                holder.tv_item_tick_name.setTextColor(ContextCompat.getColor(context,R.color.color_333333));
                holder.iv_item_tick.setVisibility(View.GONE);
            }
            // The bind-time position and holder are captured. A click toggles the id, updates this
            // row's views directly instead of rebinding, and then fires the listener.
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
