/*
 * Shows paged PeopleBean rows the same way AddAdapter does, but adds one footer row that reports
 * load-more state. It also drives pull-to-refresh and load-more from the attached RecyclerView and
 * SwipeRefreshLayout. The public int flag holds the state: scroll and swipe callbacks move it to
 * LOADING or REFRESHING and call the host's LoadListener or RefreshListener. The host answers with
 * addItems on success or loadError on failure, and these set the next state from the page numbers.
 * The constructor must receive a Context before setLineLoadAdapter or setLineRefreshLoadAdapter
 * runs, because inflation and list setup both use it.
 */
package com.daldevex.rmmv.ui.home.adapter;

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
import android.widget.TextView;

import com.daldevex.rmmv.R;
import com.daldevex.rmmv.entity.bean.PeopleBean;
import com.daldevex.rmmv.ui.customview.RecyclerViewDivider;

import java.util.ArrayList;
import java.util.List;

/**
 * 带上拉加载，下拉刷新的Adapter
 */
public class AddListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * 当前状态，0:加载完，底线 1：占位 2：手指上拉还没有松开 3：正在加载 4加载失败，5 下拉刷新中
     */
    private final static int NO_DATA = 0;
    /**
     * The same constants double as view types: getItemViewType returns EMPTY_BOTTOM for the footer
     * and ONLOAD for data rows.
     */
    private final static int EMPTY_BOTTOM = 1;
    private final static int ONLOAD = 2;
    private final static int LOADING = 3;
    private final static int ERROR = 4;
    private final static int REFRESHING = 5;

    List<PeopleBean> list = new ArrayList<>();
    /**
     * Created by setLineLoadAdapter; the scroll listener reads the last visible position from it,
     * so load-more only works after that call.
     */
    private LinearLayoutManager linearLayoutManager;
    Context context;
    /**
     * 下拉刷新
     **/
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * 外接监听器
     **/
    private LoadListener loadListener;
    RefreshListener refreshListener;
    private OnSelectListener onSelectListener;
    /**
     * 是否可以加载
     **/
    private boolean loadEnabled = true;
    /**
     * 最后一个可见的item的位置
     **/
    private int lastVisibleItem;
    /** 当前的加载状态  0:加载完，底线 1：占位 2：手指上拉还没有松开 3：正在加载 **/
    public int flag = 1;
    /** 是不是管理查看 是添加人员 **/
    private boolean amUpload = false;
    /** 总共页码 **/
    private int totalPage = 0;
    /** 当前页码 **/
    private int currentPage;
    /** 每页数据 **/
    private int pageRows;

    /** 绑定的列表 **/
    RecyclerView recyclerView;

    /** 下拉刷新回调 **/
    public interface RefreshListener {
        void refresh();
    }

    /** 上拉加载回调 **/
    public interface LoadListener {
        void onLoad();
    }

    /** 是否支持添加 **/
    public void setAmUpload(boolean amUpload) {
        this.amUpload = amUpload;
    }


    /**
     * Positions at or past the list size, including the footer's, are ignored; the full
     * notifyDataSetChanged rebinds every row so click listeners get the shifted positions.
     */
    public void removeItem(int position) {
        if (list != null && list.size() > position) {
            list.remove(position);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemViewType(int position) {

        // Positions past the data belong to the footer: with 3 people, positions 0 to 2 are rows
        // and position 3 is the footer.
        if (position >= list.size()) return EMPTY_BOTTOM;
        else return ONLOAD;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both layouts are inflated with the context field, so the constructor's Context must be
        // non-null.
        if (viewType == EMPTY_BOTTOM) {
            View v = LayoutInflater.from(context).inflate(R.layout.item_bottom_load, parent, false);
            return new LoadViewHolder(v);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_item_no_add, parent, false);
            return new MyViewHolder(view);
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MyViewHolder) {
            PeopleBean peopleBean = list.get(position);
            ((MyViewHolder) holder).tv_item_people_name.setText(peopleBean.getName());
            ((MyViewHolder) holder).tv_item_company_name.setText(peopleBean.getCompanyShortname());
            ((MyViewHolder) holder).tv_item_people_idcard.setText(peopleBean.getIdNum());

            // Names of 7 or more characters are cut to their first five plus "...", so "ABCDEFGH"
            // shows "ABCDE..."; shorter names show whole and empty ones show blank.
            if (!TextUtils.isEmpty(peopleBean.getUpperName())) {
                if (peopleBean.getUpperName().length() < 7) {
                    ((MyViewHolder) holder).tv_item_to_name.setText(peopleBean.getUpperName());
                } else {
                    try {
                        String s = split(peopleBean.getUpperName(), 5);
                        ((MyViewHolder) holder).tv_item_to_name.setText(s + "...");
                    } catch (Exception e) {
                        ((MyViewHolder) holder).tv_item_to_name.setText(peopleBean.getUpperName().substring(6) + "...");
                    }
                }
            } else {
                ((MyViewHolder) holder).tv_item_to_name.setText("");
            }

            if (!TextUtils.isEmpty(peopleBean.getDownName())) {
                if (peopleBean.getDownName().length() < 7) {
                    ((MyViewHolder) holder).tv_item_from_name.setText(peopleBean.getDownName());
                } else {
                    try {
                        String s = split(peopleBean.getDownName(), 5);
                        ((MyViewHolder) holder).tv_item_from_name.setText(s + "...");
                    } catch (Exception e) {
                        ((MyViewHolder) holder).tv_item_from_name.setText(peopleBean.getDownName().substring(6) + "...");
                    }
                }
            } else {
                ((MyViewHolder) holder).tv_item_from_name.setText("");
            }


            if (amUpload) {
                ((MyViewHolder) holder).iv_item_data_add.setVisibility(View.VISIBLE);
            } else {
                ((MyViewHolder) holder).iv_item_data_add.setVisibility(View.GONE);
            }


            ((MyViewHolder) holder).iv_item_data_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        // Click codes match AddAdapter: 1 for the add icon and 0 for the row, each
                        // with the position captured at bind time.
                        onItemClickListener.onClick(position, 1);
                    }
                }
            });

            ((MyViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onClick(position, 0);
                    }
                }
            });

        } else {
            // Only the footer reaches here, and its look follows flag, not its view type. NO_DATA
            // shows the end-of-list text, ONLOAD shows a pull-up hint, LOADING shows the spinner,
            // ERROR shows a tap-to-retry text, and EMPTY_BOTTOM hides the footer body.
            switch (flag) {
                case NO_DATA:
                    LoadViewHolder holder1 = (LoadViewHolder) holder;
                    holder1.ll_load_body.setVisibility(View.VISIBLE);
                    holder1.pb_loading.setVisibility(View.GONE);
                    holder1.txt_load_more.setText("我们是有底线的！");
                    break;
                case ONLOAD:
                    LoadViewHolder holder2 = (LoadViewHolder) holder;
                    holder2.ll_load_body.setVisibility(View.GONE);
                    holder2.ll_load_body.setVisibility(View.VISIBLE);
                    holder2.pb_loading.setVisibility(View.GONE);
                    holder2.txt_load_more.setText("滑到底部加载更多！");
                    break;
                case LOADING:
                    LoadViewHolder holder3 = (LoadViewHolder) holder;
                    holder3.ll_load_body.setVisibility(View.VISIBLE);
                    holder3.pb_loading.setVisibility(View.VISIBLE);
                    holder3.txt_load_more.setText("正在加载中...");
                    break;
                case ERROR:
                    LoadViewHolder holder4 = (LoadViewHolder) holder;
                    holder4.ll_load_body.setVisibility(View.VISIBLE);
                    holder4.pb_loading.setVisibility(View.GONE);
                    holder4.txt_load_more.setText("加载失败，点击重试。");
                    break;
                case EMPTY_BOTTOM:
                    LoadViewHolder holder5 = (LoadViewHolder) holder;
                    holder5.ll_load_body.setVisibility(View.GONE);
                    holder5.pb_loading.setVisibility(View.GONE);
                    holder5.txt_load_more.setText("");
                    break;
                // REFRESHING and any other value land here, so the footer is hidden while a
                // pull-to-refresh is running.
                default:
                    LoadViewHolder holder6 = (LoadViewHolder) holder;
                    holder6.ll_load_body.setVisibility(View.GONE);
                    holder6.pb_loading.setVisibility(View.GONE);
                    holder6.txt_load_more.setText("");
                    break;

            }
        }
    }

    private OnItemClickListener onItemClickListener;

    @Override
    public int getItemCount() {
        // Adds one row for the footer, so an empty list still yields 1 and shows only the footer.
        return list == null ? 0 : list.size() + 1;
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

    public interface OnSelectListener {
        void onSelect(boolean isSelect);
    }

    public interface OnItemClickListener {
        void onClick(int position, int figs);
    }

    /**
     * 自动刷新
     **/
    public void autoRefresh() {
        // Only shows the spinner; SwipeRefreshLayout does not call its OnRefreshListener from
        // setRefreshing, so flag is unchanged and the host must start the request itself.
        if (swipeRefreshLayout != null && !swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(true);
        }
    }

    /** 刷新关闭 **/
    public void setRefreshClose() {
        // Acts only while the spinner runs; it resets flag to EMPTY_BOTTOM and re-enables both
        // gestures but does not notify, so the footer keeps its look until the next rebind.
        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
            flag = EMPTY_BOTTOM;
            setRefreshEnabled(true);
            setLoadEnabled(true);
        }
    }

    public List<PeopleBean> getItems() {
        return list;
    }

    /**
     * 添加数据
     */
    public void addItems(List list1, String totalPageCount, String currentPage, String pageRows) {
        // A running refresh ends here whatever the page data is; the flag set here is replaced by
        // the page rules below unless the method returns early.
        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
            flag = EMPTY_BOTTOM;
        }
        // Both gestures are re-enabled even when list1 is null or the page strings are bad, so a
        // failed response cannot leave the list locked.
        setRefreshEnabled(true);
        setLoadEnabled(true);
        if (list1 != null) {
            try {
                // An empty or non-numeric page string returns without touching the list or
                // redrawing; fields parsed before the failing one keep their new values.
                if (TextUtils.isEmpty(totalPageCount) || TextUtils.isEmpty(currentPage) || TextUtils.isEmpty(pageRows))
                    return;
                this.totalPage = Integer.parseInt(totalPageCount);
                this.currentPage = Integer.parseInt(currentPage);
                this.pageRows = Integer.parseInt(pageRows);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            // Page rules for totalPage 3: page 1 clears and appends with ONLOAD, page 2 appends
            // with ONLOAD, page 3 appends with NO_DATA, and a page 4 is dropped. A single page
            // clears the list, then hides the footer when pageRows is 9 or less and shows the end
            // text otherwise.
            if (totalPage == 1) {
                list.clear();
                if (this.pageRows <= 9) {
                    flag = EMPTY_BOTTOM;
                } else {
                    flag = NO_DATA;
                }
            } else if (this.currentPage == 1) {
                list.clear();
                flag = ONLOAD;
            } else if (this.currentPage < totalPage) {
                flag = ONLOAD;
            } else if (this.currentPage == totalPage) {
                flag = NO_DATA;
            } else {
                return;
            }
            // list1 is a raw List, so an element that is not a PeopleBean only fails later, when
            // onBindViewHolder reads it as one.
            list.addAll(list1);
            notifyDataSetChanged();
        }
    }

    /** 加载错误状态 **/
    public void loadError() {
        // Shows the retry footer, and a tap on it moves the state to LOADING and calls onLoad
        // again; loadEnabled is left as it was.
        flag = ERROR;
        setRefreshEnabled(true);
        notifyDataSetChanged();
    }

    /**
     * 加载条
     */
    public void setLineLoadAdapter(RecyclerView recyclerView, final RecyclerView.Adapter adapter) {
        // The adapter argument is what gets installed and counted, while flag and the listeners
        // read below always belong to this instance.
        this.recyclerView = recyclerView;
        linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.addItemDecoration(new RecyclerViewDivider(context, LinearLayoutManager.VERTICAL, 1, ContextCompat.getColor(context, R.color.color_efefef)));
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        //滑动监听
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When scrolling stops at the end of a short list of 10 rows or fewer (footer
                // included), onScrolled is called by hand with zero deltas. Such a list may not
                // scroll at all, so this is the only way to start a load. For example, 4 people
                // plus the footer make 5 rows, all visible. lastVisibleItem comes from the last
                // onScrolled run.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 >= adapter.getItemCount()) {
                    if (adapter.getItemCount() > 10) {
                        //条目较多时由正常滑动触发加载
                    } else {
                        onScrolled(recyclerView, 0, 0);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                Log.e("123", "123123123");
                //为true则可以加载
                if (loadEnabled) {
                    // Saved for the end check in onScrollStateChanged; it is not updated while a
                    // refresh has loading disabled.
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    //当条目滑到最后一个的时候
                    if (linearLayoutManager.findLastVisibleItemPosition() + 1 == adapter.getItemCount() && adapter instanceof AddListAdapter) {
                        //如果最后一个是当前类型，则可以加载更多
                        //但是此时不是加载动画不是正在加载的时候才可以加载

                        //防止频繁向上和向下滑动造成一次性请求好多好多数据
                        if (AddListAdapter.this.loadListener != null && flag != LOADING && flag != REFRESHING) {
                            if (totalPage == 0) {
                                //totalPage 等于 0 时 不加载尾部加载更多布局。
                            } else {
                                // Taken together, a load starts only when the footer is visible, a
                                // LoadListener is set, no load or refresh is running, totalPage is
                                // not 0, and flag is neither NO_DATA nor EMPTY_BOTTOM.
                                if (flag == NO_DATA || flag == EMPTY_BOTTOM) {

                                } else {
                                    //否则先禁止下拉刷新，然后显示加载动画，并执行加载操作
                                    setRefreshEnabled(false);
                                    // flag becomes LOADING before onLoad runs, so addItems or
                                    // loadError called from inside onLoad is not overwritten.
                                    flag = LOADING;
                                    AddListAdapter.this.loadListener.onLoad();
                                    // Redraws after onLoad, so the footer shows the spinner, or
                                    // the state addItems or loadError set if onLoad answered
                                    // straight away.
                                    notifyDataSetChanged();
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * 下拉刷新和上拉加载
     */
    public void setLineRefreshLoadAdapter(SwipeRefreshLayout swipeRefreshLayout, RecyclerView recyclerView, final RecyclerView.Adapter adapter) {
        // Load-more is installed first; a null swipeRefreshLayout leaves only load-more, and the
        // refresh helpers then do nothing.
        setLineLoadAdapter(recyclerView, adapter);
        if (swipeRefreshLayout != null) {
            this.swipeRefreshLayout = swipeRefreshLayout;
            //刷新的颜色
            this.swipeRefreshLayout.setColorSchemeColors(Color.parseColor("#1ea1f5"));
            //刷新的动作监听
            this.swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    //此处的判断和加载的判断基本一致 ，如果到达顶部 就可以下拉刷新
                    if (adapter instanceof AddListAdapter) {
                        // A refresh is refused while a load or another refresh is running, and in
                        // that case loading is re-enabled.
                        if (refreshListener != null && flag != LOADING && flag != REFRESHING) {
                            //防止同时刷新监听器和加载监听器处理逻辑
                            setLoadEnabled(false); //禁止加载更多
                            // Load-more stays disabled from here until addItems or setRefreshClose
                            // re-enables it.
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
     * 设置下拉刷新是否可用
     *
     * @param enabled 是否可用
     */
    private void setRefreshEnabled(boolean enabled) {
        // The field is null until setLineRefreshLoadAdapter receives a layout, and this is then a
        // no-op.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setEnabled(enabled);
        }
    }

    /**
     * 设置加载更多是否可用
     *
     * @param enabled 是否可用
     */
    private void setLoadEnabled(boolean enabled) {
        // Only the scroll listener reads this flag; the footer's retry tap ignores it.
        this.loadEnabled = enabled;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_item_people_name;
        private TextView tv_item_company_name;
        private TextView tv_item_people_idcard;
        private TextView tv_item_to_name;
        private TextView tv_item_from_name;
        private ImageView iv_item_data_add;

        public MyViewHolder(View itemView) {
            super(itemView);

            tv_item_people_name = itemView.findViewById(R.id.tv_item_people_name);
            tv_item_company_name = itemView.findViewById(R.id.tv_item_company_name);
            tv_item_people_idcard = itemView.findViewById(R.id.tv_item_people_idcard);
            tv_item_to_name = itemView.findViewById(R.id.tv_item_to_name);
            tv_item_from_name = itemView.findViewById(R.id.tv_item_from_name);
            iv_item_data_add = itemView.findViewById(R.id.iv_item_data_add);
        }
    }

    /**
     * Footer holder; onBindViewHolder sets its look from flag.
     */
    public class LoadViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_load_body;
        TextView txt_load_more;
        ProgressBar pb_loading;

        public LoadViewHolder(View view) {
            super(view);
            ll_load_body = view.findViewById(R.id.ll_load_body);
            // Retries only from ERROR; taps in any other state, including LOADING, do nothing,
            // which avoids duplicate requests.
            ll_load_body.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (loadListener != null) {
                        if (flag == LOADING) {

                        } else {
                            if (flag == ERROR) {
                                flag = LOADING;
                                loadListener.onLoad();
                                notifyDataSetChanged();
                            } else {

                            }
                        }
                    }
                }
            });
            txt_load_more = view.findViewById(R.id.txt_load_more);
            pb_loading = view.findViewById(R.id.pb_loading);
        }
    }

    public AddListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Same as AddAdapter.split: it returns the first valuse characters and throws
     * StringIndexOutOfBoundsException if the string is shorter, so split("ABCDEFG", 5) is "ABCDE".
     */
    public static String split(String string, int valuse) {
        String string1 = "";
        for (int i = 0;i<valuse;i++){
            string1 += string.charAt(i);
        }
        return string1;
    }

}
