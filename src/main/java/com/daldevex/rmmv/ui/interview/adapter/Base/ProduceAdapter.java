/*
 * A RecyclerView.Adapter assembled through Builder that owns the item list and hands item creation
 * and binding to a CreateBindViewHolder. The constructor sets the layout manager (a vertical
 * LinearLayoutManager by default), attaches a scroll listener, gives the callback the context and
 * the live list through Data, and installs itself as the RecyclerView's adapter. RecyclerView's
 * own callbacks are routed through the Decorator methods, so a wrapper such as
 * DecoratorLoadRefreshAdapter can work on the same list and views. addItems replaces or appends
 * data according to the page strings, and scrolling reports the first visible position back to the
 * callback.
 */
package com.daldevex.rmmv.ui.interview.adapter.Base;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.daldevex.rmmv.R;
import com.daldevex.rmmv.ui.customview.RecyclerViewDivider;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe 生产Adapter
 */
public class ProduceAdapter<T> extends RecyclerView.Adapter implements DecoratorAdapter<T> {
    //集合
    private List<T> allList = new ArrayList<>();
    //上下文
    private Context context;
    //RecyclerView
    private RecyclerView recyclerView;
    /**
     * Either the builder's values or the defaults chosen in the constructor; the item decoration
     * is held for getItemDecoration.
     */
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView.ItemDecoration itemDecoration;
    //SwipeRefreshLayout
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView.OnScrollListener onScrollListener;
    private CreateBindViewHolder createBindViewHolder;

    /**
     * The builder's recyclerView and createBindViewHolder must be set, since both are dereferenced
     * here.
     */
    private ProduceAdapter(final Builder builder) {

        context = builder.context;
        //获取RecyclerView
        recyclerView = builder.recyclerView;
        //获取布局管理器 ，如果没有就设置默认的线性管理器
        if (builder.layoutManager != null) {
            layoutManager = builder.layoutManager;
        } else {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            layoutManager = linearLayoutManager;
        }
        recyclerView.setLayoutManager(layoutManager);
        //获取间隔线，如果没有就设置默认的间隔线
        if (builder.itemDecoration != null) {
            itemDecoration = builder.itemDecoration;
        } else {
            // The default divider is a RecyclerViewDivider in color_efefef.
            itemDecoration = new RecyclerViewDivider(context, 1,
                    1, ContextCompat.getColor(context, R.color.color_efefef));
        }


        //获取SwipeRefreshLayout
        swipeRefreshLayout = builder.swipeRefreshLayout;

        //获取滚动监听器，如果没有就设置默认的滚动监听器，这个也可以替换成自定义的滚动监听器
        if (builder.onScrollListener != null) {
            onScrollListener = builder.onScrollListener;
        } else {
            // The default listener is this class's inner OnScrollListener, which feeds
            // onScrolledDecorator below.
            onScrollListener = new OnScrollListener();
        }
        //为RecyclerView设置滚动监听
        recyclerView.addOnScrollListener(onScrollListener);

        createBindViewHolder = builder.createBindViewHolder;

        // Data runs before setAdapter, so the callback holds the context and this same allList
        // instance before the first bind; later clear and addAll calls on that list are visible to
        // it.
        createBindViewHolder.Data(context, allList);

        //设置生产Adapter为RecyclerView的适配器
        recyclerView.setAdapter(this);

    }


    /**
     * Each framework callback forwards to its Decorator counterpart, which answers from allList or
     * from the callback.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateViewHolderDecorator(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolderDecorator(holder, position);
    }

    @Override
    public int getItemCount() {
        return getItemCountDecorator();
    }

    @Override
    public int getItemViewType(int position) {
        return getItemViewTypeDecorator(position);
    }

    @Override
    public Context getContextDecorator() {
        return context;
    }

    @Override
    public RecyclerView getRecyclerViewDecorator() {
        return recyclerView;
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManagerDecorator() {
        return layoutManager;
    }

    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        return itemDecoration;
    }


    @Override
    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    @Override
    public void onScrolledDecorator(RecyclerView recyclerView, int dx, int dy) {
        // Only LinearLayoutManager and its subclasses, such as GridLayoutManager, report a first
        // visible position; other layout managers are ignored.
        if (getLayoutManagerDecorator() instanceof LinearLayoutManager) {
            findFirstVisibleItemPosition(((LinearLayoutManager) getLayoutManagerDecorator()).findFirstVisibleItemPosition());

        }
    }

    @Override
    public void onScrollStateChangedDecorator(RecyclerView recyclerView, int dxnewState) {

    }

    @Override
    public List<T> getAllList() {
        return allList;
    }

    /**
     * Rows come from allList alone, with no footer; the count is 0 when the list is empty.
     */
    @Override
    public int getItemCountDecorator() {
        return allList.size();
    }

    /**
     * A single view type, so the callback's onCreate receives 0 through this adapter's
     * getItemViewType.
     */
    @Override
    public int getItemViewTypeDecorator(int position) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolderDecorator(ViewGroup parent, int viewType) {
        return createBindViewHolder.onCreate(parent, viewType);
    }

    @Override
    public void onBindViewHolderDecorator(RecyclerView.ViewHolder holder, int position) {
        createBindViewHolder.onBind(holder, position);
    }

    @Override
    public void findFirstVisibleItemPosition(int pos) {
        createBindViewHolder.findFirstVisibleItemPosition(pos);
    }

    /**
     * 如果是第一页就替换集合中的数据，如果是加载更多则添加在集合的末尾
     */
    @Override
    public void addItems(List list, String totalPage, String currentPage, String pageRows) {
        // Replaces the list when currentPage is 1 or less, appends when it is at most totalPage,
        // and replaces again for a page past the end or when either page string is blank. Example:
        // totalPage "5" with currentPage "3" appends; currentPage "7" replaces. Non-numeric
        // strings throw NumberFormatException, and pageRows is not used.
        if (currentPage != null && !TextUtils.isEmpty(currentPage) && totalPage != null && !TextUtils.isEmpty(totalPage)) {
            //第一页
            if (Integer.parseInt(currentPage) <= 1) {
                allList.clear();
                allList.addAll(list);
                //加载更多
            } else if (Integer.parseInt(currentPage) <= Integer.parseInt(totalPage)) {
                allList.addAll(list);
            } else {
                allList.clear();
                allList.addAll(list);
            }
            //页数参数为空时直接替换
        } else {
            allList.clear();
            allList.addAll(list);

        }

        notifyDataSetChangedDecorator();
    }

    /**
     * 数据改变刷新
     */
    @Override
    public void notifyDataSetChangedDecorator() {
        // Every data change redraws the whole list.
        notifyDataSetChanged();
    }

    /**
     * viewHolder
     *
     * @param <T>
     */

    public static abstract class CreateBindViewHolder<T> {
        /**
         * Called once from the ProduceAdapter constructor before the adapter is attached; the list
         * is the adapter's own, so keeping the reference lets onBind see later changes.
         */
        public abstract void Data(Context context, List<T> allList);

        public abstract RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType);

        public abstract void onBind(RecyclerView.ViewHolder holder, int position);

        public abstract void findFirstVisibleItemPosition(int pos);
    }


    /**
     * Collects settings for ProduceAdapter; recyclerView and createBindViewHolder are required,
     * the layout manager, divider and scroll listener fall back to defaults, and
     * swipeRefreshLayout may stay null.
     */
    public static class Builder<T> {
        private Context context;
        private RecyclerView recyclerView;
        private RecyclerView.LayoutManager layoutManager;
        private RecyclerView.ItemDecoration itemDecoration;
        private SwipeRefreshLayout swipeRefreshLayout;
        private ProduceAdapter.OnScrollListener onScrollListener;
        private CreateBindViewHolder createBindViewHolder;

        public Builder context(Context context) {
            this.context = context;
            return this;
        }

        public Builder recyclerView(RecyclerView recyclerView) {
            // Returns null instead of the builder for a null view, so a chain continued after it
            // throws NullPointerException.
            if (recyclerView == null) {
                return null;
            }
            //获取RecyclerView
            this.recyclerView = recyclerView;
            return this;
        }

        public Builder layoutManager(RecyclerView.LayoutManager layoutManager) {
            //获取布局管理器 ，如果没有就设置默认的线性管理器
            this.layoutManager = layoutManager;
            return this;
        }

        public Builder divider(RecyclerView.ItemDecoration itemDecoration) {
            //获取间隔线，如果没有就设置默认的间隔线
            this.itemDecoration = itemDecoration;

            return this;
        }

        public Builder swipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout) {
            //获取SwipeRefreshLayout
            this.swipeRefreshLayout = swipeRefreshLayout;
            return this;
        }

        /**
         * Takes this class's inner OnScrollListener, whose instances need an existing
         * ProduceAdapter to be created.
         */
        public Builder onScrollListener(ProduceAdapter.OnScrollListener onScrollListener) {
            //获取滚动监听器，如果没有就设置默认的滚动监听器，这个也可以替换成自定义的滚动监听器
            this.onScrollListener = onScrollListener;
            return this;
        }

        public Builder createBindViewHolder(CreateBindViewHolder createBindViewHolder) {
            this.createBindViewHolder = createBindViewHolder;
            return this;
        }


        /**
         * Building also attaches the adapter to the RecyclerView and registers a scroll listener,
         * so each call wires a new adapter onto the same view.
         */
        public ProduceAdapter build() {

            return new ProduceAdapter<>(this);
        }


    }

    /**
     * @describe 滚动监听
     */
    public class OnScrollListener extends RecyclerView.OnScrollListener {
        /**
         * Feeds scroll events into the Decorator hooks; only onScrolled has an effect here, since
         * onScrollStateChangedDecorator is empty.
         */
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            onScrollStateChangedDecorator(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            onScrolledDecorator(recyclerView, dx, dy);
        }
    }


}
