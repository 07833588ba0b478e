/*
 * Fills grid cells through AdapterBase hooks: getHolder inflates item_gride_view and keeps its
 * text view, and initView writes the item's city name into it. Every cell gets the same green
 * outline and dark text colour, whatever the item holds.
 */
package com.daldevex.rmmv.ui.home.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daldevex.rmmv.R;
import com.daldevex.rmmv.entity.bean.AllCompanyBean;
import com.daldevex.rmmv.ui.interview.adapter.AdapterBase;

public class GirdCompanyAdapter extends AdapterBase<AllCompanyBean> {

    @Override
    protected void initView(int position, final AllCompanyBean item, BaseHolder baseHolder) {
        HolderView holderView = (HolderView) baseHolder;
        holderView.cityName.setText(item.getCityName());
        holderView.cityName.setBackgroundResource(R.drawable.text_green_stroke_shape);
        holderView.cityName.setTextColor(mContext.getResources().getColor(R.color.color_333333));
    }

    @Override
    protected BaseHolder getHolder(int position, View convertView, ViewGroup parent) {
        // Inflating with a null parent means the layout root's own layout_ attributes are not
        // applied to the cell.
        View rootView = View.inflate(mContext, R.layout.item_gride_view, null);
        HolderView holderView = new HolderView();
        holderView.cityName = (TextView) rootView.findViewById(R.id.range_tv);
        holderView.rootView = rootView;
        return holderView;
    }

    class HolderView extends BaseHolder {
        TextView cityName;

    }
}
