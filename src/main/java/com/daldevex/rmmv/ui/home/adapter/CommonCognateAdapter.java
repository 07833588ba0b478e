/*
 * Shows the common customer destinations as tappable chips labelled with each customer's short
 * name, plus one trailing row that opens CommonCognateActivity to edit that list. Highlighting is
 * driven by selectSet, a set of customer ids. Binding reads it to choose the style, and a tap
 * flips membership and notifies the registered OnItemClickListener. Loading methods replace the
 * rows, optionally with a new selection, and the add, update and remove methods change only the
 * selection; all of these finish with notifyDataSetChanged. getSelectIds and getAllIds export the
 * ids.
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
import com.daldevex.rmmv.entity.bean.CommonCognateBean;
import com.daldevex.rmmv.ui.home.activity.CommonCognateActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CommonCognateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private CoreActivity context;
    /**
     * Replaced in the constructor by the caller's list object itself, which addItems and
     * addItemsAndChoosed later clear and refill in place.
     */
    private List<CommonCognateBean> allList = new ArrayList<CommonCognateBean>();
    /**
     * Customer ids currently highlighted; duplicates collapse, and ids not belonging to any shown
     * row still count toward getSelectIds.
     */
    Set<String> selectSet = new HashSet<>();
    private OnItemClickListener onItemClickListener;

    public CommonCognateAdapter(CoreActivity context, List allList) {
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
     * Request code 3 marks the destination-picker result when the hosting CoreActivity receives
     * it.
     */
    final int COGNATE_REQUEST = 3;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MyViewHolder) {
            // Indexes below size bind customers; the single index equal to size, added by
            // getItemCount, becomes the "set common destinations" row.
            if (allList != null && position < allList.size()) {
                CommonCognateBean bean = allList.get(position);
                // Short names over six characters are cut to six plus "...": an eight-character
                // name shows its first six characters and the ellipsis.
                if (bean.getCustomerShortname().length() > 6)
                    ((MyViewHolder) holder).tvCity.setText(bean.getCustomerShortname().substring(0, 6) + "...");
                else
                    ((MyViewHolder) holder).tvCity.setText(bean.getCustomerShortname());
                // Every bind resets background and text colour because a recycled holder may carry
                // the opposite style from its previous row.
                if (selectSet.contains(allList.get(position).getCustomerId())) {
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
                        // Toggles this customer locally: restyles the view, updates selectSet and
                        // reports true for newly chosen or false for unchosen, with no
                        // notifyDataSetChanged; the listener has to be registered before taps.
                        if (selectSet.contains(allList.get(position).getCustomerId())) {
                            ((MyViewHolder) holder).tvCity.setBackgroundResource(R.drawable.shape_common_city);
                            ((MyViewHolder) holder).tvCity.setTextColor(context.getResources().getColor(R.color.color_333333));
                            selectSet.remove(allList.get(position).getCustomerId());
                            onItemClickListener.onClick(false, allList.get(position).getCustomerId());
                        } else {
                            ((MyViewHolder) holder).tvCity.setBackgroundResource(R.drawable.shape_all_circle_52adf2_3);
                            ((MyViewHolder) holder).tvCity.setTextColor(context.getResources().getColor(R.color.white));
                            selectSet.add(allList.get(position).getCustomerId());
                            onItemClickListener.onClick(true, allList.get(position).getCustomerId());
                        }
                    }
                });
            } else {
                MyViewHolder viewHolder = (MyViewHolder) holder;
                viewHolder.tvCity.setBackgroundResource(R.drawable.shape_common_blue);
                viewHolder.tvCity.setTextColor(context.getResources().getColor(R.color.color_2fa1f8));
                viewHolder.tvCity.setText("设置常用去向");
                viewHolder.tvCity.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, CommonCognateActivity.class);
                        intent.putExtra("flag", "common");
                        // All listed customer ids go to the picker under "choosed", not only the
                        // highlighted ones.
                        intent.putStringArrayListExtra("choosed", getAllIds());
                        context.startActivityForResult(intent, COGNATE_REQUEST);
                    }
                });
            }
        }
    }

    public interface OnItemClickListener {
        void onClick(boolean isChoose, String customerId);
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    /**
     * Swaps in new rows while keeping selectSet, so a customer id that stays listed keeps its
     * highlight; null yields zero customers.
     */
    public void addItems(List<CommonCognateBean> list) {
        allList.clear();
        if (list != null) allList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * A null list empties both rows and selection and skips choosedIds; otherwise selectSet is
     * reset to exactly choosedIds.
     */
    public void addItemsAndChoosed(List<CommonCognateBean> list, ArrayList<String> choosedIds) {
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
     * Adds each bean's customer id to the selection without removing existing ones; null clears
     * the selection.
     */
    public void addSelectBean(List<CommonCognateBean> list) {
        if (list == null) {
            selectSet.clear();
            notifyDataSetChanged();
            return;
        } else {
            for (int i = 0; i < list.size(); i++) {
                if (!selectSet.contains(list.get(i).getCustomerId())) {
                    selectSet.add(list.get(i).getCustomerId());
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Merges ids into the selection: {x} with [y] becomes {x, y}; null clears it.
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
     * Overwrites the selection: {x} with [y] becomes {y}; null empties it.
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
     * Same union behaviour as addSelectBeans for any List type.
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
     * Snapshot of the selection as a fixed-size list; its order comes from HashSet iteration and
     * is not defined.
     */
    public List<String> getSelectId() {
        return Arrays.asList(selectSet.toArray(new String[selectSet.size()]));
    }

    /**
     * Copies the selection into a new resizable ArrayList.
     */
    public ArrayList<String> getSelectIds() {
        String[] select = selectSet.toArray(new String[selectSet.size()]);
        ArrayList<String> selectIds = new ArrayList<>();
        selectIds.addAll(Arrays.asList(select));
        return selectIds;
    }

    /**
     * Customer ids of all rows in display order, independent of what is highlighted.
     */
    public ArrayList<String> getAllIds() {
        ArrayList<String> selectIds = new ArrayList<>();
        for (CommonCognateBean bean : allList) {
            selectIds.add(bean.getCustomerId());
        }
        return selectIds;
    }

    /**
     * Customers plus one settings row: two customers give three rows, and a null list gives one.
     */
    public int getItemCount() {
        return allList != null ? allList.size() + 1 : 1;
    }
}
