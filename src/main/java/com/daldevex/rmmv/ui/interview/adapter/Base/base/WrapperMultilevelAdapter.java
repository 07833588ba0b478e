/*
 * Passes every call straight to the adapter it wraps, except that addItems first marks each
 * incoming item with a level based on its tag. An item whose tag repeats the one just before it
 * becomes level 2 and every other item level 1, so each consecutive run of one tag forms a group
 * headed by a level 1 item. Context, the outer adapter and the refresh layout are kept here and
 * also handed inward.
 */
package com.daldevex.rmmv.ui.interview.adapter.Base.base;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.daldevex.rmmv.entity.bean.MultilevelBean;

import java.util.List;

/**
 * 多级嵌套展示的装饰类
 * 添加数据的时候经过该类，为每一项设置level后再交给后部的Adapter
 */

public class WrapperMultilevelAdapter<T extends MultilevelBean> implements WrapperAdapterImpl<T> {
    protected Context mContext;
    protected WrapperAdapterImpl mWrapperAdapter;
    protected SwipeRefreshLayout mSwipeRefreshLayout;
    protected RecyclerView.Adapter mAdapter;
    private boolean mSelect;

    public WrapperMultilevelAdapter(WrapperAdapterImpl<T> wrapperAdapter) {
        this.mWrapperAdapter = wrapperAdapter;
    }

    @Override
    public void setContext(Context context) {
        mWrapperAdapter.setContext(context);
        this.mContext = context;
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        mWrapperAdapter.setAdapter(adapter);
        this.mAdapter = adapter;
    }

    @Override
    public void setSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout) {
        mWrapperAdapter.setSwipeRefreshLayout(swipeRefreshLayout);
        this.mSwipeRefreshLayout = swipeRefreshLayout;
    }

    @Override
    public void onScrollStateChangedWrapper(RecyclerView recyclerView, int newState) {
        //调用该Adapter的前面的适配器继续处理该事件
        mWrapperAdapter.onScrollStateChangedWrapper(recyclerView, newState);
    }

    @Override
    public void onScrolledWrapper(RecyclerView recyclerView, int dx, int dy) {
        //调用该Adapter的前面的适配器继续处理该事件
        mWrapperAdapter.onScrolledWrapper(recyclerView, dx, dy);
    }

    @Override
    public void addItems(List<T> list, String totalPage, String currentPage, String pageRows) {
        // Levels are written into the caller's item objects before the inner adapter sees them, so
        // every adapter further in receives items that already have levels.
        setListMultilevel(list);
        mWrapperAdapter.addItems(list, totalPage, currentPage, pageRows);
    }

    /**
     * 将得到的列表数据传递过去
     *
     * @return 返回实现的数据
     */
    @Override
    public List<T> getItems() {
        //从后部的Adapter中获取
        return mWrapperAdapter.getItems();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolderWrapper(ViewGroup parent, int viewType) {
        return mWrapperAdapter.onCreateViewHolderWrapper(parent, viewType);
    }

    /**
     * 将holder数据处理
     */
    @Override
    public void onBindViewHolderWrapper(RecyclerView.ViewHolder holder, int position) {
        mWrapperAdapter.onBindViewHolderWrapper(holder, position);

    }

    @Override
    public int getItemCountWrapper() {
        return mWrapperAdapter.getItemCountWrapper();
    }

    @Override
    public int getItemViewTypeWrapper(int position) {
        return mWrapperAdapter.getItemViewTypeWrapper(position);
    }

    private OnSelectListener onSelectListener;

    /**
     * 设置多选的时候的监听
     *
     * @param onSelectListener SelectListener
     */
    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    /**
     * 设置多级嵌套的level
     *
     * @param list list
     */
    public void setListMultilevel(List<T> list) {
        // An empty list is left as it is; a null list throws at size() before anything is passed
        // inward.
        if (list.size() > 0) {
            list.get(0).setLevel(1);
            for (int i = 1; i < list.size(); i++) {
                // Compares only with the previous item, and two null tags count as equal. For
                // example, tags A, A, B, B, B, C give levels 1, 2, 1, 2, 2, 1. Each page gets
                // levels on its own, so the first item of a new page is level 1 even when its tag
                // matches the last row already shown.
                if (TextUtils.equals(list.get(i).getMultilevelTag(), list.get(i - 1).getMultilevelTag())) {
                    list.get(i).setLevel(2);
                } else {
                    list.get(i).setLevel(1);
                }
            }
        }
    }

    public interface OnSelectListener {
        /**
         * 是否选择切换是否展示要加入权限的位置
         * 需要拿到数据
         * @param isSelect isSelect
         */
        void onSelect(boolean isSelect);
    }
}
