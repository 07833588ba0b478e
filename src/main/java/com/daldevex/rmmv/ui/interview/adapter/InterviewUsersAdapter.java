/*
 * Renders recruitment records (InterViewDetailsEntity.Recruit) as a vertical timeline, one row per
 * record. Each row shows an avatar, the operator name, the date and a status text colored by type
 * code, plus an optional date line and an optional remark. onCreateViewHolder inflates
 * item_interview_users, and InterviewUsersViewHolder looks up the child views once.
 * onBindViewHolder then fills those views and shows or hides them based on the row's position and
 * the record's fields. The constructor's list is read directly on every bind and count, so it must
 * be non-null, and changes to it appear only after the adapter is notified.
 */
package com.daldevex.rmmv.ui.interview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.daldevex.rmmv.R;
import com.daldevex.rmmv.entity.InterViewDetailsEntity;

import java.util.List;

public class InterviewUsersAdapter extends RecyclerView.Adapter<InterviewUsersAdapter.InterviewUsersViewHolder> {
    Context context;
    List<InterViewDetailsEntity.Recruit> data;
    /**
     * Optional; while null, row taps are ignored.
     */
    InterviewUsersAdapter.OnItemClickListener onItemClickListener;

    public InterviewUsersAdapter(Context context, List<InterViewDetailsEntity.Recruit> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public InterviewUsersAdapter.InterviewUsersViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_interview_users, parent, false);
        return new InterviewUsersAdapter.InterviewUsersViewHolder(view);
    }

    @Override
    public void onBindViewHolder(InterviewUsersAdapter.InterviewUsersViewHolder holder, final int position) {
        // The top connector is hidden only for the first row, so the timeline starts there:
        // position 0 gets GONE and every later position gets VISIBLE.
        if (position != 0) {
            holder.line_1.setVisibility(View.VISIBLE);
        } else {
            holder.line_1.setVisibility(View.GONE);
        }
        // persona_headportrait shows until the photo arrives, and dontAnimate swaps the photo in
        // without a fade.
        Glide.with(context).load(data.get(position).getPhoto()).dontAnimate().placeholder(R.mipmap.persona_headportrait).into(holder.iv_head);


        // Null or empty fields are set to "" rather than skipped, because a recycled holder would
        // otherwise keep the previous row's text.
        if (!TextUtils.isEmpty(data.get(position).getOperateName())) {
            holder.tv_name.setText(data.get(position).getOperateName());
        } else {
            holder.tv_name.setText("");
        }
        if (!TextUtils.isEmpty(data.get(position).getOperateDate())) {
            holder.tv_operateDate.setText(data.get(position).getOperateDate());
        } else {
            holder.tv_operateDate.setText("");
        }
        if (!TextUtils.isEmpty(data.get(position).getOperateContent())) {
            holder.tv_statusname.setText(data.get(position).getOperateContent());
        } else {
            holder.tv_statusname.setText("");
        }

        // Colors by type code: 1 and 2 are yellow, 3 and 6 use the pass color, and 4, 5, 7, 8 and
        // 9 are red. Any other code, including null, sets no color, so the view keeps the color it
        // had before this bind.
        if ("1".equals(data.get(position).getType()) || "2".equals(data.get(position).getType())) {
            holder.tv_statusname.setTextColor(context.getResources().getColor(R.color.status_yellow));
        } else if ("3".equals(data.get(position).getType()) || "6".equals(data.get(position).getType())) {
            holder.tv_statusname.setTextColor(context.getResources().getColor(R.color.status_pass));
        } else if ("4".equals(data.get(position).getType())
                || "5".equals(data.get(position).getType())
                || "7".equals(data.get(position).getType())
                || "8".equals(data.get(position).getType())
                || "9".equals(data.get(position).getType())) {
            holder.tv_statusname.setTextColor(context.getResources().getColor(R.color.status_red));
        }
        // Only types 9 and 6 show the extra date line, each with its own label before
        // getDimissDate(). Every other type collapses the line with GONE.
        if ("9".equals(data.get(position).getType())) {
            holder.tv_lizhi_date.setVisibility(View.VISIBLE);
            holder.tv_lizhi_date.setText("离职日期：" + data.get(position).getDimissDate());
        } else if ("6".equals(data.get(position).getType())) {
            holder.tv_lizhi_date.setVisibility(View.VISIBLE);
            holder.tv_lizhi_date.setText("入职日期：" + data.get(position).getDimissDate());
        } else {
            holder.tv_lizhi_date.setVisibility(View.GONE);
        }
        // With no remark, the whole line is removed and its text cleared.
        if (!TextUtils.isEmpty(data.get(position).getRemarks())) {
            holder.tv_reason.setVisibility(View.VISIBLE);
            holder.tv_reason.setText(data.get(position).getRemarks());
        } else {
            holder.tv_reason.setVisibility(View.GONE);
            holder.tv_reason.setText("");
        }
        // The last row (position == size - 1) hides the bottom connector with INVISIBLE, which
        // keeps its space. For example, with 3 records only position 2 hides it.
        if (position >= data.size() - 1) {
            holder.rl_bottom.setVisibility(View.INVISIBLE);
        } else {
            holder.rl_bottom.setVisibility(View.VISIBLE);
        }
        // The listener field is read at tap time, so a listener set after binding still works. The
        // reported position is the one captured at bind time.
        holder.ll_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (InterviewUsersAdapter.this.onItemClickListener != null) {
                    InterviewUsersAdapter.this.onItemClickListener.onClick(v, position);
                }
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onClick(View view, int position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Finds each child view once per inflated row so that binds reuse the references.
     */
    class InterviewUsersViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout ll_all;
        View line_1;
        ImageView iv_head;
        TextView tv_name;
        TextView tv_operateDate;
        TextView tv_statusname;
        LinearLayout ll_bottom;
        RelativeLayout rl_bottom;
        TextView tv_reason;
        TextView tv_head;
        TextView tv_lizhi_date;

        public InterviewUsersViewHolder(View view) {
            super(view);
            ll_all = (RelativeLayout) view.findViewById(R.id.ll_all);
            line_1 = view.findViewById(R.id.line_1);
            iv_head = (ImageView) view.findViewById(R.id.iv_head);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_operateDate = (TextView) view.findViewById(R.id.tv_operateDate);
            tv_statusname = (TextView) view.findViewById(R.id.tv_statusname);
            ll_bottom = (LinearLayout) view.findViewById(R.id.ll_bottom);
            rl_bottom = (RelativeLayout) view.findViewById(R.id.rl_bottom);
            tv_reason = (TextView) view.findViewById(R.id.tv_reason);
            tv_head = (TextView) view.findViewById(R.id.tv_head);
            tv_lizhi_date = (TextView) view.findViewById(R.id.tv_lizhi_date);
        }
    }

}
