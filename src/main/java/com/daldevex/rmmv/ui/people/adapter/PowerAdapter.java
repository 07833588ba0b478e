/*
 * Shows a vertical list of people's names plus one extra footer row whose text reflects the paging
 * state, and drives pull-to-refresh and scroll-to-bottom paging for that list. The caller wires it
 * up with setLineRefreshLoadAdapter or setLineLoadAdapter and registers the listeners. It then
 * reports each server page through addItems, or a failure through loadError. The shared int flag
 * holds the footer state: the swipe and scroll handlers set it to REFRESHING or LOADING before
 * calling their listeners, addItems sets it from the page numbers, and onBindViewHolder draws the
 * footer from it. loadEnabled and the swipe layout's enabled state keep a refresh and a load from
 * running at the same time.
 */
package com.daldevex.rmmv.ui.people.adapter;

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
import com.daldevex.rmmv.entity.PowerEntity;
import com.daldevex.rmmv.entity.bean.CompanyBeanDeprecated;
import com.daldevex.rmmv.ui.customview.RecyclerViewDivider;

import java.util.ArrayList;
import java.util.List;

public class PowerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Footer states stored in flag. LOADING also serves as the footer's view type, and ERROR as
     * the view type of every person row.
     */
    private static final int LOADING = 3;
    private LoadListener loadListener;
    private OnItemClickListener onItemClickListener;
    private OnFindFirstVisibleItemPosition onFindFirstVisibleItemPosition;
    private static final int EMPTY_BOTTOM = 1;
    private static final int REFRESHING = 5;
    private static final int ONLOAD = 2;
    private static final int ERROR = 4;
    private static final int NO_DATA = 0;
    private LinearLayoutManager linearLayoutManager;
    List<PowerEntity.PowerPeopleInfo> list = new ArrayList<>();
    private boolean loadEnabled = true;
    /**
     * Last visible adapter position recorded while loading was enabled; onScrollStateChanged
     * compares it with the item count.
     */
    private int lastVisibleItem;
    /**
     * Starts at EMPTY_BOTTOM, so the footer is blank and scrolling requests no page until addItems
     * sets another state.
     */
    private int flag = 1;
    /**
     * Parsed from the last accepted page. While it is 0, the scroll listener never requests a
     * page.
     */
    private int totalPage = 0;
    private int currentPage;
    private int pageRows;
    SwipeRefreshLayout swipeRefreshLayout;
    RecyclerView recyclerView;
    RefreshListener refreshListener;
    CompanyBeanDeprecated topCompanyBeanDeprecated;
    String date_filter;
    String other_filter;
Context context;
    public PowerAdapter(Context context) {
      this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions past the data belong to the footer. For example, with 5 people, positions 0 to
        // 4 are rows and position 5 is the footer.
        if (position >= list.size()) {
            return LOADING;
        }
        return ERROR;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than LOADING gets a person row.
        if (viewType == LOADING) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_bottom_load, parent, false);
            LoadViewHolder loadViewHolder = new LoadViewHolder(view);
            return loadViewHolder;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.item_power_people, parent, false);
        PowerViewHolder powerViewHolder = new PowerViewHolder(view);
        return powerViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof PowerViewHolder) {
            PowerViewHolder powerViewHolder = (PowerViewHolder) holder;
            // position is captured as final, so a click reports the position the row had when it
            // was bound.
            powerViewHolder.tv_name.setText(list.get(position).getName().toString());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.click(v, position);
                    }
                }
            });
        } else {
            // The footer's look comes from flag, not from the view type.
            switch (flag) {
                case ERROR:// 错误
                    LoadViewHolder txtErrorViewHolder = (LoadViewHolder) holder;
                    txtErrorViewHolder.ll_load_body.setVisibility(View.VISIBLE);
                    txtErrorViewHolder.pb_loading.setVisibility(View.GONE);
                    txtErrorViewHolder.txt_load_more.setText("加载失败，点击重试。");
                    break;

                case NO_DATA:// 没有数据了
                    LoadViewHolder loadViewHolder = (LoadViewHolder) holder;
                    loadViewHolder.ll_load_body.setVisibility(View.VISIBLE);
                    loadViewHolder.pb_loading.setVisibility(View.GONE);
                    loadViewHolder.txt_load_more.setText("我们是有底线的！");

                    break;

                case LOADING:// 正在加载
                    LoadViewHolder loadViewHolder1 = (LoadViewHolder) holder;
                    loadViewHolder1.ll_load_body.setVisibility(View.VISIBLE);
                    loadViewHolder1.pb_loading.setVisibility(View.VISIBLE);
                    loadViewHolder1.txt_load_more.setText("正在加载中...");

                    break;

                case ONLOAD:// 加载更多
                    LoadViewHolder loadViewHolder2 = (LoadViewHolder) holder;
                    loadViewHolder2.ll_load_body.setVisibility(View.GONE);
                    loadViewHolder2.ll_load_body.setVisibility(View.VISIBLE);
                    loadViewHolder2.pb_loading.setVisibility(View.GONE);
                    loadViewHolder2.txt_load_more.setText("滑到底部加载更多！");
                    break;
                // EMPTY_BOTTOM and REFRESHING fall through to here, which hides the footer's
                // content.
                default:
                    LoadViewHolder loadViewHolder3 = (LoadViewHolder) holder;
                    loadViewHolder3.ll_load_body.setVisibility(View.GONE);
                    loadViewHolder3.pb_loading.setVisibility(View.GONE);
                    loadViewHolder3.txt_load_more.setText("");
                    break;

            }
        }
    }

    @Override
    public int getItemCount() {
        // One more than the data count to make room for the footer, so an empty list still has a
        // footer row.
        return list == null ? 0 : list.size() + 1;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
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
     * Only shows the spinner; flag and loadEnabled keep their current values.
     */
    public void autoRefresh() {
        if (swipeRefreshLayout != null && !swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(true);
        }
    }

    /**
     * Acts only while the spinner is showing. It stops the spinner, blanks the footer, and
     * re-enables both refresh and loading without touching the list.
     */
    public void setRefreshClose() {
        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
            flag = EMPTY_BOTTOM;
            setRefreshEnabled(true);
            setLoadEnabled(true);
        }
    }

    public List<PowerEntity.PowerPeopleInfo> getItems() {
        return list;
    }

    /**
     * Refresh and loading are re-enabled before anything else, so even a rejected call ends the
     * refresh or load in progress. If a page string is empty or not an integer, the method returns
     * and leaves the list unchanged.
     */
    public void addItems(List<PowerEntity.PowerPeopleInfo> list, String totalPageStr, String currentPageStr, String pageRowsStr) {
        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
            flag = EMPTY_BOTTOM;
        }
        setRefreshEnabled(true);
        setLoadEnabled(true);
        if (list != null) {
            try {
                if (TextUtils.isEmpty(totalPageStr) || TextUtils.isEmpty(currentPageStr) || TextUtils.isEmpty(pageRowsStr)) {
                    return;
                }
                totalPage = Integer.parseInt(totalPageStr);
                currentPage = Integer.parseInt(currentPageStr);
                pageRows = Integer.parseInt(pageRowsStr);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            // A single page replaces the list. With pageRows of 9 or less the footer is blank;
            // with more it shows the end-of-list text. Both states stop further page requests.
            if (totalPage == 1) {
                this.list.clear();
                if (pageRows <= 9) {
                    flag = EMPTY_BOTTOM;
                } else {
                    flag = NO_DATA;
                }
            } else {
                // Example with totalPage 3: page 1 clears the list and sets ONLOAD, page 2 appends
                // and keeps ONLOAD, page 3 appends and sets NO_DATA, and a page 4 returns without
                // touching the list.
                if (currentPage == 1) {
                    this.list.clear();
                    flag = ONLOAD;
                } else if (currentPage < totalPage) {
                    flag = ONLOAD;
                } else if (currentPage == totalPage) {
                    flag = NO_DATA;
                } else {
                    return;
                }
            }
            this.list.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * The footer then shows the retry text, and tapping it or scrolling to it again requests the
     * page anew. Refresh stays disabled if a scroll load had turned it off.
     */
    public void loadError() {
        flag = ERROR;
        notifyDataSetChanged();
    }

    /**
     * The scroll checks use adapter1's item count, while notifyDataSetChanged is called on this
     * adapter, so paging depends on adapter1's last position being the footer.
     */
    public void setLineLoadAdapter(RecyclerView recyclerView, final RecyclerView.Adapter adapter1) {
        this.recyclerView = recyclerView;
        linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // 设置分割线
        recyclerView.addItemDecoration(new RecyclerViewDivider(context, LinearLayoutManager.VERTICAL, 1,
                ContextCompat.getColor(context,R.color.color_efefef)));
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter1);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                Log.e("123", "123123123");
                if (loadEnabled) {
                    // Fires when the last visible row is the final one, which is the footer. Of
                    // the footer states, only ONLOAD and ERROR pass the flag test, and totalPage
                    // must already be known.
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    if (linearLayoutManager.findLastVisibleItemPosition() + 1 == adapter1.getItemCount()) {
                        if (loadListener != null && flag != LOADING && flag != REFRESHING && totalPage != 0 && flag != NO_DATA && flag != EMPTY_BOTTOM) {
                            // Refresh is disabled and flag is set to LOADING before onLoad, so
                            // neither a swipe nor another scroll event can start a second request
                            // until addItems or loadError changes the state.
                            setRefreshEnabled(false);
                            flag = LOADING;
                            loadListener.onLoad();
                            notifyDataSetChanged();
                        }
                    }
                }
                // Reported on every scroll event, whether or not loading is enabled.
                if (onFindFirstVisibleItemPosition != null) {
                    onFindFirstVisibleItemPosition.itemPosition(linearLayoutManager.findFirstVisibleItemPosition());
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When scrolling stops at the end of a list of at most 10 items, the check is run
                // again by hand, so a footer already in view can still request the next page.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 >= adapter1.getItemCount()) {
                    if (adapter1.getItemCount() <= 10) {
                        onScrolled(recyclerView, 0, 0);
                    }
                }
            }
        });
    }

    public void setLineRefreshLoadAdapter(SwipeRefreshLayout swipeRefreshLayout, RecyclerView recyclerView, RecyclerView.Adapter adapter1) {
        setLineLoadAdapter(recyclerView, adapter1);
        if (swipeRefreshLayout != null) {
            this.swipeRefreshLayout = swipeRefreshLayout;
            this.swipeRefreshLayout.setColorSchemeColors(Color.parseColor("#1ea1f5"));
            this.swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // A swipe during a load or refresh only re-enables loading. The spinner keeps
                    // showing until addItems or setRefreshClose stops it.
                    if (refreshListener != null && flag != LOADING && flag != REFRESHING) {
                        // Loading is blocked and flag is set to REFRESHING, so the scroll listener
                        // stays idle until addItems settles the page state.
                        setLoadEnabled(false);
                        flag = REFRESHING;
                        refreshListener.refresh();
                        notifyDataSetChanged();
                    } else {
                        setLoadEnabled(true);
                    }
                }
            });
        }
    }

    /**
     * Requires setLineLoadAdapter to have run first, because the layout manager is created there.
     * The call places row n at the top edge of the list.
     */
    public void MoveToPosition(int n) {
        linearLayoutManager.scrollToPositionWithOffset(n, 0);
    }

    private void setRefreshEnabled(boolean enabled) {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setEnabled(enabled);
        }
    }

    private void setLoadEnabled(boolean enabled) {
        this.loadEnabled = enabled;
    }

    public interface OnItemClickListener {
        void click(View v, int position);
    }

    public interface RefreshListener {
        void refresh();
    }

    public interface OnFindFirstVisibleItemPosition {
        void itemPosition(int position);
    }

    public interface LoadListener {
        void onLoad();
    }

    public class LoadViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_load_body;
        TextView txt_load_more;
        ProgressBar pb_loading;

        public LoadViewHolder(View itemView) {
            super(itemView);
            ll_load_body = (LinearLayout) itemView.findViewById(R.id.ll_load_body);
            // Footer taps retry only from the ERROR state; in every other state they do nothing.
            ll_load_body.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (loadListener != null && flag != LOADING) {
                        if (flag == ERROR) {
                            flag = LOADING;
                            loadListener.onLoad();
                            notifyDataSetChanged();
                        }
                    }
                }
            });
            txt_load_more = (TextView) itemView.findViewById(R.id.txt_load_more);
            pb_loading = (ProgressBar) itemView.findViewById(R.id.pb_loading);
        }
    }

    class PowerViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name;
        TextView tv_phone;
        ImageView  iv_right;

        public PowerViewHolder(View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_phone = (TextView) itemView.findViewById(R.id.tv_phone);
            iv_right = (ImageView) itemView.findViewById(R.id.iv_right);
        }
    }
}
