/*
 * Renders UserBean records in the item_interview_users timeline layout, one row per user. Each row
 * has an avatar, or a text badge when there is no usable photo, plus the name, date, type name and
 * an optional content block. onCreateViewHolder inflates the row and the holder caches its views,
 * and onBindViewHolder fills them from the bean at that position. The constructor's list is read
 * on every bind and count, so it must be non-null, and its changes appear only after the adapter
 * is notified. Row taps go to the listener set through setOnItemClickListener, if one is set.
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
import com.daldevex.rmmv.entity.bean.UserBean;

import java.util.List;

public class StringListAdapter extends RecyclerView.Adapter<StringListAdapter.InterviewUsersViewHolder> {
    Context context;
    List<UserBean> data;
    StringListAdapter.OnItemClickListener onItemClickListener;

    public StringListAdapter(Context context, List<UserBean> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public StringListAdapter.InterviewUsersViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_interview_users, parent, false);
        return new StringListAdapter.InterviewUsersViewHolder(view);
    }

    @Override
    public void onBindViewHolder(StringListAdapter.InterviewUsersViewHolder holder, final int position) {
        // Only the first row hides the top connector, which starts the timeline.
        if (position != 0) {
            holder.line_1.setVisibility(View.VISIBLE);
        } else {
            holder.line_1.setVisibility(View.GONE);
        }
        // A photo URL is used only when it is non-empty and longer than 8 characters. In that case
        // Glide loads it over the personal_logo placeholder, and the text badge is hidden.
        if (!TextUtils.isEmpty(data.get(position).getPhotourl()) && data.get(position).getPhotourl().length() > 8) {
            Glide.with(context).load(data.get(position).getPhotourl()).dontAnimate().placeholder(R.mipmap.personal_logo).into(holder.iv_head);
            holder.tv_head.setVisibility(View.GONE);
        } else {
            // Glide.clear cancels any load still pending for this recycled ImageView, so an
            // earlier row's photo cannot replace the default image set next.
            Glide.clear(holder.iv_head);
            holder.iv_head.setImageResource(R.mipmap.persona_headportrait);
            if (!TextUtils.isEmpty(data.get(position).getOperateName())) {
                // substring(1) drops the first character, so "Abc" shows "bc" and a one-character
                // name shows an empty but visible badge.
                holder.tv_head.setText(data.get(position).getOperateName().substring(1));
                holder.tv_head.setVisibility(View.VISIBLE);
            }else {
                holder.tv_head.setVisibility(View.GONE);
            }
        }


        // Null or empty values are set to "" so that recycled rows do not keep old text.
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
        if (!TextUtils.isEmpty(data.get(position).getTypeName())) {
            holder.tv_statusname.setText(data.get(position).getTypeName());
        } else {
            holder.tv_statusname.setText("");
        }
        // Without content, the whole ll_bottom block collapses, not just tv_reason.
        if (!TextUtils.isEmpty(data.get(position).getOperateContent())) {
            holder.ll_bottom.setVisibility(View.VISIBLE);
            holder.tv_reason.setText(data.get(position).getOperateContent());
        } else {
            holder.ll_bottom.setVisibility(View.GONE);
            holder.tv_reason.setText("");
        }
        // The last row hides the bottom connector with INVISIBLE, which keeps its space; with 4
        // users, only position 3 hides it.
        if (position >= data.size() - 1) {
            holder.rl_bottom.setVisibility(View.INVISIBLE);
        } else {
            holder.rl_bottom.setVisibility(View.VISIBLE);
        }
        // The listener field is read at tap time, and the reported position is the one captured at
        // bind.
        holder.ll_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringListAdapter.this.onItemClickListener != null) {
                    StringListAdapter.this.onItemClickListener.onClick(v, position);
                }
            }
        });
    }

    public void setOnItemClickListener(StringListAdapter.OnItemClickListener onItemClickListener) {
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
     * Uses the same view ids as InterviewUsersAdapter's holder, without the extra date line.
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
        }
    }

}
