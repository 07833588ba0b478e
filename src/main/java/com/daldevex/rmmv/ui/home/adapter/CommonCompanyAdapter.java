/*
 * Renders each company as a tappable tag and adds one extra tag after them that opens
 * CommonCompanyActivity; it also keeps a set of selected company ids. Binding takes the name from
 * allList and the style from selectSet. A tap on a company toggles its id in selectSet, restyles
 * that view at once and reports the change through OnItemClickListener. The extra tag starts the
 * activity for a result, passing every listed id as "choosed" with request code COMPANY_REQUEST.
 * Callers reload companies with addItems or addItemsAndChoosed, change the selection with the add,
 * update and remove methods, and read it back with getSelectId or getSelectIds.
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
import com.daldevex.rmmv.entity.bean.CommonCompanyBean;
import com.daldevex.rmmv.ui.home.activity.CommonCompanyActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CommonCompanyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private CoreActivity context;
    /**
     * Companies in display order. The constructor replaces this initial list with the caller's own
     * list object, so addItems and addItemsAndChoosed clear and refill the caller's list as well.
     */
    private List<CommonCompanyBean> allList = new ArrayList<>();
    /**
     * Ids of the selected companies. onBindViewHolder styles rows from this set, so every change
     * made outside a tap is followed by notifyDataSetChanged to redraw the rows.
     */
    Set<String> selectSet = new HashSet<>();
    private OnItemClickListener onItemClickListener;

    /**
     * Raw List type: elements are later read as CommonCompanyBean with no check, so the list
     * passed in must hold only those.
     */
    public CommonCompanyAdapter(CoreActivity context, List allList) {
        this.context = context;
        this.allList = allList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A null parent is passed to inflate, so the layout params of the item layout's root are
        // not applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tip_list_item_view, null, false);
        return new MyViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MyViewHolder) {
            // Positions below allList.size() are companies, and the single position after them is
            // the action tag. With 4 companies, positions 0-3 are companies and position 4 is the
            // tag.
            if (allList != null && position < allList.size()) {
                CommonCompanyBean bean = allList.get(position);
                // Names longer than six characters are cut to their first six characters plus
                // "...". An 8-character name therefore shows 6 characters and then the dots.
                if(bean.getCompanyShortname().length()>6){
                    ((MyViewHolder) holder).tvCity.setText(bean.getCompanyShortname().substring(0,6)+"...");
                }else {
                    ((MyViewHolder) holder).tvCity.setText(bean.getCompanyShortname());
                }
                // The style always follows whether the company id is in selectSet, so a recycled
                // view is restyled correctly on every bind.
                if (selectSet.contains(allList.get(position).getCompanyId())) {
                    ((MyViewHolder) holder).tvCity.setBackgroundResource(R.drawable.shape_all_circle_52adf2_3);
                    ((MyViewHolder) holder).tvCity.setTextColor(context.getResources().getColor(R.color.white));
                }else{
                    ((MyViewHolder) holder).tvCity.setBackgroundResource(R.drawable.shape_common_city);
                    ((MyViewHolder) holder).tvCity.setTextColor(context.getResources().getColor(R.color.color_333333));
                }
                ((MyViewHolder) holder).tvCity.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Acts on the current membership of the id. It restyles this view directly
                        // instead of rebinding, then updates selectSet and calls the listener. A
                        // listener must be set before the first tap.
                        if (selectSet.contains(allList.get(position).getCompanyId())) {
                            ((MyViewHolder) holder).tvCity.setBackgroundResource(R.drawable.shape_common_city);
                            ((MyViewHolder) holder).tvCity.setTextColor(context.getResources().getColor(R.color.color_333333));
                            selectSet.remove(allList.get(position).getCompanyId());
                            // false means the id has just been removed from the selection.
                            onItemClickListener.onClick(false, allList.get(position).getCompanyId());
                        }else{
                            ((MyViewHolder) holder).tvCity.setBackgroundResource(R.drawable.shape_all_circle_52adf2_3);
                            ((MyViewHolder) holder).tvCity.setTextColor(context.getResources().getColor(R.color.white));
                            selectSet.add(allList.get(position).getCompanyId());
                            // true means the id has just been added to the selection.
                            onItemClickListener.onClick(true, allList.get(position).getCompanyId());
                        }
                    }
                });
            }else {
                ((MyViewHolder) holder).tvCity.setBackgroundResource(R.drawable.shape_common_blue);
                ((MyViewHolder) holder).tvCity.setTextColor(context.getResources().getColor(R.color.color_2fa1f8));
                ((MyViewHolder) holder).tvCity.setText("设置常用工厂");
                ((MyViewHolder) holder).tvCity.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context,CommonCompanyActivity.class);
                        intent.putExtra("flag","common");
                        // getAllIds gives the id of every listed company in display order, not
                        // only the selected ones.
                        intent.putStringArrayListExtra("choosed", getAllIds());
                        // The result of this launch reaches the activity's onActivityResult tagged
                        // with COMPANY_REQUEST.
                        context.startActivityForResult(intent, COMPANY_REQUEST);
                    }
                });
            }
        }
    }
    /**
     * Request code for the CommonCompanyActivity launch made from the action tag.
     */
    final int COMPANY_REQUEST = 1;

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Called once for each tap on a company tag. last is true when the id was added and false when
     * it was removed; supplierId carries the company id.
     */
    public interface OnItemClickListener {
        void onClick(boolean last, String supplierId);
    }

    /**
     * Replaces the companies but leaves selectSet as it is, so ids selected earlier show as
     * selected again if they reappear.
     */
    public void addItems(List<CommonCompanyBean> data) {
        allList.clear();
        if (data != null)
            allList.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Replaces both the companies and the selection. With non-null data the selection becomes
     * exactly choosed; with null data the list and the selection are both emptied.
     */
    public void addItemsAndChoosed(List<CommonCompanyBean> data, ArrayList<String> choosed) {
        allList.clear();
        if (data != null)
            allList.addAll(data);
        if (data == null) {
            selectSet.clear();
            notifyDataSetChanged();
        } else {
            selectSet.clear();
            for (int i = 0; i < choosed.size(); i++) {
                selectSet.add(choosed.get(i));
            }
            notifyDataSetChanged();
        }
    }
    /**
     * Adds the ids of the given beans to the selection without clearing it first. Null clears the
     * whole selection instead.
     */
    public void addSelectBean(List<CommonCompanyBean> data) {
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
     * Same merge as addSelectBean, but takes plain ids. Null clears the selection.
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

    /**
     * Unlike addSelectBeans, this replaces the selection, so ids missing from data are dropped.
     * Null clears it.
     */
    public void updateSelectBeans(ArrayList<String> data) {
        if (data == null) {
            selectSet.clear();
            notifyDataSetChanged();
        } else {
            selectSet.clear();
            for (int i = 0; i < data.size(); i++) {
                selectSet.add(data.get(i));
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Same merge as addSelectBeans, but accepts any List of ids.
     */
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

    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tvCity;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvCity = (TextView) itemView.findViewById(R.id.text);
        }

    }

    public List<String> getSelectId() {
        // Returns a fixed-size list backed by a new array. Its order follows HashSet iteration,
        // not display order.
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

    /**
     * Ids of all listed companies in display order, whatever their selection state.
     */
    public ArrayList<String> getAllIds() {
        ArrayList<String> aa = new ArrayList<>();
        for (CommonCompanyBean bean : allList){
            aa.add(bean.getCompanyId());
        }
        return aa;
    }

    @Override
    public int getItemCount() {
        // The extra row is the action tag. With a null list, only that tag is shown.
        return allList != null ? allList.size() + 1 : 1;
    }

}
