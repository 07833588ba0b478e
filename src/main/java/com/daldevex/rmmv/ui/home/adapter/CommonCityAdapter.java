/*
 * Shows the common cities as tappable text chips, followed by one extra trailing row that opens
 * CommonCityActivity so the user can change which cities are listed. Selection lives in selectSet,
 * a set of city ids. onBindViewHolder reads it to pick the highlighted or plain style, and a chip
 * tap toggles the id and reports the change to the registered OnItemClickListener. Callers refill
 * rows with addItems or addItemsAndChoosed and adjust the selection with the add, update and
 * remove methods, each ending in notifyDataSetChanged. getSelectIds and getAllIds read the state
 * back out.
 */
package com.daldevex.rmmv.ui.home.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.netactivity.app.CoreActivity;
import com.daldevex.rmmv.R;
import com.daldevex.rmmv.entity.bean.CitysCompanysEntity;
import com.daldevex.rmmv.entity.bean.CommonCityBean;
import com.daldevex.rmmv.ui.home.activity.CommonCityActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 常用城市adapter
 */

public class CommonCityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private CoreActivity context;
    /**
     * Holds the rows to show; the constructor replaces this default with the caller's own list
     * object, so addItems and addItemsAndChoosed clear and refill that same list.
     */
    private List<CommonCityBean> allList = new ArrayList<CommonCityBean>();
    /**
     * Ids of highlighted rows, matched against getCityId when binding; as a set it keeps each id
     * once, and ids with no matching row stay here and are still returned by getSelectIds.
     */
    Set<String> selectSet = new HashSet<>();
    private OnItemClickListener onItemClickListener;

    /**
     * The list reference is stored as given; with a null list, getItemCount and onBindViewHolder
     * show only the trailing settings row.
     */
    public CommonCityAdapter(CoreActivity context, List allList) {
        this.context = context;
        this.allList = allList;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tvCity;

        public MyViewHolder(View view) {
            super(view);
            tvCity = view.findViewById(R.id.text);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tip_list_item_view, null, false);
        RecyclerView.ViewHolder viewHolder = new MyViewHolder(view);
        return viewHolder;
    }

    /**
     * Request code passed to startActivityForResult, so the hosting CoreActivity can tell the
     * city-picker result apart when it is delivered back.
     */
    final int CITY_REQUEST = 0;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MyViewHolder) {
            // Positions 0 to size-1 are city rows; the extra position equal to size (see
            // getItemCount) falls to the else branch and becomes the settings row.
            if (allList != null && position < allList.size()) {
                CommonCityBean bean = allList.get(position);
                // Names longer than six characters are cut: a seven-character name shows its first
                // six characters plus "...", while a six-character name is shown whole.
                if (bean.getCityName().length() > 6)
                    ((MyViewHolder) holder).tvCity.setText(bean.getCityName().substring(0, 6) + "...");
                else
                    ((MyViewHolder) holder).tvCity.setText(bean.getCityName());
                // Both branches set background and text colour because holders are recycled; a
                // view last used for a selected city would otherwise keep the highlighted look.
                if (selectSet.contains(allList.get(position).getCityId())) {
                    MyViewHolder viewHolder = (MyViewHolder) holder;
                    viewHolder.tvCity.setBackgroundResource(R.drawable.shape_all_circle_52adf2_3);
                    viewHolder.tvCity.setTextColor(context.getResources().getColor(R.color.white));
                } else {
                    MyViewHolder viewHolder = (MyViewHolder) holder;
                    viewHolder.tvCity.setBackgroundResource(R.drawable.shape_common_city);
                    viewHolder.tvCity.setTextColor(context.getResources().getColor(R.color.color_333333));
                }
                ((MyViewHolder) holder).tvCity.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tap restyles this view directly and updates selectSet without
                        // calling notifyDataSetChanged, then tells the listener true if the id was
                        // just added or false if removed, so a listener must be set before any
                        // city is tapped.
                        if (selectSet.contains(allList.get(position).getCityId())) {
                            ((MyViewHolder) holder).tvCity.setBackgroundResource(R.drawable.shape_common_city);
                            ((MyViewHolder) holder).tvCity.setTextColor(context.getResources().getColor(R.color.color_333333));
                            selectSet.remove(allList.get(position).getCityId());
                            onItemClickListener.onClick(false, allList.get(position).getCityId());
                        } else {
                            ((MyViewHolder) holder).tvCity.setBackgroundResource(R.drawable.shape_all_circle_52adf2_3);
                            ((MyViewHolder) holder).tvCity.setTextColor(context.getResources().getColor(R.color.white));
                            selectSet.add(allList.get(position).getCityId());
                            onItemClickListener.onClick(true, allList.get(position).getCityId());
                        }
                    }
                });
            } else {
                MyViewHolder viewHolder = (MyViewHolder) holder;
                viewHolder.tvCity.setBackgroundResource(R.drawable.shape_common_blue);
                viewHolder.tvCity.setTextColor(context.getResources().getColor(R.color.color_2fa1f8));
                viewHolder.tvCity.setText("设置常用城市");
                viewHolder.tvCity.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, CommonCityActivity.class);
                        intent.putExtra("flag", "common");
                        // The picker receives the ids of every listed city under "choosed", not
                        // just the highlighted ones, together with flag "common".
                        intent.putStringArrayListExtra("choosed", getAllIds());
                        context.startActivityForResult(intent, CITY_REQUEST);
                    }
                });
            }
        }
    }

    public interface OnItemClickListener {
        void onClick(boolean isChoose, String cityId);
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    /**
     * Replaces the rows but leaves selectSet untouched, so highlights carry over to any city whose
     * id reappears; a null list leaves zero cities.
     */
    public void addItems(List<CommonCityBean> list) {
        allList.clear();
        if (list != null) allList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Replaces rows and selection together: with a null list the selection is emptied and
     * choosedIds ignored, otherwise selectSet becomes exactly choosedIds.
     */
    public void addItemsAndChoosed(List<CommonCityBean> list, ArrayList<String> choosedIds) {
        allList.clear();
        if (list != null) allList.addAll(list);
        if (list == null) {
            selectSet.clear();
            notifyDataSetChanged();
            return;
        } else {
            selectSet.clear();
            for (int i = 0; i < choosedIds.size(); i++) {
                selectSet.add(choosedIds.get(i));
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Merges each entry's getCompanyId into selectSet, which only highlights rows whose city id
     * equals such a value; a null list clears the whole selection instead.
     */
    public void addSelectBean(List<CitysCompanysEntity.CompanyListBean> list) {
        if (list == null) {
            selectSet.clear();
            notifyDataSetChanged();
            return;
        } else {
            for (int i = 0; i < list.size(); i++) {
                if (!selectSet.contains(list.get(i).getCompanyId())) {
                    selectSet.add(list.get(i).getCompanyId());
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Union with the current selection: {a} plus [b, a] gives {a, b}; a null list clears
     * everything.
     */
    public void addSelectBeans(ArrayList<String> list) {
        if (list == null) {
            selectSet.clear();
            notifyDataSetChanged();
            return;
        } else {
            for (int i = 0; i < list.size(); i++) {
                if (!selectSet.contains(list.get(i))) {
                    selectSet.add(list.get(i));
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Replaces rather than merges: {a} updated with [b] gives {b}; a null list also empties the
     * selection.
     */
    public void updateSelectBeans(ArrayList<String> list) {
        if (list == null) {
            selectSet.clear();
            notifyDataSetChanged();
            return;
        } else {
            selectSet.clear();
            for (int i = 0; i < list.size(); i++) {
                selectSet.add(list.get(i));
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Same merge as addSelectBeans, but accepts any List type.
     */
    public void addSelectId(List<String> list) {
        if (list == null) {
            selectSet.clear();
            notifyDataSetChanged();
            return;
        } else {
            for (int i = 0; i < list.size(); i++) {
                if (!selectSet.contains(list.get(i))) {
                    selectSet.add(list.get(i));
                }
            }
        }
        notifyDataSetChanged();
    }

    public void removeSelect() {
        selectSet.clear();
        notifyDataSetChanged();
    }


    /**
     * Returns a fixed-size list over a fresh array copy, so it cannot grow or shrink and later
     * selection changes do not show in it; order follows HashSet iteration and is unspecified.
     */
    public List<String> getSelectId() {
        return Arrays.asList(selectSet.toArray(new String[selectSet.size()]));
    }

    /**
     * Same ids as getSelectId, but in a resizable ArrayList that the caller may modify.
     */
    public ArrayList<String> getSelectIds() {
        String[] select = selectSet.toArray(new String[selectSet.size()]);
        ArrayList<String> selectIds = new ArrayList<>();
        selectIds.addAll(Arrays.asList(select));
        return selectIds;
    }

    /**
     * Collects the id of every listed city in display order, regardless of selection; the settings
     * row sends this as "choosed".
     */
    public ArrayList<String> getAllIds() {
        ArrayList<String> selectIds = new ArrayList<>();
        for (CommonCityBean bean : allList) {
            selectIds.add(bean.getCityId());
        }
        return selectIds;
    }

    /**
     * One more than the number of cities for the trailing settings row: three cities give four
     * rows, and a null list gives one.
     */
    public int getItemCount() {
        return allList != null ? allList.size() + 1 : 1;
    }

}
