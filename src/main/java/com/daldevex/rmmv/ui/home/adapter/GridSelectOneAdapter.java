/*
 * Shows cities as a grid of labels where at most one can be selected, tracked by city id in
 * selectId, with an empty string meaning none. Tapping the selected city clears the selection, and
 * tapping any other city replaces it. After a tap the listener receives the new id and that city's
 * company list, or null when cleared. The whole grid then rebinds so the previously highlighted
 * row reverts. addSelectId and removeSelect change the selection without calling the listener.
 */
package com.daldevex.rmmv.ui.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daldevex.rmmv.R;
import com.daldevex.rmmv.entity.bean.CitysCompanysEntity;

import java.util.ArrayList;
import java.util.List;

public class GridSelectOneAdapter extends RecyclerView.Adapter<GridSelectOneAdapter.GridViewHolder>{

    List<CitysCompanysEntity.CitysCompanysInfo> allList = new ArrayList<>();
    Context context;

    /**
     * Id of the selected city, or an empty string when nothing is selected.
     */
    String selectId = "";

    /**
     * Company list of the selected city, refreshed whenever that city's row is bound. It keeps its
     * last value after a deselection until another selected row binds.
     */
    public List list = new ArrayList();

    public GridSelectOneAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces all rows but keeps selectId, so the same city is highlighted again if the new data
     * contains it.
     */
    public void addItems(List<CitysCompanysEntity.CitysCompanysInfo> beans){
        allList.clear();
        allList.addAll(beans);
        notifyDataSetChanged();
    }

    /**
     * Sets the selection directly; the listener is not notified.
     */
    public void addSelectId(String id){
        selectId = id;

        notifyDataSetChanged();
    }

    public void removeSelect(){
        selectId = "";
        notifyDataSetChanged();

    }

    public String getSelectId(){
        return selectId;
    }

    @Override
    public GridViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_gride_select_view, parent, false);
        return new GridViewHolder(view);
    }

    @Override
    public void onBindViewHolder(GridViewHolder holder, final int position) {
        holder.range_tv.setText(allList.get(position).getCityName());
        if (TextUtils.equals(selectId, allList.get(position).getCityId())){
            holder.range_tv.setBackgroundResource(R.drawable.text_green_border_shape);
            holder.range_tv.setTextColor(context.getResources().getColor(R.color.color_1ea1f5));
            // Only runs when the selected row is bound, so it stays stale until that row is laid
            // out.
            list = allList.get(position).getCompanyList();
        }else {
            holder.range_tv.setBackgroundResource(R.drawable.text_green_stroke_shape);
            holder.range_tv.setTextColor(context.getResources().getColor(R.color.color_333333));
        }
        holder.range_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A tap on the selected city clears the selection and passes null data; a tap on
                // any other city selects it and passes its companies.
                if (TextUtils.equals(selectId, allList.get(position).getCityId())){
                    holder.range_tv.setBackgroundResource(R.drawable.text_green_stroke_shape);
                    holder.range_tv.setTextColor(context.getResources().getColor(R.color.color_333333));
                    selectId = "";
                    if (onItemSelectListener != null){
                        onItemSelectListener.select(selectId,null);
                    }
                }else {
                    holder.range_tv.setBackgroundResource(R.drawable.text_green_border_shape);
                    holder.range_tv.setTextColor(context.getResources().getColor(R.color.color_1ea1f5));
                    selectId = allList.get(position).getCityId();
                    if (onItemSelectListener != null){
                        onItemSelectListener.select(selectId,allList.get(position).getCompanyList());
                    }
                }
                // A full rebind is needed because the row that was selected before may be
                // elsewhere in the grid, and only binding resets its style.
                notifyDataSetChanged();

            }
        });
    }

    OnItemSelectListener onItemSelectListener;

    public void setOnItemSelectListener(OnItemSelectListener onItemSelectListener) {
        this.onItemSelectListener = onItemSelectListener;
    }

    public interface OnItemSelectListener {

        /**
         * On deselection cityId is the empty string and data is null.
         */
        void select(String cityId,List data);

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
