/*
 * Shows a paged list of CompanyPeopleBean rows grouped by company, plus one footer row at the end
 * whose look follows the shared `flag` state. setLineLoadAdapter or setLineRefreshLoadAdapter has
 * to run first: it attaches the layout manager and the scroll listener, and optionally a
 * SwipeRefreshLayout. Reaching the footer by scrolling sets flag to LOADING and calls
 * LoadListener.onLoad. Pulling down sets REFRESHING and calls RefreshListener.refresh. The caller
 * answers with addItems, which parses the paging strings to choose between replacing and appending
 * and picks the footer state, or with loadError, which sets ERROR so that tapping the footer
 * retries.
 */
package com.daldevex.rmmv.ui.home.adapter;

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
import com.daldevex.rmmv.ui.customview.RecyclerViewDivider;

import java.util.ArrayList;
import java.util.List;

public class CountNewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * addItems clears and appends to whichever list is current, including one passed to setItems,
     * so that list must support clear and addAll.
     */
    List<CompanyPeopleBean> list = new ArrayList<CompanyPeopleBean>();
    private OnItemClickListener onItemClickListener;
    private OnSelectListener onSelectListener;
    private LoadListener loadListener;
    RefreshListener refreshListener;

    private boolean loadEnabled = true;

    /**
     * Footer state, one of the constants below. It drives how the footer is bound and decides
     * whether scrolling or pulling may start a request. Setting LOADING or REFRESHING before
     * calling a listener blocks a second request until addItems or loadError changes it.
     */
    private int flag = EMPTY_BOTTOM;
    /**
     * Updated only while loadEnabled is true, so it can be stale after a refresh turns loading
     * off.
     */
    private int lastVisibleItem;
    SwipeRefreshLayout swipeRefreshLayout;
    RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;

    /**
     * 底部条目的状态
     */
    private static final int NO_DATA = 0; //没有更多数据，显示所有数据
    private static final int EMPTY_BOTTOM = 1; //底部空背景
    private static final int ONLOAD = 2; //可加载下一页
    private static final int LOADING = 3; //加载中
    private static final int ERROR = 4; //加载出错
    private static final int REFRESHING = 5; // 刷新中的状态

    /**
     * The three paging values are parsed from the strings given to addItems. totalPage stays 0
     * until then, and scroll-loading never starts while it is 0.
     */
    private int pageRows;
    private int currentPage;
    private int totalPage = 0;

    Context context;

    public CountNewAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        // getItemCount reports one row more than the list, so only index list.size(), the footer,
        // lands here. The two constants are reused as view types and have nothing to do with the
        // current flag.
        if (position >= list.size()) {
            return EMPTY_BOTTOM;
        } else {
            return ONLOAD;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == EMPTY_BOTTOM) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_bottom_load, parent, false);
            return new LoadViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_count_new, parent, false);
            return new InterviewViewHolder(view);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof InterviewViewHolder) {

            // A null element skips all binding for this row, so its views keep whatever a recycled
            // holder last showed.
            if (list != null && list.get(position) != null) {

                if (position > 0) {
                    // A row whose companyId matches the row above hides the company header and
                    // uses a flat background. For companies A, A, B, row 1 hides its header and
                    // row 2 shows one. Only adjacent rows are merged, so the list has to arrive
                    // grouped by company.
                    if (TextUtils.equals(list.get(position).getCompanyId(), list.get(position - 1).getCompanyId())) {
                        ((InterviewViewHolder) holder).ll_parent.setVisibility(View.GONE);
                        ((InterviewViewHolder) holder).ll_shadow.setBackgroundColor(context.getResources().getColor(R.color.color_f8f8f8));
                    } else {
                        ((InterviewViewHolder) holder).ll_parent.setVisibility(View.VISIBLE);
                        ((InterviewViewHolder) holder).ll_shadow.setBackground(ContextCompat.getDrawable(context, R.mipmap.grey_shadow_bj));
                    }
                } else {
                    ((InterviewViewHolder) holder).ll_parent.setVisibility(View.VISIBLE);
                    ((InterviewViewHolder) holder).ll_shadow.setBackground(ContextCompat.getDrawable(context, R.mipmap.grey_shadow_bj));
                }
                final InterviewViewHolder vh = (InterviewViewHolder) holder;
                // The listener captures the bound position. Every data change here goes through
                // notifyDataSetChanged, which rebinds, so the captured value stays current.
                vh.ll_shadow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onItemClickListener != null) {
                            onItemClickListener.click(view, position);
                        }
                    }
                });

                // isShowChild decides whether the person panel under the company header is
                // expanded, and the arrow icon is flipped to match.
                if (!list.get(position).isShowChild()) {
                    vh.ll_shadow.setVisibility(View.GONE);
                    vh.iv_up_down.setImageResource(R.mipmap.count_down);
                } else {
                    vh.ll_shadow.setVisibility(View.VISIBLE);
                    vh.iv_up_down.setImageResource(R.mipmap.count_up);
                }
                CompanyPeopleBean companyPeopleBean = list.get(position);
                String companyName = companyPeopleBean.getCompanyShortname();
                String str = " （" + companyPeopleBean.getChildCount() + "）";

                if (!TextUtils.isEmpty(companyPeopleBean.getChildCount())) {
                    SpannableStringBuilder builder = new SpannableStringBuilder(companyName + str);
                    ForegroundColorSpan com = new ForegroundColorSpan(Color.parseColor("#1ea1f5"));
                    // The colour span starts at the end of the company name, so only the count
                    // suffix is coloured. For "Acme" plus " （3）" the text is 8 characters long and
                    // the span covers 4 to 8.
                    builder.setSpan(com, companyName.length(), builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ((InterviewViewHolder) holder).tv_parent_title.setText(builder);
                } else {
                    ((InterviewViewHolder) holder).tv_parent_title.setText(companyName);
                }

                if (!TextUtils.isEmpty(companyPeopleBean.getName())) {
                    // The avatar text is the last character of the name, so "Anna" shows "a". An
                    // empty or null name clears the avatar text instead.
                    String lastStr = companyPeopleBean.getName();
                    ((InterviewViewHolder) holder).tv_child_head.setText(lastStr.substring(lastStr.length() - 1, lastStr.length()));
                } else {
                    ((InterviewViewHolder) holder).tv_child_head.setText("");
                }
                ((InterviewViewHolder) holder).tv_child_name.setText(companyPeopleBean.getName());
                ((InterviewViewHolder) holder).tv_child_companyName.setText(companyPeopleBean.getCompanyShortname());
                ((InterviewViewHolder) holder).tv_child_upper.setText(companyPeopleBean.getUpperName());
                ((InterviewViewHolder) holder).tv_child_introducer.setText(companyPeopleBean.getDownName());

                // Status codes 2 to 9 each pick one icon, and any other code clears it. getStatus
                // must not return null here, since equals is called on its result.
                if (companyPeopleBean.getStatus().equals("2")) {
                    ((InterviewViewHolder) holder).iv_child_status.setBackgroundResource(R.mipmap.wait_list);
                } else if (companyPeopleBean.getStatus().equals("3")) {
                    ((InterviewViewHolder) holder).iv_child_status.setBackgroundResource(R.mipmap.success_list);
                } else if (companyPeopleBean.getStatus().equals("4")) {
                    ((InterviewViewHolder) holder).iv_child_status.setBackgroundResource(R.mipmap.fail_list);
                } else if (companyPeopleBean.getStatus().equals("5")) {
                    ((InterviewViewHolder) holder).iv_child_status.setBackgroundResource(R.mipmap.give_up_list);
                } else if (companyPeopleBean.getStatus().equals("7")) {
                    ((InterviewViewHolder) holder).iv_child_status.setBackgroundResource(R.mipmap.fail_job_list);
                } else if (companyPeopleBean.getStatus().equals("8")) {
                    ((InterviewViewHolder) holder).iv_child_status.setBackgroundResource(R.mipmap.giveup_job_list);
                } else if (companyPeopleBean.getStatus().equals("6")) {
                    ((InterviewViewHolder) holder).iv_child_status.setBackgroundResource(R.mipmap.succeed_job_list);
                } else if (companyPeopleBean.getStatus().equals("9")) {
                    ((InterviewViewHolder) holder).iv_child_status.setBackgroundResource(R.mipmap.fail_job_resigned);
                } else {
                    ((InterviewViewHolder) holder).iv_child_status.setBackgroundResource(0);
                }

                ((InterviewViewHolder) holder).iv_up_down.setOnClickListener(new View.OnClickListener() {
                    // The arrow icon reports parentClick, while a tap on the person panel reports
                    // click. The listener uses these to tell expand and collapse apart from
                    // opening the row.
                    @Override
                    public void onClick(View view) {
                        if (onItemClickListener != null) {
                            onItemClickListener.parentClick(view, position);
                        }
                    }
                });

            } else {
                try {
                    // The exception is created only so printStackTrace logs the bad row. Binding
                    // then ends without touching the views.
                    throw new Exception("InterviewAdapter::服务端返回数据有误");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Footer content depends only on flag. Any change to flag has to be followed by
            // notifyDataSetChanged, or the footer keeps its old text.
            switch (flag) {
                // ERROR shows a retry prompt. The click handler in LoadViewHolder reacts to a tap
                // only in this state.
                case ERROR: {
                    ((LoadViewHolder) holder).ll_load_body.setVisibility(View.VISIBLE);
                    ((LoadViewHolder) holder).pb_loading.setVisibility(View.GONE);
                    ((LoadViewHolder) holder).txt_load_more.setText("加载失败，点击重试。");
                    break;
                }
                // EMPTY_BOTTOM hides the footer body entirely, for example when the only page is
                // short or there is no data.
                case EMPTY_BOTTOM: {
                    ((LoadViewHolder) holder).ll_load_body.setVisibility(View.GONE);
                    ((LoadViewHolder) holder).pb_loading.setVisibility(View.GONE);
                    ((LoadViewHolder) holder).txt_load_more.setText("");
                    break;
                }

                case NO_DATA: {
                    ((LoadViewHolder) holder).ll_load_body.setVisibility(View.VISIBLE);
                    ((LoadViewHolder) holder).pb_loading.setVisibility(View.GONE);
                    ((LoadViewHolder) holder).txt_load_more.setText("我们是有底线的！");
                    break;
                }
                // ONLOAD shows a scroll-to-load prompt without the spinner. This is the state in
                // which scrolling onto the footer triggers onLoad.
                case ONLOAD: {
                    ((LoadViewHolder) holder).ll_load_body.setVisibility(View.GONE);
                    ((LoadViewHolder) holder).ll_load_body.setVisibility(View.VISIBLE);
                    ((LoadViewHolder) holder).pb_loading.setVisibility(View.GONE);
                    ((LoadViewHolder) holder).txt_load_more.setText("滑到底部加载更多!");
                    break;
                }
                // LOADING is the only state that shows the progress bar.
                case LOADING: {
                    ((LoadViewHolder) holder).ll_load_body.setVisibility(View.VISIBLE);
                    ((LoadViewHolder) holder).pb_loading.setVisibility(View.VISIBLE);
                    ((LoadViewHolder) holder).txt_load_more.setText("正在加载中...");
                    break;
                }
                default: {
                    ((LoadViewHolder) holder).ll_load_body.setVisibility(View.GONE);
                    ((LoadViewHolder) holder).pb_loading.setVisibility(View.GONE);
                    ((LoadViewHolder) holder).txt_load_more.setText("");
                    break;
                }
            }
        }

    }

    @Override
    public int getItemCount() {
        // The extra row is the footer. A null list yields no rows at all, footer included.
        return list == null ? 0 : list.size() + 1;
    }

    /**
     * Holds the views of item_count_new, looked up once per inflated row so that binding avoids
     * repeated findViewById calls.
     */
    class InterviewViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_parent;
        ImageView iv_parent_choose;
        TextView tv_parent_title;
        RelativeLayout ll_shadow;
        LinearLayout ll_child;
        ImageView iv_child_choose;
        ImageView iv_child_head;
        TextView tv_child_head;
        TextView tv_child_name;
        TextView tv_child_companyName;
        TextView tv_child_upper;
        TextView tv_child_introducer;
        ImageView iv_child_status;
        View line_child_bottom;
        ImageView iv_up_down;

        public InterviewViewHolder(View view) {
            super(view);
            ll_parent = (LinearLayout) view.findViewById(R.id.ll_parent);
            iv_parent_choose = (ImageView) view.findViewById(R.id.iv_parent_choose);
            tv_parent_title = (TextView) view.findViewById(R.id.tv_parent_title);
            ll_shadow = (RelativeLayout) view.findViewById(R.id.ll_shadow);
            ll_child = (LinearLayout) view.findViewById(R.id.ll_child);
            iv_child_choose = (ImageView) view.findViewById(R.id.iv_child_choose);
            iv_child_head = (ImageView) view.findViewById(R.id.iv_child_head);
            tv_child_head = (TextView) view.findViewById(R.id.tv_child_head);
            tv_child_name = (TextView) view.findViewById(R.id.tv_child_name);
            tv_child_companyName = (TextView) view.findViewById(R.id.tv_child_companyName);
            tv_child_upper = (TextView) view.findViewById(R.id.tv_child_upper);
            tv_child_introducer = (TextView) view.findViewById(R.id.tv_child_introducer);
            iv_child_status = (ImageView) view.findViewById(R.id.iv_child_status);
            line_child_bottom = view.findViewById(R.id.line_child_bottom);
            iv_up_down = (ImageView) view.findViewById(R.id.iv_up_down);
        }
    }

    public class LoadViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_load_body;
        TextView txt_load_more;
        ProgressBar pb_loading;

        public LoadViewHolder(View view) {
            super(view);
            ll_load_body = (LinearLayout) view.findViewById(R.id.ll_load_body);
            ll_load_body.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on the footer acts only in the ERROR state. flag is set to LOADING
                    // before onLoad so that another tap or a scroll cannot start a second request,
                    // and the rebind then shows the spinner.
                    if (loadListener != null && flag != LOADING) {
                        if (flag == ERROR) {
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


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    public void setLoadListener(LoadListener loadListener) {
        this.loadListener = loadListener;
    }

    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    /**
     * Only shows the refresh spinner. Setting refreshing from code does not fire
     * SwipeRefreshLayout's OnRefreshListener, so refreshListener.refresh is not called here.
     * Nothing happens without an attached layout.
     */
    public void autoRefresh() {
        if (null != swipeRefreshLayout && !swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(true);
        }
    }

    /**
     * Acts only while the spinner is showing. It then resets the footer to EMPTY_BOTTOM and turns
     * both pull-to-refresh and scroll-loading back on.
     */
    public void setRefreshClose() {
        if (null != swipeRefreshLayout && swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
            flag = EMPTY_BOTTOM;
            setRefreshEnabled(true);
            setLoadEnabled(true);
        }
    }

    public List<CompanyPeopleBean> getItems() {
        return list;
    }

    /**
     * Swaps the list reference as given and rebinds. flag and the paging values are left as they
     * were.
     */
    public void setItems(List<CompanyPeopleBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @SuppressWarnings("unchecked")
    public void addItems(List list, String totalPage, String currentPage, String pageRows) {
        if (null != swipeRefreshLayout && swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
            flag = EMPTY_BOTTOM;
        }
        setRefreshEnabled(true);
        setLoadEnabled(true);
        if (list != null) {
            try {
                // Missing or unparsable paging strings leave the list untouched. They turn the
                // footer into ERROR only when a scroll or retry load is pending.
                if (TextUtils.isEmpty(totalPage) || TextUtils.isEmpty(currentPage) || TextUtils.isEmpty(pageRows)) {
                    if (flag == LOADING) loadError();
                    return;
                }
                this.totalPage = Integer.parseInt(totalPage);
                this.currentPage = Integer.parseInt(currentPage);
                this.pageRows = Integer.parseInt(pageRows);

            } catch (Exception e) {
                e.printStackTrace();
                if (flag == LOADING) loadError();
                return;
            }

            // Single page: the list is replaced. A page size of 9 or less hides the footer, while
            // pageRows 20 shows the end-of-list text.
            if (this.totalPage == 1) {
                this.list.clear();
                if (this.pageRows <= 9) {
                    flag = EMPTY_BOTTOM;
                } else {
                    flag = NO_DATA;
                }
            } else if (this.totalPage == 0) {
                this.list.clear();
                flag = EMPTY_BOTTOM;
            } else if (this.currentPage == 1) {
                this.list.clear();
                flag = ONLOAD;
            } else if (this.currentPage < this.totalPage) {
                flag = ONLOAD;
            } else if (this.currentPage == this.totalPage) {
                flag = NO_DATA;
            } else {
                if (flag == LOADING) {
                    flag = NO_DATA;
                    notifyDataSetChanged();
                }
                return;
            }
            this.list.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * Always ends in ERROR, whether or not a refresh was showing. The footer then offers a tap to
     * retry, and scrolling onto it also calls onLoad again.
     */
    public void loadError() {
        if (null != swipeRefreshLayout && swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
            flag = EMPTY_BOTTOM;
        }
        flag = ERROR;
        notifyDataSetChanged();
    }

    /**
     * click comes from the expanded person panel, parentClick from the expand/collapse arrow. Both
     * pass the adapter position of the row.
     */
    public interface OnItemClickListener {
        /**
         * item条目点击事件
         *
         * @param view
         * @param position
         */
        void click(View view, int position);

        /**
         * item条目点击事件
         *
         * @param view
         * @param position
         */
        void parentClick(View view, int position);

    }

    public interface OnSelectListener {

        /**
         * 全选和非全选状态的切换 true全选 false非全选
         *
         * @param selectAll
         */
        void onSelect(boolean selectAll);
    }

    public interface LoadListener {
        void onLoad();
    }

    public interface RefreshListener {
        void refresh();
    }

    /**
     * 获得下拉和上拉的linearLayoutManager
     *
     * @param recyclerView
     * @param adapter
     */
    public void setLineLoadAdapter(RecyclerView recyclerView, final RecyclerView.Adapter adapter) {
        // The RecyclerView gets the adapter that is passed in, but loading starts only when that
        // adapter is a CountNewAdapter, and the checks use this instance's state. Each call adds
        // another divider and another scroll listener to the RecyclerView.
        this.recyclerView = recyclerView;
        linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        recyclerView.addItemDecoration(new RecyclerViewDivider(context,
                LinearLayoutManager.VERTICAL, 1, ContextCompat.getColor(context, R.color.color_efefef)));
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                Log.e("123", "123123123");
                if (loadEnabled) {
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();

                    // The last visible index plus one equals the item count only when the footer
                    // is on screen. With 10 rows plus the footer, that happens at index 10.
                    if (linearLayoutManager.findLastVisibleItemPosition() + 1 == adapter.getItemCount()) {
                        if (adapter instanceof CountNewAdapter) {
                            // The flag checks let only ONLOAD or ERROR through, so scrolling onto
                            // an error footer retries as well. Pull-to-refresh is turned off
                            // during the load, and addItems turns it back on.
                            if (loadListener != null && flag != LOADING && flag != REFRESHING && totalPage != 0
                                    && flag != NO_DATA && flag != EMPTY_BOTTOM) {
                                setRefreshEnabled(false);
                                flag = LOADING;
                                loadListener.onLoad();
                                notifyDataSetChanged();
                            }
                        }
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisibleItem + 1 >= adapter.getItemCount()) {
                    int itemCount = adapter.getItemCount();
                }
            }
        });
    }

    /**
     * Passing a null SwipeRefreshLayout gives scroll-loading without pull-to-refresh, and the
     * other refresh helpers then do nothing.
     */
    public void setLineRefreshLoadAdapter(SwipeRefreshLayout swipeRefreshLayout, RecyclerView recyclerView, final RecyclerView.Adapter adapter) {
        setLineLoadAdapter(recyclerView, adapter);
        if (swipeRefreshLayout != null) {
            this.swipeRefreshLayout = swipeRefreshLayout;
            this.swipeRefreshLayout.setColorSchemeColors(Color.parseColor("#1ea1f5"));
            this.swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    if (adapter instanceof CountNewAdapter) {
                        // A refresh is taken only when no load or refresh is pending. It turns
                        // scroll-loading off until addItems or setRefreshClose turns it back on.
                        if (refreshListener != null && flag != LOADING && flag != REFRESHING) {
                            setLoadEnabled(false);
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
     * Does nothing when no SwipeRefreshLayout is attached.
     */
    private void setRefreshEnabled(boolean refreshEnabled) {
        if (null != swipeRefreshLayout) {
            swipeRefreshLayout.setEnabled(refreshEnabled);
        }
    }

    private void setLoadEnabled(boolean loadEnabled) {
        this.loadEnabled = loadEnabled;
    }
}
