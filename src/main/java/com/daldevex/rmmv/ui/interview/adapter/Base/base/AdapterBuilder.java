/*
 * Assembles a RecyclerView around a chain of WrapperAdapterImpl decorators, then serves as the
 * RecyclerView's own adapter by forwarding every create, bind, count and view-type call to the
 * outermost decorator. The Builder collects the parts, and build() runs the constructor. The
 * constructor fills in missing parts with defaults, wires the layout, divider and scroll listener
 * onto the view, hands the context and this adapter down the chain, and attaches itself last.
 * After that, callers feed pages through addItems, which lets the chain update its list and then
 * redraws everything.
 */
package com.daldevex.rmmv.ui.interview.adapter.Base.base;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.daldevex.rmmv.R;
import com.daldevex.rmmv.ui.customview.RecyclerViewDivider;

import java.util.List;

/**
 * 使用建造者模式作为适配器构建类
 */

public final class AdapterBuilder<T> extends RecyclerView.Adapter {
    /**
     * Needed whenever no divider is supplied, because the default divider's color is read through
     * it; it is also passed down the chain for inflating rows.
     */
    private Context mContext;
    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private RecyclerView.ItemDecoration mItemDecoration;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView.OnScrollListener mOnScrollListener;
    private WrapperAdapterImpl mWrapperAdapter;

    /**
     * 构造方法
     *
     * @param builder 建造者模式的构造器
     */
    private AdapterBuilder(Builder<T> builder) {
        mContext = builder.context;
        mRecyclerView = builder.recyclerView;
        // Without a layout manager the list gets a vertical LinearLayoutManager. The load-more
        // decorator casts the layout manager to LinearLayoutManager, so a replacement should stay
        // one.
        if (builder.layoutManager != null) {
            mLayoutManager = builder.layoutManager;
        } else {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
            linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
            mLayoutManager = linearLayoutManager;
        }
        mRecyclerView.setLayoutManager(mLayoutManager);

        if (builder.itemDecoration != null) {
            mItemDecoration = builder.itemDecoration;
        } else {
            mItemDecoration = new RecyclerViewDivider(
                    mContext,
                    1,
                    1,
                    ContextCompat.getColor(mContext, R.color.color_efefef));
        }
        mRecyclerView.addItemDecoration(mItemDecoration);

        // Only the default listener below forwards scroll events into the chain. A custom listener
        // replaces it, and decorators such as WrapperLoadRefreshAdapter then get no scroll calls
        // unless that listener makes them.
        if (builder.onScrollListener != null) {
            mOnScrollListener = builder.onScrollListener;
        } else {
            // mWrapperAdapter is read when an event fires, not when this listener is built, so
            // assigning it further down in the constructor is early enough.
            mOnScrollListener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    mWrapperAdapter.onScrollStateChangedWrapper(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    mWrapperAdapter.onScrolledWrapper(recyclerView, dx, dy);
                }
            };
        }
        mRecyclerView.addOnScrollListener(mOnScrollListener);
        // Required, because every adapter method and the steps below call into it without a null
        // check.
        mWrapperAdapter = builder.wrapperAdapter;
        // 判断为下拉刷新控件是否为空，不为空则设置下拉刷新的控件并且装饰该adapter
        if (builder.swipeRefreshLayout != null) {
            mSwipeRefreshLayout = builder.swipeRefreshLayout;
            // Hands the layout to the chain, where the load-more decorator installs its refresh
            // listener and color.
            mWrapperAdapter.setSwipeRefreshLayout(mSwipeRefreshLayout);
        }

        // Context and the outer adapter go down before the attach at the next step, so the chain
        // can inflate rows and call notifyDataSetChanged on this adapter as soon as the view asks
        // for data.
        mWrapperAdapter.setContext(mContext);
        mWrapperAdapter.setAdapter(this);
        mRecyclerView.setAdapter(this);
    }

    /**
     * 对外暴露添加数据的接口
     *
     * @param list        要添加的列表
     * @param totalPage   总页数
     * @param currentPage 当前页
     * @param pageRows    每页条数
     */
    public void addItems(List<T> list, String totalPage, String currentPage, String pageRows) {
        // The paging values stay strings here and are parsed, if at all, inside the chain. The
        // full redraw runs even when a decorator rejected the page.
        mWrapperAdapter.addItems(list, totalPage, currentPage, pageRows);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return mWrapperAdapter.onCreateViewHolderWrapper(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        mWrapperAdapter.onBindViewHolderWrapper(holder, position);
    }

    @Override
    public int getItemCount() {
        return mWrapperAdapter.getItemCountWrapper();
    }

    /**
     * A footer type chosen by a decorator comes back through onCreateViewHolder into the same
     * chain, which builds the matching holder.
     */
    @Override
    public int getItemViewType(int position) {
        return mWrapperAdapter.getItemViewTypeWrapper(position);
    }

    public static class Builder<T> {
        private Context context;
        private RecyclerView recyclerView;
        private RecyclerView.LayoutManager layoutManager;
        private RecyclerView.ItemDecoration itemDecoration;
        private SwipeRefreshLayout swipeRefreshLayout;
        private RecyclerView.OnScrollListener onScrollListener;
        private WrapperAdapterImpl wrapperAdapter;

        public Builder context(Context context) {
            this.context = context;
            return this;
        }

        /**
         * Given null, this returns null instead of the builder and leaves the field unset. build()
         * needs a RecyclerView because the constructor calls it directly.
         */
        public Builder recyclerView(RecyclerView recyclerView) {
            if (null == recyclerView) {
                return null;
            }
            this.recyclerView = recyclerView;
            return this;
        }

        public Builder layoutManager(RecyclerView.LayoutManager layoutManager) {
            this.layoutManager = layoutManager;
            return this;
        }

        public Builder divider(RecyclerView.ItemDecoration itemDecoration) {
            this.itemDecoration = itemDecoration;
            return this;
        }

        public Builder swipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout) {
            this.swipeRefreshLayout = swipeRefreshLayout;
            return this;
        }

        public Builder onScrollListener(RecyclerView.OnScrollListener onScrollListener) {
            this.onScrollListener = onScrollListener;
            return this;
        }

        public Builder wrapperAdapter(WrapperAdapterImpl wrapperAdapter) {
            this.wrapperAdapter = wrapperAdapter;
            return this;
        }

        /**
         * All wiring happens at once in the constructor, so context, recyclerView and
         * wrapperAdapter must be set before this call.
         */
        public AdapterBuilder build() {
            return new AdapterBuilder<>(this);
        }
    }
}
