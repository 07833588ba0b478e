/*
 * Shows a paged list of company people in a RecyclerView, plus one extra footer row that reports
 * paging state, and drives pull-to-refresh and scroll-to-bottom loading. A host wires the views
 * with setLineLoadAdapter or setLineRefreshLoadAdapter, registers LoadListener and
 * RefreshListener, then passes each server page to addItems, or calls loadError when a request
 * fails. The shared field flag holds the footer state: the scroll, refresh and footer-tap handlers
 * set it to LOADING or REFRESHING before calling out, addItems sets it from the page numbers, and
 * onBindViewHolder draws it in the footer. Consecutive items of one company share a single header,
 * and the child and parent selection flags live on the beans themselves.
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
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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

import com.rt.sc.tools.ConvertUtils;
import com.daldevex.rmmv.R;
import com.daldevex.rmmv.entity.bean.CompanyPeopleBean;
import com.daldevex.rmmv.ui.customview.RecyclerViewDivider;

import java.util.ArrayList;
import java.util.List;

public class InterviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List<CompanyPeopleBean> list = new ArrayList<>();
    Context context;
    private LoadListener loadListener;
    private boolean loadEnabled = true;
    RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Written only in onScrolled, and only while loadEnabled is true, so it can lag behind while a
     * refresh is running.
     */
    private int lastVisibleItem;
    SwipeRefreshLayout swipeRefreshLayout;
    RefreshListener refreshListener;
    /**
     * Overwritten by every addItems call, including calls that then return early because of
     * missing or bad paging data.
     */
    boolean isShowChoose = true;
    private OnItemClickListener onItemClickListener;
    private OnSelectListener onSelectListener;

    //    定义上拉加载和下拉刷新的6种状态
    private static final int NO_DATA = 0;//没有更多数据
    /**
     * These values serve as footer states held in flag, and two of them, EMPTY_BOTTOM and ONLOAD,
     * also serve as view types in getItemViewType.
     */
    private static final int EMPTY_BOTTOM = 1;//隐藏底部的加载更多
    private static final int ONLOAD = 2;//可上拉加载更多
    private static final int LOADING = 3;//正在加载
    private static final int ERROR = 4;//加载出错
    private static final int REFRESHING = 5;//刷新中

    /*显示不同的ITEM view*/
    @Override
    public int getItemViewType(int position) {
        // With 3 items, getItemCount is 4: positions 0 to 2 get ONLOAD (a data row) and position 3
        // gets EMPTY_BOTTOM (the footer). The footer's content then depends on flag, not on this
        // type.
        return position >= list.size() ? EMPTY_BOTTOM : ONLOAD;
    }

    /**
     * The list starts as an empty ArrayList, so the adapter shows only a footer until setItems or
     * addItems supplies data.
     */
    public InterviewAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The footer type inflates item_bottom_load. Every other type inflates a full data row.
        if (viewType == EMPTY_BOTTOM) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_bottom_load, parent, false);
            return new LoadViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_interview, parent, false);
            return new InterviewAdapter.InterviewViewHolder(view);
        }
    }

    // 绑定viewHolder
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof InterviewAdapter.InterviewViewHolder) {
            // A null entry skips the whole binding, so the recycled holder keeps whatever the
            // previous row drew in it.
            if (list != null && list.get(position) != null) {
                //                同一公司的连续条目只显示一次公司标题
                if (position > 0) {
                    // Only the immediately preceding item is compared. Items of one company must
                    // therefore be adjacent in the list for their header to appear just once.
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
                // isShowChild decides whether the child block is shown, and the arrow icon follows
                // it. The adapter never changes isShowChild itself.
                if (list.get(position).isShowChild() == false) {
                    ((InterviewViewHolder) holder).ll_shadow.setVisibility(View.GONE);
                    ((InterviewViewHolder) holder).iv_up_down.setImageResource(R.mipmap.count_down);
                } else {
                    ((InterviewViewHolder) holder).ll_shadow.setVisibility(View.VISIBLE);
                    ((InterviewViewHolder) holder).iv_up_down.setImageResource(R.mipmap.count_up);
                }

                ((InterviewViewHolder) holder).ll_shadow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onItemClickListener != null) {
                            onItemClickListener.click(view, position);
                        }
                    }
                });
                CompanyPeopleBean bean = list.get(position);
                String childzi = bean.getCompanyShortname();
                String childshu = " （" + bean.getChildCount() + "）";
                // The count is coloured with the accent colour from its leading space onward. For
                // a short name "AB" and a count "3", the text is "AB （3）" (6 chars), and the span
                // covers indexes 2 to 6.
                if (!TextUtils.isEmpty(bean.getChildCount())) {
                    SpannableStringBuilder spannable = new SpannableStringBuilder(childzi + childshu);
                    spannable.setSpan(new ForegroundColorSpan(Color.
                            parseColor("#1ea1f5")), childzi.length(), spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ((InterviewViewHolder) holder).tv_parent_title.setText(spannable);
                } else {
                    ((InterviewViewHolder) holder).tv_parent_title.setText(bean.getCompanyShortname());
                }
                if (!TextUtils.isEmpty(bean.getName())) {
                    // The avatar text is the last character of the name, so "ABC" shows "C". An
                    // empty name clears it.
                    int length1 = bean.getName().length();
                    ((InterviewViewHolder) holder).tv_child_head.setText(bean.getName().substring(length1 - 1, length1));
                } else {
                    ((InterviewViewHolder) holder).tv_child_head.setText("");
                }
                ((InterviewViewHolder) holder).tv_child_name.setText(bean.getName());
                ((InterviewViewHolder) holder).tv_child_companyName.setText(bean.getCompanyShortname());
                ((InterviewViewHolder) holder).tv_child_upper.setText(bean.getUpperName());
                ((InterviewViewHolder) holder).tv_child_introducer.setText(bean.getDownName());
                // Without checkboxes, both rows get a left padding of ConvertUtils.toPx(context,
                // 15), so the text does not sit against the edge. With checkboxes, the padding is
                // reset to 0 because holders are recycled.
                if (isShowChoose) {
                    ((InterviewViewHolder) holder).iv_child_choose.setVisibility(View.VISIBLE);
                    ((InterviewViewHolder) holder).iv_parent_choose.setVisibility(View.VISIBLE);
                    ((InterviewViewHolder) holder).ll_child.setPadding(0, 0, 0, 0);
                    ((InterviewViewHolder) holder).ll_parent.setPadding(0, 0, 0, 0);
                } else {
                    ((InterviewViewHolder) holder).iv_child_choose.setVisibility(View.GONE);
                    ((InterviewViewHolder) holder).iv_parent_choose.setVisibility(View.GONE);
                    ((InterviewViewHolder) holder).ll_child.setPadding(ConvertUtils.toPx(context, 15), 0, 0, 0);
                    ((InterviewViewHolder) holder).ll_parent.setPadding(ConvertUtils.toPx(context, 15), 0, 0, 0);
                }


                // The status string picks one of eight status icons. Any other value sets
                // background resource 0, which clears an icon left over from a recycled row.
                if (bean.getStatus().equals("2")) {
                    ((InterviewViewHolder) holder).iv_child_status.setBackgroundResource(R.mipmap.wait_list);
                } else if (bean.getStatus().equals("3")) {
                    ((InterviewViewHolder) holder).iv_child_status.setBackgroundResource(R.mipmap.success_list);
                } else if (bean.getStatus().equals("4")) {
                    ((InterviewViewHolder) holder).iv_child_status.setBackgroundResource(R.mipmap.fail_list);
                } else if (bean.getStatus().equals("5")) {
                    ((InterviewViewHolder) holder).iv_child_status.setBackgroundResource(R.mipmap.give_up_list);
                } else if (bean.getStatus().equals("7")) {
                    ((InterviewViewHolder) holder).iv_child_status.setBackgroundResource(R.mipmap.fail_job_list);
                } else if (bean.getStatus().equals("8")) {
                    ((InterviewViewHolder) holder).iv_child_status.setBackgroundResource(R.mipmap.giveup_job_list);
                } else if (bean.getStatus().equals("6")) {
                    ((InterviewViewHolder) holder).iv_child_status.setBackgroundResource(R.mipmap.succeed_job_list);
                } else if (bean.getStatus().equals("9")) {
                    ((InterviewViewHolder) holder).iv_child_status.setBackgroundResource(R.mipmap.fail_job_resigned);
                } else {
                    ((InterviewViewHolder) holder).iv_child_status.setBackgroundResource(0);
                }

                // Runs on every data-row bind, so the listener is called once per bound row. isAll
                // ends true only if every item has childSelect set; for [true, false, true], the
                // loop breaks at index 1 and reports false.
                if (onSelectListener != null) {
                    boolean isAll = false;
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getChildSelect() == false) {
                            isAll = false;
                            break;
                        } else {
                            isAll = true;
                        }
                    }
                    onSelectListener.onSelect(isAll);
                }
                if (list.get(position).getChildSelect() == true) {
                    ((InterviewViewHolder) holder).iv_child_choose.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.list_choose_on));
                } else {
                    ((InterviewViewHolder) holder).iv_child_choose.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.list_choose_off));
                }
                if (list.get(position).getParentSelect() == true) {
                    ((InterviewViewHolder) holder).iv_parent_choose.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.list_choose_on));
                } else {
                    ((InterviewViewHolder) holder).iv_parent_choose.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.list_choose_off));
                }
                ((InterviewViewHolder) holder).iv_up_down.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onItemClickListener != null) {
                            onItemClickListener.parentClick(view, position);
                        }
                    }
                });
                ((InterviewViewHolder) holder).iv_child_choose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Toggles this item's child flag, then recomputes every level-1 item's
                        // parentSelect. A parent becomes false as soon as any item with its
                        // companyId, itself included, is unselected; if none is unselected, it
                        // ends true. Example: a parent and its children c1 and c2 with flags true,
                        // true, false give the parent false. The full rebind that follows also
                        // refreshes the icons and fires onSelect again.
                        list.get(position).setChildSelect(!list.get(position).getChildSelect());
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).getLevel() == 1) {
                                for (int c = 0; c < list.size(); c++) {
                                    if (TextUtils.equals(list.get(c).getCompanyId(), list.get(i).getCompanyId())
                                            && list.get(c).getChildSelect() == false) {
                                        list.get(i).setParentSelect(false);
                                        break;
                                    } else {
                                        list.get(i).setParentSelect(true);
                                    }
                                }
                            }
                        }
                        notifyDataSetChanged();
                    }
                });
                ((InterviewViewHolder) holder).iv_parent_choose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The parent checkbox changes no state here. The listener has to update
                        // the beans and refresh the list for the new selection to show.
                        if (onItemClickListener != null) {
                            onItemClickListener.choose(view, position);
                        }
                    }
                });
            } else {
                // The exception is thrown and caught on the spot only to print a stack trace.
                // Binding goes on with the next row.
                try {
                    throw new Exception("InterviewAdapter::服务端返回数据有误");
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } else {
            // The footer is drawn from flag. REFRESHING falls through to the default branch, so
            // the footer stays hidden during a pull-to-refresh.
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
                    ((LoadViewHolder) holder).txt_load_more.setText("滑到底部加载更多!");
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
        }
    }

    /*列表项数，末尾多一个加载更多项*/
    @Override
    public int getItemCount() {
        // The extra row is the footer, so an empty list still yields 1 row. A null list yields 0
        // rows and no footer.
        return list == null ? 0 : list.size() + 1;
    }


    /*加载数据*/
    public void setItems(List<CompanyPeopleBean> list) {
        // The reference is stored, not copied. Later addItems calls clear and append to this same
        // list object, which changes the caller's list too.
        this.list = list;
        notifyDataSetChanged();
    }

    /*设置点击回调*/
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    /*定义上拉加载接口*/
    public interface LoadListener {
        /*上拉加载接口*/
        void onLoad();
    }

    /*定义下拉刷新接口*/
    public interface RefreshListener {
        /*下拉刷新接口*/
        void refresh();
    }

    /*设置上拉加载回调接口*/
    public void setLoadListener(LoadListener loadListener) {
        this.loadListener = loadListener;
    }

    /*设置下拉刷新回调接口*/
    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    /**
     * 手动刷新
     */
    public void autoRefresh() {
        // Only shows the spinner. A programmatic setRefreshing(true) does not invoke
        // SwipeRefreshLayout's OnRefreshListener, so flag stays as it was and RefreshListener is
        // not called.
        if (swipeRefreshLayout != null) {
            if (!swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(true);
            }
        }
    }

    /**
     * 停止刷新
     */
    public void setRefreshClose() {
        // The reset of flag and the re-enabling of refresh and loading happen only if the spinner
        // was showing. Otherwise the call does nothing.
        if (swipeRefreshLayout != null) {
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
                flag = EMPTY_BOTTOM;
                setRefreshEnabled(true);
                setLoadEnabled(true);
            }
        }
    }

    /*获取所有录数据*/
    public List<CompanyPeopleBean> getItems() {
        return list;
    }

    /**
     * Paging state parsed by addItems. totalPage is also checked by the scroll listener: while it
     * is 0, scroll-to-bottom loading never starts.
     */
    private int totalPage = 0;
    private int currentPage;
    private int pageRows;
    /**
     * The footer state, read by onBindViewHolder and used to block overlapping loads and
     * refreshes. It starts as EMPTY_BOTTOM, so the footer is hidden until the first page arrives.
     */
    private int flag = EMPTY_BOTTOM;

    /**
     * @param items         当前页请求来的数据
     * @param strTotalPage  总页数
     * @param strCurrPage   当前页
     * @param strPageCounts 当前页返回的结果条数
     * @param isShowChoose  是否显示选择框
     */
    public void addItems(List items, String strTotalPage, String strCurrPage, String strPageCounts, boolean isShowChoose) {
        // The spinner is stopped and both gestures are re-enabled before any validation. A null
        // page, an empty paging string or an unparseable number therefore returns with the list
        // unchanged and flag left as it was.
        this.isShowChoose = isShowChoose;
//        如果刷新标识為真，关闭刷新效果
        if (swipeRefreshLayout != null) {
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
                flag = EMPTY_BOTTOM;
            }
        }
//        设置为可加载数据
        setRefreshEnabled(true);
        setLoadEnabled(true);
        if (items == null) {
            return;
        }
        if (TextUtils.isEmpty(strTotalPage) || TextUtils.isEmpty(strCurrPage) || TextUtils.isEmpty(strPageCounts)) {
            return;
        }
        try {
            totalPage = Integer.parseInt(strTotalPage);
            currentPage = Integer.parseInt(strCurrPage);
            pageRows = Integer.parseInt(strPageCounts);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // A single page replaces the list. Ten or more rows show the end-of-data footer, while
        // fewer rows leave the footer hidden.
        if (totalPage == 1) {
            list.clear();
            if (pageRows <= 9) {
                flag = EMPTY_BOTTOM;
            } else {
                flag = NO_DATA;
            }
        } else if (totalPage == 0) {
            list.clear();
            flag = EMPTY_BOTTOM;
        } else {
            // With totalPage 3: page 1 clears the list and sets ONLOAD, page 2 appends and keeps
            // ONLOAD, page 3 appends and sets NO_DATA, and a page 4 is dropped by the final
            // return.
            if (currentPage == 1) {
                list.clear();
                flag = ONLOAD;
            } else if (currentPage < totalPage) {
                flag = ONLOAD;
            } else if (currentPage == totalPage) {
                flag = NO_DATA;
            } else {
                return;
            }
        }
        list.addAll(items);
        notifyDataSetChanged();
    }

    //    加载失败，底部显示点击重试
    public void loadError() {
        // ERROR makes the footer tappable for a retry (see LoadViewHolder). Scrolling to the
        // bottom also retries, because the scroll check does not exclude ERROR.
        flag = ERROR;
        notifyDataSetChanged();
    }

    /**
     * @param recyclerView 列表控件
     * @param adapter      设置给列表的适配器
     */
    public void setLineLoadAdapter(RecyclerView recyclerView, final RecyclerView.Adapter adapter) {
        // The RecyclerView and a new vertical LinearLayoutManager are kept in fields. onScrolled
        // reads the manager to find the last visible row, so loading works only after this call.
        this.recyclerView = recyclerView;
        linearLayoutManager = new LinearLayoutManager(context);
        //设置线性布局
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.addItemDecoration(new RecyclerViewDivider(context, LinearLayoutManager.VERTICAL,
                1, ContextCompat.getColor(context, R.color.color_efefef)));
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter passed in is installed. Loading starts only when it is an InterviewAdapter,
        // but the checks use this instance's flag and listeners.
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            //        状态改变
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 >= adapter.getItemCount()) {
                    if (adapter.getItemCount() > 1) {
                    }
                }
            }

            //        正在滚动
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                Log.e("123", "123123123");
                // Loading starts when the footer is the last visible row. With 10 items the count
                // is 11, so position 10 coming into view triggers it. Only ONLOAD or ERROR pass
                // the flag checks, and pull-to-refresh is disabled until addItems or
                // setRefreshClose enables it again.
                if (loadEnabled) {
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    if (linearLayoutManager.findLastVisibleItemPosition() + 1 == adapter.getItemCount()) {
                        if (adapter instanceof InterviewAdapter) {
                            if (loadListener != null && flag != LOADING && flag != REFRESHING && totalPage != 0
                                    && flag != NO_DATA && flag != EMPTY_BOTTOM) {
                                setRefreshEnabled(false);
                                // The flag is set before onLoad, so a result passed to addItems
                                // from inside onLoad itself is not overwritten by LOADING.
                                flag = LOADING;
                                loadListener.onLoad();
                                notifyDataSetChanged();
                            }
                            //                    底部加载
                        }
                    }
                }
            }
        });
    }

    /**
     * @param swipeRefreshLayout 下拉刷新控件，设置颜色和刷新监听
     * @param recyclerView       列表控件
     * @param adapter            设置给列表的适配器
     */
    public void setLineRefreshLoadAdapter(SwipeRefreshLayout swipeRefreshLayout, RecyclerView recyclerView, final RecyclerView.Adapter adapter) {
        //初始化滑动布局
        setLineLoadAdapter(recyclerView, adapter);
        // With a null layout, only scroll loading is wired, and the refresh-related methods do
        // nothing.
        if (swipeRefreshLayout != null) {
            this.swipeRefreshLayout = swipeRefreshLayout;
            this.swipeRefreshLayout.setColorSchemeColors(Color.parseColor("#1ea1f5"));
            this.swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    if (adapter instanceof InterviewAdapter) {
                        // A refresh that starts disables scroll loading and sets REFRESHING, so
                        // the footer hides and no load can overlap. If one is already running, or
                        // no listener is set, loading is simply enabled again.
                        if (refreshListener != null && flag != LOADING && flag != REFRESHING) {
//                        获取数据加载中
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

    /*设置下拉刷新的开关*/
    private void setRefreshEnabled(boolean enabled) {
        // Does nothing until setLineRefreshLoadAdapter has stored a SwipeRefreshLayout.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setEnabled(enabled);
        }
    }

    /*设置上拉加载的开关*/
    private void setLoadEnabled(boolean loadEnabled) {
        // Gates the scroll listener only. A footer tap in the ERROR state still loads regardless
        // of this value.
        this.loadEnabled = loadEnabled;
    }

    /**
     * Looks up the views of one item_interview row once, so binding does not search the layout
     * again. The same row holds both the company header and the person's details.
     */
    class InterviewViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_parent, ll_child;
        TextView tv_parent_title, tv_child_head, tv_child_name, tv_child_companyName,
                tv_child_upper, tv_child_introducer;
        ImageView iv_parent_choose, iv_child_choose, iv_child_head, iv_child_status, iv_up_down;
        RelativeLayout ll_shadow;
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
            tv_child_upper = itemView.findViewById(R.id.tv_child_upper);
            tv_child_introducer = itemView.findViewById(R.id.tv_child_introducer);
            iv_child_status = itemView.findViewById(R.id.iv_child_status);
            line_child_bottom = itemView.findViewById(R.id.line_child_bottom);
            iv_up_down = itemView.findViewById(R.id.iv_up_down);
        }
    }

    /*自定义底部加载更多ViewHolder*/
    public class LoadViewHolder extends RecyclerView.ViewHolder {
        /**
         * ll_load_body：加载主体内容
         * pb_loading：加载进度条
         * txt_load_more：加载状态提示文本
         */
        LinearLayout ll_load_body;
        TextView txt_load_more;
        ProgressBar pb_loading;

        public LoadViewHolder(View itemView) {
            super(itemView);
            ll_load_body = itemView.findViewById(R.id.ll_load_body);
            // A tap reloads only in the ERROR state. flag is set to LOADING before onLoad so the
            // tap cannot start a second load, and the rebind shows the progress footer.
            ll_load_body.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (loadListener != null && flag != LOADING && flag == ERROR) {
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


    /**
     * click comes from the child block, parentClick from the arrow, and choose from the parent
     * checkbox. The adapter changes no state for any of the three, so the listener must update the
     * beans and refresh the list.
     */
    public interface OnItemClickListener {
        void click(View view, int position);

        void parentClick(View view, int position);

        void choose(View view, int position);
    }

    /**
     * Receives true only when every item in the list is child-selected. It is called during each
     * data-row bind.
     */
    public interface OnSelectListener {
        void onSelect(boolean select);
    }
}
