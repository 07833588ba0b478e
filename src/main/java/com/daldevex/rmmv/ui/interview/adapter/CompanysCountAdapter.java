/*
 * Binds a list of UserBean records into rows that each show an avatar, a name, a date, a type
 * label and an optional content block, with divider views around them. For each row the avatar is
 * either the photo loaded by Glide or a default image with a text badge, and each text field is
 * reset when its value is empty. A click anywhere on the row is passed to the listener set through
 * setOnItemClickListener, along with the position the row was bound at. The adapter holds the
 * caller's list by reference, so the caller must notify the adapter after changing that list.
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

public class CompanysCountAdapter extends RecyclerView.Adapter<CompanysCountAdapter.InterviewUsersViewHolder> {
    OnItemClickListener onItemClickListener;
    List<UserBean> data;
    Context context;

    public CompanysCountAdapter(Context context, List<UserBean> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public InterviewUsersViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_interview_users, parent, false);
        return new InterviewUsersViewHolder(view);
    }

    @Override
    public void onBindViewHolder(InterviewUsersViewHolder holder, final int position) {

        // The top divider is hidden on the first row, so lines appear only between rows.
        if (position != 0) {
            holder.line_1.setVisibility(View.VISIBLE);
        } else {
            holder.line_1.setVisibility(View.GONE);
        }

        // Photo URLs of 8 characters or fewer are treated as missing
        if (TextUtils.isEmpty(data.get(position).getPhotourl()) || data.get(position).getPhotourl().length() <= 8) {
            // Clearing any pending Glide load on this recycled view keeps an earlier row's photo
            // from arriving later and covering the default avatar.
            Glide.clear(holder.iv_head);
            holder.iv_head.setImageResource(R.mipmap.persona_headportrait);
            if(!TextUtils.isEmpty(data.get(position).getOperateName())){
                holder.tv_head.setVisibility(View.VISIBLE);
                // The badge shows the name without its first character, for example "ABC" becomes
                // "BC"; a one-character name leaves the badge empty.
                holder.tv_head.setText(data.get(position).getOperateName().substring(1));
            } else {
                holder.tv_head.setVisibility(View.GONE);
            }
        } else {
            // The placeholder image is shown while the photo loads, and the text badge is hidden
            // because the real photo replaces it.
            Glide.with(context).load(data.get(position).getPhotourl()).dontAnimate().placeholder(R.mipmap.personal_logo).into(holder.iv_head);
            holder.tv_head.setVisibility(View.GONE);
        }

        // Each text field is set to "" when its value is empty, so a recycled row never shows the
        // previous row's text.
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


        // The whole bottom block is shown only when there is content to display.
        if (!TextUtils.isEmpty(data.get(position).getOperateContent())) {
            holder.ll_bottom.setVisibility(View.VISIBLE);
            holder.tv_reason.setText(data.get(position).getOperateContent());
        } else {
            holder.ll_bottom.setVisibility(View.GONE);
            holder.tv_reason.setText("");
        }

        // The last row hides rl_bottom with INVISIBLE, so the view keeps its space. With 5 items,
        // position 4 satisfies 4 >= 4 and is hidden.
        if(position >= data.size() -1){
            holder.rl_bottom.setVisibility(View.INVISIBLE);
        }else{
            holder.rl_bottom.setVisibility(View.VISIBLE);
        }

        // The listener receives the position captured when this row was bound. The null check runs
        // at click time, so a listener set after binding still gets the click.
        holder.ll_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onClick(v, position);
                }
            }
        });


    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Holds the row's view lookups, which run once per inflated view and not on every bind.
     */
    class InterviewUsersViewHolder extends RecyclerView.ViewHolder {

        public InterviewUsersViewHolder(View itemView) {
            super(itemView);
            ll_all = (RelativeLayout) itemView.findViewById(R.id.ll_all);
            line_1 = itemView.findViewById(R.id.line_1);
            iv_head = (ImageView) itemView.findViewById(R.id.iv_head);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_operateDate = (TextView) itemView.findViewById(R.id.tv_operateDate);
            tv_statusname = (TextView) itemView.findViewById(R.id.tv_statusname);
            ll_bottom = (LinearLayout) itemView.findViewById(R.id.ll_bottom);
            rl_bottom = (RelativeLayout) itemView.findViewById(R.id.rl_bottom);
            tv_reason = (TextView) itemView.findViewById(R.id.tv_reason);
            tv_head = (TextView) itemView.findViewById(R.id.tv_head);
        }

        RelativeLayout ll_all;
        View line_1;
        ImageView iv_head;
        TextView tv_name;
        TextView tv_operateDate;
        TextView tv_statusname;
        LinearLayout ll_bottom;
        RelativeLayout rl_bottom;
        TextView tv_reason,tv_head;
    }


    public interface OnItemClickListener {
        void onClick(View view, int position);
    }

}
