/*
 * Wraps another DecoratorAdapter to add paged load-more and pull-to-refresh. It appends one footer
 * row to the wrapped item count, tags that row with view type -100 and draws it from the single
 * flag field. Its own scroll listener on the wrapped RecyclerView tracks the last visible row and
 * calls LoadListener.onLoad when the footer comes into view; the SwipeRefreshLayout listener calls
 * RefreshListener.refresh. addItems, fed with the page numbers of each response, writes into the
 * wrapped list, picks the next flag and re-enables both gestures, while loadError switches the
 * footer to a tap-to-retry state. Every other call is forwarded to the wrapped adapter.
 */
package com.daldevex.rmmv.ui.interview.adapter.Base;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.daldevex.rmmv.R;

import java.util.List;

/**
 * @describe 网络获取数据列表的装饰者 包裹一个带泛型的Adapter 实现下拉刷新以及加载更多<br>
 */
public class DecoratorLoadRefreshAdapter<T> implements DecoratorAdapter<T> {

    //被装饰的Adapter
    DecoratorAdapter<T> decoratorAdapter;
    //当前状态
    private int flag = EMPTY_BOTTOM;
    /**
     * Footer states held in flag; LOADING and REFRESHING each keep the other gesture from
     * starting, and NO_DATA or EMPTY_BOTTOM stop load-more from firing.
     */
    private static final int NO_DATA = 0;        //显示无数据
    private static final int EMPTY_BOTTOM = 1;   //显示bottom  空白
    private static final int ONLOAD = 2;         //显示上拉加载更多
    private static final int LOADING = 3;        //显示正在加载中
    private static final int ERROR = 4;          //显示加载错误
    private static final int REFRESHING = 5;     //刷新
    /**
     * Cleared while a refresh runs so onScrolledDecorator skips the load check; set back by
     * addItems, setRefreshClose or a refused refresh.
     */
    private boolean loadEnabled = true;        // 是否可以加载更多, 默认true
    private LoadListener loadListener;         //加载接口
    private RefreshListener refreshListener;    //下拉刷新接口


    //描述屏幕可见的最后一个Item 状态
    private int lastVisibleItem;
    //网络数据 当前页和总页数
    private int totalPage = 0;
    /**
     * Values from the latest successful addItems parse; totalPage stays 0 until then, which keeps
     * load-more from firing.
     */
    private int currentPage;
    private int pageRows;

    /**
     * The wrapped adapter's RecyclerView must already exist, because the scroll listener is
     * attached to it here.
     */
    public DecoratorLoadRefreshAdapter(DecoratorAdapter<T> decoratorAdapter) {
        this.decoratorAdapter = decoratorAdapter;
        decoratorAdapter.getRecyclerViewDecorator().addOnScrollListener(new OnScrollListener());
    }

    /**
     * @Override
     * @Descripe 添加共有方法
     */
    @Override
    public Context getContextDecorator() {
        return decoratorAdapter.getContextDecorator();
    }

    @Override
    public RecyclerView getRecyclerViewDecorator() {
        return decoratorAdapter.getRecyclerViewDecorator();
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManagerDecorator() {
        return decoratorAdapter.getLayoutManagerDecorator();
    }

    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        return decoratorAdapter.getItemDecoration();
    }


    /**
     * Each call installs a new OnRefreshListener on the wrapped layout, replacing the previous
     * one, so pull-to-refresh reaches refreshListener only after something has called this getter;
     * addItems, autoRefresh, setRefreshClose and setRefreshEnabled all do.
     */
    @Override
    public SwipeRefreshLayout getSwipeRefreshLayout() {
        if (decoratorAdapter.getSwipeRefreshLayout() == null) {
            return null;
        }
        decoratorAdapter.getSwipeRefreshLayout().setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh starts only when no load or refresh is running; load-more stays off
                // until addItems or setRefreshClose turns it back on, and the redraw hides the
                // footer body because REFRESHING falls into the default branch of the bind switch.
                if (refreshListener != null && flag != LOADING && flag != REFRESHING) {
                    setLoadEnabled(false);
                    flag = REFRESHING;
                    refreshListener.refresh();
                    notifyDataSetChangedDecorator();
                } else {
                    // A refused refresh only re-enables load-more; the spinner state is left to
                    // the SwipeRefreshLayout.
                    setLoadEnabled(true);
                }
            }
        });
        return decoratorAdapter.getSwipeRefreshLayout();
    }

    @Override
    public void onScrollStateChangedDecorator(RecyclerView recyclerView, int dxnewState) {
        Log.e("abc", "abbbbbbcc");

        // 滑动停止
        if (dxnewState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 >= getItemCountDecorator() && this.getItemCountDecorator() <= 10) {
            onScrolledDecorator(recyclerView, 0, 0);
        }
        decoratorAdapter.onScrollStateChangedDecorator(recyclerView, dxnewState);
    }

    @Override
    public void onScrolledDecorator(RecyclerView recyclerView, int dx, int dy) {
        Log.e("abc", "abccccc");
        if (loadEnabled) {
            // Assumes a LinearLayoutManager or a subclass of it; any other layout manager makes
            // this cast throw ClassCastException.
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) this.getLayoutManagerDecorator();

            // Stored for onScrollStateChangedDecorator as well as used in the check below.
            lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
            //------------------当点到最后一个Item的时候触发加载更多刷新-------------------------//

                /*
                 * 当屏幕显示最后一个Item并且Adapter状态标志
                 * 为上拉加载更多的时候  触发上拉加载更多的接口
                 * */

            //加载更多
            if (lastVisibleItem + 1 == this.getItemCountDecorator() && loadListener != null && flag != LOADING && flag != REFRESHING && this.totalPage != 0) {
                // Only ONLOAD and ERROR pass this check, so scrolling to the footer after a
                // failure also retries; refresh stays disabled until addItems re-enables it.
                if (flag != NO_DATA && flag != EMPTY_BOTTOM) {
                    setRefreshEnabled(false);
                    flag = LOADING;
                    loadListener.onLoad();
                    notifyDataSetChangedDecorator();//更新状态
                }
            }
        }

        // The wrapped adapter gets the event whether or not a load started.
        decoratorAdapter.onScrolledDecorator(recyclerView, dx, dy);
    }

    /**
     * @return List<T>
     * @Adapter 需要返回的列表
     */
    @Override
    public List<T> getAllList() {
        return decoratorAdapter.getAllList();
    }

    /**
     * @param position 游标
     * @return int
     * @Override
     * @Description getItemViewType()
     */
    @Override
    public int getItemViewTypeDecorator(int position) {
        //最后一个Item  装饰者的viewType常量  为-100
        if (position >= this.getItemCountDecorator() - 1) {
            return -100;
        }
        return decoratorAdapter.getItemViewTypeDecorator(position);
    }

    /**
     * @return int
     * @Override
     * @Description getItemCount()
     */
    @Override
    public int getItemCountDecorator() {

        // One extra row for the footer, so an empty wrapped list still yields 1.
        return decoratorAdapter.getItemCountDecorator() + 1;

    }

    /**
     * @param parent   存放Item布局的ViewGroup
     * @param viewType Item的类型
     * @return RecyclerView.ViewHolder
     * @Override Description onCreateViewHolder()
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolderDecorator(ViewGroup parent, int viewType) {
        // The footer row gets a LoadViewHolder inflated from item_bottom_load; every other type is
        // created by the wrapped adapter.
        if (viewType == -100) {
            View itemView = LayoutInflater.from(this.getContextDecorator()).inflate(R.layout.item_bottom_load, parent, false);
            return new LoadViewHolder(itemView);
        }
        return decoratorAdapter.onCreateViewHolderDecorator(parent, viewType);
    }


    /**
     * @param holder   RecyclerView.ViewHolder
     * @param position 游标
     * @Override
     * @Description onBindViewHolder()
     */
    @Override
    public void onBindViewHolderDecorator(RecyclerView.ViewHolder holder, int position) {
        // Footer rows are drawn from flag alone and the position is not used: NO_DATA shows the
        // end-of-list text, ONLOAD the scroll-for-more prompt, LOADING the progress bar and ERROR
        // the tap-to-retry text; EMPTY_BOTTOM and REFRESHING hide the footer body.
        if (holder instanceof DecoratorLoadRefreshAdapter.LoadViewHolder) {
            switch (flag) {
                case NO_DATA:
                    ((LoadViewHolder) holder).ll_load_body.setVisibility(View.VISIBLE);
                    ((LoadViewHolder) holder).pb_loading.setVisibility(View.GONE);
                    ((LoadViewHolder) holder).txt_load_more.setText("我们是有底线的！");
                    break;
                case EMPTY_BOTTOM:
                    ((LoadViewHolder) holder).ll_load_body.setVisibility(View.GONE);
                    ((LoadViewHolder) holder).pb_loading.setVisibility(View.GONE);
                    ((LoadViewHolder) holder).txt_load_more.setText("");
                    break;
                case ONLOAD:
                    ((LoadViewHolder) holder).ll_load_body.setVisibility(View.GONE);
                    ((LoadViewHolder) holder).ll_load_body.setVisibility(View.VISIBLE);
                    ((LoadViewHolder) holder).pb_loading.setVisibility(View.GONE);
                    ((LoadViewHolder) holder).txt_load_more.setText("滑到底部加载更多！");
                    break;
                case LOADING:
                    ((LoadViewHolder) holder).ll_load_body.setVisibility(View.VISIBLE);
                    ((LoadViewHolder) holder).pb_loading.setVisibility(View.VISIBLE);
                    ((LoadViewHolder) holder).txt_load_more.setText("正在加载中...");
                    break;
                case ERROR:
                    ((LoadViewHolder) holder).ll_load_body.setVisibility(View.VISIBLE);
                    ((LoadViewHolder) holder).pb_loading.setVisibility(View.GONE);
                    ((LoadViewHolder) holder).txt_load_more.setText("加载失败，点击重试。");
                    break;
                default:
                    ((LoadViewHolder) holder).ll_load_body.setVisibility(View.GONE);
                    ((LoadViewHolder) holder).pb_loading.setVisibility(View.GONE);
                    ((LoadViewHolder) holder).txt_load_more.setText("");
                    break;
            }
        } else {
            // Non-footer rows are bound by the wrapped adapter with the same position, since the
            // footer sits after every wrapped item.
            decoratorAdapter.onBindViewHolderDecorator(holder, position);
        }
    }


    /**
     * @param list      被添加的新数据
     * @param totalPage 总页数
     * @param pageRows  每页有多少项目
     * @Description 遵循先 先获取当前是在哪一页 如果是第一页 就直接进行addAll(),如果是加载的时候 则在原来基础上addAll()
     * 需要区分
     */
    @Override
    public void addItems(List list, String totalPage, String currentPage, String pageRows) {
        //如果下啦刷新正在刷新  则去除下啦刷新状态
        if (getSwipeRefreshLayout() != null && getSwipeRefreshLayout().isRefreshing()) {
            // Ending an active refresh resets the footer to EMPTY_BOTTOM before the page logic
            // below picks the final state.
            getSwipeRefreshLayout().setRefreshing(false);
            flag = EMPTY_BOTTOM;
        }
        // Both gestures are re-enabled even when the input below is rejected, so a failed or empty
        // response still unlocks refresh and load-more.
        setRefreshEnabled(true);
        setLoadEnabled(true);

        // A null list or any blank page string leaves the list and flag as they are, apart from
        // the refresh reset above.
        if (list == null || TextUtils.isEmpty(totalPage) || TextUtils.isEmpty(currentPage) || TextUtils.isEmpty(pageRows)) {
            return;
        }
        // Parsing stops at the first bad number; fields parsed before it keep their new values and
        // the list is not changed.
        try {
            this.totalPage = Integer.parseInt(totalPage);
            this.currentPage = Integer.parseInt(currentPage);
            this.pageRows = Integer.parseInt(pageRows);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        //如果只有1页
        if (this.totalPage == 1) {
            // A single page replaces the list; pageRows of 1 or less hides the footer, and larger
            // values show the end-of-list state.
            getAllList().clear();
            //并且只有1行 隐藏底部Load
            if (this.pageRows <= 1) {
                flag = EMPTY_BOTTOM;

            } else {
                //显示没有更多数据
                flag = NO_DATA;

            }
        } else {
            //如果是第一页
            if (this.currentPage == 1) {
                // Page 1 of several replaces the list and offers load-more; middle pages append
                // with ONLOAD and the final page appends with NO_DATA. Example: totalPage 3 gives
                // ONLOAD for currentPage 2 and NO_DATA for currentPage 3.
                getAllList().clear();
                flag = ONLOAD;
            } else if (this.currentPage < this.totalPage) {
                //不是第一页并且小于总页数
                flag = ONLOAD;
            } else if (this.currentPage == this.totalPage) {

                //相等则是 页面尽头
                flag = NO_DATA;
            } else {
                // Reached for a page beyond totalPage other than 1: the data is dropped, and a
                // pending load is closed as NO_DATA so the footer's progress bar is hidden.
                if (flag == LOADING) {
                    flag = NO_DATA;
                    notifyDataSetChangedDecorator();
                }
                return;
            }
        }
        // getAllList is the wrapped adapter's own list, so items are written into it directly
        // rather than through the wrapped addItems.
        getAllList().addAll(list);
        notifyDataSetChangedDecorator();
    }

    /**
     * 全局刷新
     */
    @Override
    public void notifyDataSetChangedDecorator() {
        decoratorAdapter.notifyDataSetChangedDecorator();
    }

    //---------------------------------加载更多和刷新接口--------------------------//

    @Override
    public void findFirstVisibleItemPosition(int lastVisibleItem) {
    }


    //加载更多接口
    public void setLoadListener(LoadListener loadListener) {
        this.loadListener = loadListener;
    }

    //刷新接口
    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }


    /**
     * Only shows the refresh spinner; this method neither calls refreshListener nor changes flag.
     */
    public void autoRefresh() {
        if (getSwipeRefreshLayout() != null && !getSwipeRefreshLayout().isRefreshing()) {
            getSwipeRefreshLayout().setRefreshing(true);
        }
    }


    /**
     * Closes an active refresh and re-enables both gestures; when no refresh is showing, nothing
     * changes, including loadEnabled.
     */
    public void setRefreshClose() {
        if (getSwipeRefreshLayout() != null && getSwipeRefreshLayout().isRefreshing()) {
            getSwipeRefreshLayout().setRefreshing(false);
            flag = EMPTY_BOTTOM;
            setRefreshEnabled(true);
            setLoadEnabled(true);
        }
    }


    //显示加载失败
    public void loadError() {
        // Shows the retry footer; from this state both a tap on the footer body and scrolling back
        // to the footer start a new load.
        flag = ERROR;
        notifyDataSetChangedDecorator();
    }

    /**
     * Does nothing when the wrapped adapter has no SwipeRefreshLayout; calling the getter also
     * reattaches the refresh listener.
     */
    private void setRefreshEnabled(boolean enabled) {
        if (getSwipeRefreshLayout() != null) {
            getSwipeRefreshLayout().setEnabled(enabled);
        }
    }

    // 设置是否加载更多
    private void setLoadEnabled(boolean loadEnabled) {
        this.loadEnabled = loadEnabled;
    }

    /**
     * @name 加载更多接口
     */
    public interface LoadListener {
        void onLoad();
    }

    /**
     * @name 下拉刷新接口
     */
    public interface RefreshListener {
        void refresh();
    }


    //-------------------底部悬浮的item--------------------
    public class LoadViewHolder extends RecyclerView.ViewHolder {

        TextView txt_load_more;
        ProgressBar pb_loading;
        LinearLayout ll_load_body;

        /**
         * An inner class, so the click handler reads and writes the adapter's flag; a tap starts a
         * load only from ERROR, moving to LOADING before calling onLoad.
         */
        public LoadViewHolder(View itemView) {
            super(itemView);
            ll_load_body = itemView.findViewById(R.id.ll_load_body);
            ll_load_body.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (loadListener != null && flag != LOADING) {
                        if (flag == ERROR) {
                            flag = LOADING;
                            loadListener.onLoad();
                            notifyDataSetChangedDecorator();
                        }
                    }
                }
            });
            txt_load_more = itemView.findViewById(R.id.txt_load_more);
            pb_loading = itemView.findViewById(R.id.pb_loading);

        }
    }


    /**
     * @describe 滚动监听
     */
    public class OnScrollListener extends RecyclerView.OnScrollListener {
        /**
         * Bridges RecyclerView scroll events into the decorator hooks, which then forward them to
         * the wrapped adapter.
         */
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            onScrolledDecorator(recyclerView, dx, dy);
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            onScrollStateChangedDecorator(recyclerView, newState);

        }
    }
}
