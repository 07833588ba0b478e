/*
 * Binds a list of PeopleBean records to rows of the item_item_no_add layout in a RecyclerView.
 * Each row shows the name, company short name and ID number, plus the upper and down names, which
 * are cut to five characters and an ellipsis when they are seven or longer. addItem replaces the
 * whole list and redraws, and setAmUpload decides whether each row's add icon is visible on the
 * next bind. Taps on a row or on its add icon go to the single OnItemClickListener with the bound
 * position and a code: 0 for the row, 1 for the icon.
 */
package com.daldevex.rmmv.ui.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldevex.rmmv.R;
import com.daldevex.rmmv.entity.bean.PeopleBean;

import java.util.ArrayList;
import java.util.List;

public class AddAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backing list owned by the adapter; getList returns this same instance, so outside changes to
     * it only show after a notify call.
     */
    List<PeopleBean> list = new ArrayList<>();

    /**
     * Read only in onBindViewHolder, so a change takes effect for rows bound afterwards, for
     * example after addItem's notifyDataSetChanged.
     */
    private boolean amUpload = false;

    public void setAmUpload(boolean amUpload) {
        this.amUpload = amUpload;
    }


    /**
     * Clears before copying, so a call replaces the rows rather than appending, and an empty
     * argument empties the view; a null argument makes addAll throw after the clear has already
     * run.
     */
    public void addItem(List<PeopleBean> list1) {
        list.clear();
        list.addAll(list1);
        notifyDataSetChanged();
    }

    public List<PeopleBean> getList() {
        return list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type gets the same layout and a MyViewHolder.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_item_no_add, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MyViewHolder) {
            PeopleBean peopleBean = list.get(position);
            ((MyViewHolder) holder).tv_item_people_name.setText(peopleBean.getName());
            ((MyViewHolder) holder).tv_item_company_name.setText(peopleBean.getCompanyShortname());
            ((MyViewHolder) holder).tv_item_people_idcard.setText(peopleBean.getIdNum());

            // Upper name rule: null or empty shows blank text, 1 to 6 characters show unchanged,
            // and 7 or more keep the first five, so "ABCDEFGH" becomes "ABCDE...".
            if (!TextUtils.isEmpty(peopleBean.getUpperName())) {
                if (peopleBean.getUpperName().length() < 7) {
                    ((MyViewHolder) holder).tv_item_to_name.setText(peopleBean.getUpperName());
                } else {
                    try {
                        String s = split(peopleBean.getUpperName(),5);
                        ((MyViewHolder) holder).tv_item_to_name.setText(s+"...");
                    } catch (Exception e) {
                        ((MyViewHolder) holder).tv_item_to_name.setText(peopleBean.getUpperName().substring(6)+"...");
                    }
                }
            } else {
                ((MyViewHolder) holder).tv_item_to_name.setText("");
            }

            // Same rule for the down name: a 7-character name such as "ABCDEFG" shows as
            // "ABCDE...".
            if (!TextUtils.isEmpty(peopleBean.getDownName())) {
                if (peopleBean.getDownName().length() < 7) {
                    ((MyViewHolder) holder).tv_item_from_name.setText(peopleBean.getDownName());
                } else {
                    try {
                        String s = split(peopleBean.getDownName(),5);
                        ((MyViewHolder) holder).tv_item_from_name.setText(s+"...");
                    } catch (Exception e) {
                        ((MyViewHolder) holder).tv_item_from_name.setText(peopleBean.getDownName().substring(6) + "...");
                    }
                }
            } else {
                ((MyViewHolder) holder).tv_item_from_name.setText("");
            }


            // Visibility is set both ways on every bind because recycled holders would otherwise
            // keep the previous row's icon state.
            if (amUpload) {
                ((MyViewHolder) holder).iv_item_data_add.setVisibility(View.VISIBLE);
            } else {
                ((MyViewHolder) holder).iv_item_data_add.setVisibility(View.GONE);
            }


            ((MyViewHolder) holder).iv_item_data_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        // position is the value captured when this row was bound; figs 1 marks a
                        // tap on the add icon.
                        onItemClickListener.onClick(position, 1);
                    }
                }
            });

            ((MyViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        // figs 0 marks a tap anywhere else on the row.
                        onItemClickListener.onClick(position, 0);
                    }
                }
            });

        } else {
            ((MoreViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        // Any holder that is not a MyViewHolder reports figs 2 for a tap on its
                        // row.
                        onItemClickListener.onClick(position, 2);
                    }
                }
            });
        }
    }

    /**
     * Only one listener is kept; setting another replaces it, and null silences clicks because
     * every call site checks for null first.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onClick(int position, int figs);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Builds the first num characters one at a time; str must have at least num characters or
     * charAt throws StringIndexOutOfBoundsException, and num 0 returns an empty string. For
     * example, split("ABCDEFG", 5) returns "ABCDE".
     */
    public static String split(String str, int num) {
        String rem = "";
        for (int i = 0; i < num; i++) {
            rem += str.charAt(i);
        }
        return rem;
    }

    /**
     * Looks up the six child views once per inflated row so that binding does no view lookups.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_item_people_name;
        private TextView tv_item_company_name;
        private TextView tv_item_people_idcard;
        private TextView tv_item_to_name;
        private TextView tv_item_from_name;
        private ImageView iv_item_data_add;

        public MyViewHolder(View itemView) {
            super(itemView);

            tv_item_people_name = itemView.findViewById(R.id.tv_item_people_name);
            tv_item_company_name = itemView.findViewById(R.id.tv_item_company_name);
            tv_item_people_idcard = itemView.findViewById(R.id.tv_item_people_idcard);
            tv_item_to_name = itemView.findViewById(R.id.tv_item_to_name);
            tv_item_from_name = itemView.findViewById(R.id.tv_item_from_name);
            iv_item_data_add = itemView.findViewById(R.id.iv_item_data_add);
        }
    }

    class MoreViewHolder extends RecyclerView.ViewHolder {

        public MoreViewHolder(View itemView) {
            super(itemView);
        }
    }
}
