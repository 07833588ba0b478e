/*
 * Shows companies as selectable tags and keeps the chosen ones as a set of ids. Binding colours
 * each tag by whether its CompanyBean id is in selectSet. A tap toggles that id and restyles the
 * tag directly, with no callback, so callers read the result later through getSelectId or
 * getSelectIds. There is no extra row: the item count equals the number of companies. The add
 * methods merge ids into selectSet, with null clearing it, and then redraw every row.
 */
package com.daldevex.rmmv.ui.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daldevex.rmmv.R;
import com.daldevex.rmmv.entity.bean.CitysCompanysEntity;
import com.daldevex.rmmv.entity.bean.CompanyBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CompanyGridSelectMoreAdapter extends RecyclerView.Adapter<CompanyGridSelectMoreAdapter.GridViewHolder> {

    /**
     * Owned by the adapter: addItems copies data into it, and getAllList hands back this same list
     * object.
     */
    List<CompanyBean> allList = new ArrayList<>();
    /**
     * Selected ids. Binding compares them with CompanyBean.getId(), while addSelectBean fills the
     * set from CompanyListBean.getCompanyId(). Both must therefore use the same id values for a
     * preset selection to appear.
     */
    Set<String> selectSet = new HashSet<>();
    Context context;

    public CompanyGridSelectMoreAdapter(Context context) {
        this.context = context;
    }

    public List<CompanyBean> getAllList() {
        return allList;
    }

    /**
     * Replaces the companies; the selection is kept.
     */
    public void addItems(List<CompanyBean> data) {
        allList.clear();
        if (data != null)
            allList.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Merges the given companies' ids into the selection. Null clears it.
     */
    public void addSelectBean(List<CitysCompanysEntity.CompanyListBean> data) {
        if (data == null) {
            selectSet.clear();
            notifyDataSetChanged();
        } else {
            for (int i = 0; i < data.size(); i++) {
                if (!selectSet.contains(data.get(i).getCompanyId())) {
                    selectSet.add(data.get(i).getCompanyId());
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Merges plain ids into the selection. Null clears it.
     */
    public void addSelectBeans(ArrayList<String> data) {
        if (data == null) {
            selectSet.clear();
            notifyDataSetChanged();
        } else {
            for (int i = 0; i < data.size(); i++) {
                if (!selectSet.contains(data.get(i))) {
                    selectSet.add(data.get(i));
                }
            }
            notifyDataSetChanged();
        }
    }

    public void addSelectId(List<String> data) {
        if (data == null) {
            selectSet.clear();
            notifyDataSetChanged();
        } else {
            for (int i = 0; i < data.size(); i++) {
                if (!selectSet.contains(data.get(i))) {
                    selectSet.add(data.get(i));
                }
            }
            notifyDataSetChanged();
        }
    }

    public void removeSelect() {
        selectSet.clear();
        notifyDataSetChanged();
    }

    /**
     * Fixed-size list in HashSet order, not grid order.
     */
    public List<String> getSelectId() {
        return Arrays.asList(selectSet.toArray(new String[selectSet.size()]));
    }

    /**
     * Same ids as getSelectId, copied into a resizable ArrayList.
     */
    public ArrayList<String> getSelectIds() {
        String[] ids = new String[selectSet.size()];
        selectSet.toArray(ids);
        ArrayList<String> aa = new ArrayList<>();
        aa.addAll(Arrays.asList(ids));
        return aa;
    }

    @Override
    public GridViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent without attaching lets the grid's layout params apply to the item
        // root.
        View view = LayoutInflater.from(context).inflate(R.layout.item_gride_select_view, parent, false);
        GridViewHolder holder = new GridViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final GridViewHolder holder, final int position) {
        holder.range_tv.setText(allList.get(position).getShortName());
        // The style is set again from selectSet on every bind, so recycled views show the right
        // state.
        if (selectSet.contains(allList.get(position).getId())) {
            holder.range_tv.setBackgroundResource(R.drawable.text_green_border_shape);
            holder.range_tv.setTextColor(context.getResources().getColor(R.color.color_1ea1f5));
        } else {
            holder.range_tv.setBackgroundResource(R.drawable.text_green_stroke_shape);
            holder.range_tv.setTextColor(context.getResources().getColor(R.color.color_333333));
        }
        holder.range_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Acts on the current membership of the id and restyles the tag in place without a
                // notify. selectSet stays the record used by later binds and by getSelectIds.
                if (selectSet.contains(allList.get(position).getId())) {
                    holder.range_tv.setBackgroundResource(R.drawable.text_green_stroke_shape);
                    holder.range_tv.setTextColor(context.getResources().getColor(R.color.color_333333));
                    if (selectSet.contains(allList.get(position).getId())) {
                        selectSet.remove(allList.get(position).getId());
                    }
                } else {
                    holder.range_tv.setBackgroundResource(R.drawable.text_green_border_shape);
                    holder.range_tv.setTextColor(context.getResources().getColor(R.color.color_1ea1f5));
                    if (!selectSet.contains(allList.get(position).getId())) {
                        selectSet.add(allList.get(position).getId());
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // One row per company, with no extra tag.
        return allList.size();
    }

    class GridViewHolder extends RecyclerView.ViewHolder {
        TextView range_tv;

        public GridViewHolder(View itemView) {
            super(itemView);
            range_tv = (TextView) itemView.findViewById(R.id.range_tv);
        }
    }
}
