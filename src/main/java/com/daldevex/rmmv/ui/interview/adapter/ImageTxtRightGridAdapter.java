/*
 * Binds a list of UIEntity records into rows that show a name and an image resource. A row tap
 * passes the tapped view and its adapter position to the listener set through
 * setOnItemClickListener. Data arrives only through addItems, which replaces the whole list and
 * redraws. Until then the row count is zero. Every row but the last shows a divider line.
 */
package com.daldevex.rmmv.ui.interview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldevex.rmmv.R;
import com.daldevex.rmmv.entity.UIEntity;

import java.util.ArrayList;
import java.util.List;

public class ImageTxtRightGridAdapter extends RecyclerView.Adapter<ImageTxtRightGridAdapter.ImageTxtGridViewHolder> {
    Context context;
    List<UIEntity> data;
    /**
     * Must be set before any row is tapped, because the click handler calls it without a null
     * check.
     */
    ImageTxtGridAdapter.OnItemClickListener onItemClickListener;

    public ImageTxtRightGridAdapter(Context context) {
        this.context = context;
    }


    @Override
    public ImageTxtGridViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_gride_iv_tv_right, parent, false);
        return new ImageTxtGridViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ImageTxtGridViewHolder holder, final int position) {
        // position is final so the click handler below reports the position this holder was bound
        // at.
        holder.tv_title.setText(data.get(position).getName());
        holder.iv_title.setImageResource(data.get(position).getImgId());
        holder.ll_all_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClickListener.click(view, position);
            }
        });
        // With three records, positions 0 and 1 show line_1 and position 2 hides it. The VISIBLE
        // branch is needed because recycled holders may still carry GONE from an earlier last row.
        if (data != null) {
            if (position == data.size() - 1) {
                holder.line_1.setVisibility(View.GONE);
            } else {
                holder.line_1.setVisibility(View.VISIBLE);
            }
        }
    }


    public void setOnItemClickListener(final ImageTxtGridAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        // Stays zero until addItems has run, so the list can be attached before any data exists.
        return data == null ? 0 : data.size();
    }

    /**
     * Copies the contents of the given list into this adapter's own list, so changes the caller
     * makes afterwards appear only after another call. The argument must not be null.
     */
    public void addItems(List<UIEntity> data) {
        if (this.data == null) {
            this.data = new ArrayList<>();
            this.data.clear();
            this.data.addAll(data);
        } else {
            this.data.clear();
            this.data.addAll(data);
        }
        notifyDataSetChanged();
    }

    protected class ImageTxtGridViewHolder extends RecyclerView.ViewHolder {

        TextView tv_title;
        ImageView iv_title;
        LinearLayout ll_all_item;
        View line_1;

        public ImageTxtGridViewHolder(View itemView) {
            super(itemView);
            tv_title= itemView.findViewById(R.id.tv_title);
            iv_title= itemView.findViewById(R.id.iv_title);
            ll_all_item= itemView.findViewById(R.id.ll_all_item);
            line_1= itemView.findViewById(R.id.line_1);
        }
    }

    public interface OnItemClickListener {
        void click(View v, int position);
    }
}
