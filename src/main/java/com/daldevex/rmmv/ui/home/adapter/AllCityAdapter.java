/*
 * Holds a list of AllCityBean cities for a RecyclerView of item_all_city rows and keeps a set of
 * selected city id strings. The add methods merge ids into the set and redraw, while a null
 * argument clears the set instead. The two getters return the current ids as a list in the set's
 * hash order, not the order the ids were added.
 */
package com.daldevex.rmmv.ui.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldevex.rmmv.R;
import com.daldevex.rmmv.entity.bean.AllCityBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AllCityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    boolean isCommonSetting = false;
    /**
     * A HashSet, so each id appears once and its iteration order is unrelated to insertion order.
     */
    Set<String> selectSet = new HashSet<>();
    private Context context;
    private List<AllCityBean> allList;

    /**
     * The list is raw and its items are read as AllCityBean; getItemCount calls size() on it, so
     * it must not be null.
     */
    public AllCityAdapter(Context context, List allList) {
        this.context = context;
        this.allList = allList;
    }

    /**
     * isCommonSetting stays false when the two-argument constructor is used.
     */
    public AllCityAdapter(Context context, List allList, boolean isCommonSetting) {
        this.context = context;
        this.allList = allList;
        this.isCommonSetting = isCommonSetting;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_all_city, null, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
    }

    /**
     * 添加选择的城市
     *
     * @param list
     */
    public void addSelectBean(List<AllCityBean> list) {
        // null clears everything, whereas an empty list changes nothing but still redraws. For
        // example, ids {"1","2"} plus beans with ids "2" and "3" give {"1","2","3"}.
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
     * Same merge as addSelectBean, but takes the id strings directly.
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

    /**
     * 清除已选
     */
    public void removeSelect() {
        selectSet.clear();
        notifyDataSetChanged();
    }

    /**
     * 获取城市id
     */
    public List<String> getSelectId() {
        // Arrays.asList over a fresh array gives a fixed-size snapshot: set works, add or remove
        // throws UnsupportedOperationException, and later selection changes do not show in it.
        String[] strings = selectSet.toArray(new String[selectSet.size()]);
        return Arrays.asList(strings);
    }

    /**
     * Unlike getSelectId, this returns a resizable ArrayList copy.
     */
    public ArrayList<String> getSelectIds() {
        String[] strings = selectSet.toArray(new String[selectSet.size()]);
        ArrayList<String> stringArrayList = new ArrayList<>();
        stringArrayList.addAll(Arrays.asList(strings));
        return stringArrayList;
    }

    @Override
    public int getItemCount() {
        return allList.size();
    }


    class MyViewHolder extends RecyclerView.ViewHolder {

        private ImageView iv_icon;
        private TextView tv_parent_title;
        private TextView tv_city;
        private RelativeLayout rl_city;
        private View line_child_bottom;
        private ImageView iv_choosed;
        private TextView tv_choose_all;
        private RelativeLayout rl_province;
        private View line;

        /**
         * Looks up the child views once per inflated row and casts each findViewById result to its
         * widget type.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            tv_parent_title = (TextView) itemView.findViewById(R.id.tv_parent_title);
            tv_city = (TextView) itemView.findViewById(R.id.tv_city);
            rl_city = (RelativeLayout) itemView.findViewById(R.id.rl_city);
            line_child_bottom = itemView.findViewById(R.id.line_child_bottom);
            iv_choosed = (ImageView) itemView.findViewById(R.id.iv_choosed);
            tv_choose_all = (TextView) itemView.findViewById(R.id.tv_choose_all);
            line = itemView.findViewById(R.id.line);
        }
    }

}
