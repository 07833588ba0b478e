/*
 * Shows a paged, filterable list of recruit records grouped by company, all fetched from one
 * supplier-page endpoint. Every filter change (search text, day stepping, the date chooser popup,
 * the time-type and status dropdowns, the result from FilterActivity) updates fields, resets page
 * to 1 and calls getList, which turns those fields into request parameters. The base activity's
 * callbacks deliver the response to doAfterBusinessSuccessIml. It flattens the company groups into
 * the adapter and into allRecruitList, the store that parentClick uses to expand and collapse
 * groups. The error callbacks stop the swipe spinner and roll back a failed later page.
 */
package com.daldevex.rmmv.ui.home.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.netactivity.app.ToastUtils;
import com.android.netactivity.net.NetBean;
import com.rt.sc.tools.Utils;
import com.daldevex.rmmv.R;
import com.daldevex.rmmv.base.BaseActivity;
import com.daldevex.rmmv.base.BaseBean;
import com.daldevex.rmmv.common.DateUtil;
import com.daldevex.rmmv.common.DateUtils;
import com.daldevex.rmmv.common.StringUtilss;
import com.daldevex.rmmv.entity.CompanyPeopleEntity;
import com.daldevex.rmmv.entity.bean.CompanyPeopleBean;
import com.daldevex.rmmv.ui.customview.CustomPopWindowNew;
import com.daldevex.rmmv.ui.home.adapter.CountNewAdapter;
import com.daldevex.rmmv.ui.home.adapter.RecycleListAdapter;
import com.daldevex.rmmv.ui.interview.activity.InterviewDetailActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * All filter state lives in fields; the popups work on drafts and write to these fields only when
 * an entry is confirmed or selected.
 */
public class SupplyActivity extends BaseActivity {


    /**
     * Status labels shown in the status dropdown; key holds the matching status codes at the same
     * indexes, so the two arrays are always replaced together with equal length. Index 0 is the
     * "all" entry with an empty code in every list except the one for the last time type.
     */
    String[] strs;
    String[] key;
    CountNewAdapter countAdapter;
    private RecyclerView rv_interview_list;
    private SwipeRefreshLayout srl;
    /**
     * page is 1-based: every filter change resets it to 1, load-more increments it, and
     * stepBackFailedPage decrements it after a failed later page. limit is the page size sent to
     * the server and also the divisor for the page count.
     */
    private int page = 1;
    private int limit = 10;
    /**
     * Filter values are sent as they are by getList; an empty string is the unfiltered default.
     * companyId, cityId, customerId and supplierId come back from FilterActivity.
     */
    private String status = "";
    private String companyId = "";
    private String cityId = "";
    private String customerId = "";
    private String supplierId = "";
    /**
     * startDate and endDate are sent only when chooseType is "2"; singleDate, set to today in
     * initView, is sent as both ends when chooseType is "1".
     */
    private String startDate = "";
    private String endDate = "";
    private String singleDate = "";
    private String search = "";
    private EditText et_search;
    private View line_container;
    private TextView tv_filter;
    private TextView tv_status;
    private RelativeLayout rl_status;
    private RelativeLayout rl_all;
    private ImageView iv_sanjiao1;
    private ImageView iv_sanjiao2;
    /**
     * Popup for the day/range chooser; its confirm, cancel and background handlers dismiss through
     * this field, which is assigned after handlePopView wires them but before any of them can be
     * clicked.
     */
    CustomPopWindowNew popWinow;
    private LinearLayout ll_choose_time;
    private TextView tv_starttime;
    private TextView tv_endtime;
    private TextView tv_time;
    private TextView tv_date;
    private TextView tv_week;
    private TextView tv_count;

    private ImageView iv_search;
    private ImageView iv_last;
    private ImageView iv_next;

    private RelativeLayout rl_time;
    private RelativeLayout rl_date;
    private RelativeLayout rl_day;
    private LinearLayout ll_nono;

    ImageView iv_pic;
    TextView tv_msg;
    private CustomPopWindowNew timePopWindow;
    private CustomPopWindowNew statusPopWinow;

    /**
     * Every row loaded since the last page-1 response, in server order; parentClick re-inserts a
     * company's rows from here when expanding. selectRecruitList is the working list handed to the
     * adapter after an expand or collapse.
     */
    List<CompanyPeopleBean> allRecruitList = new ArrayList();
    List<CompanyPeopleBean> selectRecruitList = new ArrayList();

    /**
     * "1" means one day (singleDate) and "2" means a start/end range; it changes only when the
     * chooser popup is confirmed. dateType is the key "1" to "4" of the time field picked in the
     * time dropdown.
     */
    String chooseType = "1";
    private String dateType ="1";

    /**
     * Indexes highlighted when the dropdowns are rebuilt; statusChoosePosition goes back to 0
     * whenever the time type changes, because the status list is replaced.
     */
    private int timeChoosePosition = 0;
    private int statusChoosePosition = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supply);
        // These defaults match what handleTimeListView sets for its first entry, since
        // timeChoosePosition starts at 0.
        strs = new String[]{getString(R.string.all_status), getString(R.string.interview_wait), getString(R.string.interview_pass), getString(R.string.interview_not_pass), getString(R.string.interview_giveup), getString(R.string.entry_pass), getString(R.string.entry_not_pass), getString(R.string.entry_giveup), getString(R.string.entry_lizhi)};
        key = new String[]{"", "2", "3", "4", "5", "6", "7", "8", "9"};
        setTitle("供应管理");
        // initView runs before initData because getList reads singleDate, which initView sets, and
        // its callbacks use srl and countAdapter.
        initView();
        initData();
    }

    private void initView() {
        rv_interview_list = (RecyclerView) findViewById(R.id.rv_interview_list);
        srl = (SwipeRefreshLayout) findViewById(R.id.srl);
        et_search = (EditText) findViewById(R.id.et_search);
        line_container = findViewById(R.id.line_container);
        tv_filter = (TextView) findViewById(R.id.tv_filter);
        tv_status = (TextView) findViewById(R.id.tv_status);
        rl_status = (RelativeLayout) findViewById(R.id.rl_status);
        ll_nono = (LinearLayout) findViewById(R.id.ll_nono);
        rl_all = (RelativeLayout) findViewById(R.id.rl_all);
        ll_choose_time = (LinearLayout) findViewById(R.id.ll_choose_time);
        rl_date = (RelativeLayout) findViewById(R.id.rl_date);
        rl_time = (RelativeLayout) findViewById(R.id.rl_time);
        rl_day = (RelativeLayout) findViewById(R.id.rl_day);
        tv_starttime = (TextView) findViewById(R.id.tv_starttime);
        tv_endtime = (TextView) findViewById(R.id.tv_endtime);
        tv_time = (TextView) findViewById(R.id.tv_time);
        iv_last = (ImageView) findViewById(R.id.iv_last);
        iv_next = (ImageView) findViewById(R.id.iv_next);
        iv_sanjiao1 = (ImageView) findViewById(R.id.iv_sanjiao1);
        iv_sanjiao2 = (ImageView) findViewById(R.id.iv_sanjiao2);
        tv_date = (TextView) findViewById(R.id.tv_date);
        tv_week = (TextView) findViewById(R.id.tv_week);
        tv_count = (TextView) findViewById(R.id.tv_count);
        iv_search = (ImageView) findViewById(R.id.iv_search);
        iv_pic = (ImageView) findViewById(R.id.iv_pic);
        tv_msg = (TextView) findViewById(R.id.tv_msg);

        // The screen starts in day mode on today's date; the same string feeds the request and the
        // weekday label.
        singleDate = DateUtil.getDate("yyyy-MM-dd");

        tv_time.setText(singleDate);
        tv_week.setText(DateUtils.getWeek(singleDate));

        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search text is read only here and on the keyboard's search action, so typing
                // alone does not reload the list.
                search = et_search.getText().toString();
                page = 1;
                getList(true);
            }
        });
        rl_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Utils.isFastClick returns true on a rapid repeat tap, and the handler then
                // returns, so a double tap does not stack two chooser popups.
                if (Utils.isFastClick()) {
                    return;
                }
                chooseTime();
            }
        });
        ll_choose_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isFastClick()) {
                    return;
                }
                chooseTime();
            }
        });
        iv_last.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stepping back stops at the fixed earliest day with a toast; this is the same
                // lower bound the day and start pickers get in handlePopView.
                if (TextUtils.equals(singleDate, "2017-01-01")) {
                    ToastUtils.showToast(activity, "不能早于2017-01-01");
                    return;
                }
                singleDate = DateUtils.getSpecifiedDayBefore(singleDate);
                tv_time.setText(singleDate);
                tv_week.setText(DateUtils.getWeek(singleDate));
                page =1;
                getList(true);
            }
        });
        iv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stepping forward stops at DateUtils.getCurrentDate, which matches the pickers'
                // maximum of the current time.
                if (singleDate.equals(DateUtils.getCurrentDate())) {
                    ToastUtils.showToast(activity, "不能超过今天");
                    return;
                }
                singleDate = DateUtils.getSpecifiedDayAfter(singleDate);
                tv_time.setText(singleDate);
                tv_week.setText(DateUtils.getWeek(singleDate));
                page =1;
                getList(true);
            }
        });
        rl_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 showTimePop();
            }
        });
        rl_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showStatusPop();
            }
        });
        tv_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current ids are passed so FilterActivity can start from them, with
                // isShowTime false; its result comes back through onActivityResult under request
                // code 1010.
                Intent intent = new Intent(activity, FilterActivity.class);
                intent.putExtra("isShowTime",false);
                intent.putExtra("cityId", cityId);
                intent.putExtra("companyId", companyId);
                intent.putExtra("customerId", customerId);
                intent.putExtra("supplierId", supplierId);
                startActivityForResult(intent, 1010);
            }
        });
        StringUtilss.setEtFilter(et_search);
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action runs the query, and returning true consumes
                // it; any other action returns false so default handling goes on.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //隐藏软键盘
                    InputMethodManager imm = (InputMethodManager) et_search.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    search = et_search.getText().toString();
                    page = 1;
                    getList(true);
                    return true;
                }
                return false;
            }
        });

        countAdapter = new CountNewAdapter(activity);
        countAdapter.setLineRefreshLoadAdapter(null, rv_interview_list, countAdapter);
        srl.setColorSchemeColors(Color.parseColor("#1ea1f5"));

        // Pull-to-refresh and the adapter's refresh both reload page 1 with isShowLoading false,
        // because the swipe spinner already shows progress; the success and error callbacks call
        // setRefreshing(false) to stop it.
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                getList(false);
            }
        });
        countAdapter.setLoadListener(new CountNewAdapter.LoadListener() {
            @Override
            public void onLoad() {
                // Load-more asks for the next page; if that request fails, stepBackFailedPage
                // undoes this increment.
                page++;
                getList(false);
            }
        });
        countAdapter.setRefreshListener(new CountNewAdapter.RefreshListener() {
            @Override
            public void refresh() {
                page = 1;
                getList(false);
            }
        });
        countAdapter.setOnItemClickListener(new CountNewAdapter.OnItemClickListener() {
                                                @Override
                                                public void click(View v, int position) {
                                                    Intent intent = new Intent(activity, InterviewDetailActivity.class);
                                                    intent.putExtra("id", countAdapter.getItems().get(position).getId());
                                                    // activityFlag: status "2", "3", "4" or "5" gives
                                                    // "1"; status "9" gives "3"; any other status gives
                                                    // "2".
                                                    intent.putExtra("activityFlag", (TextUtils.equals(countAdapter.getItems().get(position).getStatus(), "2") || TextUtils.equals(countAdapter.getItems().get(position).getStatus(), "3") || TextUtils.equals(countAdapter.getItems().get(position).getStatus(), "4") ||
                                                            TextUtils.equals(countAdapter.getItems().get(position).getStatus(), "5")) ? "1" : (TextUtils.equals(countAdapter.getItems().get(position).getStatus(), "9") ? "3" : "2"));
                                                    activity.startActivity(intent);
                                                }

                                                @Override
                                                public void parentClick(View v, int position) {
                                                    // Collapse builds a new list that keeps every row of
                                                    // other companies plus the clicked row and drops its
                                                    // siblings. For example, rows [A1, A2, A3, B1] with
                                                    // A1 expanded and clicked give [A1, B1].
                                                    if (countAdapter.getItems().get(position).isShowChild()) {
                                                        selectRecruitList = new ArrayList<>();
                                                        for (int i = 0; i < countAdapter.getItems().size(); i++) {
                                                            if (!TextUtils.equals(countAdapter.getItems().get(i).getCompanyId(), countAdapter.getItems().get(position).getCompanyId()) || i == position) {
                                                                if (i == position) {
                                                                    countAdapter.getItems().get(i).setShowChild(false);
                                                                }
                                                                selectRecruitList.add(countAdapter.getItems().get(i));
                                                            }
                                                        }
                                                        countAdapter.setItems(selectRecruitList);
                                                    } else {
                                                        // Expand walks allRecruitList backwards and inserts
                                                        // each sibling at position + 1, which leaves them in
                                                        // server order after the clicked row. For siblings
                                                        // A2 and A3, A3 goes in first and then A2, giving
                                                        // A1, A2, A3. The clicked row is skipped by id so it
                                                        // is not duplicated.
                                                        selectRecruitList = countAdapter.getItems();
                                                        selectRecruitList.get(position).setShowChild(true);
                                                        String id = countAdapter.getItems().get(position).getId();
                                                        for (int i = allRecruitList.size() - 1; i >= 0; i--) {
                                                            if (TextUtils.equals(allRecruitList.get(i).getCompanyId(), countAdapter.getItems().get(position).getCompanyId()) && !TextUtils.equals(allRecruitList.get(i).getId(), id)) {
                                                                selectRecruitList.add(position + 1, allRecruitList.get(i));
                                                            }
                                                        }
                                                        countAdapter.setItems(selectRecruitList);

                                                    }
                                                }
                                            }
        );


    }

    private void initData() {
        // The first load shows the loading indicator and uses the defaults set in initView.
        getList(true);
    }

    private void chooseTime() {
        try {
            View localView = LayoutInflater.from(activity).inflate(R.layout.pop_choose_time, null);
            handlePopView(localView);
            // size(-1, -1) is MATCH_PARENT in both dimensions and 80 is Gravity.BOTTOM, so the
            // chooser covers the screen and is anchored to the bottom. Any exception while
            // building or showing it is caught, and the popup then does not appear.
            popWinow = new CustomPopWindowNew.PopupWindowBuilder(activity).setView(localView).size(-1, -1).create().showAtLocation(activity.getWindow().getDecorView(), 80, 0, 0);
        } catch (Exception e) {
        }
    }

    private void handlePopView(View view) {
        RelativeLayout rl_bg = (RelativeLayout) view.findViewById(R.id.rl_pop_bg);
        LinearLayout ll_center = (LinearLayout) view.findViewById(R.id.ll_center);
        final TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        final TextView tv_sure = (TextView) view.findViewById(R.id.tv_sure);
        final TextView tv_type = (TextView) view.findViewById(R.id.tv_type);
        final TextView tv_switch = (TextView) view.findViewById(R.id.tv_switch);
        final TextView tv_to_today = (TextView) view.findViewById(R.id.tv_to_today);
        final TextView tv_date = (TextView) view.findViewById(R.id.tv_date);
        final TextView tv_startdate = (TextView) view.findViewById(R.id.tv_startdate);
        final TextView tv_enddate = (TextView) view.findViewById(R.id.tv_enddate);
        final LinearLayout ll_time = (LinearLayout) view.findViewById(R.id.ll_time);
        final DatePicker datePicker = (DatePicker) view.findViewById(R.id.datapicker);
        final DatePicker datepicker2 = (DatePicker) view.findViewById(R.id.datapicker2);
        final DatePicker datepicker3 = (DatePicker) view.findViewById(R.id.datapicker3);
        // Blocking descendant focus keeps the pickers' text fields from taking focus, so dates
        // change only by scrolling the spinners.
        datePicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
        datepicker2.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
        datepicker3.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
        setDatePickerDividerColor(datePicker);
        setDatePickerDividerColor(datepicker2);
        setDatePickerDividerColor(datepicker3);
        // The day and start pickers are limited to the range from the fixed earliest date up to
        // now; the end picker gets only the maximum here, because its minimum follows the start
        // date.
        datePicker.setMaxDate(System.currentTimeMillis());
        datePicker.setMinDate(DateUtil.getTime("2017-01-01"));
        datepicker2.setMaxDate(System.currentTimeMillis());
        datepicker2.setMinDate(DateUtil.getTime("2017-01-01"));
        datepicker3.setMaxDate(System.currentTimeMillis());

        // These single-element arrays are mutable drafts that the anonymous listeners can change.
        // They start from the committed values and reach the activity's fields only in the confirm
        // handler, so cancelling discards them.
        final String[] cType = {chooseType};
        final String[] date = {tv_time.getText().toString()};
        final String[] startdate = {tv_starttime.getText().toString()};
        final String[] enddate = {tv_endtime.getText().toString()};
        // DatePicker months are zero-based, so the listener adds 1 and zero-pads both parts: year
        // y, month 2, day 7 becomes y-03-07, the same yyyy-MM-dd shape the rest of the screen
        // uses.
        datePicker.init(DateUtil.getYearOfTime((date[0])), DateUtil.getMonthOfTime((date[0])), DateUtil.getDayOfTime((date[0])), new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int month, int day) {
                String date1 = year + "-" + String.format("%02d", month + 1) + "-" + String.format("%02d", day);
                tv_date.setText(date1);
                date[0] = date1;
            }
        });
        // With no range committed yet, tv_starttime is empty and the start picker opens on today.
        if (TextUtils.isEmpty(startdate[0])) {
            datepicker2.init(DateUtil.getYear(), DateUtil.getMonth(), DateUtil.getCurrentMonthDay(), new DatePicker.OnDateChangedListener() {
                @Override
                public void onDateChanged(DatePicker view, int year, int month, int day) {
                    String date = year + "-" + String.format("%02d", month + 1) + "-" + String.format("%02d", day);
                    tv_startdate.setText(date);
                    // The end picker's lower bound is cleared and then set to the new start, so
                    // the end cannot be picked before the start.
                    datepicker3.setMinDate(0);
                    datepicker3.setMinDate(DateUtil.getTime(date));
                    startdate[0] = date;
                }
            });
        } else {
            datepicker2.init(DateUtil.getYearOfTime((startdate[0])), DateUtil.getMonthOfTime((startdate[0])), DateUtil.getDayOfTime((startdate[0])), new DatePicker.OnDateChangedListener() {
                @Override
                public void onDateChanged(DatePicker view, int year, int month, int day) {
                    String date = year + "-" + String.format("%02d", month + 1) + "-" + String.format("%02d", day);
                    tv_startdate.setText(date);
                    datepicker3.setMinDate(0);
                    datepicker3.setMinDate(DateUtil.getTime(date));
                    startdate[0] = date;
                }
            });
        }

        if (TextUtils.isEmpty(enddate[0])) {
            datepicker3.init(DateUtil.getYear(), DateUtil.getMonth(), DateUtil.getCurrentMonthDay(), new DatePicker.OnDateChangedListener() {
                @Override
                public void onDateChanged(DatePicker view, int year, int month, int day) {
                    String date = year + "-" + String.format("%02d", month + 1) + "-" + String.format("%02d", day);
                    tv_enddate.setText(date);
                    enddate[0] = date;
                }
            });
        } else {
            datepicker3.init(DateUtil.getYearOfTime((enddate[0])), DateUtil.getMonthOfTime((enddate[0])), DateUtil.getDayOfTime((enddate[0])), new DatePicker.OnDateChangedListener() {
                @Override
                public void onDateChanged(DatePicker view, int year, int month, int day) {
                    String date = year + "-" + String.format("%02d", month + 1) + "-" + String.format("%02d", day);
                    tv_enddate.setText(date);
                    enddate[0] = date;
                }
            });
        }
        // The popup first shows the controls for the committed mode. Day mode shows the single
        // picker and the jump-to-today link; range mode shows the start and end labels with the
        // start picker visible.
        if (TextUtils.equals("1", cType[0])) {
            tv_date.setText(date[0]);
            tv_date.setVisibility(View.VISIBLE);
            ll_time.setVisibility(View.GONE);
            tv_to_today.setVisibility(View.VISIBLE);
            datePicker.setVisibility(View.VISIBLE);
            datepicker2.setVisibility(View.GONE);
            datepicker3.setVisibility(View.GONE);
            tv_switch.setText("切换至时间段");
            tv_type.setText("选择天");
        } else {
            tv_startdate.setText(startdate[0]);
            tv_enddate.setText(enddate[0]);
            tv_date.setVisibility(View.GONE);
            ll_time.setVisibility(View.VISIBLE);
            tv_to_today.setVisibility(View.GONE);
            datePicker.setVisibility(View.GONE);
            datepicker2.setVisibility(View.VISIBLE);
            datepicker3.setVisibility(View.GONE);
            tv_switch.setText("切换至选择天");
            tv_type.setText("选择时间段");
        }
        tv_to_today.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-initialising moves the picker to today. Its new listener updates only the
                // label, and the confirm handler reads that label for the day.
                datePicker.init(DateUtil.getYear(), DateUtil.getMonth(), DateUtil.getCurrentMonthDay(), new DatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker view2, int year, int month, int day) {
                        String date2 = year + "-" + String.format("%02d", Integer.valueOf(month + 1)) + "-" + String.format("%02d", Integer.valueOf(day));
                        tv_date.setText(date2);
                    }
                });
                tv_date.setText(DateUtil.getDate("yyyy-MM-dd"));
            }
        });
        // These final copies refer to the same views as the locals they copy.
        final TextView finalTv_startdate = tv_startdate;
        final TextView finalTv_enddate = tv_enddate;
        final TextView finalTv_to_today = tv_to_today;
        final TextView finalTv_switch = tv_switch;
        tv_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle changes only the draft mode in cType; chooseType changes only on
                // confirm. Entering range mode fills the start label with today when no start
                // exists, and leaves the end label alone when no end exists.
                if (TextUtils.equals("1", cType[0])) {
                    cType[0] = "2";
                    ll_time.setVisibility(View.VISIBLE);
                    tv_date.setVisibility(View.GONE);
                    finalTv_switch.setText("切换至选择天");
                    tv_type.setText("选择时间段");
                    finalTv_to_today.setVisibility(View.GONE);
                    datePicker.setVisibility(View.GONE);
                    datepicker2.setVisibility(View.VISIBLE);
                    datepicker3.setVisibility(View.GONE);
                    if (TextUtils.isEmpty(startdate[0])) {

                        finalTv_startdate.setText(DateUtil.getDate("yyyy-MM-dd"));
                    } else {
                        finalTv_startdate.setText(startdate[0]);
                    }
                    if (!TextUtils.isEmpty(enddate[0])) {

                        finalTv_enddate.setText(enddate[0]);
                    }
                } else {
                    cType[0] = "1";
                    ll_time.setVisibility(View.GONE);
                    tv_date.setVisibility(View.VISIBLE);
                    // Going back to day mode also resets the label highlights, so the start label
                    // is selected the next time range mode opens.
                    finalTv_startdate.setTextColor(ContextCompat.getColor(activity, R.color.color_1ea1f5));
                    finalTv_startdate.setBackgroundResource(R.drawable.et_underline_selected_1ea1f5_2);
                    finalTv_enddate.setTextColor(ContextCompat.getColor(activity, R.color.color_bfbfbf));
                    finalTv_enddate.setBackgroundResource(R.drawable.et_underline_unselected_bfbfbf_2);
                    finalTv_switch.setText("切换至时间段");
                    tv_type.setText("选择天");
                    finalTv_to_today.setVisibility(View.VISIBLE);
                    datePicker.setVisibility(View.VISIBLE);
                    datepicker2.setVisibility(View.GONE);
                    datepicker3.setVisibility(View.GONE);
                    tv_date.setText(date[0]);
                }

            }
        });
        final TextView finalTv_startdate2 = tv_startdate;
        final TextView finalTv_enddate1 = tv_enddate;
        tv_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Tapping a label shows the matching picker and moves the blue highlight to that label.
        tv_startdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePicker.setVisibility(View.GONE);
                datepicker2.setVisibility(View.VISIBLE);
                datepicker3.setVisibility(View.GONE);
                finalTv_startdate2.setTextColor(ContextCompat.getColor(activity, R.color.color_1ea1f5));
                finalTv_startdate2.setBackgroundResource(R.drawable.et_underline_selected_1ea1f5_2);
                finalTv_enddate1.setTextColor(ContextCompat.getColor(activity, R.color.color_bfbfbf));
                finalTv_enddate1.setBackgroundResource(R.drawable.et_underline_unselected_bfbfbf_2);


            }
        });
        final TextView finalTv_enddate2 = tv_enddate;
        tv_enddate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The end picker's minimum is reset from the start label's text each time the end
                // label is tapped, so any start chosen before still bounds it. The end label then
                // shows the draft end, or today when no end has been picked.
                datepicker3.setMinDate(0);
                datepicker3.setMinDate(DateUtil.getTime(finalTv_startdate2.getText().toString()));
                finalTv_startdate2.setTextColor(ContextCompat.getColor(activity, R.color.color_bfbfbf));
                finalTv_startdate2.setBackgroundResource(R.drawable.et_underline_unselected_bfbfbf_2);
                finalTv_enddate2.setTextColor(ContextCompat.getColor(activity, R.color.color_1ea1f5));
                finalTv_enddate2.setBackgroundResource(R.drawable.et_underline_selected_1ea1f5_2);
                datePicker.setVisibility(View.GONE);
                datepicker2.setVisibility(View.GONE);
                datepicker3.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(enddate[0])) {
                    finalTv_enddate2.setText(DateUtil.getDate("yyyy-MM-dd"));
                } else {
                    finalTv_enddate2.setText(enddate[0]);
                }

            }
        });
        // The empty listener makes the content panel consume its own taps, so only taps on the
        // surrounding background reach rl_bg and dismiss the popup.
        ll_center.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        rl_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWinow.dismiss();
            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWinow.dismiss();
            }
        });
        final TextView finalTv_date1 = tv_date;
        final TextView finalTv_enddate3 = tv_enddate;
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Day mode commits the label text rather than date[0], so a jump to today is
                // applied even though it never changed the draft. It then switches the toolbar to
                // the day-stepping row.
                if (TextUtils.equals(cType[0], "1")) {
                    tv_time.setText(finalTv_date1.getText().toString());
                    singleDate = finalTv_date1.getText().toString();
                    tv_week.setText(DateUtils.getWeek(singleDate));
                    rl_time.setVisibility(View.GONE);
                    rl_day.setVisibility(View.VISIBLE);
                } else {

                    // An empty end label or the placeholder text means no end was chosen. A toast
                    // is shown, the popup stays open and nothing is committed.
                    if (TextUtils.isEmpty(finalTv_enddate3.getText().toString()) || TextUtils.equals(finalTv_enddate3.getText().toString(), "结束日期")) {
                        ToastUtils.showToast(activity, "请选择结束日期");
                        return;
                    }
                    tv_starttime.setText(finalTv_startdate2.getText().toString());
                    tv_endtime.setText(finalTv_enddate3.getText().toString());
                    startDate = finalTv_startdate2.getText().toString();
                    endDate = finalTv_enddate3.getText().toString();
                    rl_time.setVisibility(View.VISIBLE);
                    rl_day.setVisibility(View.GONE);
                }
                // The mode is committed after the dates, then the list reloads from page 1 before
                // the popup closes.
                chooseType=cType[0];
                page = 1;
                getList(true);
                popWinow.dismiss();
            }
        });
    }

    /**
     * Relies on the spinner-mode DatePicker layout: the first child holds, as its own first child,
     * one NumberPicker per date field. Each picker's private mSelectionDivider field is found by
     * reflection and replaced with a gray drawable, and the field loop stops at the first match. A
     * different layout would throw ClassCastException from the casts; that is not caught here, and
     * the catch in chooseTime handles it.
     */
    private void setDatePickerDividerColor(DatePicker datePicker) {
        LinearLayout llFirst = (LinearLayout) datePicker.getChildAt(0);
        LinearLayout mSpinners = (LinearLayout) llFirst.getChildAt(0);
        for (int i = 0; i < mSpinners.getChildCount(); i++) {
            NumberPicker picker = (NumberPicker) mSpinners.getChildAt(i);
            Field[] pickerFields = NumberPicker.class.getDeclaredFields();
            for (Field pf : pickerFields) {
                if (pf.getName().equals("mSelectionDivider")) {
                    pf.setAccessible(true);
                    try {
                        pf.set(picker, new ColorDrawable(Color.parseColor("#cccccc")));
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                    break;
                }
            }
        }
    }
    /**
     * The arrow and label are highlighted while the list is open, and the dismiss listener
     * restores them however the popup closes.
     */
    private void showTimePop() {
        iv_sanjiao1.setBackground(getResources().getDrawable(R.mipmap.icon_sanjiao));
        tv_date.setTextColor(getResources().getColor(R.color.color_1ea1f5));
        View localView = LayoutInflater.from(activity).inflate(R.layout.pop_list_new, null);
        handleTimeListView(localView);
        timePopWindow = new CustomPopWindowNew.PopupWindowBuilder(activity).setOnDissmissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                iv_sanjiao1.setBackground(getResources().getDrawable(R.mipmap.drop_down_off));
                tv_date.setTextColor(getResources().getColor(R.color.color_8a8a8a));
            }
        }).setView(localView).size(-1, -1).create().showAsDropDown(line_container);
    }

    private void handleTimeListView(View view) {
        // titles and keys are index-aligned; the key at the chosen index becomes dateType.
        final String[] titles = {"上传时间", "面试通过时间", "入职通过时间", "离职时间"};
        final String[] keys = {"1", "2", "3", "4"};
        LinearLayout ll_window = (LinearLayout) view.findViewById(R.id.ll_window);
        // ll_window is the popup's outer area; tapping outside the list closes the popup without
        // changing any filter.
        ll_window.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timePopWindow.dismiss();
            }
        });
        RecyclerView reclyerView = view.findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        reclyerView.setLayoutManager(new LinearLayoutManager(activity));
        // timeChoosePosition marks the current choice whenever the list is rebuilt.
        RecycleListAdapter listAdapter = new RecycleListAdapter(activity, timeChoosePosition, Arrays.asList(titles));
        reclyerView.setAdapter(listAdapter);
        listAdapter.setOnItemClickListener(new RecycleListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                timeChoosePosition = position;
                dateType=keys[position];
                // Each time type offers its own set of statuses. Position 3 has only the code "9"
                // and no "all" entry, so status becomes "9" rather than an empty string. strs and
                // key are always replaced together so they stay aligned.
                if (position == 0) {
                    strs = new String[]{getString(R.string.all_status), getString(R.string.interview_wait), getString(R.string.interview_pass), getString(R.string.interview_not_pass), getString(R.string.interview_giveup), getString(R.string.entry_pass), getString(R.string.entry_not_pass), getString(R.string.entry_giveup), getString(R.string.entry_lizhi)};
                    key = new String[]{"", "2", "3", "4", "5", "6", "7", "8", "9"};
                    status = key[0];
                } else if (position == 1) {
                    strs = new String[]{getString(R.string.all_status), getString(R.string.interview_pass), getString(R.string.entry_pass), getString(R.string.entry_not_pass), getString(R.string.entry_giveup), getString(R.string.entry_lizhi)};
                    key = new String[]{"", "3", "6", "7", "8", "9"};
                } else if (position == 2) {
                    strs = new String[]{getString(R.string.all_status), getString(R.string.entry_pass), getString(R.string.entry_lizhi)};
                    key = new String[]{"", "6", "9"};
                } else if (position == 3) {
                    strs = new String[]{getString(R.string.entry_lizhi)};
                    key = new String[]{"9"};
                }
                // The status filter falls back to the first entry of the new list, and its
                // dropdown highlight to index 0, before page 1 reloads.
                tv_status.setText(strs[0]);
                status = key[0];
                statusChoosePosition = 0;
                page = 1;
                getList(true);

                timePopWindow.dismiss();
                // Here tv_date is the activity's toolbar label, not the popup's local one; it gets
                // a fixed prefix plus the tapped title, read from the clicked TextView.
                tv_date.setText("按" + ((TextView) v).getText().toString());
            }


        });

    }
    private void showStatusPop() {
        iv_sanjiao2.setBackground(getResources().getDrawable(R.mipmap.icon_sanjiao));
        tv_status.setTextColor(getResources().getColor(R.color.color_1ea1f5));
        View localView = LayoutInflater.from(activity).inflate(R.layout.pop_list_new, null);
        handleStatusListView(localView);
        statusPopWinow = new CustomPopWindowNew.PopupWindowBuilder(activity).setOnDissmissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                iv_sanjiao2.setBackground(getResources().getDrawable(R.mipmap.drop_down_off));
                tv_status.setTextColor(getResources().getColor(R.color.color_8a8a8a));
            }
        }).setView(localView).size(-1, -1).create().showAsDropDown(line_container);
    }
    private void handleStatusListView(View view) {
        LinearLayout ll_window = (LinearLayout) view.findViewById(R.id.ll_window);
        ll_window.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                statusPopWinow.dismiss();
            }
        });

        RecyclerView reclyerView = view.findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        reclyerView.setLayoutManager(new LinearLayoutManager(activity));
        // Built from the current strs, so it shows the status list set by the last time-type
        // choice, with statusChoosePosition highlighted.
        RecycleListAdapter listAdapter = new RecycleListAdapter(activity, statusChoosePosition, Arrays.asList(strs));
        reclyerView.setAdapter(listAdapter);
        listAdapter.setOnItemClickListener(new RecycleListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                statusChoosePosition = position;
                page = 1;
                // The tapped index picks the code at the same index in key. For example, after
                // time position 2 the key array is {"", "6", "9"}, and index 2 sends status "9".
                status = Arrays.asList(key).get(position);
                getList(true);
                tv_status.setText(((TextView) v).getText().toString());
                statusPopWinow.dismiss();
            }


        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Filters are applied only for RESULT_OK on request 1010. getStringExtra returns null for
        // any extra the result does not carry, and that value is stored as it is.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1010) {
                companyId = data.getStringExtra("companyId");
                cityId = data.getStringExtra("cityId");
                customerId = data.getStringExtra("customerId");
                supplierId = data.getStringExtra("supplierId");
                page = 1;
                getList(true);
            }
        }
    }

    @Override
    public <D extends NetBean> boolean doAfterBusinessError(String url, D netObj) {
        return super.doAfterBusinessError(url, netObj);
    }

    @Override
    public boolean doAfterError(String url) {
        // A network-level failure stops the swipe spinner and undoes a failed load-more before the
        // base handling runs.
        srl.setRefreshing(false);
        stepBackFailedPage(url);
        return super.doAfterError(url);
    }

    @Override
    public <D extends NetBean> boolean doAfterError(String url, D netObj) {
        // This variant stops the spinner but leaves page unchanged.
        srl.setRefreshing(false);
        return super.doAfterError(url, netObj);
    }

    @Override
    public <D extends BaseBean> boolean doAfterBusinessErrorIml(String url, D netObj) {
        // A business-level failure stops the spinner and undoes a failed load-more, then returns
        // false without calling the base handler.
        srl.setRefreshing(false);
        stepBackFailedPage(url);
        return false;
    }

    private void showSearchNoData() {
        // The two empty states share one panel; doAfterBusinessSuccessIml picks this search
        // variant when search is non-empty.
        iv_pic.setImageResource(R.mipmap.empty_search);
        tv_msg.setText("什么都没有搜索到");

    }

    private void showNoData() {
        iv_pic.setImageResource(R.mipmap.search_empty);
        tv_msg.setText("这里什么都没有");
    }

    @Override
    public <D extends BaseBean> void doAfterBusinessSuccessIml(String url, D netObj) {
        // Only the supplier page endpoint is handled here, so this string must equal the URL sent
        // in getList.
        if (TextUtils.equals(url, "api/admin/recruit/getPageBySupplier")) {
            srl.setRefreshing(false);
            CompanyPeopleEntity.CompanyPeopleInfo recruit = (CompanyPeopleEntity.CompanyPeopleInfo) netObj.getData();
            if (recruit != null) {
                // count is the people total shown in the header row; total drives the page count
                // and the empty state.
                int count = recruit.getCount();
                int total = recruit.getTotal();
                tv_count.setText("合计：" + count + "人");
                // Ceiling division: total 25 with limit 10 gives 25 % 10 = 5 > 0, so 25 / 10 + 1 =
                // 3 pages; total 20 gives exactly 2.
                int pageCount = total % limit > 0 ? total / limit + 1 : total / limit;
                if (total == 0) {
                    if (!TextUtils.isEmpty(search)) {
                        showSearchNoData();
                    } else {
                        showNoData();
                    }
                    // An empty result hides the list and the total row and shows the empty panel
                    // instead.
                    rv_interview_list.setVisibility(View.GONE);
                    ll_nono.setVisibility(View.VISIBLE);
                    rl_all.setVisibility(View.GONE);
                } else {
                    rv_interview_list.setVisibility(View.VISIBLE);
                    ll_nono.setVisibility(View.GONE);
                    rl_all.setVisibility(View.VISIBLE);
                }
                final List<CompanyPeopleEntity.CompanyInfos> list = recruit.getRows();
                // With no rows the method returns before it touches the adapter or allRecruitList.
                if (list == null || list.size() == 0) {
                    return;
                }
                List<CompanyPeopleBean> list2 = new ArrayList<>();
                // Each row is one company's group. Its members are flattened into list2, and the
                // first member carries the group size as a string, for example "3" for three
                // members.
                for (int i = 0; i < list.size(); i++) {
                    List<CompanyPeopleBean> list3 = list.get(i).getList();
                    list3.get(0).setChildCount(list3.size() + "");
                    list2.addAll(list3);
                    InterviewFunactionActivity.setListMultilevel(list2);
                }
                // The adapter receives the page count, the current page and the number of groups,
                // all as strings.
                countAdapter.addItems(list2, pageCount + "", page + "", list.size() + "");
                // Page 1 replaces the expand source and later pages append to it, so
                // allRecruitList holds the rows loaded since the last first-page response.
                if (page == 1) {
                    allRecruitList.clear();
                    allRecruitList.addAll(list2);
                }else {
                    allRecruitList.addAll(list2);
                }
                countAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 获取招聘列表
     */
    public void getList(boolean isShowLoading) {
        String startDate1;
        String endDate1;
       // Day mode sends singleDate as both start and end; range mode sends the committed range.
       if(TextUtils.equals(chooseType,"1")){
           startDate1 = singleDate;
           endDate1 = singleDate;
       }else {
           startDate1 = startDate;
           endDate1 = endDate;
       }

        Map<String, String> params = new HashMap<>();
        params.put("page", page + "");
        params.put("limit", limit + "");
        params.put("startDate", startDate1);
        params.put("endDate", endDate1);
        params.put("search", search);
        params.put("status", status);
        params.put("cityId", cityId);
        params.put("companyId", companyId);
        // The request names differ from the fields: customerId is sent as downId and supplierId as
        // upperId.
        params.put("downId", customerId);
        params.put("upperId", supplierId);
        params.put("dateType", dateType);

        // The response comes back through doAfterBusinessSuccessIml or one of the error callbacks,
        // matched by this URL string.
        executeRequest(inStanceGsonRequest("api/admin/recruit/getPageBySupplier", CompanyPeopleEntity.class, params, isShowLoading
                , true, true));
    }

    /** A later page that failed is asked for again by the footer's retry, so the page number steps back. */
    private void stepBackFailedPage(String url) {
        // Only this endpoint and only pages after the first are rolled back. A load-more from page
        // 2 to 3 that fails sets page back to 2, so the next onLoad asks for page 3 again; a
        // failed page 1 leaves page at 1.
        if (TextUtils.equals(url, "api/admin/recruit/getPageBySupplier") && page > 1) {
            page--;
            countAdapter.loadError();
        }
    }
}
