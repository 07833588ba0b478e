/*
 * Shows each MultilevelBean's level as a tappable text cell whose background reflects the bean's
 * parentSelect flag. The selection state lives on the beans themselves, so the caller's list shows
 * the current choice directly. A tap first notifies the OnSelectListener, then toggles the flag.
 * In single-choice mode, set through setCanChooseMore(false), the tap also clears every other
 * bean, and then the whole list is redrawn.
 */
package com.daldevex.rmmv.ui.interview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daldevex.rmmv.R;
import com.daldevex.rmmv.entity.bean.MultilevelBean;

import java.util.List;

public class GridAdapter extends RecyclerView.Adapter<GridAdapter.GridViewHolder> {
    Context context;
    List<? extends MultilevelBean> data;
    GridAdapter.OnSelectListener onSelectListener;

    public GridAdapter(Context context, List<? extends MultilevelBean> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public GridAdapter.GridViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_gride_view, parent, false);
        return new GridAdapter.GridViewHolder(view);
    }

    @Override
    public void onBindViewHolder(GridAdapter.GridViewHolder holder, final int position) {
        holder.range_tv.setText(String.valueOf(data.get(position).getLevel()));
        // The bordered background marks selected beans and the stroke background marks unselected
        // ones; this is recomputed on every bind.
        if (data.get(position).getParentSelect()) {
            holder.range_tv.setBackgroundResource(R.drawable.text_green_border_shape);
        } else {
            holder.range_tv.setBackgroundResource(R.drawable.text_green_stroke_shape);
        }
        Log.e("21123123", "123123132");
        holder.range_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before the toggle, so it sees the selection as it was before
                // this tap.
                if (onSelectListener != null) {
                    onSelectListener.onSelect(v, position);
                }
                if (canChooseMore) {
                    data.get(position).setParentSelect(!data.get(position).getParentSelect());
                } else {
                    // In single-choice mode the tapped bean flips and all others are cleared. With
                    // item 0 selected, tapping 2 leaves only 2 selected; tapping 2 again leaves
                    // none selected.
                    for (int i = 0; i < data.size(); i++) {
                        if (i == position) {
                            data.get(position).setParentSelect(!data.get(position).getParentSelect());
                        } else {
                            data.get(i).setParentSelect(false);
                        }
                    }
                }

                // The full list is refreshed because a tap in single-choice mode can change cells
                // other than the tapped one.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    /**
     * Defaults to multi-select. Switching to false does not clear selections already made; they
     * are cleared by the next tap.
     */
    boolean canChooseMore = true;

    public void setCanChooseMore(boolean canChooseMore) {
        this.canChooseMore = canChooseMore;
    }

    public interface OnSelectListener {
        void onSelect(View view, int position);
    }

    public class GridViewHolder extends RecyclerView.ViewHolder {
        TextView range_tv;

        public GridViewHolder(View itemView) {
            super(itemView);
            range_tv = (TextView) itemView.findViewById(R.id.range_tv);
        }

    }
}
