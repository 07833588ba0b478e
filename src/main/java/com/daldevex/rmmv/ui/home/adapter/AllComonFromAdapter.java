/*
 * Renders company beans as tickable rows grouped under letter headers, and keeps a set of selected
 * ids that rows toggle on click. The constructor keeps the caller's list object, and addItems
 * clears and refills that same object, so the caller sees the new contents too. Selection lives in
 * selectSet, keyed by each bean's id. The add and remove methods change the set and call
 * notifyDataSetChanged, so onBindViewHolder redraws ticks and colours from it. getSelectId and
 * getSelectIds copy the set out in HashSet iteration order.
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

public class AllComonFromAdapter extends RecyclerView.Adapter<AllComonFromAdapter.MyViewHolder> {

    /**
     * Ids of the ticked companies; being a HashSet, adding an id twice keeps one copy, and
     * insertion order is not kept.
     */
    Set<String> selectSet = new HashSet<>();;
    /**
     * The caller's list, held by reference: the constructor stores it without copying.
     */
    private List<CompanyBean> allList;
    private Context context;


    /**
     * The list parameter is raw, so any list compiles here; its elements are read back as
     * CompanyBean when rows are bound.
     */
    public AllComonFromAdapter(Context context, List allList) {
        this.context = context;
        this.allList = allList;

    }

    @Override
    public AllComonFromAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = null;
        // Passing the parent with attachToRoot false lets the row's XML layout params apply while
        // leaving it to the RecyclerView to attach the view.
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_string_city, parent, false);
        return new AllComonFromAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        if (holder instanceof AllComonFromAdapter.MyViewHolder) {
            final CompanyBean bean = allList.get(position);
            //分组
            if (!TextUtils.isEmpty(bean.getLetter())) {
                if (position == 0) {
                    holder.line_1.setVisibility(View.GONE);
                    holder.tv_item_tips_txt.setVisibility(View.VISIBLE);
                    holder.tv_item_tips_txt.setText(bean.getLetter());
                } else {
                    // This compares against the previous row only, so one header per letter
                    // requires allList to be sorted by letter. Otherwise a letter gets a header
                    // for each separate run. TextUtils.equals treats two null letters as equal.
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
                // A row with no letter hides the header and sets its divider: hidden on the first
                // row, shown on all others.
                holder.tv_item_tips_txt.setVisibility(View.GONE);
                if (position == 0) {
                    holder.line_1.setVisibility(View.GONE);
                } else {
                    holder.line_1.setVisibility(View.VISIBLE);
                }

            }

            // Shows the short name when it is non-empty, otherwise the full name.
            if (!TextUtils.isEmpty(bean.getShortName())) {
                holder.tv_item_tick_name.setText(bean.getShortName());
            } else {
                holder.tv_item_tick_name.setText(bean.getName());
            }
            holder.tv_item_tick_name.setTextColor(context.getResources().getColor(R.color.color_333333));
            // Tick and colour are recomputed from selectSet on every bind, because a recycled
            // holder keeps whatever state the previous row left.
            if (selectSet.contains(allList.get(position).getId())){
                holder.tv_item_tick_name.setTextColor(ContextCompat.getColor(context, R.color.color_2fa1f8));
                holder.iv_item_tick.setVisibility(View.VISIBLE);
            }else {
                holder.tv_item_tick_name.setTextColor(ContextCompat.getColor(context, R.color.color_333333));
                holder.iv_item_tick.setVisibility(View.GONE);

            }

            // Toggles in place: updates this holder's colour and tick directly and adds or removes
            // the id in selectSet without notifying the adapter. The id is read at the position
            // captured when the row was bound.
            holder.body.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (selectSet.contains(allList.get(position).getId())){
                        holder.tv_item_tick_name.setTextColor(ContextCompat.getColor(context, R.color.color_333333));
                        holder.iv_item_tick.setVisibility(View.GONE);
                        if (selectSet.contains(allList.get(position).getId())){
                            selectSet.remove(allList.get(position).getId());
                        }
                    }else {
                        holder.tv_item_tick_name.setTextColor(ContextCompat.getColor(context, R.color.color_2fa1f8));
                        holder.iv_item_tick.setVisibility(View.VISIBLE);
                        if (!selectSet.contains(allList.get(position).getId())){
                            selectSet.add(allList.get(position).getId());
                        }
                    }
                }
            });

        }
    }

    /**
     * Replaces the shared list's contents; a null list leaves it empty. The selection is not
     * cleared, so ids from earlier items stay selected.
     */
    public void addItems(List<CompanyBean> list) {
        allList.clear();
        if (list != null)
            allList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Merges the beans' ids into the selection and keeps those already there. A null list clears
     * the selection instead. Both paths redraw every row.
     */
    public void addSelectBean(List<CompanyBean> list) {
        if (list == null) {
            selectSet.clear();
            notifyDataSetChanged();
            return;
        }
        for (int i = 0; i <list.size() ; i++) {
            if (!selectSet.contains(list.get(i).getId())){
                selectSet.add(list.get(i).getId());
            }
        }
        notifyDataSetChanged();
    }
    /**
     * Same merge as addSelectBean but takes raw id strings; null clears the selection.
     */
    public void addSelectBeans(ArrayList<String> list) {
        if (list == null) {
            selectSet.clear();
            notifyDataSetChanged();
            return;
        }
        for (int i = 0; i <list.size() ; i++) {
            if (!selectSet.contains(list.get(i))){
                selectSet.add(list.get(i));
            }
        }
        notifyDataSetChanged();
    }
    /**
     * Same as addSelectBeans, for any List of ids.
     */
    public void addSelectId(List<String> list){
        if (list == null) {
            selectSet.clear();
            notifyDataSetChanged();
            return;
        }
        for (int i = 0; i <list.size() ; i++) {
            if (!selectSet.contains(list.get(i))){
                selectSet.add(list.get(i));
            }
        }
        notifyDataSetChanged();
    }
    /**
     * Empties the selection and redraws, so no row stays ticked.
     */
    public void removeSelect(){
        selectSet.clear();
        notifyDataSetChanged();
    }

    public List<String> getSelectId() {

        // Returns a fixed-size list backed by a fresh array. add and remove throw
        // UnsupportedOperationException, and later changes to selectSet do not show in it.
        return Arrays.asList(selectSet.toArray(new String[selectSet.size()]));

    }
    public ArrayList<String> getSelectIds() {
        // Returns a new, resizable ArrayList holding a copy of the selected ids.
        String[] strs= selectSet.toArray(new String[selectSet.size()]);
        ArrayList<String> list = new ArrayList<>();
        list.addAll(Arrays.asList(strs));
        return list;

    }


    @Override
    public int getItemCount() {
        // The count follows allList, so changes the caller makes to that list appear only after a
        // notify call.
        return allList.size();
    }

    /**
     * Holds the row's views, looked up once when the row is inflated.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        /**
         * Divider shown between rows of the same letter group.
         */
        private View line_1;
        private TextView tv_item_tips_txt;
        TextView  tv_item_tick_name;
        ImageView iv_item_tick;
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
