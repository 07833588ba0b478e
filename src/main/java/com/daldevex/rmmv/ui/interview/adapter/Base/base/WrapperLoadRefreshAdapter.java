/*
 * Decorates another adapter with one trailing footer row and a single state flag that together
 * drive pull-to-refresh and load-more. The footer adds one to the inner count, uses view type
 * -100, and changes its look with the flag. When the footer scrolls into view, or is tapped after
 * an error, the flag becomes LOADING and the LoadListener is called; a swipe sets REFRESHING and
 * calls the RefreshListener. addItems parses the page strings to choose the next flag and to
 * replace or extend the inner list, and each change reaches the outer adapter through
 * notifyDataSetChanged.
 */
package com.daldevex.rmmv.ui.interview.adapter.Base.base;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.daldevex.rmmv.R;

import java.util.List;

/**
 * 下拉刷新，上拉加载更多，的装饰类
 * 这里是具体装饰类的处理，添加数据的时候经过该方法，也便于计算出数据的显示和是否隐藏底部的倒转的箭头
 */

public final class WrapperLoadRefreshAdapter<T> implements WrapperAdapterImpl<T> {

    //定义的加载的状态
    private static final int NO_DATA = 0;
    //到底了
    private static final int EMPTY_BOTTOM = 1;
    //加载更多的标识
    private static final int ONLOAD = 2;
    //加载中
    private static final int LOADING = 3;
    //加载失败
    private static final int ERROR = 4;
    //刷新
    private static final int REFRESHING = 5;
    /**
     * Starts at EMPTY_BOTTOM, so the footer is hidden and scrolling cannot start a load until the
     * first addItems picks another state.
     */
    private int flag = 1;
    protected Context mContext;
    protected WrapperAdapterImpl mWrapperAdapter;
    protected SwipeRefreshLayout mSwipeRefreshLayout;
    private LoadListener loadListener;
    private RefreshListener refreshListener;
    /**
     * Last position seen by onScrolledWrapper, reused by onScrollStateChangedWrapper; it is not
     * updated while loading is disabled.
     */
    private int lastVisibleItem;
    private boolean loadEnabled = true;
    /**
     * The outermost adapter, so each notification redraws the whole chain including the footer.
     */
    protected RecyclerView.Adapter mAdapter;
    // 当前页
    private int currentPage;
    // 总页数
    private int totalPage = 0;
    // 每页显示的数目
    private int pageRows;

    public WrapperLoadRefreshAdapter(WrapperAdapterImpl<T> wrapperAdapter) {
        this.mWrapperAdapter = wrapperAdapter;
    }

    @Override
    public void setContext(Context context) {
        this.mContext = context;
        mWrapperAdapter.setContext(context);
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        this.mAdapter = adapter;
        mWrapperAdapter.setAdapter(adapter);
    }

    @Override
    public void setSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout) {
        mWrapperAdapter.setSwipeRefreshLayout(swipeRefreshLayout);
        // Stored so that autoRefresh, setRefreshClose and setRefreshEnabled can reach it later;
        // each of them does nothing while it is null.
        this.mSwipeRefreshLayout = swipeRefreshLayout;
        //设置刷新颜色
        mSwipeRefreshLayout.setColorSchemeColors(Color.parseColor("#1ea1f5"));
        //设置刷新监听
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe with no listener, or one during a load or refresh, only re-enables
                // loading and makes no callback.
                if (refreshListener == null || flag == LOADING || flag == REFRESHING) {
                    setLoadEnabled(true);
                    return;
                }
                    //执行刷新
                    setLoadEnabled(false);
                    // REFRESHING hides the footer at the redraw below and blocks scroll loads
                    // until addItems or setRefreshClose changes the flag.
                    flag = REFRESHING;
                    refreshListener.refresh();
                    mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onScrollStateChangedWrapper(RecyclerView recyclerView, int newState) {
        //调用该Adapter的前面的适配器继续处理该事件
        mWrapperAdapter.onScrollStateChangedWrapper(recyclerView, newState);

        //滚动停止且列表条目较少时，按滑动处理一次以便触发加载更多
        if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 >= getItemCountWrapper() && getItemCountWrapper() <= 10) {
            // Example: five items give a count of six with the footer; with lastVisibleItem at 5,
            // 6 ≥ 6 and 6 ≤ 10, so the load check reruns with zero deltas.
            onScrolledWrapper(recyclerView, 0, 0);
        }
    }

    /**
     * The RecyclerView's layout manager must be a LinearLayoutManager or a subclass, because it is
     * cast below whenever loading is enabled.
     */
    @Override
    public void onScrolledWrapper(RecyclerView recyclerView, int dx, int dy) {
        //调用该Adapter的前面的适配器继续处理该事件
        mWrapperAdapter.onScrolledWrapper(recyclerView, dx, dy);
        // 如果是可以加载的状态
        if (loadEnabled) {
            // 获取屏幕上最后一个条目的position
            lastVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
            // 如果屏幕上最后一个条目的position是最后一个并且底部的监听实现不为空，不是加载中的状态，说明需要加载更多
            if (lastVisibleItem + 1 == getItemCountWrapper() && loadListener != null && flag != LOADING && flag != REFRESHING && totalPage != 0 && flag != NO_DATA && flag != EMPTY_BOTTOM) {

                // 设置为不可下拉刷新
                setRefreshEnabled(false);
                // 设置页面的标识
                flag = LOADING;
                // The check above passes only when the footer itself is visible and the flag is
                // ONLOAD or ERROR. For example, 20 items give a count of 21 with the footer at 20,
                // and a lastVisibleItem of 20 gives 21 == 21.
                mAdapter.notifyDataSetChanged();
                // 回调加载更多的方法
                loadListener.onLoad();
            }
        }
    }

    @Override
    public void addItems(List list, String totalPage, String currentPage, String pageRows) {
        // Ends a pending refresh here. EMPTY_BOTTOM is an interim state that the page branches
        // below normally replace.
        if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
            flag = EMPTY_BOTTOM;
        }
        // Both gestures come back on before parsing, so they stay on even when the page is then
        // rejected.
        setRefreshEnabled(true);
        setLoadEnabled(true);

        //表示不为空直接添加数据，并操作适配进行数据的刷新
        if (list != null) {
            try {
                // An empty paging string, or one that fails to parse, drops the page without a
                // redraw. A parse failure after the first field leaves the fields already parsed
                // holding their new values.
                if (TextUtils.isEmpty(totalPage) || TextUtils.isEmpty(currentPage) || TextUtils.isEmpty(pageRows)) return;
                this.totalPage = Integer.parseInt(totalPage);
                this.currentPage = Integer.parseInt(currentPage);
                this.pageRows = Integer.parseInt(pageRows);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }

            //总页数为1不具备加载更多的功能
            if (this.totalPage == 1) {
                // A single page replaces the list. For example, pageRows "5" hides the footer,
                // while "20" shows the end-of-list text.
                getItems().clear();
                if (this.pageRows <= 9) {
                    flag = EMPTY_BOTTOM;
                } else {
                    flag = NO_DATA;
                }
            } else if (this.currentPage == 1) {
                // Page one of several replaces the existing rows, as after a refresh, and leaves
                // loading open.
                getItems().clear();
                flag = ONLOAD;
            } else if (this.currentPage < this.totalPage) {
                flag = ONLOAD;
            } else if (this.currentPage == this.totalPage) {
                flag = NO_DATA;
            } else {
                // currentPage above totalPage, for example 4 of 3, drops the page and ends loading.
                if (flag == LOADING) {
                    flag = NO_DATA;
                    mAdapter.notifyDataSetChanged();
                }
                return;
            }
            // getItems returns the inner adapter's live list, so the clearing and appending here
            // change the data the inner adapter binds from.
            getItems().addAll(list);
            mAdapter.notifyDataSetChanged();
        }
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

    /**
     * 创建ViewHolder，底部加载更多的一项单独处理
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolderWrapper(ViewGroup parent, int viewType) {
        // 上拉加载更多的item
        if (viewType == -100) {
            // Inner adapters must not use -100 as a view type, or their rows would get this footer
            // layout.
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_bottom_load, parent, false);
            LoadViewHolder viewHolder = new LoadViewHolder(view);
            return viewHolder;
        }
        return mWrapperAdapter.onCreateViewHolderWrapper(parent, viewType);
    }

    /**
     * 将holder数据处理
     */
    @Override
    public void onBindViewHolderWrapper(RecyclerView.ViewHolder holder, int position) {
        // 判断当前的holder是不是我们需要加载的holder
        if (holder instanceof WrapperLoadRefreshAdapter.LoadViewHolder) {
            // The holder type, not the position, identifies the footer. EMPTY_BOTTOM and the final
            // branch, which REFRESHING reaches, hide its body; the others show it with a message,
            // and only LOADING shows the progress bar.
            if (flag == EMPTY_BOTTOM) {
                LoadViewHolder loadViewHolder = (LoadViewHolder) holder;
                loadViewHolder.ll_load_body.setVisibility(View.GONE);
                loadViewHolder.pb_loading.setVisibility(View.GONE);
                loadViewHolder.txt_load_more.setText("");
            } else if (flag == NO_DATA) {
                LoadViewHolder loadViewHolder = (LoadViewHolder) holder;
                loadViewHolder.ll_load_body.setVisibility(View.VISIBLE);
                loadViewHolder.pb_loading.setVisibility(View.GONE);
                loadViewHolder.txt_load_more.setText("我们是有底线的！");
            } else if (flag == ONLOAD) {
                LoadViewHolder loadViewHolder = (LoadViewHolder) holder;
                loadViewHolder.ll_load_body.setVisibility(View.GONE);
                loadViewHolder.ll_load_body.setVisibility(View.VISIBLE);
                loadViewHolder.pb_loading.setVisibility(View.GONE);
                loadViewHolder.txt_load_more.setText("滑到底部加载更多！");
            } else if (flag == LOADING) {
                LoadViewHolder loadViewHolder = (LoadViewHolder) holder;
                loadViewHolder.ll_load_body.setVisibility(View.VISIBLE);
                loadViewHolder.pb_loading.setVisibility(View.VISIBLE);
                loadViewHolder.txt_load_more.setText("正在加载中...");
            } else if (flag == ERROR) {
                LoadViewHolder loadViewHolder = (LoadViewHolder) holder;
                loadViewHolder.ll_load_body.setVisibility(View.VISIBLE);
                loadViewHolder.pb_loading.setVisibility(View.GONE);
                loadViewHolder.txt_load_more.setText("加载失败，点击重试。");
            } else {
                LoadViewHolder loadViewHolder = (LoadViewHolder) holder;
                loadViewHolder.ll_load_body.setVisibility(View.GONE);
                loadViewHolder.pb_loading.setVisibility(View.GONE);
                loadViewHolder.txt_load_more.setText("");
            }
        } else {
            mWrapperAdapter.onBindViewHolderWrapper(holder, position);
        }
    }

    @Override
    public int getItemCountWrapper() {
        // The footer row is present even with no data, so an empty list has a count of 1 with the
        // footer at position 0.
        return mWrapperAdapter.getItemCountWrapper() + 1;
    }

    @Override
    public int getItemViewTypeWrapper(int position) {
        // Example: with 3 items the count is 4, so position 3 returns -100.
        if (position >= getItemCountWrapper() - 1) { // 如果position超过了自己管理的范围，说明是底部load_more,
            return -100;
        } else {
            return mWrapperAdapter.getItemViewTypeWrapper(position);
        }
    }

    /**
     * 加载更多的内部类
     */
    public class LoadViewHolder extends RecyclerView.ViewHolder {
        // 进度条
        ProgressBar pb_loading;
        TextView txt_load_more;
        LinearLayout ll_load_body;

        /**
         * An inner, non-static class, so the click handler can read and change the enclosing
         * adapter's flag and listener.
         */
        public LoadViewHolder(View itemView) {
            super(itemView);
            ll_load_body = (LinearLayout) itemView.findViewById(R.id.ll_load_body);
            ll_load_body.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap only acts in ERROR, where it moves to LOADING and calls onLoad again,
                    // the same retry that scrolling to the footer can start.
                    if (loadListener == null || flag == LOADING)
                        return;
                    if (flag == ERROR) {
                        flag = LOADING;
                        loadListener.onLoad();
                        mAdapter.notifyDataSetChanged();
                    }
                }
            });
            // 说明
            txt_load_more = (TextView) itemView.findViewById(R.id.txt_load_more);
            // 进度
            pb_loading = (ProgressBar) itemView.findViewById(R.id.pb_loading);
        }
    }

    /**
     * 接口：滑动到底部的监听
     */
    public interface LoadListener {
        /**
         * Once this is called the flag stays LOADING, and no further load starts until addItems or
         * loadError changes it.
         */
        void onLoad();
    }

    /**
     * 接口：下拉刷新的监听
     */
    public interface RefreshListener {
        void refresh();
    }

    /**
     * 底部加载监听
     *
     * @param loadListener listener
     */
    public void setLoadListener(LoadListener loadListener) {
        // Without a listener, neither scrolling nor tapping ever starts a load.
        this.loadListener = loadListener;
    }

    /**
     * 下拉刷新监听
     *
     * @param refreshListener listenner
     */
    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    /**
     * 自动刷新
     */
    public void autoRefresh() {
        if (mSwipeRefreshLayout != null && !mSwipeRefreshLayout.isRefreshing()) {
            // Only shows the indicator through setRefreshing; the flag, the gestures and the
            // refresh listener are left untouched.
            mSwipeRefreshLayout.setRefreshing(true);
        }
    }

    /**
     * 停止刷新
     */
    public void setRefreshClose() {
        if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
            // Hides the footer, and runs only while the indicator is showing.
            flag = EMPTY_BOTTOM;
            // 刷新完毕，设置为可以下拉刷新
            setRefreshEnabled(true);
            setLoadEnabled(true);
        }
    }

    /**
     * 加载失败的处理
     */
    public void loadError() {
        // Shows the retry footer. A swipe refresh turned off by the failed load stays off until
        // the next addItems.
        flag = ERROR;
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 设置下拉刷新标识
     *
     * @param refreshEnabled enable
     */
    private void setRefreshEnabled(boolean refreshEnabled) {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setEnabled(refreshEnabled);
        }
    }

    /**
     * 设置加载更多标示
     *
     * @param loadEnabled enable
     */
    private void setLoadEnabled(boolean loadEnabled) {
        // Gates onScrolledWrapper only, so taps on the error footer still work while it is off.
        this.loadEnabled = loadEnabled;
    }
}
