/*
 * Serves as the innermost link of the adapter chain: it owns the backing list and answers count
 * and view type from it, while subclasses create and bind the views. The hooks for the outer
 * adapter, the refresh layout and scroll events are empty because nothing lies behind it.
 */
package com.daldevex.rmmv.ui.interview.adapter.Base.base;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAdapter<T> implements WrapperAdapterImpl<T> {
    /**
     * This is the live list that getItems returns. Decorators clear it and append to it directly,
     * so it must remain this same instance.
     */
    protected List<T> mAllList;
    protected Context mContext;
    private String totalPageNum;
    private String currentPageIndex;
    private String currentPageRows;


    public BaseAdapter() {
        mAllList = new ArrayList<>();
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {

    }

    @Override
    public void setContext(Context context) {
        this.mContext = context;
    }

    @Override
    public void setSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout) {

    }

    @Override
    public void onScrollStateChangedWrapper(RecyclerView recyclerView, int newState) {

    }

    @Override
    public void onScrolledWrapper(RecyclerView recyclerView, int dx, int dy) {

    }

    @Override
    public void addItems(List<T> list, String totalPageNum, String currentPageIndex, String currentPageRows) {
        // Appends only and ignores the paging strings; a null list throws from addAll.
        mAllList.addAll(list);
    }

    @Override
    public List<T> getItems() {
        return mAllList;
    }

    @Override
    public int getItemCountWrapper() {
        //返回每个item展示的个数
        return mAllList.size();
    }

    @Override
    public int getItemViewTypeWrapper(int position) {
        // Every row shares type 0, which stays clear of the -100 footer type.
        return 0;
    }
}
