package com.daldevex.rmmv.ui.people.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daldevex.rmmv.R;
import com.daldevex.rmmv.entity.bean.MsgListBean;

import java.util.ArrayList;
import java.util.HashMap;

public class MyAdapter extends RecyclerView.Adapter {

    private Context mContext;

    private LayoutInflater mInflater;

    private ArrayList<MsgListBean> mList = new ArrayList<MsgListBean>();

    /**
     * Keys are adapter positions. A row's checkbox is checked exactly when this map holds a
     * non-null value for its position.
     */
    private HashMap<Integer, MsgListBean> sel_map = new HashMap<Integer, MsgListBean>();

    public boolean isScroll;
    public boolean editor;

    /**
     * Keeps the caller's list itself, so changes made outside are seen here. A null list gives
     * zero items.
     */
    public MyAdapter(Context context, ArrayList<MsgListBean> mList) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
        this.mList = mList;
    }

    public HashMap<Integer, MsgListBean> getSel_map() {
        return sel_map;
    }

    public boolean isScroll() {
        return isScroll;
    }

    public void setScroll(boolean isScroll) {
        this.isScroll = isScroll;
    }

    public boolean isEditor() {
        return editor;
    }

    public void setEditor(boolean editor) {
        this.editor = editor;
    }

    public void setSel_map(HashMap<Integer, MsgListBean> sel_map) {
        this.sel_map = sel_map;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_personal_msg, parent, false);

        MyViewHolder mHolder = new MyViewHolder(view);

        // A freshly created holder clears the flag, so the first bind of a new row is free to
        // shift it.
        isScroll = false;    // 重置偏移标记
        return mHolder;
    }

    /**
     * 绑定条目数据
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MyViewHolder mHolder = (MyViewHolder) holder;
        MsgListBean mItem = mList.get(position);
        mHolder.item_select.setChecked(sel_map.get(position) != null);
        if (editor) {    // 判断是否为编辑状态
            // The tag records whether this row is already shifted. Without it, every rebind of a
            // recycled row would call scrollBy again and push the row further each time.
            if (!isScroll && (mHolder.layout.getTag() == null || !(boolean) mHolder.layout.getTag())) { // 编辑状态挪开图标,判断是否是第一次进入编辑状态
                int offset = mContext.getResources().getDimensionPixelSize(R.dimen.msg_offset_dimen);     //获取要挪动的距离
                mHolder.layout.scrollBy(offset, 0);   // 不添加动画,直接移动
                mHolder.layout.setTag(true);
            }
        } else {        // 普通状态,将图标归位
            // scrollTo is absolute, so one call undoes any number of earlier shifts.
            mHolder.layout.scrollTo(0, 0);    // 不添加动画,直接归位
            mHolder.layout.setTag(false);
        }

        if (mItem != null) {
            mHolder.date_txt.setText(mItem.getSendTime());

            if (editor) { // 编辑状态不显示未读标志
                mHolder.red_point.setVisibility(View.GONE);
            } else {  // 非编辑状态，实现已读/未读处理
                // A readFlag of "0" shows the red point. Other values use INVISIBLE, which keeps
                // the row's space, while edit mode uses GONE.
                if ("0".equals(mItem.getReadFlag())) {
                    mHolder.red_point.setVisibility(View.VISIBLE);
                } else {
                    mHolder.red_point.setVisibility(View.INVISIBLE);
                }
            }

            mHolder.title_txt.setText(mItem.getTitle());
            mHolder.message_content.setText(mItem.getContent());
        }

    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    /**
     * 移除的操作
     */
    public void removeItem(int position) {
        // Later items move up one position. Keys in sel_map are not changed here.
        mList.remove(position);
        this.notifyDataSetChanged();
    }

}
