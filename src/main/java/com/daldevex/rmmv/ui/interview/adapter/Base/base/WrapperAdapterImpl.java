package com.daldevex.rmmv.ui.interview.adapter.Base.base;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

/**
 * 适配器包装类需要实现的方法
 */

public interface WrapperAdapterImpl<T> {
    //设置RecyclerView的adapter,从外到内每一个装饰类都应该执行这个方法，知道真正的Adapter执行该方法的时候不再委派，执行完成后即返回。
    void setAdapter(RecyclerView.Adapter adapter);
    //从外到内的装饰类都要设置
    void setContext(Context context);
    //当需要有下拉刷新的功能的时候，需要设置下拉刷新的SwipeRefreshLayout
    void setSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout);
    //列表滚动状态改变的时候调用,正意味着都是有addOnScrollListener(OnScrollListener listener)给RecyclerView添加监听触发的.
    void onScrollStateChangedWrapper(RecyclerView recyclerView, int newState);
    //列表滑动时调用
    void onScrolledWrapper(RecyclerView recyclerView, int dx, int dy);
    //列表中添加item
    void addItems(List<T> list, String totalPage, String currentPage, String pageRows);
    //列表中获取所有数据
    List<T> getItems();
    //创建与Item对应的ViewHolder。
    RecyclerView.ViewHolder onCreateViewHolderWrapper(ViewGroup parent, int viewType);
    //将数据BindViewHolder
    void onBindViewHolderWrapper(RecyclerView.ViewHolder holder, int position);
    //获取Item的总数据
    int getItemCountWrapper();
    //获取指定位置的ItemViewType
    int getItemViewTypeWrapper(int position);
}
