/*
 * Shows company entries as a grid of toggle labels where any number can be selected at once, keyed
 * by company id. Callers load the rows with addItems, then seed or extend the selection with
 * addSelectBean or addSelectId, clear it with removeSelect and read it back with getSelectId. The
 * selection set is shared by those calls and by the click handlers on each row. Reloading the
 * items leaves the set untouched, so selected ids survive a reload even when no loaded row carries
 * them.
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GridSelectMoreAdapter extends RecyclerView.Adapter<GridSelectMoreAdapter.GridViewHolder>{

    /**
     * Rows shown in the grid, in order; addItems replaces them all at once.
     */
    List<CitysCompanysEntity.CompanyListBean> allList = new ArrayList<>();
    Context context;

    /**
     * Selected company ids; being a set, repeated ids collapse into one entry.
     */
    Set<String> selectSet = new HashSet<>();

    public GridSelectMoreAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the rows rather than appending, and a null list leaves the grid empty; the
     * selection set is not changed.
     */
    public void addItems(List<CitysCompanysEntity.CompanyListBean> beans){
        allList.clear();
        if (beans != null){
            allList.addAll(beans);
        }
        notifyDataSetChanged();
    }

    /**
     * Merges the ids of the given beans into the selection, while a null list clears the whole
     * selection instead. For example, with {a} selected, beans with ids a and b leave {a, b}.
     */
    public void addSelectBean(List<CitysCompanysEntity.CompanyListBean> beans){
        if (beans == null){
            selectSet.clear();
            notifyDataSetChanged();
            return;
        }
        for (int i = 0; i < beans.size(); i ++){
            if (!selectSet.contains(beans.get(i).getCompanyId())){
                selectSet.add(beans.get(i).getCompanyId());
            }
        }
        notifyDataSetChanged();
    }


    /**
     * The same merge as addSelectBean, but taking raw company ids.
     */
    public void addSelectId(List<String> sBeans){
        if (sBeans == null){
            selectSet.clear();
            notifyDataSetChanged();
            return;
        }
        for (int i = 0; i < sBeans.size(); i ++){
            if (!selectSet.contains(sBeans.get(i))){
                selectSet.add(sBeans.get(i));
            }
        }
        notifyDataSetChanged();
    }

    public void removeSelect(){
        selectSet.clear();
        notifyDataSetChanged();

    }

    /**
     * Returns a copy of the selection as a fixed-size list, so callers cannot add or remove items.
     * Its order follows the hash set's iteration, not the grid order.
     */
    public List<String> getSelectId(){
        return  Arrays.asList(selectSet.toArray(new String[selectSet.size()]));
    }

    @Override
    public GridViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_gride_select_view, parent, false);
        return new GridViewHolder(view);
    }

    @Override
    public void onBindViewHolder(GridViewHolder holder, final int position) {
        holder.range_tv.setText(allList.get(position).getCompanyName());
        // The style is taken from the set on every bind, so recycled views show the current
        // selection.
        if (selectSet.contains(allList.get(position).getCompanyId())){
            holder.range_tv.setBackgroundResource(R.drawable.text_green_border_shape);
            holder.range_tv.setTextColor(context.getResources().getColor(R.color.color_1ea1f5));
        }else {
            holder.range_tv.setBackgroundResource(R.drawable.text_green_stroke_shape);
            holder.range_tv.setTextColor(context.getResources().getColor(R.color.color_333333));
        }
        // A click flips this row's membership and restyles only this holder, with no rebind. Other
        // rows do not depend on this row's state.
        holder.range_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (selectSet.contains(allList.get(position).getCompanyId())){
                    holder.range_tv.setBackgroundResource(R.drawable.text_green_stroke_shape);
                    holder.range_tv.setTextColor(context.getResources().getColor(R.color.color_333333));

                    // This inner check repeats the outer one, so the remove always runs here.
                    if (selectSet.contains(allList.get(position).getCompanyId())){
                        selectSet.remove(allList.get(position).getCompanyId());
                    }

                }else {
                    holder.range_tv.setBackgroundResource(R.drawable.text_green_border_shape);
                    holder.range_tv.setTextColor(context.getResources().getColor(R.color.color_1ea1f5));
                    if (!selectSet.contains(allList.get(position).getCompanyId())){
                        selectSet.add(allList.get(position).getCompanyId());
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return allList.size();
    }

    class GridViewHolder extends RecyclerView.ViewHolder {
        TextView range_tv;
        public GridViewHolder(View itemView) {
            super(itemView);
            range_tv = itemView.findViewById(R.id.range_tv);
        }
    }
}
