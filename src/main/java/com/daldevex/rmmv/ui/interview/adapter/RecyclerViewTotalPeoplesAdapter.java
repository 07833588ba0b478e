/*
 * Displays CompanyPeopleBean records in a load-more list by overriding the *LoadMore hooks of
 * LoadMoreAdapter, which supplies the list, the context and the optional refresh view. Each row
 * shows the name, its last character as an avatar initial, a masked ID tail, the upper and down
 * names, the company short name and a status icon. It also shows the fixed stateName text, colored
 * by status. Every row uses view type 0 and the item_company_people layout. Tapping a row opens
 * InterviewDetailActivity with the record id and an activityFlag derived from the status.
 */
package com.daldevex.rmmv.ui.interview.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldevex.rmmv.R;
import com.daldevex.rmmv.base.LoadMoreAdapter;
import com.daldevex.rmmv.entity.bean.CompanyPeopleBean;
import com.daldevex.rmmv.ui.customview.CircleImageView;
import com.daldevex.rmmv.ui.interview.activity.InterviewDetailActivity;

import java.util.List;

public class RecyclerViewTotalPeoplesAdapter extends LoadMoreAdapter {
    /**
     * Text shown in body_name_4_txt on every row; it is the same for all rows and stays "" with
     * the two-argument constructor.
     */
    String stateName = "";

    /**
     * Passes no refresh view to the base class and leaves stateName empty.
     */
    public RecyclerViewTotalPeoplesAdapter(Context context, List list) {
        super(context, list);
    }

    public RecyclerViewTotalPeoplesAdapter(Context context, List list, SwipeRefreshLayout mRefreshView, String stateName) {
        super(context, list, mRefreshView);
        this.stateName = stateName;
    }


    /**
     * viewType is not read, because getTypeItemLoadMore always returns 0.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolderLoadMore(ViewGroup parent, int viewType) {
        //加载布局
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_company_people, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolderLoadMore(final RecyclerView.ViewHolder holder, int position) {
        // Only MyViewHolder rows are bound here; any other holder is left unchanged.
        if (holder instanceof MyViewHolder) {
            final CompanyPeopleBean peoplesModel = (CompanyPeopleBean) getList().get(position);
            // Text color by status: 2 is yellow; 3, 3a and 6 are blue; 4, 5, 7 and 8 are red.
            // Anything else, including null, gets grey 515151, so every bind sets a color.
            if ("2".equals(peoplesModel.getStatus())) {
                ((MyViewHolder) holder).body_name_4_txt.setTextColor(context.getResources().getColor(R.color.status_yellow));
            } else if ("3".equals(peoplesModel.getStatus()) || "3a".equals(peoplesModel.getStatus()) || "6".equals(peoplesModel.getStatus())) {
                ((MyViewHolder) holder).body_name_4_txt.setTextColor(context.getResources().getColor(R.color.status_blue));
            } else if ("4".equals(peoplesModel.getStatus()) || "5".equals(peoplesModel.getStatus())
                    || "7".equals(peoplesModel.getStatus()) || "8".equals(peoplesModel.getStatus())) {
                ((MyViewHolder) holder).body_name_4_txt.setTextColor(context.getResources().getColor(R.color.status_red));
            } else {
                ((MyViewHolder) holder).body_name_4_txt.setTextColor(context.getResources().getColor(R.color.color_515151));
            }

            ((MyViewHolder) holder).body_name_2_txt.setText(peoplesModel.getName());
            // The visibility resets and text clears run first, so a null or too-short name or ID
            // still leaves the row blank instead of showing a recycled row's values. The exception
            // then only skips the remaining assignments and is swallowed.
            try {
                ((MyViewHolder) holder).body_name_1_txt.setVisibility(View.VISIBLE);
                ((MyViewHolder) holder).body_img_0_iv.setVisibility(View.GONE);
                ((MyViewHolder) holder).body_name_1_txt.setText("");
                ((MyViewHolder) holder).body_name_3_txt.setText("");
                // The initial is the last character: for "Abc", length 3 gives substring(2, 3) =
                // "c", while an empty name throws at substring(-1, 0). The masked ID keeps the
                // last six characters, so "1234567890" yields "**567890". An ID shorter than six
                // characters throws after the initial is set, which leaves body_name_3_txt blank.
                int length = peoplesModel.getName().length();
                ((MyViewHolder) holder).body_name_1_txt.setText(peoplesModel.getName().substring(length - 1, length));
                //身份证
                ((MyViewHolder) holder).body_name_3_txt.setText("**" + peoplesModel.getIdNum().substring(peoplesModel.getIdNum().length() - 6, peoplesModel.getIdNum().length()));

            } catch (Exception e) {

            }

            ((MyViewHolder) holder).tv_child_upper.setText(peoplesModel.getUpperName());

            ((MyViewHolder) holder).tv_child_companyName.setText(peoplesModel.getCompanyShortname());
            ((MyViewHolder) holder).tv_child_introducer.setText(peoplesModel.getDownName());
            // From here the status is compared null-safely; a null status matches no code.
            // Codes 2, 3, 4, 5, 7, 8 and 6 each pick an icon. Other codes clear it.
            if ("2".equals(peoplesModel.getStatus())) {
                ((MyViewHolder) holder).iv_child_status.setBackgroundResource(R.mipmap.wait_list);
            } else if ("3".equals(peoplesModel.getStatus())) {
                ((MyViewHolder) holder).iv_child_status.setBackgroundResource(R.mipmap.success_list);
            } else if ("4".equals(peoplesModel.getStatus())) {
                ((MyViewHolder) holder).iv_child_status.setBackgroundResource(R.mipmap.fail_list);
            } else if ("5".equals(peoplesModel.getStatus())) {
                ((MyViewHolder) holder).iv_child_status.setBackgroundResource(R.mipmap.give_up_list);
            } else if ("7".equals(peoplesModel.getStatus())) {
                ((MyViewHolder) holder).iv_child_status.setBackgroundResource(R.mipmap.fail_job_list);
            } else if ("8".equals(peoplesModel.getStatus())) {
                ((MyViewHolder) holder).iv_child_status.setBackgroundResource(R.mipmap.giveup_job_list);
            } else if ("6".equals(peoplesModel.getStatus())) {
                ((MyViewHolder) holder).iv_child_status.setBackgroundResource(R.mipmap.succeed_job_list);
            } else {
                ((MyViewHolder) holder).iv_child_status.setBackgroundResource(0);
            }


            ((MyViewHolder) holder).body_name_4_txt.setText(stateName);
            ((MyViewHolder) holder).ll_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Built on each tap from the bean captured at bind time, so the extras belong
                    // to the record this row was bound to.
                    Intent intent = new Intent(context, InterviewDetailActivity.class);
                    intent.putExtra("id", peoplesModel.getId());
                    // activityFlag is "1" for statuses 2, 3, 4 and 5. It is "2" for everything
                    // else, including 6 and null.
                    intent.putExtra("activityFlag", TextUtils.equals(peoplesModel.getStatus(), "2") ||
                            TextUtils.equals(peoplesModel.getStatus(), "3") || TextUtils.equals(peoplesModel.getStatus(), "4") ||
                            TextUtils.equals(peoplesModel.getStatus(), "5") ? "1" : "2");
                    context.startActivity(intent);
                }
            });
        }
    }

    /**
     * Every data row reports the same type, so one holder class serves all of them.
     */
    @Override
    public int getTypeItemLoadMore(int position) {
        return 0;
    }


    /**
     * Caches the row's child views once so that each bind reaches them directly.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * Hidden on every bind; the text initial is shown in its place.
         */
        private CircleImageView body_img_0_iv;

        private TextView body_name_1_txt;

        private TextView body_name_2_txt;

        private TextView body_name_3_txt;
        private TextView body_name_4_txt;
        private LinearLayout ll_item;
        private TextView tv_child_upper;
        private TextView tv_child_companyName;
        private TextView tv_child_introducer;
        private ImageView iv_child_status;

        public MyViewHolder(View itemView) {
            super(itemView);
            body_name_1_txt = (TextView) itemView.findViewById(R.id.body_name_1_txt);

            body_name_2_txt = (TextView) itemView.findViewById(R.id.body_name_2_txt);

            body_name_3_txt = (TextView) itemView.findViewById(R.id.body_name_3_txt);
            body_name_4_txt = (TextView) itemView.findViewById(R.id.body_name_4_txt);
            body_img_0_iv = (CircleImageView) itemView.findViewById(R.id.body_img_0_iv);
            ll_item = (LinearLayout) itemView.findViewById(R.id.ll_item);
            tv_child_upper = (TextView) itemView.findViewById(R.id.tv_child_upper);
            tv_child_companyName = (TextView) itemView.findViewById(R.id.tv_child_companyName);
            tv_child_introducer = (TextView) itemView.findViewById(R.id.tv_child_introducer);
            iv_child_status = (ImageView) itemView.findViewById(R.id.iv_child_status);

        }
    }
}
