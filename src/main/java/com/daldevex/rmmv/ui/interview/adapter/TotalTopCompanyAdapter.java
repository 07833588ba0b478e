/*
 * Shows a paged RecyclerView list of CompanyPeopleBean rows followed by one footer row, and drives
 * load-more and pull-to-refresh from a single state field, flag. A host wires it with
 * setLineLoadAdapter or setLineRefreshLoadAdapter, then passes each server page to addItems with
 * total pages, page number and page size as strings; addItems decides whether to clear or append
 * and sets flag. Bringing the footer into view calls LoadListener.onLoad, and a pull calls
 * RefreshListener.refresh. flag then blocks a second request until addItems, loadError or
 * setRefreshClose moves it on. onBindViewHolder reads flag to draw the footer and groups adjacent
 * rows of one company under one header.
 */
package com.daldevex.rmmv.ui.interview.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldevex.rmmv.R;
import com.daldevex.rmmv.entity.bean.CompanyPeopleBean;
import com.daldevex.rmmv.ui.customview.CircleImageView;
import com.daldevex.rmmv.ui.customview.RecyclerViewDivider;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部推荐企业公共列表
 */
public class TotalTopCompanyAdapter extends  RecyclerView.Adapter  <RecyclerView.ViewHolder>{
    // footer状态
    private static final int NO_DATA = 0;
    /**
     * Values of flag, the footer and paging state. getItemViewType also returns EMPTY_BOTTOM and
     * ONLOAD as view types, meaning footer row and content row, and that use does not depend on
     * the current flag.
     */
    private static final int EMPTY_BOTTOM = 1;
    private static final int ONLOAD = 2;
    private static final int LOADING = 3;
    private static final int ERROR = 4;
    private static final int REFRESHING = 5;
    //内容滑动效果控制类
    private LinearLayoutManager linearLayoutManager;
    //列表数据
    List<CompanyPeopleBean> list = new ArrayList<>();
    Context context;
    RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefreshLayout;
    private OnItemClickListener onItemClickListener;
    /**
     * Cleared while a refresh runs so that onScrolled skips the load check; setRefreshClose,
     * addItems and the busy branch of onRefresh turn it back on.
     */
    private boolean loadEnabled = true;
    private LoadListener loadListener;
    RefreshListener refreshListener;
    //当前页
    private int currentPage;
    //总页数
    private int totalPage = 0;
    //每页条数
    private  int pageRows;
    /**
     * Adapter position of the last visible row. onScrolled records it only while loading is
     * enabled, and onScrollStateChanged reads it.
     */
    private int lastVisibleItem;
    /**
     * Starts at 1, which is EMPTY_BOTTOM, so the footer is hidden and onScrolled starts no load
     * until addItems sets ONLOAD for a multi-page result.
     */
    private int flag = 1;
    /**
     * 默认构造方法
     *
     * @param context 上下文
     */
    public TotalTopCompanyAdapter(Context context) {
        this.context = context;
    }
    String stateName = "";

    public TotalTopCompanyAdapter(Context context, String stateName) {
        this.context = context;
        this.stateName = stateName;
    }

    @Override
    public int  getItemViewType(int position) {
        // Only the slot after the last data item is the footer; with 3 items, positions 0 to 2 are
        // content and position 3 is the footer, matching getItemCount.
        return (position >= list.size()) ? EMPTY_BOTTOM : ONLOAD;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Footer and content rows use different layouts and holder classes; onBindViewHolder tells
        // them apart with instanceof, not by view type.
        if (viewType == EMPTY_BOTTOM) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_bottom_load, parent, false);
            return new LoadViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_total_top, parent, false);
            return new InterviewViewHolder(view);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof InterviewViewHolder) {
            // Content positions are always below list.size(), so get stays in range. A null entry
            // falls through to the logged error below, and the recycled holder keeps whatever it
            // showed before.
            if (this.list != null && this.list.get(position) != null) {
                CompanyPeopleBean bean = this.list.get(position);
                // Grouping compares each row only with the row above. A row whose companyId equals
                // the previous row's hides its company header and gets a flat background, so
                // grouping works only when rows of one company are adjacent. TextUtils.equals
                // treats two null ids as equal, and position 0 always shows the header.
                if (position > 0) {
                    if (TextUtils.equals(list.get(position).getCompanyId(), list.get(position - 1).getCompanyId())) {
                        ((InterviewViewHolder) holder).ll_parent.setVisibility(View.GONE);
                        ((InterviewViewHolder) holder).ll_shadow.setBackgroundColor(context.getResources().getColor(R.color.color_f8f8f8));
                    }else {
                        ((InterviewViewHolder) holder).ll_parent.setVisibility(View.VISIBLE);
                        ((InterviewViewHolder) holder).ll_shadow.setBackground(ContextCompat.getDrawable(context,R.mipmap.grey_shadow_bj));
                    }
                } else {
                    ((InterviewViewHolder) holder).ll_parent.setVisibility(View.VISIBLE);
                    ((InterviewViewHolder) holder).ll_shadow.setBackground(ContextCompat.getDrawable(context,R.mipmap.grey_shadow_bj));
                }
                ((InterviewViewHolder) holder).ll_shadow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onItemClickListener != null) {
                            // position is the one captured at bind time; every list change in this
                            // class ends in notifyDataSetChanged, which rebinds the rows and so
                            // refreshes the captured index.
                            onItemClickListener.click(view, position);
                        }
                    }
                });
                // isShowChild decides whether the child body in ll_shadow is shown and which arrow
                // icon is drawn. This adapter never changes isShowChild, so a change shows only
                // after the row is rebound. In the status chain below, each code from "2" to "9"
                // picks one icon, and any other code clears the icon with resource 0.
                if (!list.get(position).isShowChild()) {// 未展开
                    ((InterviewViewHolder) holder).ll_shadow.setVisibility(View.GONE);
                    ((InterviewViewHolder) holder).iv_up_down.setImageResource(R.mipmap.count_down);
                } else {
                    ((InterviewViewHolder) holder).ll_shadow.setVisibility(View.VISIBLE);
                    ((InterviewViewHolder) holder).iv_up_down.setImageResource(R.mipmap.count_up);
                }
                ((InterviewViewHolder) holder).tv_child_upper.setText(bean.getUpperName());//上家
                ((InterviewViewHolder) holder).tv_child_companyName.setText(bean.getCompanyShortname());//企业名称
                ((InterviewViewHolder) holder).tv_child_introducer.setText(bean.getDownName());//推荐人
                //状态
                if (bean.getStatus().equals("2")) {
                    ((InterviewViewHolder) holder).iv_child_status.setBackgroundResource(R.mipmap.wait_list);
                } else if (bean.getStatus().equals("3")) {
                    ((InterviewViewHolder) holder).iv_child_status.setBackgroundResource(R.mipmap.success_list);
                } else if (bean.getStatus().equals("4")) {
                    ((InterviewViewHolder) holder).iv_child_status.setBackgroundResource(R.mipmap.fail_list);//面试未通过
                } else if (bean.getStatus().equals("5")) {
                    ((InterviewViewHolder) holder).iv_child_status.setBackgroundResource(R.mipmap.give_up_list);
                } else if (bean.getStatus().equals("7")) {
                    ((InterviewViewHolder) holder).iv_child_status.setBackgroundResource(R.mipmap.fail_job_list);
                } else if (bean.getStatus().equals("8")) {
                    ((InterviewViewHolder) holder).iv_child_status.setBackgroundResource(R.mipmap.giveup_job_list);
                } else if (bean.getStatus().equals("6")) {//已入职
                    ((InterviewViewHolder) holder).iv_child_status.setBackgroundResource(R.mipmap.succeed_job_list);
                } else if (bean.getStatus().equals("9")) {//已离职
                    ((InterviewViewHolder) holder).iv_child_status.setBackgroundResource(R.mipmap.fail_job_resigned);
                } else {
                    ((InterviewViewHolder) holder).iv_child_status.setBackgroundResource(0);
                }
                String companyShortname = bean.getCompanyShortname();
                // The count is wrapped as " （n）" and coloured from the end of the short name to
                // the end of the text. For short name "ABC" and count "5", the text is "ABC （5）",
                // 7 characters long, with indices 3 to 7 coloured. An empty or null count shows
                // the short name alone.
                String childCount = " （"+bean.getChildCount()+"）";
                if (!TextUtils.isEmpty(bean.getChildCount())) {
                    SpannableStringBuilder builder = new SpannableStringBuilder(companyShortname + childCount);
                    builder.setSpan(new ForegroundColorSpan(Color.parseColor("#1ea1f5")), companyShortname.length(), builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ((InterviewViewHolder) holder).tv_parent_title.setText(builder);
                }else {
                    ((InterviewViewHolder) holder).tv_parent_title.setText(companyShortname);
                }
                // 换默认头像
                ((InterviewViewHolder) holder).body_name_2_txt.setText(bean.getName());
                // The text avatar replaces the image view, and both derived fields are cleared
                // before the calls that can throw, so a recycled row does not keep the previous
                // person's initial or ID tail.
                try {
                    ((InterviewViewHolder) holder).body_name_1_txt.setVisibility(View.VISIBLE);
                    ((InterviewViewHolder) holder).body_img_0_iv.setVisibility(View.GONE);
                    ((InterviewViewHolder) holder).body_name_1_txt.setText("");
                    ((InterviewViewHolder) holder).body_name_3_txt.setText("");
                    // The avatar shows the last character of the name, and the ID number is cut to
                    // its last six characters behind "**", e.g. an ID ending 123456 shows
                    // "**123456". A null or empty name, or an ID shorter than six characters,
                    // throws. The exception is caught, and the fields after the failing call stay
                    // empty.
                    int  length = bean.getName().length();
                    ((InterviewViewHolder) holder).body_name_1_txt.setText(bean.getName().substring(length-1,length));
                    ((InterviewViewHolder) holder).body_name_3_txt.setText("**" + bean.getIdNum().substring(bean.getIdNum().length() - 6, bean.getIdNum().length()));
                }catch (Exception e){
                }
                ((InterviewViewHolder) holder).iv_up_down.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onItemClickListener != null) {
                            onItemClickListener.parentClick(view, position);
                        }
                    }
                });
            } else {
                try {
                    throw new Exception("InterviewAdapter::服务端返回数据有误");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Footer rows are drawn from flag, not from the view type. NO_DATA shows end-of-list
            // text, ONLOAD a scroll-for-more hint, LOADING the progress bar with loading text, and
            // ERROR a tap-to-retry text. EMPTY_BOTTOM, REFRESHING and any other value hide the
            // footer body.
            switch (flag) {
                case NO_DATA:
                    LoadViewHolder holder1 = (LoadViewHolder) holder;
                    holder1.ll_load_body.setVisibility(View.VISIBLE);
                    holder1.pb_loading.setVisibility(View.GONE);
                    holder1.txt_load_more.setText("我们是有底线的！");
                    break;
                case EMPTY_BOTTOM:
                    LoadViewHolder holder2 = (LoadViewHolder) holder;
                    holder2.ll_load_body.setVisibility(View.GONE);
                    holder2.pb_loading.setVisibility(View.GONE);
                    holder2.txt_load_more.setText("");
                    break;
                case ONLOAD:
                    LoadViewHolder holder3 = (LoadViewHolder) holder;
                    holder3.ll_load_body.setVisibility(View.GONE);
                    holder3.ll_load_body.setVisibility(View.VISIBLE);
                    holder3.pb_loading.setVisibility(View.GONE);
                    holder3.txt_load_more.setText("滑到底部加载更多！");
                    break;
                case LOADING:
                    LoadViewHolder holder4 = (LoadViewHolder) holder;
                    holder4.ll_load_body.setVisibility(View.VISIBLE);
                    holder4.pb_loading.setVisibility(View.VISIBLE);
                    holder4.txt_load_more.setText("正在加载中...");
                    break;
                case ERROR:
                    LoadViewHolder holder5 = (LoadViewHolder) holder;
                    holder5.ll_load_body.setVisibility(View.VISIBLE);
                    holder5.pb_loading.setVisibility(View.GONE);
                    holder5.txt_load_more.setText("加载失败，点击重试。");
                    break;
                default:
                    LoadViewHolder holder6 = (LoadViewHolder) holder;
                    holder6.ll_load_body.setVisibility(View.GONE);
                    holder6.pb_loading.setVisibility(View.GONE);
                    holder6.txt_load_more.setText("");
                    break;
            }
        }
    }
    /**
     * 列表子项元素数量计算
     *
     * @return 元素数量
     */
    @Override
    public int getItemCount() {
        // A null list gives no rows at all, not even the footer. Otherwise there is one extra row
        // for the footer, so an empty list still reports 1 item.
        return (list == null) ? 0 : list.size() + 1;
    }
    /**
     * 设置列表数据
     *
     * @param list 数据列表
     */
    public void setItems(List<CompanyPeopleBean> list) {
        // The given list becomes the backing list itself, so the clear and addAll calls in
        // addItems act on that same object.
        this.list = list;
        notifyDataSetChanged();
    }
    /**
     * 点击事件接口，设置监听方法
     *
     * @param onItemClickListener 点击事件接口
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
    /**
     * 加载数据监听设置
     *
     * @param loadListener 加载数据接口
     */
    public void setLoadListener(LoadListener loadListener) {
        this.loadListener = loadListener;
    }
    /**
     * 设置刷新监听
     *
     * @param refreshListener 刷新接口
     */
    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }
    /**
     * 重置刷新 swipeRefreshLayout
     */
    public void autoRefresh() {
        // Only shows the spinner. flag and loadEnabled stay as they are, and nothing in this
        // method calls refreshListener.
        if (swipeRefreshLayout != null) {
            if (!swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(true);
            }
        }
    }
    /**
     * Does nothing unless the spinner is showing. Otherwise it stops the spinner, hides the footer
     * through EMPTY_BOTTOM and re-enables both gestures; EMPTY_BOTTOM also keeps load-more from
     * starting until the next addItems sets ONLOAD.
     */
    public void setRefreshClose() {
        if (swipeRefreshLayout != null) {
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
                flag = EMPTY_BOTTOM;
                setRefreshEnabled(true);
                setLoadEnabled(true);
            }
        }
    }

    /**
     * 获取列表数据
     *
     * @return 列表数据
     */
    public List<CompanyPeopleBean> getItems() {
        return this.list;
    }

    /**
     * 向适配器增加数据
     *
     * @param list  新增的数据列表
     * @param total 总页数
     * @param page  当前页码
     * @param rows  每页条数
     */
    public void addItems(List list, String total, String page, String rows) {
        // An arriving page ends any refresh in progress. flag becomes EMPTY_BOTTOM here and is
        // replaced below once the page numbers parse.
        if (swipeRefreshLayout != null) {
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
                flag = EMPTY_BOTTOM;
            }
        }
        // Both gestures are re-enabled before any validation, so they stay enabled even when the
        // page is rejected below.
        setRefreshEnabled(true);
        setLoadEnabled(true);
        if (list != null) {
            try {
                // 总页数，当前页，每页个数
                if (TextUtils.isEmpty(total)|| TextUtils.isEmpty(page) ||TextUtils.isEmpty(rows) ) {
                    // An empty count returns without adding rows, and so does an unparsable one in
                    // the catch; flag keeps the value it had at that point.
                    return;
                }
                totalPage = Integer.parseInt(total);
                currentPage = Integer.parseInt(page);
                pageRows =Integer.parseInt(rows);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            // A single page replaces the list. rows is the page size passed in, not the number of
            // items received: rows "10" gives NO_DATA and an end-of-list footer, while rows "9"
            // gives EMPTY_BOTTOM and a hidden footer.
            if (totalPage == 1) { // 无需加载了,只用脚部的高度布局
                this.list.clear();
                if (pageRows <= 9) {
                    flag = EMPTY_BOTTOM;
                } else {
                    flag = NO_DATA;
                }
            } else if (totalPage == 0) { // 空白页用全屏布局
                // Zero pages empties the list and hides the footer; the given items are still
                // appended at the end.
                this.list.clear();
                flag = EMPTY_BOTTOM;
            } else {
                // Multi-page results: page 1 replaces the list and later pages append. For total
                // "3", page "2" appends with ONLOAD, and page "3" appends with NO_DATA, so no
                // further load starts. Page "4" returns without adding rows or changing flag.
                if (currentPage == 1) { // 第一页清理
                    this.list.clear();
                    flag = ONLOAD;
                } else {
                    if (currentPage < totalPage) {
                        flag = ONLOAD;
                    } else if (currentPage == totalPage) { // 最后一页
                        flag = NO_DATA;
                    } else {
                        return;
                    }
                }
            }
            // Appended after the flag decision, so the rebind draws the new rows and the matching
            // footer in one pass.
            this.list.addAll(list);
            notifyDataSetChanged();
        }
    }
    /**
     * 访问接口错误
     */
    public void loadError() {
        // The footer switches to the retry text; the click handler in LoadViewHolder reacts only
        // in this state.
        flag = ERROR;
        notifyDataSetChanged();
    }
    /**
     * 设置自适应加载，需要在访问一个方法在设置一个监听，不用包括在加载方法里面
     *
     * @param recyclerView 当前的列表View
     * @param adapter      当前控件的适配器
     */
    public void setLineLoadAdapter(final RecyclerView recyclerView, final RecyclerView.Adapter adapter) {
        // Each call adds another divider and another scroll listener rather than replacing them.
        // It also replaces the layout manager that onScrolled reads, so it should run once per
        // RecyclerView.
        this.recyclerView = recyclerView;
        // 实例化布局设置对象
        linearLayoutManager = new LinearLayoutManager(context);
        // 设置滚动方向
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // 设置分割线
        recyclerView.addItemDecoration(new RecyclerViewDivider(context, LinearLayoutManager.VERTICAL, 1, ContextCompat.getColor(context, R.color.color_efefef)));
        // 设置布局管理器
        recyclerView.setLayoutManager(linearLayoutManager);
        // 设置适配器
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Runs when scrolling stops with the last row reached. For 8 items plus the
                // footer, the count is 9 and the last visible index is 8. When the count is 10 or
                // less, the load check in onScrolled is run directly with zero offsets.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 >= adapter.getItemCount()) {
                    // 少条数的时候会导致false
                    if (adapter.getItemCount() <= 10) {
                        onScrolled(recyclerView, 0, 0);
                    }
                }
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                Log.e("123","123123123");
                // While a refresh runs, loadEnabled is false, so neither lastVisibleItem nor the
                // load check is updated.
                if (loadEnabled) {
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    // True when the footer is in view; for 20 items plus the footer, the count is
                    // 21 and the footer sits at index 20.
                    if (linearLayoutManager.findLastVisibleItemPosition() + 1 == adapter.getItemCount()) {
                        // The load conditions below read this instance's fields, while the item
                        // count comes from the adapter argument; this check only tests that the
                        // argument is a TotalTopCompanyAdapter.
                        if (adapter instanceof TotalTopCompanyAdapter) {
                            // 执行加载动作的条件 LoadListener不为空/不处于加载状态/不处于下拉状态/还有后续页/不处于最后状态/不处于无数据状态
                            if (loadListener != null && flag != LOADING && flag != REFRESHING && totalPage != 0 && flag != EMPTY_BOTTOM && flag != NO_DATA) {
                                // 远程数据未加载完不允许再操作
                                setRefreshEnabled(false);
                                // flag becomes LOADING before onLoad, so an addItems or loadError
                                // call made during onLoad is not overwritten.
                                // 置加载状态
                                flag = LOADING;
                                loadListener.onLoad();
                                // Rebinds the rows so that the footer shows the loading text and
                                // the progress bar.
                                notifyDataSetChanged();
                            }
                        }
                    }
                }
            }
        });
    }
    /**
     * 设置下拉刷新自适应加载，需要在访问一个方法在设置一个监听，不用包括在加载方法里面
     *
     * @param swipeRefreshLayout 下拉刷新控件
     * @param recyclerView       当前的列表View
     * @param adapter            当前控件的适配器
     */
    public void setLineRefreshLoadAdapter(final SwipeRefreshLayout swipeRefreshLayout, RecyclerView recyclerView, final RecyclerView.Adapter adapter) {
        // Layout, divider and scroll loading are set up first. The refresh part is added only when
        // a SwipeRefreshLayout is given, and without one, setRefreshEnabled, autoRefresh and
        // setRefreshClose do nothing.
        setLineLoadAdapter(recyclerView, adapter);
        if (swipeRefreshLayout != null) {
            this.swipeRefreshLayout = swipeRefreshLayout;
            this.swipeRefreshLayout.setColorSchemeColors(Color.parseColor("#1ea1f5"));
            this.swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    if (adapter instanceof TotalTopCompanyAdapter) {
                        // 执行下拉动作的方法 RefreshListener不为空/不处于加载状态/不处于下拉状态
                        if (refreshListener != null && flag != LOADING && flag != REFRESHING) {
                            // 远程数据未加载完不允许在操作
                            setLoadEnabled(false);
                            // Same order as the load path: flag becomes REFRESHING before
                            // refresh() runs, so a result given at once is kept.
                            flag = REFRESHING;
                            refreshListener.refresh();
                            // REFRESHING falls into the default footer case, so this rebind hides
                            // the footer body while the refresh runs.
                            notifyDataSetChanged();
                        } else {
                            // A pull while a load or refresh is already running starts nothing
                            // here; loadEnabled is only turned back on.
                            setLoadEnabled(true);
                        }
                    }
                }
            });
        }
    }
    /**
     * 打开或关闭刷新功能
     *
     * @param refreshEnabled 是否开启
     */
    private void setRefreshEnabled(boolean refreshEnabled) {
        if (swipeRefreshLayout != null) {
            // Only controls whether the pull gesture can start; a spinner that is already showing
            // is not stopped.
            swipeRefreshLayout.setEnabled(refreshEnabled);
        }
    }
    /**
     * 打开或关闭加载功能
     *
     * @param loadEnabled 是否开启
     */
    private void setLoadEnabled(boolean loadEnabled) {
        this.loadEnabled = loadEnabled;
    }
    /**
     * 单项点击事件接口
     */
    public interface OnItemClickListener {
        /**
         * 单项中点击触发
         *
         * @param view  点击单项中的View
         * @param index 点击的索引
         */
        void click(View view, int index);

        /**
         * 展开/收起按钮点击触发
         *
         * @param view  点击的View
         * @param index 点击的索引
         */
        void parentClick(View view, int index);

    }
    /**
     * 加载数据接口
     */
    public interface LoadListener {
        /**
         * 加载数据动作
         */
        void onLoad();
    }
    /**
     * 刷新数据接口
     */
    public interface RefreshListener {
        /**
         * 刷新数据动作
         */
        void refresh();
    }
    /**
     * 加载对象
     */
    public class LoadViewHolder extends RecyclerView.ViewHolder {
        /**
         * 加载布局
         */
        LinearLayout ll_load_body;
        /**
         * 加载文本信息
         */
        TextView txt_load_more;
        /**
         * 加载进度
         */
        ProgressBar pb_loading;
        /**
         * 默认构造方法
         *
         * @param view 底部加载布局样式
         */
        public LoadViewHolder(final View view) {
            // The footer view is created once per holder, so its tap handler reads the adapter's
            // current flag on each tap rather than the flag at creation time.
            super(view);
            ll_load_body = (LinearLayout) view.findViewById(R.id.ll_load_body);
            ll_load_body.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Retry starts only from the ERROR footer. Taps in any other state, including
                    // LOADING, do nothing, and flag is set before onLoad, in the same order as the
                    // scroll path.
                    if (loadListener != null && flag != LOADING) {
                        if (flag == ERROR) {
                            // 置加载状态
                            flag = LOADING;
                            loadListener.onLoad();
                            notifyDataSetChanged();
                        }
                    }
                }
            });
            txt_load_more = (TextView) view.findViewById(R.id.txt_load_more);
            pb_loading = (ProgressBar) view.findViewById(R.id.pb_loading);
        }
    }

    /**
     * Holds the views of one content row, looked up once when the holder is created so that
     * binding does no view lookups.
     */
    class InterviewViewHolder extends RecyclerView.ViewHolder {
        // parent
        private LinearLayout ll_parent;
        private RelativeLayout ll_shadow;
        private TextView tv_parent_title;
        // child
        private TextView body_name_1_txt;
        private TextView body_name_2_txt;
        private TextView body_name_3_txt;
        private CircleImageView body_img_0_iv;
        private ImageView iv_child_status;
        private TextView tv_child_upper;
        private TextView tv_child_companyName;
        private TextView tv_child_introducer;
        private ImageView iv_up_down;

        public InterviewViewHolder(View view) {
            super(view);
            ll_parent = (LinearLayout)itemView.findViewById(R.id.ll_parent);
            ll_shadow = (RelativeLayout)itemView.findViewById(R.id.ll_shadow);
            tv_parent_title = (TextView)itemView.findViewById(R.id.tv_parent_title);
            // body_name_1_txt is bound to the tv_child_head view and body_img_0_iv to
            // iv_child_head; onBindViewHolder shows the former and hides the latter.
            body_name_1_txt =  (TextView)itemView.findViewById(R.id.tv_child_head);
            body_name_2_txt =  (TextView) itemView.findViewById(R.id.tv_child_name);
            body_name_3_txt =  (TextView) itemView.findViewById(R.id.body_name_3_txt);
            body_img_0_iv =  (CircleImageView) itemView.findViewById(R.id.iv_child_head);
            tv_child_upper =  (TextView)itemView.findViewById(R.id.tv_child_upper);
            tv_child_companyName =  (TextView)itemView.findViewById(R.id.tv_child_companyName);
            tv_child_introducer =  (TextView)itemView.findViewById(R.id.tv_child_introducer);
            iv_child_status =  (ImageView)itemView.findViewById(R.id.iv_child_status);
            iv_up_down = (ImageView)itemView.findViewById(R.id.iv_up_down);
        }
    }
}
