/*
 * Base RecyclerView adapter that shows a subclass's rows followed by one footer row whose three
 * panels report loading, load error or no more data, and that drives paged loading from scroll
 * position. getLoadMoreDecorateRecyclerView attaches a scroll listener that calls onLoadListener()
 * when the footer comes into view; that call fires OnLoadListener.onLoad only while canLoading is
 * true and clears it, so one page is requested at a time. The caller then hands the result to
 * addNewItems, addMinItems or addMoreItems, which pick the footer panel and reopen or close
 * loading by comparing the page size with ITEMS. An optional SwipeRefreshLayout routes
 * pull-to-refresh to OnRefreshListener and suspends load-more while refreshing.
 */
package com.daldevex.rmmv.base;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.daldevex.rmmv.R;

import java.util.ArrayList;
import java.util.List;

/**
 * RecycleView上拉加载，下拉刷新底部自动显示刷新信息Adapter
 *
 * 1、New一个子类对象
 * adapter = new MyLoadMoreAdapter(LoadMoreDecorateActivity.this, list);
 *
 *
 *
 * 2、初始化及显示数据（在handler中）
 * adapter.getLoadMoreDecorateRecyclerView(recylerview, adapter);
 * adapter.addNewItems(list);
 *
 *
 *
 * 3、下拉Handler
 * public void handlerRefresh() {
 * adapter.addNewItems(list);
 * }
 *
 *
 *
 * 4、Pulltorefresh下拉刷新监听器
 * adapter.setOnRefreshListener(new LoadMoreAdapter.OnRefreshListener() {
 * @Override public void onRefresh() {
 * //网络数据操作
 * }
 * });
 *
 *
 * 5、加这个Adapter的Activity implements 这个对象，实现接口
 * @Override public void onLoad() {
 * //网络数据加载
 * }
 */
public abstract class LoadMoreAdapter extends RecyclerView.Adapter {
    //类型定义
    private static final int TYPE_LOADMSG = 200;
    /**
     * Page size: a batch of exactly ten means more pages may follow and keeps loading open, fewer
     * than ten means the end was reached. A batch larger than ten matches none of the branches in
     * the add methods, leaving canLoading and the footer as they were.
     */
    private static final int ITEMS = 10;
    protected Context context;
    //LoadMsg
    protected LinearLayout loadmsg_load;
    /**
     * The three footer panels are assigned when the footer holder is created; until then every
     * setLoadMsg method does nothing, including its change to canLoading.
     */
    protected LinearLayout loadmsg_error;
    protected LinearLayout loadmsg_nomore;
    //数据
    protected List list = new ArrayList();
    //网络加载
    protected boolean canLoading = true;
    /**
     * canLoading gates the next page request; isLoading marks a request in flight and is cleared
     * by addMoreItems or setLoadMsgError. They are not inverses: isLoading() reports !canLoading,
     * not this field.
     */
    protected boolean isLoading = false;
    protected SwipeRefreshLayout srl;
    //私有定义
    private LinearLayoutManager linearLayoutManager;
    //底部view是否显示，false是显示
    private boolean isShowBottom=false;
    //置顶
    private ViewGone viewGone;
    /**
     * @param context context
     * @param list    具体的数据
     */
    public LoadMoreAdapter(Context context, List list) {
        this.context = context;
        // The items are copied into this adapter's own list, so later changes to the caller's list
        // are not shown until passed to an add method.
        this.list.addAll(list);
    }

    /**
     * Pulltorefresh下拉刷新
     */
    private int lastVisibleItem;
    private OnRefreshListener onRefreshListener;
    private OnLoadListener onLoadListener;

    /**
     * 带SwipeRefreshLayout的构造器
     *
     * @param context context
     * @param list    输入的数据
     * @param srl     SwipeRefreshLayout控件
     */
    public LoadMoreAdapter(Context context, List list, SwipeRefreshLayout srl) {
        this.context = context;
        this.list.addAll(list);
        this.srl = srl;
        // With a SwipeRefreshLayout, load-more starts closed and opens once an add method receives
        // a full page of ten, or through setRefreshing(false).
        this.canLoading = false;
    }

    /**
     * 设置加载监听
     *
     * @param onLoadListener onLoadListener
     */
    public void setOnLoadListener(OnLoadListener onLoadListener) {
        this.onLoadListener = onLoadListener;
    }

    public List getList(){
        return list;
    }

    /**
     * 设置刷新监听
     *
     * @param onRefreshListener
     */
    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
        // Without a SwipeRefreshLayout the listener is stored but no gesture is wired to it.
        if (srl != null && this.onRefreshListener != null) {
            srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // A swipe during a page load is cancelled: the spinner is hidden and the
                    // refresh listener is not called. Otherwise load-more is closed and the footer
                    // blanked before the refresh listener runs, so scrolling cannot request a page
                    // while the list is reloading.
                    if (isLoading) {
                        canLoading = false;
                        if (srl.isRefreshing()) {
                            srl.setRefreshing(false);
                        }
                    } else {
                        canLoading = false;
                        setLoadMsgNull();
                        LoadMoreAdapter.this.onRefreshListener.onRefresh();
                    }


                }
            });
        }
    }

    /**
     * 返回当前是否不可加载
     *
     * @return
     */
    public boolean isLoading() {
        return !canLoading;
    }

    /**
     * 返回正在刷新的状态
     *
     * @return
     */
    public boolean isRefreshing() {
        if (srl != null) {
            return srl.isRefreshing();
        } else {
            return false;
        }
    }

    /**
     * 设置正在刷新的状态
     *
     * @param isRefreshing
     */
    public void setRefreshing(boolean isRefreshing) {
        if (srl != null) {
            srl.setRefreshing(isRefreshing);
        }
        // Refreshing blocks load-more; ending a refresh reopens it even if the last page was
        // short.
        canLoading = !isRefreshing;
    }


    @Override
    public int getItemViewType(int position) {
        //底部不显示的处理
        if(isShowBottom){
            return getTypeItemLoadMore(position);
        }else{
            //增加Type的处理
            if (position >= getItemCount() - 1) {
                return TYPE_LOADMSG;
            } else {
                return getTypeItemLoadMore(position);
            }
        }
    }

    public abstract int getTypeItemLoadMore(int position);

    /**
     * onCreateViewHolder
     *
     * @param parent
     * @param viewType
     * @return
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_LOADMSG) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_loadmsg_recyclerview, parent, false);
            return new LoadMsgViewHolder(view);
        } else {
            return onCreateViewHolderLoadMore(parent, viewType);
        }
    }

    public abstract RecyclerView.ViewHolder onCreateViewHolderLoadMore(ViewGroup parent, int viewType);

    /**
     * onBindViewHolder
     *
     * @param holder
     * @param position
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer is not bound here; its panels are switched directly by the setLoadMsg methods
        // through the fields set in LoadMsgViewHolder.
        if (!(holder instanceof LoadMsgViewHolder)) {
            onBindViewHolderLoadMore(holder, position);
        }

    }

    public abstract void onBindViewHolderLoadMore(RecyclerView.ViewHolder holder, int position);

    /**
     * 刷新附带箭头
     */
    public void Refreshing() {
        // Needs setOnRefreshListener to have been called when a SwipeRefreshLayout is present, as
        // onRefreshListener is invoked without a null check; nothing happens while a page load is
        // in flight.
        if (srl != null && !srl.isRefreshing() && !isLoading) {
            srl.setRefreshing(true);
            onRefreshListener.onRefresh();
            notifyDataSetChanged();
        }

    }

    /**
     * 加载新数据，差异化处理
     *
     * @param newlist List 加载的数据
     */
    public void addNewItems(List newlist) {
        if (newlist != null) {
            if (srl != null) {
                if (srl.isRefreshing()) {
                    srl.setRefreshing(false);
                }
            }
            // Example: a first page of 7 items shows the no-more panel and closes loading; a page
            // of 10 shows the loading panel and keeps it open, so scrolling to the footer asks for
            // page two.
            if (newlist.size() <= 0) {
                //1、没数据
                setLoadMsgNull();
                canLoading = false;
            } else if (newlist.size() < ITEMS) {
                //2、不足十条到底啦
                setLoadMsgNomore();
                canLoading = false;
            } else if (newlist.size() == ITEMS) {
                //3、正在加载
                setLoadMsgLoad();
                canLoading = true;
            }
            list.clear();
            list.addAll(newlist);
            notifyDataSetChanged();
        } else {
            //1、没数据
            if (srl != null) {
                if (srl.isRefreshing()) {
                    srl.setRefreshing(false);
                }
            }
            setLoadMsgNull();
            canLoading = false;
            list.clear();

            notifyDataSetChanged();
        }
    }

    /**
     * 加载中数据，差异化处理
     *
     * @param newlist List 加载的数据
     */
    public void addMinItems(List newlist) {
        // Behaves like addNewItems except on null, where the current items are kept and only the
        // footer is blanked.
        if (newlist != null) {
            if (srl != null) {
                if (srl.isRefreshing()) {
                    srl.setRefreshing(false);
                }
            }
            if (newlist.size() <= 0) {
                //1、没数据
                setLoadMsgNull();
                canLoading = false;
            } else if (newlist.size() < ITEMS) {
                //2、不足十条到底啦
                setLoadMsgNomore();
                canLoading = false;
            } else if (newlist.size() == ITEMS) {
                //3、正在加载
                setLoadMsgLoad();
                canLoading = true;
            }
            list.clear();
            list.addAll(newlist);
            notifyDataSetChanged();
        } else {
            //1、没数据
            if (srl != null) {
                if (srl.isRefreshing()) {
                    srl.setRefreshing(false);
                }
            }
            setLoadMsgNull();
            canLoading = false;
            notifyDataSetChanged();
        }
    }

    /**
     * 追加数据，自己计算显示哪个加载Item
     *
     * @param newlist List 加载的数据
     */
    public void addMoreItems(List newlist) {

        if (newlist != null) {
            if (srl != null) {
                if (srl.isRefreshing()) {
                    srl.setRefreshing(false);
                }
            }
            if (newlist.size() <= 0) {
                //1、没数据
                setLoadMsgNull();
                canLoading = false;
            } else if (newlist.size() < ITEMS) {
                //2、不足十条到底啦
                setLoadMsgNomore();
                canLoading = false;
            } else if (newlist.size() == ITEMS) {
                //3、正在加载
                setLoadMsgLoad();
                canLoading = true;
            }
            // Clearing the in-flight mark stops later swipe refreshes from being cancelled.
            // Example: 10 items shown, a page of 4 arrives; the list grows to 14, the footer shows
            // no more, and loading stays closed.
            isLoading = false;
            list.addAll(newlist);

            notifyDataSetChanged();
        } else {
            if (srl != null) {
                if (srl.isRefreshing()) {
                    srl.setRefreshing(false);
                }
            }
            //1~没数据    2~不足十条到底啦    3~正常加载
            setLoadMsgNomore();
            canLoading = false;
            isLoading = false;
        }
    }

    /**
     * loadMsg 正在加载状态
     */
    private void setLoadMsgLoad() {
        if (loadmsg_load != null && loadmsg_error != null && loadmsg_nomore != null) {
            loadmsg_load.setVisibility(View.VISIBLE);
            loadmsg_error.setVisibility(View.GONE);
            loadmsg_nomore.setVisibility(View.GONE);
        }
    }

    /**
     * loadMsg 错误加载状态
     */
    public void setLoadMsgError() {
        isLoading = false;
        if (loadmsg_load != null && loadmsg_error != null && loadmsg_nomore != null) {
            // When the footer exists, loading stays closed after an error until the error panel is
            // clicked, which reopens it and retries.
            canLoading = false;
            loadmsg_load.setVisibility(View.GONE);
            loadmsg_error.setVisibility(View.VISIBLE);
            loadmsg_nomore.setVisibility(View.GONE);
        }
    }

    /**
     * loadMsg 不足十条到底啦
     */
    private void setLoadMsgNomore() {
        if (loadmsg_load != null && loadmsg_error != null && loadmsg_nomore != null) {
            canLoading = false;
            loadmsg_load.setVisibility(View.GONE);
            loadmsg_error.setVisibility(View.GONE);
            loadmsg_nomore.setVisibility(View.VISIBLE);
        }
    }

    /**
     * loadMsg 没数据botton显示为空
     */
    private void setLoadMsgNull() {
        if (loadmsg_load != null && loadmsg_error != null && loadmsg_nomore != null) {
            canLoading = false;
            loadmsg_load.setVisibility(View.GONE);
            loadmsg_error.setVisibility(View.GONE);
            loadmsg_nomore.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        if(isShowBottom){
            return list.size();
        }else {
            // One extra row for the footer, so an empty list still has a count of 1 and shows the
            // footer.
            return list.size() + 1;
        }
    }

    /**
     * LoadMsgViewHolder
     */
    public class LoadMsgViewHolder extends RecyclerView.ViewHolder {
        public LoadMsgViewHolder(View itemView) {
            super(itemView);
            // LoadMsgViewHolder is an inner class, so creating it rebinds the adapter's panel
            // fields to this footer view; the setLoadMsg methods then act on the most recently
            // created footer.
            loadmsg_load = (LinearLayout) itemView.findViewById(R.id.loadmsg_load);
            loadmsg_error = (LinearLayout) itemView.findViewById(R.id.loadmsg_error);
            loadmsg_nomore = (LinearLayout) itemView.findViewById(R.id.loadmsg_nomore);

            loadmsg_error.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    canLoading = true;
                    onLoadListener();
                }
            });
        }
    }

    /**
     * 触发加载事件，继承网络加载接口
     */
    public void onLoadListener() {
        if (onLoadListener != null) {
            // Clearing canLoading before calling onLoad means repeated scroll callbacks while the
            // footer stays visible do not request the same page twice.
            if (canLoading) {
                canLoading = false;
                isLoading = true;
                onLoadListener.onLoad();
                setLoadMsgLoad();
            }
        }
    }

    /**
     * 上拉加载网络时的监听
     */
    public interface OnLoadListener {
        public void onLoad();
    }

    /**
     * 下拉刷新时的监听
     */
    public interface OnRefreshListener {
        public void onRefresh();
    }

    /**
     * 设置置顶图标是否显示
     * @param viewGone
     */
    public void setViewGone(ViewGone viewGone){
       this.viewGone = viewGone;
    }

    public interface ViewGone{
        public void isGone(boolean isgone);
    }

    /**
     * 获取可以使用加载机制的RecyclerView
     * 1、没数据botton显示为空
     * 2、正常加载
     * 3、错误加载
     * 4、不足十条到底啦
     * list中条目等于10条显示正在加载
     * @param recyclerView
     * @param adapter
     */
    public void getLoadMoreDecorateRecyclerView(final RecyclerView recyclerView, final RecyclerView.Adapter adapter) {
        // Replaces any layout manager on the RecyclerView with a vertical LinearLayoutManager that
        // the scroll listener reads positions from.
        linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount()) {

                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (viewGone!=null){
                    // viewGone receives true while position 0 is visible and false once it scrolls
                    // off.
                    if (linearLayoutManager.findFirstVisibleItemPosition()==0){
                        viewGone.isGone(true);
                    }else{
                        viewGone.isGone(false);
                    }
                }
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // Example: 10 items plus the footer give a count of 11; when the last visible
                // position reaches 10, 10 + 1 == 11 and a page load is attempted. The layout
                // manager and viewGone used here are this instance's even if a different adapter
                // is passed.
                if (linearLayoutManager.findLastVisibleItemPosition() + 1 == adapter.getItemCount() && adapter instanceof LoadMoreAdapter) {
                    LoadMoreAdapter lma = (LoadMoreAdapter) adapter;
                    lma.onLoadListener();

                }
            }
        });

    }


}
