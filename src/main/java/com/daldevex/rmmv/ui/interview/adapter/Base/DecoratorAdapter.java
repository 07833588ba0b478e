/*
 * Contract shared by the base list adapter and the wrappers around it. It mirrors the
 * RecyclerView.Adapter callbacks under Decorator names and adds accessors for the context,
 * RecyclerView, layout manager, divider and refresh layout, so a wrapper can forward or override
 * each call separately.
 */
package com.daldevex.rmmv.ui.interview.adapter.Base;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.io.Serializable;
import java.util.List;

public interface DecoratorAdapter<T> extends Serializable {
    Context getContextDecorator();
    RecyclerView getRecyclerViewDecorator();
    RecyclerView.LayoutManager getLayoutManagerDecorator();
    RecyclerView.ItemDecoration getItemDecoration();
    SwipeRefreshLayout getSwipeRefreshLayout();
    void onScrolledDecorator(RecyclerView recyclerView, int dx, int dy);
    void onScrollStateChangedDecorator(RecyclerView recyclerView, int dxnewState);
    List<T> getAllList();
    RecyclerView.ViewHolder onCreateViewHolderDecorator(ViewGroup parent, int viewType);
    int getItemCountDecorator();
    void onBindViewHolderDecorator(RecyclerView.ViewHolder holder, int position);
    int getItemViewTypeDecorator(int position);
    /**
     * Page numbers arrive as strings; implementations parse them to decide whether the items
     * replace the list or are appended to it.
     */
    void addItems(List items, String totalPage, String currentPage, String pageRows);
    void notifyDataSetChangedDecorator();
    void findFirstVisibleItemPosition(int lastVisibleItem);
}
