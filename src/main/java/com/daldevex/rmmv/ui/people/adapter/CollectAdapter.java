/*
 * Feeds a RecyclerView a fixed layout of rows: a summary row of eight counts at position 0, a date
 * filter row with back and forward controls at position 1, one expandable row per TotalInfoBean
 * from position 2, and a footer that shows the paging state as the last row. The host wires it up
 * through setLineLoadAdapter or setLineRefreshLoadAdapter, which install the layout manager, the
 * scroll listener that starts paging, and the pull-to-refresh handler. Paging runs on the shared
 * flag field: scrolling to the footer, or tapping it after an error, sets LOADING and calls
 * LoadListener.onLoad, and the host reports back through addItems or loadError. Pull-to-refresh
 * sets REFRESHING and is answered by addItems or setRefreshClose.
 */
package com.daldevex.rmmv.ui.people.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.daldevex.rmmv.R;
import com.daldevex.rmmv.entity.bean.TotalCountBean;
import com.daldevex.rmmv.entity.bean.TotalInfoBean;
import com.daldevex.rmmv.ui.customview.RecyclerViewDivider;

import java.util.ArrayList;
import java.util.List;

/**
 * Every change to data or state calls notifyDataSetChanged, so all rows rebind together; click
 * listeners are recreated on each bind and capture that bind's position.
 */
public class CollectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Footer states held in flag. onBindViewHolder gives LOADING, ONLOAD, NO_DATA and ERROR a
     * visible footer; every other value, EMPTY_BOTTOM and REFRESHING included, falls to the branch
     * that hides it.
     */
    private static final int NO_DATA = 0;   //咩有更多的数据
    private static final int EMPTY_BOTTOM = 1;
    private static final int ONLOAD = 2;
    private static final int LOADING = 3;
    private static final int ERROR = 4;
    /**
     * REFRESHING blocks both scroll loading and a second refresh; only the pull-to-refresh handler
     * sets it.
     */
    private static final int REFRESHING = 5;

    RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Rows shown from adapter position 2, so a list index is the adapter position minus 2;
     * addItems clears and appends this list in place.
     */
    List<TotalInfoBean> list;
    /**
     * Counts for the summary row; while null, every count is shown as 0.
     */
    TotalCountBean topTotalBean;
    Context context;
    /**
     * Label for the filter row; null or empty shows the default label instead.
     */
    String date_filter;

    private LoadListener loadListener;
    RefreshListener refreshListener;
    private LinearLayoutManager linearLayoutManager;
    private OnTopClickListener onTopClickListener;
    private OnItemClickListener onItemClickListener;
    private OnDateFilterClickListener onDateFilterClickListener;
    private OnLastOrNextListener onLastOrNextListener;
    private OnFindFirstVisibleItemPosition onFindFirstVisibleItemPosition;

    /**
     * Last visible adapter position, recorded by onScrolled only while loading is enabled;
     * onScrollStateChanged reads it to detect a short list whose footer is already on screen.
     */
    private int lastVisibleItem;
    /**
     * Open state of each data row, keyed by adapter position rather than by item; a missing key
     * reads false, so rows start collapsed. Nothing in this class removes entries, so they persist
     * across addItems calls.
     */
    private final SparseBooleanArray expandedRows = new SparseBooleanArray();
    private boolean loadEnabled = true;     //是否可以进行加载更多
    /**
     * Starting at 1, which is EMPTY_BOTTOM, keeps the footer hidden and scroll loading off until
     * addItems sets a paging state.
     */
    private int flag = 1;                   //判断当前处于什么状态

    /**
     * While 0, onScrolled starts no load, so nothing pages before addItems has parsed a page
     * count.
     */
    private int totalPage = 0;              //总页数
    private int currentPage;                //当前页
    private int pageRows;                   //每页多少条

    /**
     * Starts with an empty list, so the first layout shows the two header rows and a hidden
     * footer.
     */
    public CollectAdapter(Context context) {
        list = new ArrayList<>();
        this.context = context;
    }

    /**
     * Maps positions to the four row kinds. With three items: 0 is the summary (1), 1 is the
     * filter row (2), 2 to 4 are data rows (4), and 5, which equals list.size() + 2, is the footer
     * (3). The returned numbers must match the branches in onCreateViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 1;
        } else if (position == 1) {
            return 2;
        } else if (position >= list.size() + 2) {
            return 3;
        } else {
            return 4;
        }
    }

    /**
     * Inflates the layout for each type from getItemViewType; any type other than 1, 2 or 3 yields
     * a data row.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_count_top, parent, false);
            return new TopViewHolder(view);
        } else if (viewType == 2) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_count_cent, parent, false);
            return new CentViewHolder(view);
        } else if (viewType == 3) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_bottom_load, parent, false);
            return new LoadViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_count_bottom, parent, false);
            return new ButtomViewHolder(view);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof TopViewHolder) {
            TopViewHolder topViewHolder = (TopViewHolder) holder;

            // Each count and its title send the same order_type code together with position, which
            // is 0 for this row. onTopClickListener is called without a null check, so it has to
            // be set before the user can tap.
            topViewHolder.tv_name_wait_interview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onTopClickListener.click(position, "2");
                }
            });

            topViewHolder.tv_name_wait_entry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onTopClickListener.click(position, "3");
                }
            });

            topViewHolder.tv_name_interview_pass.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onTopClickListener.click(position, "3a");
                }
            });

            topViewHolder.tv_name_entry_pass.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onTopClickListener.click(position, "6");
                }
            });

            topViewHolder.tv_name_interview_nopass.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onTopClickListener.click(position, "4");
                }
            });

            topViewHolder.tv_name_entry_nopass.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onTopClickListener.click(position, "7");
                }
            });

            topViewHolder.tv_name_interview_giveup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onTopClickListener.click(position, "5");
                }
            });

            topViewHolder.tv_name_entry_giveup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onTopClickListener.click(position, "8");
                }
            });

            topViewHolder.tv_title_wait_interview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onTopClickListener.click(position, "2");
                }
            });

            topViewHolder.tv_title_wait_entry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onTopClickListener.click(position, "3");
                }
            });

            topViewHolder.tv_title_interview_pass.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onTopClickListener.click(position, "3a");
                }
            });

            topViewHolder.tv_title_entry_pass.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onTopClickListener.click(position, "6");
                }
            });

            topViewHolder.tv_title_interview_nopass.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onTopClickListener.click(position, "4");
                }
            });

            topViewHolder.tv_title_entry_nopass.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onTopClickListener.click(position, "7");
                }
            });

            topViewHolder.tv_title_interview_giveup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onTopClickListener.click(position, "5");
                }
            });

            topViewHolder.tv_title_entry_giveup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onTopClickListener.click(position, "8");
                }
            });

            // Without counts, each field is reset to 0 rather than keeping the text of an earlier
            // bind.
            if (topTotalBean != null) {
                topViewHolder.tv_name_wait_interview.setText(topTotalBean.getWaitInterviewCount());
                topViewHolder.tv_name_wait_entry.setText(topTotalBean.getWaitEntryCount());
                topViewHolder.tv_name_interview_pass.setText(topTotalBean.getInterviewPassCount());
                topViewHolder.tv_name_entry_pass.setText(topTotalBean.getEntryPassCount());
                topViewHolder.tv_name_interview_nopass.setText(topTotalBean.getInterviewNoPassCount());
                topViewHolder.tv_name_entry_nopass.setText(topTotalBean.getEntryNoPassCount());
                topViewHolder.tv_name_interview_giveup.setText(topTotalBean.getInterviewGiveUpCount());
                topViewHolder.tv_name_entry_giveup.setText(topTotalBean.getEntryGiveUpCount());
            } else {
                topViewHolder.tv_name_wait_interview.setText("0");
                topViewHolder.tv_name_wait_entry.setText("0");
                topViewHolder.tv_name_interview_pass.setText("0");
                topViewHolder.tv_name_entry_pass.setText("0");
                topViewHolder.tv_name_interview_nopass.setText("0");
                topViewHolder.tv_name_entry_nopass.setText("0");
                topViewHolder.tv_name_interview_giveup.setText("0");
                topViewHolder.tv_name_entry_giveup.setText("0");
            }
        } else if (holder instanceof CentViewHolder) {
            if (!TextUtils.isEmpty(date_filter)) {
                ((CentViewHolder) holder).tv_date_filter.setText(date_filter);
            } else {
                ((CentViewHolder) holder).tv_date_filter.setText("日期");
            }

            ((CentViewHolder) holder).tv_date_filter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Filter and back/forward taps are ignored until their listeners are set.
                    if (onDateFilterClickListener != null) {
                        onDateFilterClickListener.click(view);
                    }
                }
            });

            ((CentViewHolder) holder).tv_last.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onLastOrNextListener != null) {
                        onLastOrNextListener.click(view, 1);
                    }
                }
            });

            ((CentViewHolder) holder).tv_next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onLastOrNextListener != null) {
                        onLastOrNextListener.click(view, 2);
                    }
                }
            });
        } else if (holder instanceof ButtomViewHolder) {
            ButtomViewHolder buttomViewHolder = (ButtomViewHolder) holder;

            // Same code mapping as the summary row, but position - 2 converts the adapter position
            // into the list index; adapter position 4 reports index 2. onItemClickListener is
            // likewise called without a null check.
            buttomViewHolder.tv_name_wait_interview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemClickListener.click(position - 2, "2");
                }
            });

            buttomViewHolder.tv_name_wait_entry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemClickListener.click(position - 2, "3");
                }
            });

            buttomViewHolder.tv_name_interview_pass.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemClickListener.click(position - 2, "3a");
                }
            });

            buttomViewHolder.tv_name_entry_pass.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemClickListener.click(position - 2, "6");
                }
            });

            buttomViewHolder.tv_name_interview_nopass.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemClickListener.click(position - 2, "4");
                }
            });

            buttomViewHolder.tv_name_entry_nopass.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemClickListener.click(position - 2, "7");
                }
            });

            buttomViewHolder.tv_name_interview_giveup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemClickListener.click(position - 2, "5");
                }
            });

            buttomViewHolder.tv_name_entry_giveup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemClickListener.click(position - 2, "8");
                }
            });

            buttomViewHolder.tv_title_wait_interview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemClickListener.click(position - 2, "2");
                }
            });

            buttomViewHolder.tv_title_wait_entry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemClickListener.click(position - 2, "3");
                }
            });

            buttomViewHolder.tv_title_interview_pass.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemClickListener.click(position - 2, "3a");
                }
            });

            buttomViewHolder.tv_title_entry_pass.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemClickListener.click(position - 2, "6");
                }
            });

            buttomViewHolder.tv_title_interview_nopass.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemClickListener.click(position - 2, "4");
                }
            });

            buttomViewHolder.tv_title_entry_nopass.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemClickListener.click(position - 2, "7");
                }
            });

            buttomViewHolder.tv_title_interview_giveup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemClickListener.click(position - 2, "5");
                }
            });

            buttomViewHolder.tv_title_entry_giveup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemClickListener.click(position - 2, "8");
                }
            });

            // The array lets the click listener flip its state. It starts from the row's state kept
            // in expandedRows, so a rebind or a reused holder shows each row as it was left.
            final boolean[] isExpand = {!expandedRows.get(position)};
            // isExpand[0] true means the row is currently collapsed: divider and body hidden,
            // count_down icon shown.
            buttomViewHolder.line_d1.setVisibility(isExpand[0] ? View.GONE : View.VISIBLE);
            buttomViewHolder.ll_body.setVisibility(isExpand[0] ? View.GONE : View.VISIBLE);
            buttomViewHolder.icon_right.setImageResource(isExpand[0] ? R.mipmap.count_down : R.mipmap.count_up);

            // A tap on the header toggles the row in place and writes the new state to
            // expandedRows under this bind's position, so the next bind restores it.
            buttomViewHolder.ll_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isExpand[0]) {
                        ((ButtomViewHolder) holder).line_d1.setVisibility(View.VISIBLE);
                        ((ButtomViewHolder) holder).ll_body.setVisibility(View.VISIBLE);
                        ((ButtomViewHolder) holder).icon_right.setImageResource(R.mipmap.count_up);
                        isExpand[0] = false;
                        expandedRows.put(position, true);
                    } else {
                        ((ButtomViewHolder) holder).line_d1.setVisibility(View.GONE);
                        ((ButtomViewHolder) holder).ll_body.setVisibility(View.GONE);
                        ((ButtomViewHolder) holder).icon_right.setImageResource(R.mipmap.count_down);
                        isExpand[0] = true;
                        expandedRows.put(position, false);
                    }
                }
            });

            // Data rows exist only when list is non-empty, so position - 2 stays within 0 to
            // list.size() - 1 here.
            if (list != null && list.size() > 0) {
                TotalInfoBean infoBean = list.get(position - 2);
                if (infoBean != null) {
                    buttomViewHolder.tv_company_name.setText(infoBean.getName());
                    buttomViewHolder.tv_name_wait_interview.setText(infoBean.getWaitInterviewCount());
                    buttomViewHolder.tv_name_wait_entry.setText(infoBean.getWaitEntryCount());
                    buttomViewHolder.tv_name_interview_pass.setText(infoBean.getInterviewPassCount());
                    buttomViewHolder.tv_name_entry_pass.setText(infoBean.getEntryPassCount());
                    buttomViewHolder.tv_name_interview_nopass.setText(infoBean.getInterviewNoPassCount());
                    buttomViewHolder.tv_name_entry_nopass.setText(infoBean.getEntryNoPassCount());
                    buttomViewHolder.tv_name_interview_giveup.setText(infoBean.getInterviewGiveUpCount());
                    buttomViewHolder.tv_name_entry_giveup.setText(infoBean.getEntryGiveUpCount());

                    // Three of the counts are written a second time, to separate views of the same
                    // row.
                    buttomViewHolder.tv_wait_interview.setText(infoBean.getWaitInterviewCount());
                    buttomViewHolder.tv_wait_entry.setText(infoBean.getWaitEntryCount());
                    buttomViewHolder.tv_entry_pass.setText(infoBean.getEntryPassCount());
                } else {
                    // A null entry blanks the name and zeroes every count, so a reused holder
                    // shows nothing from its previous row.
                    buttomViewHolder.tv_company_name.setText("");
                    buttomViewHolder.tv_name_wait_interview.setText("0");
                    buttomViewHolder.tv_name_wait_entry.setText("0");
                    buttomViewHolder.tv_name_interview_pass.setText("0");
                    buttomViewHolder.tv_name_entry_pass.setText("0");
                    buttomViewHolder.tv_name_interview_nopass.setText("0");
                    buttomViewHolder.tv_name_entry_nopass.setText("0");
                    buttomViewHolder.tv_name_interview_giveup.setText("0");
                    buttomViewHolder.tv_name_entry_giveup.setText("0");

                    buttomViewHolder.tv_wait_interview.setText("0");
                    buttomViewHolder.tv_wait_entry.setText("0");
                    buttomViewHolder.tv_entry_pass.setText("0");
                }
            }

        } else {

            // The footer's look depends only on flag. LOADING shows the spinner with text; ONLOAD,
            // NO_DATA and ERROR show text without the spinner; EMPTY_BOTTOM and REFRESHING fall to
            // the default branch, which hides the body. The ERROR text goes with the tap handler
            // in LoadViewHolder, which retries only in that state.
            switch (flag) {
                //正在加载
                case LOADING:
                    ((LoadViewHolder) holder).ll_load_body.setVisibility(View.VISIBLE);
                    ((LoadViewHolder) holder).pb_loading.setVisibility(View.VISIBLE);
                    ((LoadViewHolder) holder).txt_load_more.setText("正在加载中...");
                    break;
                //加载完成
                case ONLOAD:
                    ((LoadViewHolder) holder).ll_load_body.setVisibility(View.GONE);
                    ((LoadViewHolder) holder).ll_load_body.setVisibility(View.VISIBLE);
                    ((LoadViewHolder) holder).pb_loading.setVisibility(View.GONE);
                    ((LoadViewHolder) holder).txt_load_more.setText("滑到底部加载更多！");
                    break;
                //已经是最底部了
                case NO_DATA:
                    ((LoadViewHolder) holder).ll_load_body.setVisibility(View.VISIBLE);
                    ((LoadViewHolder) holder).pb_loading.setVisibility(View.GONE);
                    ((LoadViewHolder) holder).txt_load_more.setText("我们是有底线的！");
                    break;
                //加载失败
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
        // Data rows plus the two header rows plus the footer; 4 items give 7. The constructor
        // makes list non-null, so the 0 branch applies only if the field is set to null elsewhere.
        return list == null ? 0 : list.size() + 1 + 2;
    }

    /**
     * Listeners are plain fields read at click or scroll time, so setting one later takes effect
     * without a rebind.
     */
    public void setOnTopClickListener(OnTopClickListener onTopClickListener) {
        this.onTopClickListener = onTopClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnDateFilterClickListener(OnDateFilterClickListener onDateFilterClickListener) {
        this.onDateFilterClickListener = onDateFilterClickListener;
    }

    public void setOnLastOrNextListener(OnLastOrNextListener onLastOrNextListener) {
        this.onLastOrNextListener = onLastOrNextListener;
    }

    public void setOnFindFirstVisibleItemPosition(OnFindFirstVisibleItemPosition onFindFirstVisibleItemPosition) {
        this.onFindFirstVisibleItemPosition = onFindFirstVisibleItemPosition;
    }

    public void setLoadListener(LoadListener loadListener) {
        this.loadListener = loadListener;
    }

    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    /**
     * Only shows the spinner. SwipeRefreshLayout.setRefreshing does not invoke its
     * OnRefreshListener, so refreshListener is not called and flag and loadEnabled are left
     * unchanged. Does nothing before setLineRefreshLoadAdapter has stored a layout.
     */
    public void autoRefresh() {
        if (swipeRefreshLayout != null && !swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(true);

        }
    }

    /**
     * 关闭刷新
     */
    public void setRefreshClose() {
        // Acts only while the spinner is showing. It hides the footer by setting EMPTY_BOTTOM and
        // turns refresh and loading back on, without changing list.
        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
            flag = EMPTY_BOTTOM;
            setRefreshEnabled(true);
            setLoadEnabled(true);
        }
    }

    /**
     * Replaces the summary counts and rebinds every row; passing null resets the counts to 0.
     */
    public void addTopData(TotalCountBean topTotalBean) {
        this.topTotalBean = topTotalBean;
        notifyDataSetChanged();
    }

    /**
     * Replaces the filter label and rebinds every row.
     */
    public void addCentData(String date_filter) {
        this.date_filter = date_filter;
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list field, so changes made through it appear only after a notify
     * call.
     */
    public List<TotalInfoBean> getItems() {
        return list;
    }

    /**
     * 添加数据
     *
     * @param data
     */
    public void addItems(List<TotalInfoBean> data, String totalPage, String currentPage, String pageRows) {
        // A reply first ends any running refresh. flag becomes EMPTY_BOTTOM here and keeps that
        // value if the method returns before the paging branch below.
        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
            flag = EMPTY_BOTTOM;
        }
        // Refresh and loading are re-enabled on every call, even when data is null or the paging
        // values are missing.
        setRefreshEnabled(true);
        setLoadEnabled(true);
        // For null data, list and the paging values stay as they are.
        if (null != data) {
            try {
                // All three paging values must be present. If any is empty, the call returns with
                // list unchanged and flag as the refresh check left it.
                if (!TextUtils.isEmpty(totalPage) && !TextUtils.isEmpty(currentPage) && !TextUtils.isEmpty(pageRows)) {
                    this.totalPage = Integer.parseInt(totalPage);
                    this.currentPage = Integer.parseInt(currentPage);
                    this.pageRows = Integer.parseInt(pageRows);
                } else {
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (flag == LOADING) {
                    loadError();
                }
                return;
            }
            // A single page replaces the list, and only pageRows picks the footer: 9 or fewer (for
            // example 5) hides it as EMPTY_BOTTOM, while 10 or more (for example 20) shows the
            // end-of-list text as NO_DATA.
            if (this.totalPage == 1) {
                list.clear();
                if (this.pageRows <= 9) {
                    flag = EMPTY_BOTTOM;
                } else {
                    flag = NO_DATA;
                }
            } else if (this.totalPage == 0) {
                // Zero pages also replaces the list and hides the footer. data is still appended
                // below, and totalPage 0 keeps onScrolled from loading.
                list.clear();
                flag = EMPTY_BOTTOM;
            } else {
                // With several pages, page 1 replaces the list, a middle page appends and keeps
                // scroll loading on, and the last page appends and shows the end text. With
                // totalPage 3: currentPage 1 clears and sets ONLOAD, 2 appends with ONLOAD, and 3
                // appends with NO_DATA.
                if (this.currentPage == 1) {
                    list.clear();
                    flag = ONLOAD;
                } else if (this.currentPage < this.totalPage) {
                    flag = ONLOAD;
                } else if (this.currentPage == this.totalPage) {
                    flag = NO_DATA;
                } else {
                    // A page past the last one is ignored: nothing is added and the footer shows
                    // the end of the list.
                    flag = NO_DATA;
                    notifyDataSetChanged();
                    return;
                }
            }
            // Runs after the clear above when this is a first or only page, so replacing and
            // appending share one path; a single notifyDataSetChanged rebinds everything, footer
            // included.
            list.addAll(data);
            notifyDataSetChanged();
        }
    }

    /**
     * 加载出错时调用
     */
    public void loadError() {
        // Works from any state. The footer then shows the retry text, and both a footer tap and a
        // scroll to the footer call onLoad again while totalPage is not 0. Pull-to-refresh stays
        // off if the scroll path disabled it, until the next addItems call.
        flag = ERROR;
        notifyDataSetChanged();
    }

    /**
     * 为列表设置滑动监听，并设置Adapter
     */
    public void setLineLoadAdapter(RecyclerView recyclerView, final RecyclerView.Adapter adapter) {
        // The adapter argument is the one installed on the RecyclerView, and its getItemCount
        // drives the scroll checks; flag, loadListener and the notify calls belong to this
        // instance. Each call adds another divider decoration and another scroll listener.
        this.recyclerView = recyclerView;
        linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.addItemDecoration(new RecyclerViewDivider(
                context, LinearLayoutManager.VERTICAL,
                0, ContextCompat.getColor(context, R.color.color_efefef)));
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Covers a list short enough that the footer is visible without scrolling, where
                // no scroll would reach the end. Once scrolling stops with the last row shown and
                // at most 10 rows in total (for example 7 items plus the 3 fixed rows), it runs
                // the onScrolled check by hand, using lastVisibleItem from the previous onScrolled
                // call.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 >= adapter.getItemCount() && adapter.getItemCount() <= 10) {
                    onScrolled(recyclerView, 0, 0);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                Log.e("123", "123123123");
                if (loadEnabled) {
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    // Only a visible footer counts as reaching the end; with 20 items the count is
                    // 23, so the last visible position must be 22.
                    if (linearLayoutManager.findLastVisibleItemPosition() + 1 == adapter.getItemCount()) {
                        // A load starts only from ONLOAD or ERROR, and only after addItems has set
                        // a non-zero totalPage. Pull-to-refresh stays off until the next addItems
                        // call re-enables it.
                        if (loadListener != null && flag != LOADING && flag != REFRESHING && totalPage != 0 && flag != NO_DATA && flag != EMPTY_BOTTOM) {
                            setRefreshEnabled(false);
                            // flag becomes LOADING before onLoad. The listener starts the
                            // request and delivers the result through addItems or loadError.
                            flag = LOADING;
                            loadListener.onLoad();
                            notifyDataSetChanged();
                        }
                    }
                }
                // Reports the first visible adapter position on every scroll callback, including
                // the manual one, whether or not loading is enabled; positions 0 and 1 are the
                // header rows.
                if (onFindFirstVisibleItemPosition != null) {
                    onFindFirstVisibleItemPosition.itemPosition(linearLayoutManager.findFirstVisibleItemPosition());
                }
            }
        });
    }

    /**
     * 为加列表设置刷新监听，并设置Adapter
     */
    public void setLineRefreshLoadAdapter(SwipeRefreshLayout swipeRefreshLayout, RecyclerView recyclerView, RecyclerView.Adapter adapter) {
        // Sets up the list first, then the refresh layout. With a null layout this behaves like
        // setLineLoadAdapter, and autoRefresh, setRefreshClose and setRefreshEnabled do nothing.
        setLineLoadAdapter(recyclerView, adapter);
        if (null != swipeRefreshLayout) {
            this.swipeRefreshLayout = swipeRefreshLayout;
            this.swipeRefreshLayout.setColorSchemeColors(Color.parseColor("#1ea1f5"));
            this.swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // A pull is accepted only when refreshListener is set and no load or refresh
                    // is pending. Accepting it stops scroll loading and sets REFRESHING, which
                    // hides the footer on the rebind; addItems or setRefreshClose ends the
                    // refresh.
                    if (refreshListener != null && flag != LOADING && flag != REFRESHING) {
                        setLoadEnabled(false);
                        flag = REFRESHING;
                        refreshListener.refresh();
                        notifyDataSetChanged();
                    } else {
                        // A rejected pull only re-enables loading; the spinner the gesture started
                        // stays until addItems or setRefreshClose stops it.
                        setLoadEnabled(true);
                    }
                }
            });
        }
    }

    /**
     * A no-op until a refresh layout has been stored.
     */
    private void setRefreshEnabled(boolean enable) {
        if (null != swipeRefreshLayout) {
            swipeRefreshLayout.setEnabled(enable);
        }
    }

    /**
     * loadEnabled is read only in onScrolled.
     */
    private void setLoadEnabled(boolean enable) {
        loadEnabled = enable;
    }

    /**
     * Receives the summary row's position, 0, and one of eight order_type codes; a count and its
     * title send the same code.
     */
    public interface OnTopClickListener {
        void click(int position, String order_type);
    }

    /**
     * position is the index into list, already shifted by 2 from the adapter position.
     */
    public interface OnItemClickListener {
        void click(int position, String order_type);
    }

    public interface OnDateFilterClickListener {
        void click(View view);
    }

    /**
     * which is 1 when tv_last is tapped and 2 when tv_next is tapped.
     */
    public interface OnLastOrNextListener {
        void click(View view, int which);
    }

    /**
     * Called with flag already LOADING. The host must answer with addItems or loadError; otherwise
     * flag stays LOADING and blocks further loads and refreshes.
     */
    public interface LoadListener {
        void onLoad();
    }

    /**
     * Called with flag REFRESHING and scroll loading off; answered by addItems, which resets
     * paging from the reply, or by setRefreshClose.
     */
    public interface RefreshListener {
        void refresh();
    }

    /**
     * firstItemPosition is an adapter position, so data rows start at 2.
     */
    public interface OnFindFirstVisibleItemPosition {
        void itemPosition(int firstItemPosition);
    }

    /**
     * Holds the summary row's eight count views and eight title views; onBindViewHolder attaches a
     * listener to all sixteen.
     */
    class TopViewHolder extends RecyclerView.ViewHolder {

        TextView tv_name_wait_interview;
        TextView tv_name_wait_entry;
        TextView tv_name_interview_pass;
        TextView tv_name_entry_pass;
        TextView tv_name_interview_nopass;
        TextView tv_name_entry_nopass;
        TextView tv_name_interview_giveup;
        TextView tv_name_entry_giveup;

        TextView tv_title_wait_interview;
        TextView tv_title_wait_entry;
        TextView tv_title_interview_pass;
        TextView tv_title_entry_pass;
        TextView tv_title_interview_nopass;
        TextView tv_title_entry_nopass;
        TextView tv_title_interview_giveup;
        TextView tv_title_entry_giveup;

        public TopViewHolder(View itemView) {
            super(itemView);

            tv_name_wait_interview = (TextView) itemView.findViewById(R.id.tv_name_wait_interview);
            tv_name_wait_entry = (TextView) itemView.findViewById(R.id.tv_name_wait_entry);
            tv_name_interview_pass = (TextView) itemView.findViewById(R.id.tv_name_interview_pass);
            tv_name_entry_pass = (TextView) itemView.findViewById(R.id.tv_name_entry_pass);
            tv_name_interview_nopass = (TextView) itemView.findViewById(R.id.tv_name_interview_nopass);
            tv_name_entry_nopass = (TextView) itemView.findViewById(R.id.tv_name_entry_nopass);
            tv_name_interview_giveup = (TextView) itemView.findViewById(R.id.tv_name_interview_giveup);
            tv_name_entry_giveup = (TextView) itemView.findViewById(R.id.tv_name_entry_giveup);

            tv_title_wait_interview = (TextView) itemView.findViewById(R.id.tv_title_wait_interview);
            tv_title_wait_entry = (TextView) itemView.findViewById(R.id.tv_title_wait_entry);
            tv_title_interview_pass = (TextView) itemView.findViewById(R.id.tv_title_interview_pass);
            tv_title_entry_pass = (TextView) itemView.findViewById(R.id.tv_title_entry_pass);
            tv_title_interview_nopass = (TextView) itemView.findViewById(R.id.tv_title_interview_nopass);
            tv_title_entry_nopass = (TextView) itemView.findViewById(R.id.tv_title_entry_nopass);
            tv_title_interview_giveup = (TextView) itemView.findViewById(R.id.tv_title_interview_giveup);
            tv_title_entry_giveup = (TextView) itemView.findViewById(R.id.tv_title_entry_giveup);
        }
    }

    /**
     * Holds the filter label and the back and forward views of the filter row.
     */
    class CentViewHolder extends RecyclerView.ViewHolder {

        TextView tv_date_filter;
        TextView tv_last;
        TextView tv_next;
        LinearLayout ll_date;

        public CentViewHolder(View itemView) {
            super(itemView);
            tv_date_filter = (TextView) itemView.findViewById(R.id.tv_date_filter);
            tv_last = (TextView) itemView.findViewById(R.id.tv_last);
            tv_next = (TextView) itemView.findViewById(R.id.tv_next);
            ll_date = (LinearLayout) itemView.findViewById(R.id.ll_date);
        }

    }

    /**
     * Views of one expandable data row: ll_title takes the toggle tap, line_d1 and ll_body are
     * hidden while collapsed, and icon_right shows the current state.
     */
    class ButtomViewHolder extends RecyclerView.ViewHolder {
        TextView tv_company_name;
        View line_d1;
        LinearLayout ll_body;
        LinearLayout ll_title;
        ImageView icon_right;

        TextView tv_name_wait_interview;
        TextView tv_name_wait_entry;
        TextView tv_name_interview_pass;
        TextView tv_name_entry_pass;
        TextView tv_name_interview_nopass;
        TextView tv_name_entry_nopass;
        TextView tv_name_interview_giveup;
        TextView tv_name_entry_giveup;

        TextView tv_title_wait_interview;
        TextView tv_title_wait_entry;
        TextView tv_title_interview_pass;
        TextView tv_title_entry_pass;
        TextView tv_title_interview_nopass;
        TextView tv_title_entry_nopass;
        TextView tv_title_interview_giveup;
        TextView tv_title_entry_giveup;

        TextView tv_wait_interview;
        TextView tv_wait_entry;
        TextView tv_entry_pass;

        public ButtomViewHolder(View itemView) {
            super(itemView);

            tv_company_name = (TextView) itemView.findViewById(R.id.tv_company_name);
            line_d1 = itemView.findViewById(R.id.line_d1);
            ll_body = (LinearLayout) itemView.findViewById(R.id.ll_body);
            ll_title = (LinearLayout) itemView.findViewById(R.id.ll_title);
            icon_right = (ImageView) itemView.findViewById(R.id.icon_right);

            tv_name_wait_interview = (TextView) itemView.findViewById(R.id.tv_name_wait_interview);
            tv_name_wait_entry = (TextView) itemView.findViewById(R.id.tv_name_wait_entry);
            tv_name_interview_pass = (TextView) itemView.findViewById(R.id.tv_name_interview_pass);
            tv_name_entry_pass = (TextView) itemView.findViewById(R.id.tv_name_entry_pass);
            tv_name_interview_nopass = (TextView) itemView.findViewById(R.id.tv_name_interview_nopass);
            tv_name_entry_nopass = (TextView) itemView.findViewById(R.id.tv_name_entry_nopass);
            tv_name_interview_giveup = (TextView) itemView.findViewById(R.id.tv_name_interview_giveup);
            tv_name_entry_giveup = (TextView) itemView.findViewById(R.id.tv_name_entry_giveup);

            tv_title_wait_interview = (TextView) itemView.findViewById(R.id.tv_title_wait_interview);
            tv_title_wait_entry = (TextView) itemView.findViewById(R.id.tv_title_wait_entry);
            tv_title_interview_pass = (TextView) itemView.findViewById(R.id.tv_title_interview_pass);
            tv_title_entry_pass = (TextView) itemView.findViewById(R.id.tv_title_entry_pass);
            tv_title_interview_nopass = (TextView) itemView.findViewById(R.id.tv_title_interview_nopass);
            tv_title_entry_nopass = (TextView) itemView.findViewById(R.id.tv_title_entry_nopass);
            tv_title_interview_giveup = (TextView) itemView.findViewById(R.id.tv_title_interview_giveup);
            tv_title_entry_giveup = (TextView) itemView.findViewById(R.id.tv_title_entry_giveup);

            tv_wait_interview = (TextView) itemView.findViewById(R.id.tv_wait_interview);
            tv_wait_entry = (TextView) itemView.findViewById(R.id.tv_wait_entry);
            tv_entry_pass = (TextView) itemView.findViewById(R.id.tv_entry_pass);
        }

    }

    /**
     * The footer's tap listener is set once at creation and reads flag at tap time, so later binds
     * need not set it again.
     */
    public class LoadViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_load_body;
        TextView txt_load_more;
        ProgressBar pb_loading;

        public LoadViewHolder(View itemView) {
            super(itemView);
            ll_load_body = (LinearLayout) itemView.findViewById(R.id.ll_load_body);
            ll_load_body.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap retries only in ERROR. Like the scroll path, it sets LOADING before
                    // calling onLoad, but it leaves pull-to-refresh as it is.
                    if (loadListener != null && flag != LOADING && flag == ERROR) {
                        flag = LOADING;
                        loadListener.onLoad();
                        notifyDataSetChanged();
                    }
                }
            });
            txt_load_more = (TextView) itemView.findViewById(R.id.txt_load_more);
            pb_loading = (ProgressBar) itemView.findViewById(R.id.pb_loading);
        }
    }

}
