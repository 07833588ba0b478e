/*
 * Grid adapter for a company-picker dialog that shows each CompanyBeanDeprecated's name in a cell
 * and records the selected cells in a map from list position to bean. Unlike the city version, a
 * tap adds to the selection without clearing it, so several companies can be selected at once. The
 * OnSelectCity callback fires only when a cell becomes selected. Callers can seed the selection by
 * companyId, clear it, or read back either the beans or their companyIds. Since keys are
 * positions, the selection should be cleared when the list is replaced.
 */
package com.daldevex.rmmv.ui.interview.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daldevex.rmmv.R;
import com.daldevex.rmmv.entity.bean.CompanyBeanDeprecated;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GrideViewCountCompanyDialogAdapter extends AdapterBase<CompanyBeanDeprecated> {

    private Context mContext;
    /**
     * Maps each selected list position to its bean; a position appears at most once.
     */
    private Map<Integer, CompanyBeanDeprecated> map;
    private OnSelectCity onSelectCity;

    public GrideViewCountCompanyDialogAdapter(Context mContext) {
        super();
        this.mContext = mContext;
        map = new HashMap<>();
    }

    public GrideViewCountCompanyDialogAdapter(Context mContext, OnSelectCity onSelectCity) {
        super();
        this.onSelectCity = onSelectCity;
        this.mContext = mContext;
        map = new HashMap<>();
    }

    public void setSelectClear() {
        if (map != null) {
            map.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the companyId of each selected bean, in the map's iteration order, which may differ
     * from the list order.
     */
    public List<String> getSelectIdList() {
        List<String> list = new ArrayList<>();
        for (int i : map.keySet()) {
            list.add(map.get(i).getCompanyId());
        }
        return list;
    }

    public List<CompanyBeanDeprecated> getSelectRangeList() {
        List<CompanyBeanDeprecated> list = new ArrayList<>();
        for (int i : map.keySet()) {
            list.add(map.get(i));
        }
        return list;
    }

    /**
     * Marks every position whose companyId matches one in the given list, storing the given bean.
     * For example, the list [X(a), Y(b)] with the argument [Y'(b)] gives {1: Y'}. Earlier
     * selections are kept.
     */
    public void setSelectRange(List<CompanyBeanDeprecated> list) {
        List<CompanyBeanDeprecated> oneData = new ArrayList<>(getList());
        for (int i = 0; i < oneData.size(); i++) {
            CompanyBeanDeprecated data = getList().get(i);
            for (CompanyBeanDeprecated companyBeanDeprecated : list) {
                if (companyBeanDeprecated.getCompanyId().equals(data.getCompanyId())) {
                    map.put(i, companyBeanDeprecated);
                    break;
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    protected void initView(final int position, final CompanyBeanDeprecated data, BaseHolder holder) {
        HolderView hv = (HolderView) holder;
        hv.lableTv.setText(data.getCompanyName());
        // The unselected style is reset before the map check, so the highlight depends only on the
        // current selection.
        hv.lableTv.setBackgroundResource(R.drawable.text_green_stroke_shape);
        hv.lableTv.setTextColor(mContext.getResources().getColor(R.color.color_333333));

        if (map.containsKey(position)) {
            hv.lableTv.setBackgroundResource(R.drawable.text_green_border_shape);
            hv.lableTv.setTextColor(mContext.getResources().getColor(R.color.color_1b86da));
        }
        hv.lableTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A tap toggles only this cell; a deselect does not notify the callback.
                if (map.containsKey(position)) {
                    map.remove(position);
                } else {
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
        // A new view is inflated on every call, and convertView is not reused.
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
        void selectCity(CompanyBeanDeprecated date);
    }
}
