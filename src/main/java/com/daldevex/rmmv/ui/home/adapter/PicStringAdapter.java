/*
 * Binds a caller-supplied list of UIEntity items to rows that show a text and an image resource,
 * and reports taps to an optional listener by position. The adapter keeps the caller's list
 * object, so changes the caller makes to it appear after the caller notifies the adapter.
 */
package com.daldevex.rmmv.ui.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldevex.rmmv.R;
import com.daldevex.rmmv.entity.UIEntity;

import java.util.List;

public class PicStringAdapter extends RecyclerView.Adapter<PicStringAdapter.MyViewHolder> {
    /**
     * The same list object that was passed to the constructor; no copy is made.
     */
    List<UIEntity> list;


    public PicStringAdapter(List<UIEntity> list) {
        this.list = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        //加载布局
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_pic_string, viewGroup, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        //给各个控件设置值
        UIEntity entity = list.get(position);
        holder.tv_item_pop_txt.setText(entity.getName());
        // getImgId is passed to setImageResource, so it must be a drawable resource id, not image
        // data.
        holder.iv_item_pop_left.setImageResource(entity.getImgId());

        // The listener is checked for null at tap time, so taps before setOnItemClickListener is
        // called are ignored.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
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
        // The list is used directly, so the constructor argument must not be null.
        return list.size();
    }

    //自定义的ViewHolder，持有每个Item的的所有界面元素
    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_item_pop_txt;
        private ImageView iv_item_pop_left;

        public MyViewHolder(View view) {
            super(view);

            iv_item_pop_left = (ImageView) view.findViewById(R.id.iv_item_pop_left);
            tv_item_pop_txt = (TextView) view.findViewById(R.id.tv_item_pop_txt);

        }
    }
}
