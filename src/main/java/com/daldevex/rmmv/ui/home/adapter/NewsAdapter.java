/*
 * Shows one row per string in the list, though the strings themselves are never displayed: every
 * row gets the same fixed title and its own position as the second text. The last row hides its
 * divider, and a tap reports the row's position to the optional OnItemClickListener.
 */
package com.daldevex.rmmv.ui.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldevex.rmmv.R;

import java.util.List;

public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.MyViewHolder> {
    private OnItemClickListener onItemClickListener;

    List<String> list;
    public NewsAdapter(List<String> list) {
        this.list = list;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news,
                parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // The title is fixed, and the list is read only for its size.
        holder.tv_item_news_title.setText("示例公司惊现生态办公室，与大自然融为一体！");
        holder.iv_item_news_watch.setText(""+position);
        // Compared with the last index, so in a list of 5 only position 4 loses its divider. A
        // recycled holder gets the divider shown again.
        if (position == list.size()-1){
            holder.line_1.setVisibility(View.GONE);
        } else {
            holder.line_1.setVisibility(View.VISIBLE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onClick(position);
                }
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        // The row count alone comes from the list.
        return list.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_item_news_toppic;
        private TextView iv_item_news_watch, tv_item_news_title;
        private View line_1;

        public MyViewHolder(View itemView) {
            super(itemView);

            iv_item_news_watch = itemView.findViewById(R.id.iv_item_news_watch);
            tv_item_news_title =  itemView.findViewById(R.id.tv_item_news_title);
            line_1 = itemView.findViewById(R.id.line_1);
        }
    }

    public interface OnItemClickListener {
        /*条目点击回调*/
        void onClick(int pos);
    }
}
