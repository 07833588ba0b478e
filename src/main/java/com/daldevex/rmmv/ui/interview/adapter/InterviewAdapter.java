/*
 * Shows interview progress records grouped by company in a vertical list, with one extra footer
 * row for paging state. The host wires the RecyclerView, layout manager, divider, scroll listener
 * and optional SwipeRefreshLayout through setLineRefreshLoadAdapter or setLineLoadAdapter.
 * Reaching the footer sets flag to LOADING and calls LoadListener.onLoad. Pulling down sets
 * REFRESHING and calls RefreshListener.refresh. The host then answers with addItems, which reads
 * the paging strings and picks the next footer state, or with loadError. The flag field is shared
 * by the scroll, refresh, footer-click and bind code, and it decides both what the footer shows
 * and whether another load may start.
 */
package com.daldevex.rmmv.ui.interview.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.daldevex.rmmv.R;
import com.daldevex.rmmv.entity.bean.PeopleBean;
import com.daldevex.rmmv.ui.customview.CircleImageView;
import com.daldevex.rmmv.ui.customview.RecyclerViewDivider;

import java.util.ArrayList;
import java.util.List;

/**
 * 面试进度适配器
 */
public class InterviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * These values serve two roles. getItemViewType only returns EMPTY_BOTTOM (footer) or ONLOAD
     * (record row), while flag uses all six as footer states.
     */
    private static final int NO_DATA = 0;
    private static final int EMPTY_BOTTOM = 1;
    private static final int ONLOAD = 2;
    private static final int LOADING = 3;
    private static final int ERROR = 4;
    private static final int REFRESHING = 5;
    RecyclerView recyclerView;

    SwipeRefreshLayout swipeRefreshLayout;
    private boolean loadEnabled = true;
    private LoadListener loadListener;
    private RefreshListener refreshListener;
    private OnSelectListener onSelectListener;
    private LinearLayoutManager linearLayoutManager;

    /**
     * Starts as EMPTY_BOTTOM, which blocks scroll loading until addItems sets ONLOAD for a
     * multi-page result.
     */
    private int flag = EMPTY_BOTTOM;
    /**
     * Written in onScrolled only while loadEnabled is true, and read by onScrollStateChanged to
     * tell whether the footer was reached.
     */
    private int lastVisibleItem;
    /**
     * Zero means no page numbers have been parsed yet, and the scroll check refuses to load while
     * it is zero.
     */
    private int totalPage = 0;
    private int currentPage;
    private int pageRows;
    /**
     * The record rows only; getItemCount adds one more position for the footer.
     */
    List<PeopleBean> list = new ArrayList<>();
    Context context;
    private OnItemClickListener onItemClickListener;

    public InterviewAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        // With 5 records, positions 0 to 4 are record rows and position 5, the only position past
        // the list, is the footer.
        if (position >= list.size())
            return EMPTY_BOTTOM;
        return ONLOAD;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == EMPTY_BOTTOM) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_bottom_load, parent, false);
            holder = new LoadViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_interview, parent, false);
            holder = new InterviewViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof InterviewViewHolder) {

                    if (list != null && list.get(position) != null) {
//                      父标题
                        if (position > 0) {
                            // One header is shown per run of equal companyId values, so records
                            // must arrive ordered by company. For companies A, A, B, the header
                            // shows at 0 and 2 and is hidden at 1. A hidden header also swaps the
                            // shadow background for plain white.
                            if (TextUtils.equals(list.get(position).getCompanyId(), list.get(position - 1).getCompanyId())) {
                                ((InterviewViewHolder) holder).ll_parent.setVisibility(View.GONE);
                                ((InterviewViewHolder) holder).ll_shadow.setBackgroundColor(context.getResources().getColor(R.color.white));

                            } else {
                                ((InterviewViewHolder) holder).ll_parent.setVisibility(View.VISIBLE);
                                ((InterviewViewHolder) holder).ll_shadow.setBackground(ContextCompat.getDrawable(context, R.mipmap.list_shadow_bj));

                            }
                        } else {
                            ((InterviewViewHolder) holder).ll_parent.setVisibility(View.VISIBLE);
                            ((InterviewViewHolder) holder).ll_shadow.setBackground(ContextCompat.getDrawable(context, R.mipmap.list_shadow_bj));

                        }
                        ((InterviewViewHolder) holder).ll_shadow.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // position is captured at bind time and reported as is to the item
                                // click listener.
                                if (onItemClickListener != null)
                                onItemClickListener.click(view, position);
                            }
                        });
                        ((InterviewViewHolder) holder).tv_parent_title.setText(list.get(position).getCompanyName());
//                      头像
                        if (list.get(position).getPhotourl().length() >= 8) {
                            ((InterviewViewHolder) holder).tv_child_head.setText("");
                            // A photo URL of at least 8 characters is loaded by Glide with a
                            // placeholder, and the text overlay is cleared. A shorter value shows
                            // the list icon plus the name without its first character instead.
                            Glide.with(context).load(list.get(position).getPhotourl()).dontAnimate().placeholder(R.mipmap.personal_logo).into(((InterviewViewHolder) holder).iv_child_head);

                        } else {
                            // Cancels any Glide request still bound to this recycled view, so an
                            // earlier row's photo cannot land on this row after the icon is set.
                            Glide.clear(((InterviewViewHolder) holder).iv_child_head);
                            ((InterviewViewHolder) holder).iv_child_head.setImageDrawable(null);
                            ((InterviewViewHolder) holder).iv_child_head.setBackground(ContextCompat.getDrawable(context,R.mipmap.list_icon));
                            ((InterviewViewHolder) holder).tv_child_head.setText(list.get(position).getName().substring(1));
                        }
//                      面试状态
                        if (list.get(position).getStatus().equals("2")) {
//                        等回复
                            ((InterviewViewHolder) holder).iv_child_status.setBackgroundResource(R.mipmap.wait_list);
                        } else if (list.get(position).getStatus().equals("3")) {
//                        面试成功
                            ((InterviewViewHolder) holder).iv_child_status.setBackgroundResource(R.mipmap.success_list);
                        } else if (list.get(position).getStatus().equals("4")) {
//                        面试失败
                            ((InterviewViewHolder) holder).iv_child_status.setBackgroundResource(R.mipmap.fail_list);
                        } else if (list.get(position).getStatus().equals("6")) {
//                        求职者放弃面试
                            ((InterviewViewHolder) holder).iv_child_status.setBackgroundResource(R.mipmap.give_up_list);
                        } else if (list.get(position).getStatus().equals("5")) {
//                        求职者入职失败
                            ((InterviewViewHolder) holder).iv_child_status.setBackgroundResource(R.mipmap.fail_job_list);
                        } else if (list.get(position).getStatus().equals("8")) {
//                        求职者放弃入职
                            ((InterviewViewHolder) holder).iv_child_status.setBackgroundResource(R.mipmap.giveup_job_list);
                        } else if (list.get(position).getStatus().equals("100")) {
//                        入职成功
                            ((InterviewViewHolder) holder).iv_child_status.setBackgroundResource(R.mipmap.succeed_job_list);
                        } else {
                            ((InterviewViewHolder) holder).iv_child_status.setBackgroundResource(0);
                        }
                        ((InterviewViewHolder) holder).tv_child_name.setText(list.get(position).getName());
                        ((InterviewViewHolder) holder).tv_child_companyName.setText(list.get(position).getCompanyName());
// 通知activity布局监听器：是否全部子标题都被选中
                        if (onSelectListener != null) {
                            // Recomputed on every record bind over the whole list. The result is
                            // true only if every record has childSelect set, and the loop stops at
                            // the first record without it. For [true, false, true] the loop ends
                            // at index 1 with false.
                            boolean isAllSelect = false;
                            for (int i = 0; i < list.size(); i++) {
                                if (list.get(i).getChildSelect()) {
                                    isAllSelect = true;
                                } else {
                                    isAllSelect = false;
                                    break;
                                }
                            }
                            onSelectListener.onSelect(isAllSelect);
                        }
// 子标题选择
                        if (list.get(position).getChildSelect()) {
                            ((InterviewViewHolder) holder).iv_child_choose.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.list_choose_on));
                        } else {
                            ((InterviewViewHolder) holder).iv_child_choose.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.list_choose_off));
                        }
// 父标题选择
                        if (list.get(position).getParentSelect()) {
                            ((InterviewViewHolder) holder).iv_parent_choose.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.list_choose_on));
                        } else {
                            ((InterviewViewHolder) holder).iv_parent_choose.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.list_choose_off));
                        }

                        ((InterviewViewHolder) holder).iv_child_choose.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
//                              点击子标题选择
                                list.get(position).setChildSelect(!list.get(position).getChildSelect());
//                              父标题变化
                                for (int i = 0; i < list.size(); i++) {
//                                  如果是父标题
                                    if (list.get(i).getLevel() == 1) {
                                        // For each level-1 record, scans every record with the
                                        // same companyId. parentSelect ends false as soon as one
                                        // of them is unselected, and ends true if all are
                                        // selected. For company A with a1 selected and a2 not, a1
                                        // becomes false.
                                        for (int j = 0; j < list.size(); j++) {
//                                          如果子标题全部被选中则父标题变化
                                            if (TextUtils.equals(list.get(j).getCompanyId(), list.get(i).getCompanyId())
                                                    && !list.get(j).getChildSelect()) {
                                                list.get(i).setParentSelect(false);
                                                break;
                                            }
                                            list.get(i).setParentSelect(true);
                                        }
                                    }
                                }

                                // A full redraw is needed because a child toggle can change the
                                // parent icon on another row and the all-selected result reported
                                // during bind.
                                notifyDataSetChanged();

                            }
                        });
                        ((InterviewViewHolder) holder).iv_parent_choose.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
//                              父标题点击选择所有子标题
                                if (list.get(position).getLevel() == 1) {
                                    // Only level-1 records react. The new parentSelect value is
                                    // copied into childSelect of every record with that companyId,
                                    // including this one, so tapping a selected header clears the
                                    // whole company.
                                    list.get(position).setParentSelect(!list.get(position).getParentSelect());
                                    for (int i = 0; i < list.size(); i++) {
                                        String companyId = list.get(position).getCompanyId();
                                        if (TextUtils.equals(list.get(i).getCompanyId(), list.get(position).getCompanyId())) {
                                            list.get(i).setChildSelect(list.get(position).getParentSelect());
                                        }
                                    }

                                    notifyDataSetChanged();
                                }
                            }
                        });
                    } else {
                        // A null record is only logged. The holder keeps whatever it showed from
                        // an earlier bind.
                        try {
                            throw new Exception("InterviewAdapter::服务端返回数据有误");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
        } else {
            // The footer reads the shared flag, not the view type. REFRESHING has no case of its
            // own and falls to default, which hides the footer while a refresh runs.
            switch (flag) {
                case EMPTY_BOTTOM:
                    ((LoadViewHolder) holder).ll_load_body.setVisibility(View.GONE);
                    ((LoadViewHolder) holder).pb_loading.setVisibility(View.GONE);
                    ((LoadViewHolder) holder).txt_load_more.setText("");
                    break;
                // ONLOAD shows the prompt to scroll for more with no spinner. NO_DATA shows the
                // end-of-list text, and LOADING adds the spinner.
                case ONLOAD:
                    ((LoadViewHolder) holder).ll_load_body.setVisibility(View.GONE);
                    ((LoadViewHolder) holder).ll_load_body.setVisibility(View.VISIBLE);
                    ((LoadViewHolder) holder).pb_loading.setVisibility(View.GONE);
                    ((LoadViewHolder) holder).txt_load_more.setText("滑到底部加载更多！");
                    break;
                case NO_DATA:
                    ((LoadViewHolder) holder).ll_load_body.setVisibility(View.VISIBLE);
                    ((LoadViewHolder) holder).pb_loading.setVisibility(View.GONE);
                    ((LoadViewHolder) holder).txt_load_more.setText("我们是有底线的！");
                    break;
                case LOADING:
                    ((LoadViewHolder) holder).ll_load_body.setVisibility(View.VISIBLE);
                    ((LoadViewHolder) holder).pb_loading.setVisibility(View.VISIBLE);
                    ((LoadViewHolder) holder).txt_load_more.setText("正在加载中...");
                    break;
                // ERROR shows the retry text. The footer body's click listener in LoadViewHolder
                // starts a new load only in this state.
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
        }
    }

    @Override
    public int getItemCount() {
        // The footer is always counted, so an empty list still yields 1 and the footer row is
        // always present.
        return list == null ? 0 : list.size() + 1;
    }

    public void setOnItemClickListener(final OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
    public void setOnSelectListener(final OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    public void setLoadListener(LoadListener loadListener) {
        this.loadListener = loadListener;
    }

    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    /**
     * Only shows the spinner. Setting refreshing from code does not invoke the SwipeRefreshLayout
     * listener, so the refresh listener is not called here.
     */
    public void autoRefresh() {
        if (swipeRefreshLayout != null && !swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(true);
        }
    }

    /**
     * Acts only while the spinner shows. Resetting flag to EMPTY_BOTTOM blocks scroll loading
     * until addItems sets a paging state again.
     */
    public void setRefreshClose() {
        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
            this.flag = EMPTY_BOTTOM;
            setRefreshEnabled(true);
            setLoadEnabled(true);
        }
    }

    public List<PeopleBean> getItems() {
        return list;
    }

    /**
     * Stops a running refresh and re-enables pulling and loading on every call, even when items is
     * null or parsing fails. The page fields are strings from the response. If any is empty or
     * unparsable, nothing is added, and a load in progress turns into ERROR.
     */
    public void addItems(List items, String totalPage, String currentPage, String pageRows) {
        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
            this.flag = EMPTY_BOTTOM;
        }

        setRefreshEnabled(true);//刷新操作完成后，支持下拉
        setLoadEnabled(true);//每添加一些数据后放开加载
        if (items != null) {
            try {
                if (!TextUtils.isEmpty(totalPage) && !TextUtils.isEmpty(currentPage) && !TextUtils.isEmpty(pageRows)) {
                    this.totalPage = Integer.parseInt(totalPage);
                    this.currentPage = Integer.parseInt(currentPage);
                    this.pageRows = Integer.parseInt(pageRows);
                } else {
                    if (flag == LOADING) loadError();
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (flag == LOADING) loadError();
                return;
            }
            // A single page replaces the list. If pageRows is 9 or less, the footer is hidden;
            // above 9, for example 12, it shows the end-of-list text.
            if (this.totalPage == 1) {
                list.clear();
                if (this.pageRows <= 9) {
                    flag = EMPTY_BOTTOM;
                } else {
                    flag = NO_DATA;
                }
            } else if (this.currentPage == 1) {//如果totalPage为零或大于1时，第一页清空数据
                // Reached when totalPage is 0 or above 1 and this is page 1, so a refresh of a
                // multi-page result also starts from an empty list.
                list.clear();
                flag = ONLOAD;
            } else if (this.currentPage < this.totalPage) {
                flag = ONLOAD;
            } else if (this.currentPage == this.totalPage) {
                flag = NO_DATA;
            } else {
                // The page number is past totalPage, so items are dropped. The footer switches to
                // NO_DATA only if a load was in progress; otherwise nothing changes.
                if (flag == LOADING) {
                    flag = NO_DATA;
                    notifyDataSetChanged();
                }
                return;
            }
            // The flag is chosen before appending, so for pages 2 and up the new records follow
            // the old ones and one redraw shows both.
            this.list.addAll(items);
            notifyDataSetChanged();
        }
    }
    /**
     * The host calls this when a load fails. The footer then shows retry text and becomes
     * tappable.
     */
    public void loadError() {
        flag = ERROR;
        notifyDataSetChanged();
    }

    /**
     * The adapter argument is what gets attached and counted. The scroll check starts loads only
     * when it is an InterviewAdapter. Must be called before scrolling, because the listener reads
     * the layout manager created here.
     */
    public void setLineLoadAdapter(RecyclerView recyclerView, final RecyclerView.Adapter adapter) {
        this.recyclerView = recyclerView;
        linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);//展示方向
        recyclerView.addItemDecoration(new RecyclerViewDivider(context, LinearLayoutManager.VERTICAL, 1, ContextCompat.getColor(context, R.color.color_efefef)));//分隔线
        recyclerView.setLayoutManager(linearLayoutManager);//使用普通展示格局
        recyclerView.setAdapter(adapter);//设置适配器

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // When the list is short (10 positions or fewer, footer included) and the footer
                // is already visible, the scroll may end without a useful onScrolled, so
                // onScrolled is replayed to re-run the load check.
                super.onScrollStateChanged(recyclerView, newState);
//                滑动状态改变
                if (newState == RecyclerView.SCROLL_STATE_IDLE//滑动停止
                        && lastVisibleItem + 1 >= adapter.getItemCount()//当前选中最后一个item
                        && adapter.getItemCount() <= 10)//可滑动的item少于一屏
                {
                    onScrolled(recyclerView, 0, 0);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                Log.e("123","123123123");
                if (loadEnabled) {
                    // Loads when the footer is the last visible item. For 20 records plus the
                    // footer, the count is 21 and the last visible position is 20. The flag
                    // conditions let only the ONLOAD and ERROR states start a scroll load.
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();//获取最后一个可见的Item位置
                    if (linearLayoutManager.findLastVisibleItemPosition() + 1 == adapter.getItemCount()//当前选中最后一个item
                            && adapter instanceof InterviewAdapter//添加的适配器为InterviewAdapter
                            && loadListener != null//加载监听器不为空
                            && flag != LOADING//无加载状态
                            && flag != REFRESHING//无刷新状态
                            && totalPage != 0//成功请求过数据
                            && flag != NO_DATA//未加载完全部数据
                            && flag != EMPTY_BOTTOM) {//未加载完数据
                        // Pulling to refresh is blocked during a load. addItems or setRefreshClose
                        // turn it back on.
                        setRefreshEnabled(false);
                        flag = LOADING;
                        loadListener.onLoad();
                        notifyDataSetChanged();
                    }
                }
            }

        });
    }

    /**
     * With a null SwipeRefreshLayout this does only what setLineLoadAdapter does: there is no
     * pull-to-refresh and autoRefresh does nothing.
     */
    public void setLineRefreshLoadAdapter(SwipeRefreshLayout swipeRefreshLayout, RecyclerView recyclerView, final RecyclerView.Adapter adapter) {
        setLineLoadAdapter(recyclerView, adapter);

        if (swipeRefreshLayout != null) {
            this.swipeRefreshLayout = swipeRefreshLayout;
            this.swipeRefreshLayout.setColorSchemeColors(Color.parseColor("#1ea1f5"));
            this.swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // A pull while a load or refresh is running only re-enables loading. A pull
                    // that starts a refresh turns scroll loading off until addItems or
                    // setRefreshClose.
                    if (adapter instanceof InterviewAdapter) {
                        if (refreshListener != null//刷新监听器不为空
                                && flag != LOADING//未进行加载
                                && flag != REFRESHING) {//未进行刷新
                            setLoadEnabled(false);
                            // As with loading, REFRESHING is set before refresh() runs, so an
                            // answer given at once is not overwritten.
                            flag = REFRESHING;
                            refreshListener.refresh();
                            notifyDataSetChanged();
                        } else {
                            setLoadEnabled(true);
                        }
                    }
                }
            });
        }
    }

    /**
     * Does nothing without a SwipeRefreshLayout, so loading-only setups can call it freely.
     */
    private void setRefreshEnabled(boolean enable) {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setEnabled(enable);
        }
    }

    private void setLoadEnabled(boolean enable) {
        this.loadEnabled = enable;
    }

    public interface LoadListener {
        void onLoad();
    }

    public interface OnSelectListener {
        void onSelect(boolean isSelect);
    }

    public interface RefreshListener {
        void refresh();
    }

    public interface OnItemClickListener {
        void click(View v, int position);
    }

    /**
     * Each record row carries both a company header part and a person part. onBindViewHolder shows
     * or hides the header per row.
     */
    class InterviewViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_parent;
        ImageView iv_parent_choose;
        TextView tv_parent_title;
        RelativeLayout ll_shadow;
        LinearLayout ll_child;
        ImageView iv_child_choose;
        CircleImageView iv_child_head;
        TextView tv_child_head;
        TextView tv_child_name;
        TextView tv_child_companyName;
        ImageView iv_child_status;
        View line_child_bottom;

        public InterviewViewHolder(View itemView) {
            super(itemView);
            ll_parent = itemView.findViewById(R.id.ll_parent);
            iv_parent_choose = itemView.findViewById(R.id.iv_parent_choose);
            tv_parent_title = itemView.findViewById(R.id.tv_parent_title);
            ll_shadow = itemView.findViewById(R.id.ll_shadow);
            ll_child = itemView.findViewById(R.id.ll_child);
            iv_child_choose = itemView.findViewById(R.id.iv_child_choose);
            iv_child_head = itemView.findViewById(R.id.iv_child_head);
            tv_child_head = itemView.findViewById(R.id.tv_child_head);
            tv_child_name = itemView.findViewById(R.id.tv_child_name);
            tv_child_companyName = itemView.findViewById(R.id.tv_child_companyName);
            iv_child_status = itemView.findViewById(R.id.iv_child_status);
            line_child_bottom = itemView.findViewById(R.id.line_child_bottom);
        }
    }

    /**
     * Besides holding the footer views, attaches the retry tap. It acts only in ERROR, and sets
     * LOADING before calling onLoad so that repeated taps cannot start a second load.
     */
    public class LoadViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_load_body;
        TextView txt_load_more;
        ProgressBar pb_loading;

        public LoadViewHolder(View itemView) {
            super(itemView);
            ll_load_body = itemView.findViewById(R.id.ll_load_body);
            ll_load_body.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (loadListener != null//加载监听器不为空
                            && flag != LOADING//未进行加载
                            && flag == ERROR) {
                        flag = LOADING;
                        loadListener.onLoad();
                        notifyDataSetChanged();
                    }
                }
            });
            txt_load_more = itemView.findViewById(R.id.txt_load_more);
            pb_loading = itemView.findViewById(R.id.pb_loading);
        }
    }
}
