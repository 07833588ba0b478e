/*
 * Grid adapter for a city-picker dialog that renders each AreaBean's city name in a cell and keeps
 * the selection in a map from list position to bean. A tap on an unselected cell clears the map,
 * selects that cell and fires the OnSelectCity callback; a tap on the selected cell removes it
 * without a callback. Callers can seed the selection by cityId, select the first item, clear it,
 * or read it back. Because the selection is keyed by position, it should be cleared whenever the
 * underlying list is replaced.
 */
package com.daldevex.rmmv.ui.interview.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daldevex.rmmv.R;
import com.daldevex.rmmv.entity.bean.AreaBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GrideViewCountCityDialogAdapter extends AdapterBase<AreaBean> {

    private Context mContext;
    /**
     * Keys are positions in the current list, and values are the selected beans, which may be the
     * caller's objects and not the list's own.
     */
    private Map<Integer, AreaBean> map;
    private OnSelectCity onSelectCity;

    public GrideViewCountCityDialogAdapter(Context mContext) {
        super();
        this.mContext = mContext;
        map = new HashMap<>();
    }

    public GrideViewCountCityDialogAdapter(Context mContext, OnSelectCity onSelectCity) {
        super();
        this.onSelectCity = onSelectCity;
        this.mContext = mContext;
        map = new HashMap<>();
    }

    public List<AreaBean> getSelectRangeList() {
        List<AreaBean> list = new ArrayList<>();
        // The order follows the HashMap's iteration and not necessarily the list order.
        for (int i : map.keySet()) {
            list.add(map.get(i));
        }
        return list;
    }

    /**
     * Marks every list position whose cityId matches a bean in the given list, storing the given
     * bean. For example, with the list [A(1), B(2), C(3)] and the argument [C'(3)], position 2
     * maps to C'. Existing entries are kept, and several positions can end up selected.
     */
    public void setSelectRange(List<AreaBean> list) {
        List<AreaBean> oneData = new ArrayList<>(getList());
        for (int i = 0; i < oneData.size(); i++) {
            AreaBean data = getList().get(i);
            for (AreaBean areaBean : list) {
                if (areaBean.getCityId().equals(data.getCityId())) {
                    map.put(i, areaBean);
                    break;
                }
            }
        }
        notifyDataSetChanged();
    }


    public void setSelectClear() {
        if (map != null) {
            map.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Adds position 0 to the selection without clearing others and returns that bean, or returns
     * null when the list is empty or null.
     */
    public AreaBean setFirstSelectRange() {
        if (getList() != null && getList().size() > 0) {
            AreaBean areaBean = getList().get(0);
            map.put(0, areaBean);
            notifyDataSetChanged();
            return getList().get(0);
        }
        return null;
    }

    @Override
    protected void initView(final int position, final AreaBean data, BaseHolder holder) {
        HolderView hv = (HolderView) holder;
        hv.lableTv.setText(data.getCityName());
        // The default style is applied first, so the highlight depends only on whether the
        // position is in the map.
        hv.lableTv.setBackgroundResource(R.drawable.text_green_stroke_shape);
        hv.lableTv.setTextColor(mContext.getResources().getColor(R.color.color_333333));

        if (map.containsKey(position)) {
            hv.lableTv.setBackgroundResource(R.drawable.text_green_border_shape);
            hv.lableTv.setTextColor(mContext.getResources().getColor(R.color.color_1b86da));
        }
        hv.lableTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A tap toggles the cell; a new selection replaces any earlier ones, so after a
                // tap at most one cell is selected.
                if (map.containsKey(position)) {
                    map.remove(position);
                } else {
                    map.clear();
                    map.put(position, data);
                    if (onSelectCity != null) {
                        onSelectCity.selectCity(data);
                    }
                }
                notifyDataSetChanged();
            }
        });
    }

    @Override
    protected BaseHolder getHolder(int position, View convertView, ViewGroup parent) {
        // A fresh view is inflated on every call, and the passed convertView is ignored.
        convertView = View.inflate(mContext, R.layout.item_gride_view, null);
        HolderView holder = new HolderView();
        holder.lableTv = (TextView) convertView.findViewById(R.id.range_tv);
        holder.rootView = convertView;
        return holder;
    }

    class HolderView extends BaseHolder {
        TextView lableTv;
    }

    public interface OnSelectCity {
        void selectCity(AreaBean date);
    }
}
