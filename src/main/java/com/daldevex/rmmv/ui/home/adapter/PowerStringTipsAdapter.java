/*
 * Shows people under letter headers. Each row shows a name, and a letter header appears on the
 * first row and wherever the letter differs from the row above. addItems replaces the adapter's
 * own list and refreshes it. getItem returns that same list so a caller can map a clicked position
 * back to its entry. Grouping depends on the list arriving already ordered by letter, because
 * binding compares each row only with the row before it.
 */
package com.daldevex.rmmv.ui.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldevex.rmmv.R;
import com.daldevex.rmmv.entity.PowerEntity;

import java.util.ArrayList;
import java.util.List;

public class PowerStringTipsAdapter extends RecyclerView.Adapter<PowerStringTipsAdapter.MyViewHolder> {
    /**
     * Owned by the adapter. addItems refills it in place and never replaces it.
     */
    List<PowerEntity.PowerPeopleInfo> list = new ArrayList<>();
    Context context;

    public PowerStringTipsAdapter(Context context) {
        this.context = context;
    }

    public void addItems(List<PowerEntity.PowerPeopleInfo> tips) {
        list.clear();
        // A null argument leaves the list empty instead of failing, so the view clears.
        if (tips != null) {
            list.addAll(tips);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the internal list itself. Edits made through it change what the adapter shows, but
     * nothing refreshes until a notify call.
     */
    public List<PowerEntity.PowerPeopleInfo> getItem() {
        return list;
    }

    public static final int FIRST_STICKY_VIEW = 1;

    public static final int HAS_STICKY_VIEW = 2;

    public static final int NONE_STICKY_VIEW = 3;

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        //加载布局
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_string_tips, viewGroup, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        //给各个控件设置值
        PowerEntity.PowerPeopleInfo haoHan = list.get(position);

        // Row 0 has nothing above it, so it shows its letter header and hides the divider.
        if (position == 0) {
            holder.tv_item_tips_txt.setVisibility(View.VISIBLE);
            holder.tv_item_tips_txt.setText(haoHan.getLetter());
            holder.line_1.setVisibility(View.GONE);
        } else {
            //判断首写字母 是否与前一个一致  如果一致那么就隐藏 topView  如果不一致 那么就调用topView
            if (!TextUtils.equals(haoHan.getLetter(), list.get(position - 1).getLetter())) {
                // Example with letters A, A, B: row 0 shows header A; row 1 hides the header and
                // shows the divider; row 2 shows header B and hides the divider. TextUtils.equals
                // treats two null letters as equal, so they share one group.
                holder.tv_item_tips_txt.setVisibility(View.VISIBLE);
                holder.tv_item_tips_txt.setText(haoHan.getLetter());
                holder.line_1.setVisibility(View.GONE);
            } else {
                holder.tv_item_tips_txt.setVisibility(View.GONE);
                holder.line_1.setVisibility(View.VISIBLE);
            }
        }

        holder.textView.setText(haoHan.getName());


        // Taps are taken on ll_body rather than on the whole item view, so the letter header area
        // does not report a click.
        holder.ll_body.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onClick(position);
                }
            }
        });
    }

    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    //自定义的ViewHolder，持有每个Item的的所有界面元素
    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView textView;
        private TextView tv_item_tips_txt;

        private View line_1;
        LinearLayout ll_body;

        public MyViewHolder(View view) {
            super(view);
            textView = (TextView) view.findViewById(R.id.tv_txt);
            tv_item_tips_txt = (TextView) view.findViewById(R.id.tv_item_tips_txt);
            line_1 = view.findViewById(R.id.line_1);
            ll_body = (LinearLayout) view.findViewById(R.id.ll_body);
        }
    }
}
