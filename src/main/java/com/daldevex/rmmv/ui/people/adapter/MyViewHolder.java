/*
 * Holds the views of one message-list row, looked up once by ID when the holder is created. An
 * adapter binding a row can then read them as public fields instead of searching the view tree
 * each time.
 */
package com.daldevex.rmmv.ui.people.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldevex.rmmv.R;

/**
 * 我的消息列表条目
 */

public class MyViewHolder extends RecyclerView.ViewHolder{

    public ImageView item_header_img;
    public TextView title_txt;
    public TextView delete;
    public TextView message_content;
    public TextView date_txt;
    public LinearLayout layout;
    public CheckBox item_select;
    public ImageView red_point;

    /**
     * Each lookup is cast to a fixed widget type, so the row layout must supply these IDs with
     * matching widgets; a cast to a mismatched widget type throws.
     */
    public MyViewHolder(View view) {
        super(view);
        item_header_img = (ImageView) view.findViewById(R.id.item_header_img);// 消息头像
        title_txt = (TextView) view.findViewById(R.id.title_txt);// 标题
        delete = (TextView) view.findViewById(R.id.item_delete);// 删除按钮
        message_content = (TextView) view.findViewById(R.id.message_content);// 消息内容
        date_txt = (TextView) view.findViewById(R.id.date_txt);// 消息日期
        layout = (LinearLayout) view.findViewById(R.id.item_layout);// 布局  用于实现挪动
        item_select = (CheckBox)view.findViewById(R.id.item_select);// 编辑时对应的选择框
        red_point = (ImageView)view.findViewById(R.id.red_point);// 未读提示标志(小红点)
    }
}
