/*
 * Binds CompanyPeopleBean rows for a LoadMoreAdapter, reading the list through getList() and the
 * context from the base class. Each row shows an avatar letter taken from the name, the name, the
 * company short name, the upper and down names, and a status icon chosen from the status string.
 * Tapping a row opens InterviewDetailActivity with the bean's id. Only one item type, 0, is
 * reported through getTypeItemLoadMore.
 */
package com.daldevex.rmmv.ui.count.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldevex.rmmv.R;
import com.daldevex.rmmv.base.LoadMoreAdapter;
import com.daldevex.rmmv.entity.bean.CompanyPeopleBean;
import com.daldevex.rmmv.ui.interview.activity.InterviewDetailActivity;

import java.util.List;

/**
 *  招聘人统计的 列表视图
 *
 */

public class RecyclerViewRecruiterAdapter extends LoadMoreAdapter {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolderLoadMore(ViewGroup parent,
                                                              int viewType) {

        // Inflated against the parent without attaching it, so the item's XML layout parameters
        // apply and RecyclerView adds the view itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_count, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolderLoadMore(RecyclerView.ViewHolder holder,
                                         final int position) {

        // Holders not created by onCreateViewHolderLoadMore are left unbound.
        if (holder instanceof MyViewHolder) {


            // The raw list must hold CompanyPeopleBean objects; any other element type throws
            // ClassCastException here.
            final CompanyPeopleBean peoplesModel = (CompanyPeopleBean) getList().get(position);

            // The avatar shows the last character of the name; for example, "张三" shows "三". A null
            // or empty name throws, which is caught, and the head text is cleared.
            try {
                int len = peoplesModel.getName().length();
                ((MyViewHolder) holder).tv_child_head
                        .setText(peoplesModel.getName()
                                .substring(len - 1, len));
            } catch (Exception e) {
                ((MyViewHolder) holder).tv_child_head.setText("");
            }

            MyViewHolder myViewHolder = (MyViewHolder) holder;
            myViewHolder.tv_child_name.setText(peoplesModel.getName());//被推荐人姓名
            myViewHolder.tv_child_companyName.setText(peoplesModel.getCompanyShortname());//企业简称
            myViewHolder.tv_child_upper.setText(peoplesModel.getUpperName());//上级姓名
            myViewHolder.tv_child_introducer.setText(peoplesModel.getDownName()); //介绍人姓名
                //推荐状态

            switch (peoplesModel.getStatus()) {
                // A null status makes the switch throw NullPointerException, which is not caught.
                // The codes "2" to "8" each map to their own icon; any other value clears the
                // background with resource 0. That reset is needed because a recycled holder may
                // still show the previous row's icon.
                case "2":
                    myViewHolder.iv_child_status.setBackgroundResource(R.mipmap.wait_list);
                    break;
                case "3":
                    myViewHolder.iv_child_status.setBackgroundResource(R.mipmap.success_list);
                    break;
                case "4":
                    myViewHolder.iv_child_status.setBackgroundResource(R.mipmap.fail_list);
                    break;
                case "5":
                    myViewHolder.iv_child_status.setBackgroundResource(R.mipmap.give_up_list);
                    break;
                case "7":
                    myViewHolder.iv_child_status.setBackgroundResource(R.mipmap.fail_job_list);
                    break;
                case "8":
                    myViewHolder.iv_child_status.setBackgroundResource(R.mipmap.giveup_job_list);
                    break;
                case "6":
                    myViewHolder.iv_child_status.setBackgroundResource(R.mipmap.succeed_job_list);
                    break;
                default:
                    myViewHolder.iv_child_status.setBackgroundResource(0);
                    break;
            }


            // The listener is replaced on every bind, so a reused row opens the bean it now shows
            // and passes its id under the key "id".
            myViewHolder.ll_child.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context,
                            InterviewDetailActivity.class);
                    intent.putExtra("id", peoplesModel.getId());
                    context.startActivity(intent);
                }
            });

        }

    }

    @Override
    public int getTypeItemLoadMore(int position) {
        // Every row reports type 0, whatever its position.
        return 0;
    }

    /**
     * Non-static inner class that finds its views once in the constructor, so binding does no
     * lookups.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tv_child_head;
        TextView tv_child_name;
        TextView tv_child_companyName;
        TextView tv_child_upper;
        TextView tv_child_introducer;
        ImageView iv_child_status;
        LinearLayout ll_child;

        public MyViewHolder(View itemView) {
            super(itemView);
            ll_child = (LinearLayout) itemView.findViewById(R.id.ll_child);
            tv_child_head = (TextView) itemView.findViewById(R.id.tv_child_head);
            tv_child_name = (TextView) itemView.findViewById(R.id.tv_child_name);
            tv_child_companyName = (TextView) itemView.findViewById(R.id.tv_child_companyName);
            tv_child_upper = (TextView) itemView.findViewById(R.id.tv_child_upper);
            tv_child_introducer = (TextView) itemView.findViewById(R.id.tv_child_introducer);
            iv_child_status = (ImageView) itemView.findViewById(R.id.iv_child_status);
        }
    }

    /**
     * Both constructors hand their arguments straight to LoadMoreAdapter; the second also passes
     * the SwipeRefreshLayout.
     */
    public RecyclerViewRecruiterAdapter(Context context, List list) {
        super(context, list);
    }

    public RecyclerViewRecruiterAdapter(Context context, List list,
                                        SwipeRefreshLayout swipeRefreshLayout) {
        super(context, list, swipeRefreshLayout);
    }

}
