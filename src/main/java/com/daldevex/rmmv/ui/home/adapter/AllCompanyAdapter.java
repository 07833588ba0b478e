/*
 * Shows city entries as tappable labels that switch between a selected and an unselected style,
 * and keeps the selected ids in selectSet. The constructor stores the caller's list, and addItems
 * refills that same list. Each bind styles the label by whether the row's city id is in the set. A
 * click toggles the id and restyles only that label. The addSelect methods merge ids into the set
 * and redraw every row, while getSelectId and getSelectIds copy the set out.
 */
package com.daldevex.rmmv.ui.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daldevex.rmmv.R;
import com.daldevex.rmmv.entity.bean.AllCompanyBean;
import com.daldevex.rmmv.ui.customview.MyGridView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AllCompanyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Ids checked against each row's getCityId during binding; a HashSet, so duplicates collapse
     * and order is not kept.
     */
    Set<String> selectSet = new HashSet<>();;
    /**
     * The caller's list, held by reference and refilled in place by addItems.
     */
    private List<AllCompanyBean> allList;
    private Context context;


    public AllCompanyAdapter(Context context, List allList) {
        this.context = context;
        this.allList = allList;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = null;
        // Inflated with a null parent, so the layout_ attributes on the XML root are not applied
        // to the row.
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_all_company, null);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MyViewHolder) {
            AllCompanyBean bean = allList.get(position);

            // Names longer than four characters are cut to four plus "...". For example, the
            // six-character "Abcdef" shows as "Abcd...", while a four-character name is shown
            // whole.
            if (bean.getCityName().length() > 4) {
                ((MyViewHolder) holder).tvCity.setText(bean.getCityName().substring(0, 4)+"...");
            } else {
                ((MyViewHolder) holder).tvCity.setText(bean.getCityName());
            }
            // The style is set on every bind, because a recycled holder keeps the previous row's
            // background and text colour.
            if (selectSet.contains(allList.get(position).getCityId())){
                ((MyViewHolder) holder).tvCity.setBackgroundResource(R.drawable.shape_all_circle_52adf2_3);
                ((MyViewHolder) holder).tvCity.setTextColor(context.getResources().getColor(R.color.white));
            }else {
                ((MyViewHolder) holder).tvCity.setBackgroundResource(R.drawable.shape_common_city);
                ((MyViewHolder) holder).tvCity.setTextColor(context.getResources().getColor(R.color.color_333333));
            }

            ((MyViewHolder) holder).tvCity.setOnClickListener(new View.OnClickListener() {
                // Flips this row's city id in selectSet and restyles only this label, without
                // notifying the adapter; the position is the one captured at bind time.
                @Override
                public void onClick(View view) {
                    if (selectSet.contains(allList.get(position).getCityId())){
                        ((MyViewHolder) holder).tvCity.setBackgroundResource(R.drawable.shape_common_city);
                        ((MyViewHolder) holder).tvCity.setTextColor(context.getResources().getColor(R.color.color_333333));

                        if (selectSet.contains(allList.get(position).getCityId())){
                            selectSet.remove(allList.get(position).getCityId());
                        }
                    }else {
                        ((MyViewHolder) holder).tvCity.setBackgroundResource(R.drawable.shape_all_circle_52adf2_3);
                        ((MyViewHolder) holder).tvCity.setTextColor(context.getResources().getColor(R.color.white));

                        if (!selectSet.contains(allList.get(position).getCityId())){
                            selectSet.add(allList.get(position).getCityId());
                        }
                    }
                }
            });

        }
    }

    /**
     * Replaces the shared list's contents; a null list leaves it empty. The selection is kept.
     */
    public void addItems(List<AllCompanyBean> list) {
        allList.clear();
        if (list != null)
            allList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Merges each bean's company id into selectSet; a null list clears the selection. Binding
     * compares city ids, so a row shows as selected only if its city id equals one of these ids.
     */
    public void addSelectBean(List<AllCompanyBean.CompanyListBean> list) {
        if (list == null) {
            selectSet.clear();
            notifyDataSetChanged();
            return;
        }
        for (int i = 0; i <list.size() ; i++) {
            if (!selectSet.contains(list.get(i).getCompanyId())){
                selectSet.add(list.get(i).getCompanyId());
            }
        }
        notifyDataSetChanged();
    }
    /**
     * Merges raw id strings into the selection; a null list clears it. Both paths redraw every
     * row.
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
     * Same merge as addSelectBeans, for any List of ids.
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
     * Empties the selection and redraws, so every label returns to the unselected style.
     */
    public void removeSelect(){
        selectSet.clear();
        notifyDataSetChanged();
    }

    public List<String> getSelectId() {

        // Returns a fixed-size list backed by a fresh array; adding or removing throws, and later
        // set changes do not show in it.
        return Arrays.asList(selectSet.toArray(new String[selectSet.size()]));

    }
    public ArrayList<String> getSelectIds() {
        // Returns a new, resizable ArrayList copy of the selected ids.
        String[] strs= selectSet.toArray(new String[selectSet.size()]);
        ArrayList<String> list = new ArrayList<>();
        list.addAll(Arrays.asList(strs));
        return list;

    }


    @Override
    public int getItemCount() {
        return allList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private MyGridView myGrid;
        private TextView tvCity;



        public MyViewHolder(View view) {
            super(view);
            // The label that carries both the text and the selected or unselected style.
            tvCity = (TextView) view.findViewById(R.id.tv_city);
            myGrid = (MyGridView) view.findViewById(R.id.myGrid);

        }
    }



}
