/*
 * Shows a paged list of recruitment statistics fetched from "api/admin/recruit/getStatistics". The
 * list can be narrowed by search text, status, date type, a single day or a date range, and city,
 * company, customer and supplier ids that come back from a filter screen. Each change to a filter
 * resets page to 1 and calls getList, which builds every request parameter from the fragment's
 * fields. The success callback fills the adapter and allRecruitList, and the error callbacks stop
 * the refresh spinner and step back a later page that failed. Rows come in company groups, and
 * tapping a parent row expands or collapses its group using allRecruitList. The date, date-type
 * and status popups work on local copies and only write the fields when the user confirms or picks
 * an item.
 */
package com.daldevex.rmmv.ui.count.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import com.android.netactivity.app.FragmentEventBean;
import com.android.netactivity.app.ToastUtils;
import com.android.netactivity.net.NetBean;
import com.rt.sc.tools.Utils;
import com.daldevex.rmmv.R;
import com.daldevex.rmmv.base.BaseBean;
import com.daldevex.rmmv.base.BaseFragment;
import com.daldevex.rmmv.common.DateUtil;
import com.daldevex.rmmv.common.DateUtils;
import com.daldevex.rmmv.common.StringUtilss;
import com.daldevex.rmmv.entity.CompanyPeopleEntity;
import com.daldevex.rmmv.entity.bean.CompanyPeopleBean;
import com.daldevex.rmmv.ui.customview.CustomPopWindowNew;
import com.daldevex.rmmv.ui.home.activity.FilterActivity;
import com.daldevex.rmmv.ui.home.activity.InterviewFunactionActivity;
import com.daldevex.rmmv.ui.home.adapter.CountNewAdapter;
import com.daldevex.rmmv.ui.home.adapter.RecycleListAdapter;
import com.daldevex.rmmv.ui.interview.activity.InterviewDetailActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Every filter is kept in a field so that getList can rebuild the whole parameter map on each
 * call.
 */
public class CountNewFragment extends BaseFragment {


    private RecyclerView rv_interview_list;
    private SwipeRefreshLayout srl;
    /**
     * 1-based page number sent as "page". Each new query resets it to 1, load-more raises it, and
     * stepBackFailedPage lowers it again when a later page fails.
     */
    private int page = 1;
    /**
     * Rows per page, sent as "limit". The success handler also divides by it to get totalPage.
     */
    private int limit = 10;
    /**
     * Status key sent as "status", taken from key[] at the same index as the label chosen from
     * strs. The empty key is key[0] of every list except the date-type list with a single label,
     * and it is paired with the all_status label.
     */
    private String status = "";//状态
    /**
     * The four filter ids come from the FilterActivity result. getList sends customerId as
     * "downId" and supplierId as "upperId".
     */
    private String companyId = "";
    private String cityId = "";
    private String customerId = "";
    private String supplierId = "";
    /**
     * The range bounds are written only when a range is confirmed in the date popup, and getList
     * reads them only when chooseType is not "1".
     */
    private String startDate = "";
    private String endDate = "";
    /**
     * Single day in yyyy-MM-dd form. It starts at today, moves one day with iv_last and iv_next,
     * and is sent as both start and end while chooseType is "1".
     */
    private String singleDate = "";
    /**
     * Copied from et_search only when the search icon or the keyboard's search action fires, so
     * typing alone does not change the query.
     */
    private String search = "";
    private EditText et_search;
    private View line_container;
    private TextView tv_filter;
    private TextView tv_status;
    private RelativeLayout rl_status;
    private LinearLayout ll_nono;
    private TextView tv_count;
    private RelativeLayout rl_all;
    private LinearLayout ll_choose_time;
    private RelativeLayout rl_date;
    private RelativeLayout rl_time;
    private RelativeLayout rl_day;
    private TextView tv_starttime;
    private TextView tv_endtime;
    private TextView tv_time;
    private ImageView iv_last;
    private ImageView iv_next;
    private TextView tv_week;
    private TextView tv_date;
    /**
     * Date-type code "1" to "4", taken from the index chosen in the time list. "1" matches the
     * first entry, which timeChoosePosition 0 marks at start.
     */
    private String dateType="1";
    private ImageView iv_sanjiao1;
    private ImageView iv_sanjiao2;
    private CustomPopWindowNew statusPopWinow;
    private ImageView iv_search;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without attaching it, because the fragment framework adds the
        // returned view to container itself.
        View view = inflater.inflate(R.layout.fragment_new_count, container, false);

        return view;

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Every view used later by initView, the popups and the callbacks is bound here, and that
        // code runs from onActivityCreated on.
        rv_interview_list = view.findViewById(R.id.rv_interview_list);
        srl = view.findViewById(R.id.srl);
        et_search = view.findViewById(R.id.et_search);
        line_container = view.findViewById(R.id.line_container);
        tv_filter = view.findViewById(R.id.tv_filter);
        tv_status = view.findViewById(R.id.tv_status);
        rl_status = view.findViewById(R.id.rl_status);
        ll_nono = view.findViewById(R.id.ll_nono);
        rl_all = view.findViewById(R.id.rl_all);
        ll_choose_time = view.findViewById(R.id.ll_choose_time);
        rl_date = view.findViewById(R.id.rl_date);
        rl_time = view.findViewById(R.id.rl_time);
        rl_day = view.findViewById(R.id.rl_day);
        tv_starttime = view.findViewById(R.id.tv_starttime);
        tv_endtime = view.findViewById(R.id.tv_endtime);
        tv_time = view.findViewById(R.id.tv_time);
        iv_last = view.findViewById(R.id.iv_last);
        iv_next = view.findViewById(R.id.iv_next);
        iv_sanjiao1 = view.findViewById(R.id.iv_sanjiao1);
        iv_sanjiao2 = view.findViewById(R.id.iv_sanjiao2);
        tv_date = view.findViewById(R.id.tv_date);
        tv_week = view.findViewById(R.id.tv_week);
        tv_count = view.findViewById(R.id.tv_count);
        iv_search = view.findViewById(R.id.iv_search);

    }

    /**
     * Labels shown in the status popup. key holds the status code for the label at the same index,
     * and handleTimeListView always replaces both arrays together so their lengths match.
     */
    String[] strs;
    String[] key;
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Built here rather than at the field because getString needs the fragment to be attached.
        // Here 9 labels pair with 9 keys, for example the label at index 1 sends "2".
        strs = new String[]{getString(R.string.all_status), getString(R.string.interview_wait), getString(R.string.interview_pass), getString(R.string.interview_not_pass), getString(R.string.interview_giveup), getString(R.string.entry_pass), getString(R.string.entry_not_pass), getString(R.string.entry_giveup), getString(R.string.entry_lizhi)};
        key = new String[]{"", "2", "3", "4", "5", "6", "7", "8", "9"};
        // initView must run before initData, because the first getList result is written into
        // countAdapter, which initView creates.
        initView();
        initData();
    }

    private void initView() {
        // singleDate starts as today in the same yyyy-MM-dd form that iv_last compares as a plain
        // string.
        singleDate = DateUtil.getDate("yyyy-MM-dd");
        tv_time.setText(singleDate);
        tv_week.setText(DateUtils.getWeek(singleDate));
        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A search always restarts at page 1, so the new results replace the list instead
                // of being appended.
                search = et_search.getText().toString();
                page = 1;
                getList(true);
            }
        });

        rl_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is dropped when Utils.isFastClick returns true.
                if (Utils.isFastClick()) return;
                chooseTime();
            }
        });
        ll_choose_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isFastClick()) return;
                chooseTime();
            }
        });
        iv_last.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plain string comparison against the same lower bound the pickers use as their
                // minimum date, so singleDate must stay in exact yyyy-MM-dd form.
                if (TextUtils.equals(singleDate, "2017-01-01")) {
                    ToastUtils.showToast(activity, "不能早于2017-01-01");
                    return;
                }
                // Moving one day back reloads from page 1 and updates both the date and weekday
                // labels.
                singleDate = DateUtils.getSpecifiedDayBefore(singleDate);
                tv_time.setText(singleDate);
                tv_week.setText(DateUtils.getWeek(singleDate));
                page = 1;
                getList(true);
            }
        });
        iv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops at the current date as returned by DateUtils.getCurrentDate, so the day
                // can't pass today.
                if (singleDate.equals(DateUtils.getCurrentDate())) {
                    ToastUtils.showToast(activity, "不能超过今天");
                    return;
                }
                singleDate = DateUtils.getSpecifiedDayAfter(singleDate);
                tv_time.setText(singleDate);
                tv_week.setText(DateUtils.getWeek(singleDate));
                page = 1;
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
                // The current ids go to the filter screen with request code 1010, which
                // onActivityResult matches to read the new ids.
                Intent intent = new Intent(activity, FilterActivity.class);
                intent.putExtra("isShowTime", false);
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
                // Only the keyboard's search action is handled here. It hides the keyboard through
                // the window token of the activity's focused view, then runs the same search as
                // the icon.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {//点击搜索按钮触发下面的操作
                    // 关闭软键盘
                    InputMethodManager imm = (InputMethodManager) et_search.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    search = et_search.getText().toString();
                    page = 1;
                    getList(true);
                    // Returning true consumes the search action. Other actions return false so the
                    // editor's default handling still runs.
                    return true;
                }
                return false;
            }
        });

        // The adapter is created once here, and every later page load, expand and collapse goes
        // through it.
        countAdapter = new CountNewAdapter(activity);
        countAdapter.setLineRefreshLoadAdapter(null, rv_interview_list, countAdapter);
        srl.setColorSchemeColors(Color.parseColor("#1ea1f5"));
        // Pull-to-refresh reloads page 1 with show set to false, while filter changes made by the
        // user pass true.
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                getList(false);
            }
        });
        /************************
         * countAdapter的事件
         * *******************/
        countAdapter.setLoadListener(new CountNewAdapter.LoadListener() {
            @Override
            public void onLoad() {//加载更多
                // page is raised before the request. If that request fails, stepBackFailedPage
                // lowers it again so the same page can be asked for once more.
                page++;
                getList(false);

            }
        });
        countAdapter.setRefreshListener(new CountNewAdapter.RefreshListener() {//点击加载失败重新加载
            @Override
            public void refresh() {
                page = 1;
                getList(false);
            }
        });
        countAdapter.setOnItemClickListener(new CountNewAdapter.OnItemClickListener() {//点击
            @Override
            public void click(View view, int position) {
                Intent intent = new Intent(activity, InterviewDetailActivity.class);
                // The detail screen receives the id of the tapped row together with the flag
                // derived below.
                intent.putExtra("id", countAdapter.getItems().get(position).getId());
                // The activityFlag comes from the row status. "2", "3", "4" and "5" give "1", "9"
                // gives "3", and any other status gives "2".
                intent.putExtra("activityFlag", TextUtils.equals(countAdapter.getItems().get(position).getStatus(), "2") || TextUtils.equals(countAdapter.getItems().get(position).getStatus(), "3") ||
                        TextUtils.equals(countAdapter.getItems().get(position).getStatus(), "4") || TextUtils.equals(countAdapter.getItems().get(position).getStatus(), "5") ? "1" : (TextUtils.equals(countAdapter.getItems().get(position).getStatus(), "9") ? "3" : "2"));
                activity.startActivity(intent);
            }

            @Override
            public void parentClick(View view, int position) {
                // An expanded parent collapses. Otherwise its group is expanded from
                // allRecruitList.
                if (countAdapter.getItems().get(position).isShowChild()) {
                    // 收起：去掉同公司的子项，只保留被点击的父项
                    selectRecruitList = new ArrayList<>();
                    for (int j = 0; j < countAdapter.getItems().size(); j++) {
                        if (!TextUtils.equals(countAdapter.getItems().get(j).getCompanyId(), countAdapter.getItems().get(position).getCompanyId()) || j == position) {
                            if (j == position) {
                                countAdapter.getItems().get(j).setShowChild(false);
                            }
                            selectRecruitList.add(countAdapter.getItems().get(j));
                        }
                    }
                    countAdapter.setItems(selectRecruitList);
                } else {
                    // The clicked row is marked as showing its children before its siblings are
                    // inserted after it.
                    selectRecruitList = countAdapter.getItems();
                    selectRecruitList.get(position).setShowChild(true);

                    String id = countAdapter.getItems().get(position).getId();
                    // Walking allRecruitList backwards while always inserting at position + 1
                    // keeps the siblings in their loaded order. Example: with A1 clicked at
                    // position 0, j for A3 inserts A3 at 1, then A2 goes in at 1, giving A1, A2,
                    // A3. Only rows already loaded from the server can appear.
                    for (int j = allRecruitList.size() - 1; j >= 0; j--) {
                        if (TextUtils.equals(allRecruitList.get(j).getCompanyId(), countAdapter.getItems().get(position).getCompanyId()) && !TextUtils.equals(allRecruitList.get(j).getId(), id)) {
                            selectRecruitList.add(position + 1, allRecruitList.get(j));
                        }
                    }
                    countAdapter.setItems(selectRecruitList);
                }
            }
        });
    }

    /**
     * The isRegistered check stops a second register call, because EventBus throws when the same
     * subscriber registers twice.
     */
    private void initData() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // First load of page 1. A sticky FragmentEventBean already posted is also delivered on
        // registration, and onEvent then reloads page 1 again.
        getList(true);
    }

    /**
     * Every row from every page loaded since the last page 1, in server order. Expanding a group
     * copies siblings from here.
     */
    List<CompanyPeopleBean> allRecruitList = new ArrayList<>();
    /**
     * Working list handed to countAdapter.setItems when a group is expanded or collapsed.
     */
    List<CompanyPeopleBean> selectRecruitList = new ArrayList<>();

    /**
     * The date popup. The listeners in handlePopView dismiss it, and they only run on clicks that
     * come after chooseTime has assigned it.
     */
    CustomPopWindowNew popWinow;

    private void chooseTime() {
        // An exception while inflating, wiring or showing the date popup is caught, and no popup
        // appears.
        try {

            // The layout is inflated fresh on each open, so the pickers start from the current
            // fields and not from a previous popup.
            View view = LayoutInflater.from(activity).inflate(R.layout.pop_choose_time, null);
            handlePopView(view);

            popWinow = new CustomPopWindowNew.PopupWindowBuilder(activity)
                    .setView(view)
                    .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    .create()
                    .showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

        } catch (Exception e) {
        }
    }

    /**
     * "1" means single-day mode. Any other value, which is "2" as set by the switch, means range
     * mode. It only changes when the popup is confirmed.
     */
    String chooseType = "1";

    /**
     * Sets up the date popup. datePicker picks the single day, datepicker2 the range start and
     * datepicker3 the range end, and only one of them is visible at a time. The local tv_date here
     * hides the fragment's field of the same name.
     */
    private void handlePopView(View view) {
        RelativeLayout rl_pop_bg = view.findViewById(R.id.rl_pop_bg);
        LinearLayout ll_center = view.findViewById(R.id.ll_center);
        TextView tv_cancle = view.findViewById(R.id.tv_cancle);
        TextView tv_sure = view.findViewById(R.id.tv_sure);
        final TextView tv_type = view.findViewById(R.id.tv_type);
        final TextView tv_switch = view.findViewById(R.id.tv_switch);
        final TextView tv_to_today = view.findViewById(R.id.tv_to_today);
        final TextView tv_date = view.findViewById(R.id.tv_date);
        final TextView tv_startdate = view.findViewById(R.id.tv_startdate);
        final TextView tv_enddate = view.findViewById(R.id.tv_enddate);
        final LinearLayout ll_time = view.findViewById(R.id.ll_time);
        final DatePicker datePicker = view.findViewById(R.id.datapicker);
        final DatePicker datepicker2 = view.findViewById(R.id.datapicker2);
        final DatePicker datepicker3 = view.findViewById(R.id.datapicker3);
        // Blocking descendant focus keeps the pickers' inner number fields from taking focus.
        datePicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
        datepicker2.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
        datepicker3.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
        setDatePickerDividerColor(datePicker);
        setDatePickerDividerColor(datepicker2);
        setDatePickerDividerColor(datepicker3);
        // The single-day and start pickers are bounded from the earliest allowed day up to now.
        datePicker.setMaxDate(System.currentTimeMillis());
        datePicker.setMinDate(DateUtil.getTime("2017-01-01"));
        datepicker2.setMaxDate(System.currentTimeMillis());
        datepicker2.setMinDate(DateUtil.getTime("2017-01-01"));
        // The end picker only gets an upper bound here. Its lower bound is set from the start date
        // when the start changes or when the end tab opens.
        datepicker3.setMaxDate(System.currentTimeMillis());

        // One-element arrays let the anonymous listeners change these captured values, since Java
        // only captures effectively final locals. They are the popup's working state until
        // confirm.
        final String[] cType = {chooseType};
        // Start values are read from the on-screen labels, which mirror the fields. tv_starttime
        // and tv_endtime stay empty until a range has been confirmed once.
        final String[] date = {tv_time.getText().toString()};
        final String[] startdate = {tv_starttime.getText().toString()};
        final String[] enddate = {tv_endtime.getText().toString()};
        datePicker.init(DateUtil.getYearOfTime(date[0]), DateUtil.getMonthOfTime(date[0]), DateUtil.getDayOfTime(date[0]), new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // monthOfYear is 0-based, so it is incremented and zero-padded. Example:
                // monthOfYear 2 and dayOfMonth 7 give month "03" and day "07".
                String s = year + "-" + String.format("%02d", monthOfYear + 1) + "-" + String.format("%02d", dayOfMonth);
                tv_date.setText(s);
                date[0] =s;
            }
        });

        // With no confirmed start, the start picker opens at today. Otherwise it opens at the
        // stored start date.
        if(TextUtils.isEmpty(startdate[0])){

            datepicker2.init(DateUtil.getYear(), DateUtil.getMonth(), DateUtil.getCurrentMonthDay(), new DatePicker.OnDateChangedListener() {
                @Override
                public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    String s = year + "-" + String.format("%02d", monthOfYear + 1) + "-" + String.format("%02d", dayOfMonth);
                    tv_startdate.setText(s);
                    // The end picker's minimum is cleared and then set to the chosen start, so the
                    // end can't be picked before the start.
                    datepicker3.setMinDate(0);
                    datepicker3.setMinDate(DateUtil.getTime(s));
                    startdate[0] = s;
                }
            });
        }else{

            datepicker2.init(DateUtil.getYearOfTime(startdate[0]), DateUtil.getMonthOfTime(startdate[0]), DateUtil.getDayOfTime(startdate[0]), new DatePicker.OnDateChangedListener() {
                @Override
                public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    String s = year + "-" + String.format("%02d", monthOfYear + 1) + "-" + String.format("%02d", dayOfMonth);
                    tv_startdate.setText(s);
                    datepicker3.setMinDate(0);
                    datepicker3.setMinDate(DateUtil.getTime(s));
                    startdate[0] = s;
                }
            });
        }
        // Same rule for the end picker: today when no end is stored, otherwise the stored end
        // date.
        if(TextUtils.isEmpty(enddate[0])) {
            datepicker3.init(DateUtil.getYear(), DateUtil.getMonth(), DateUtil.getCurrentMonthDay(), new DatePicker.OnDateChangedListener() {
                @Override
                public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    String s = year + "-" + String.format("%02d", monthOfYear + 1) + "-" + String.format("%02d", dayOfMonth);
                    tv_enddate.setText(s);
                    enddate[0] = s;
                }
            });
        }else{
            datepicker3.init(DateUtil.getYearOfTime(enddate[0]), DateUtil.getMonthOfTime(enddate[0]), DateUtil.getDayOfTime(enddate[0]), new DatePicker.OnDateChangedListener() {
                @Override
                public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    String s = year + "-" + String.format("%02d", monthOfYear + 1) + "-" + String.format("%02d", dayOfMonth);
                    tv_enddate.setText(s);
                    enddate[0] = s;
                }
            });
        }
        // The visible controls follow the mode stored in cType when the popup opens.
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
            // Range mode opens on the start picker. The end picker only appears when tv_enddate is
            // tapped.
            datepicker3.setVisibility(View.GONE);
            tv_switch.setText("切换至选择天");
            tv_type.setText("选择时间段");
        }

        // Resets the single-day picker to today with a fresh listener and shows today's date as
        // the working value.
        tv_to_today.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePicker.init(DateUtil.getYear(), DateUtil.getMonth(), DateUtil.getCurrentMonthDay(), new DatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker view, int year,
                                              int monthOfYear, int dayOfMonth) {
                        String s = year + "-" + String.format("%02d", monthOfYear + 1) + "-" + String.format("%02d", dayOfMonth);
                        tv_date.setText(s);
                        date[0] = s;
                    }
                });
                tv_date.setText(DateUtil.getDate("yyyy-MM-dd"));
                date[0] = tv_date.getText().toString();
            }
        });
        tv_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The switch toggles cType between "1" and "2" and swaps the visible picker. No
                // fields change until confirm.
                if (TextUtils.equals("1", cType[0])) {
                    cType[0] = "2";
                    ll_time.setVisibility(View.VISIBLE);
                    tv_date.setVisibility(View.GONE);
                    tv_switch.setText("切换至选择天");
                    tv_type.setText("选择时间段");
                    tv_to_today.setVisibility(View.GONE);
                    datePicker.setVisibility(View.GONE);
                    datepicker2.setVisibility(View.VISIBLE);
                    datepicker3.setVisibility(View.GONE);
                    // With no start picked yet, today's date is shown as the start. On confirm it
                    // is the label text, not startdate[0], that gets saved.
                    if(TextUtils.isEmpty(startdate[0])){
                        tv_startdate.setText(DateUtil.getDate("yyyy-MM-dd"));
                    }else {
                        tv_startdate.setText(startdate[0]);
                    }
                    if(!TextUtils.isEmpty(enddate[0])){
                    tv_enddate.setText(enddate[0]);}
                } else {
                    cType[0] = "1";
                    ll_time.setVisibility(View.GONE);
                    tv_date.setVisibility(View.VISIBLE);
                    // Switching back to single-day restores the start tab's highlight, so range
                    // mode reopens on the start picker.
                    tv_startdate.setTextColor(ContextCompat.getColor(activity, R.color.color_1ea1f5));
                    tv_startdate.setBackgroundResource(R.drawable.et_underline_selected_1ea1f5_2);
                    tv_enddate.setTextColor(ContextCompat.getColor(activity, R.color.color_bfbfbf));
                    tv_enddate.setBackgroundResource(R.drawable.et_underline_unselected_bfbfbf_2);
                    tv_switch.setText("切换至时间段");
                    tv_type.setText("选择天");
                    tv_to_today.setVisibility(View.VISIBLE);
                    datePicker.setVisibility(View.VISIBLE);
                    datepicker2.setVisibility(View.GONE);
                    datepicker3.setVisibility(View.GONE);
                    tv_date.setText(date[0]);
                }

            }
        });
        tv_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        tv_startdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The start tab shows the start picker and highlights the start label in blue and
                // the end label in grey.
                datePicker.setVisibility(View.GONE);
                datepicker2.setVisibility(View.VISIBLE);
                datepicker3.setVisibility(View.GONE);
                tv_startdate.setTextColor(ContextCompat.getColor(activity, R.color.color_1ea1f5));
                tv_startdate.setBackgroundResource(R.drawable.et_underline_selected_1ea1f5_2);
                tv_enddate.setTextColor(ContextCompat.getColor(activity, R.color.color_bfbfbf));
                tv_enddate.setBackgroundResource(R.drawable.et_underline_unselected_bfbfbf_2);
            }
        });
        tv_enddate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the end picker is shown, its minimum is refreshed from the start label's
                // current text.
                datepicker3.setMinDate(0);
                datepicker3.setMinDate(DateUtil.getTime(tv_startdate.getText().toString()));
                tv_startdate.setTextColor(ContextCompat.getColor(activity, R.color.color_bfbfbf));
                tv_startdate.setBackgroundResource(R.drawable.et_underline_unselected_bfbfbf_2);
                tv_enddate.setTextColor(ContextCompat.getColor(activity, R.color.color_1ea1f5));
                tv_enddate.setBackgroundResource(R.drawable.et_underline_selected_1ea1f5_2);
                datePicker.setVisibility(View.GONE);
                datepicker2.setVisibility(View.GONE);
                datepicker3.setVisibility(View.VISIBLE);
                // With no end picked yet, today's date is shown as the end text.
                if(TextUtils.isEmpty(enddate[0])) {
                    tv_enddate.setText(DateUtil.getDate("yyyy-MM-dd"));
                }else{
                    tv_enddate.setText(enddate[0]);
                }
            }
        });
        // An empty listener consumes taps inside the dialog body, so they don't reach rl_pop_bg,
        // which dismisses.
        ll_center.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        rl_pop_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the background closes the popup and drops all working values.
                popWinow.dismiss();
            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWinow.dismiss();
            }
        });
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On confirm, single-day mode copies the popup's day into singleDate and the
                // fragment's labels and shows the day row in place of the range row.
                if (TextUtils.equals(cType[0], "1")) {
                    tv_time.setText(tv_date.getText().toString());
                    singleDate = tv_date.getText().toString();
                    tv_week.setText(DateUtils.getWeek(singleDate));
                    rl_time.setVisibility(View.GONE);
                    rl_day.setVisibility(View.VISIBLE);
                } else {
                    // Range mode requires an end date whose text is not empty and not the
                    // placeholder literal, and shows a toast otherwise.
                    if(TextUtils.isEmpty(tv_enddate.getText().toString())||TextUtils.equals(tv_enddate.getText().toString(),"结束日期")){
                        ToastUtils.showToast(activity,"请选择结束日期");
                        return;
                    }
                    tv_starttime.setText(tv_startdate.getText().toString());
                    tv_endtime.setText(tv_enddate.getText().toString());
                    startDate = tv_startdate.getText().toString();
                    endDate = tv_enddate.getText().toString();
                    rl_time.setVisibility(View.VISIBLE);
                    rl_day.setVisibility(View.GONE);
                }
                // chooseType is written before getList, so the request uses the confirmed mode.
                // The list reloads from page 1.
                chooseType = cType[0];
                page = 1;
                getList(true);
                popWinow.dismiss();
            }
        });

    }

    /**
     * 修改分割线的颜色
     *
     * @param mSelectedId
     */
    private void setDatePickerDividerColor(DatePicker mSelectedId) {
        // Walks DatePicker's spinner layout by child index: child 0 is a LinearLayout whose child
        // 0 holds the NumberPickers. A different layout would make these casts throw.
        LinearLayout mSpinners = (LinearLayout) mSelectedId.getChildAt(0);
        LinearLayout datapiker = (LinearLayout) mSpinners.getChildAt(0);
        for (int i = 0; i < datapiker.getChildCount(); i++) {
            NumberPicker picker = (NumberPicker) datapiker.getChildAt(i);
            // The divider drawable is the private field mSelectionDivider, so it is found by name
            // among NumberPicker's declared fields, and the loop stops after the first match.
            Field[] pickerFields = NumberPicker.class.getDeclaredFields();

            for (Field pf : pickerFields) {
                if (pf.getName().equals("mSelectionDivider")) {
                    pf.setAccessible(true);
                    try {
                        // Each spinner's selection divider is replaced with a grey drawable.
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initData.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sticky and delivered on the main thread. Each FragmentEventBean reloads page 1 without
     * passing show.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(FragmentEventBean fragmentEventBean) {
        page = 1;
        getList(false);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled. 1010 is the request code the filter button uses.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1010:
                    // All four ids are replaced from the result, then the list reloads from page
                    // 1.
                    companyId = data.getStringExtra("companyId");
                    cityId = data.getStringExtra("cityId");
                    customerId = data.getStringExtra("customerId");
                    supplierId = data.getStringExtra("supplierId");
                    page = 1;
                    getList(true);
                    break;
            }
        }
    }

    /**
     * While open, the date-type popup highlights its arrow and label. The dismiss listener puts
     * back the grey colour and the drop-down arrow.
     */
    private void showTimePop() {
        iv_sanjiao1.setBackground(getResources().getDrawable(R.mipmap.icon_sanjiao));
        tv_date.setTextColor(getResources().getColor(R.color.color_1ea1f5));
        View view2 = LayoutInflater.from(activity).inflate(R.layout.pop_list_new, null);
        handleTimeListView(view2);
        // A new popup is built on each open, full size, anchored below line_container.
        timePopWindow = new CustomPopWindowNew.PopupWindowBuilder(activity)
                .setOnDissmissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        iv_sanjiao1.setBackground(getResources().getDrawable(R.mipmap.drop_down_off));
                        tv_date.setTextColor(getResources().getColor(R.color.color_8a8a8a));
                    }
                })
                .setView(view2)
                .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                .create()
                .showAsDropDown(line_container);
    }

    private CustomPopWindowNew timePopWindow;
    /**
     * Selected indexes outlive each popup, so a reopened list marks the current choice.
     */
    private int timeChoosePosition = 0;
    private int statusChoosePosition = 0;

    private void handleTimeListView(View view) {
        String[] strings = {"上传时间", "面试通过时间", "入职通过时间", "离职时间"};
        // The date-type code at the same index as each label in strings. Example: index 1 gives
        // dateType "2".
        final String[] strs2 = {"1", "2", "3", "4"};
        LinearLayout ll_window = view.findViewById(R.id.ll_window);
        ll_window.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the popup's outer area dismisses it without a choice.
                timePopWindow.dismiss();
            }
        });

        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // timeChoosePosition is passed in so the adapter marks the current choice.
        final RecycleListAdapter adapter = new RecycleListAdapter(activity, timeChoosePosition, Arrays.asList(strings));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new RecycleListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                timeChoosePosition = position;
                dateType = strs2[position];
                // Each date type narrows the status choices with a matching pair of label and key
                // arrays: 9 pairs, then 6, then 3, then 1.
                if (position == 0) {
                    strs = new String[]{getString(R.string.all_status), getString(R.string.interview_wait), getString(R.string.interview_pass), getString(R.string.interview_not_pass), getString(R.string.interview_giveup), getString(R.string.entry_pass), getString(R.string.entry_not_pass), getString(R.string.entry_giveup), getString(R.string.entry_lizhi)};
                    key = new String[]{"", "2", "3", "4", "5", "6", "7", "8", "9"};
                    status = key[0];
                } else if (position == 1) {
                    strs = new String[]{getString(R.string.all_status),  getString(R.string.interview_pass),  getString(R.string.entry_pass), getString(R.string.entry_not_pass), getString(R.string.entry_giveup), getString(R.string.entry_lizhi)};
                    key = new String[]{"", "3", "6", "7", "8", "9"};
                } else if (position == 2) {
                    strs = new String[]{getString(R.string.all_status),  getString(R.string.entry_pass), getString(R.string.entry_lizhi)};
                    key = new String[]{"", "6", "9"};
                } else if (position == 3) {
                    strs = new String[]{getString(R.string.entry_lizhi)};
                    key = new String[]{"9"};
                }
                // The status is reset to the first entry of the new list. Example: position 2
                // gives status "", and position 3 gives "9" because that list has no empty key.
                tv_status.setText(strs[0]);
                status = key[0];
                statusChoosePosition = 0;

                page = 1;
                getList(true);
                timePopWindow.dismiss();

                // v is the tapped item view used as a TextView. Its label is shown in the
                // fragment's tv_date with the "按" prefix.
                tv_date.setText("按" + ((TextView) v).getText().toString());
            }

        });
    }

    private void showStatusPop() {
        // Same pattern as showTimePop: highlight while open, restore on dismiss.
        iv_sanjiao2.setBackground(getResources().getDrawable(R.mipmap.icon_sanjiao));
        tv_status.setTextColor(getResources().getColor(R.color.color_1ea1f5));
        View view2 = LayoutInflater.from(activity).inflate(R.layout.pop_list_new, null);
        handleStatusListView(view2);
        statusPopWinow = new CustomPopWindowNew.PopupWindowBuilder(activity)
                .setOnDissmissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        iv_sanjiao2.setBackground(getResources().getDrawable(R.mipmap.drop_down_off));
                        tv_status.setTextColor(getResources().getColor(R.color.color_8a8a8a));
                    }
                })
                .setView(view2)
                .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                .create()
                .showAsDropDown(line_container);
    }

    private void handleStatusListView(View view) {
        LinearLayout ll_window = view.findViewById(R.id.ll_window);
        ll_window.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the outer area closes the status list without a choice.
                statusPopWinow.dismiss();
            }
        });

        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // The list is built from the current strs, which the last date-type choice decides, with
        // statusChoosePosition marked.
        final RecycleListAdapter adapter = new RecycleListAdapter(activity, statusChoosePosition, Arrays.asList(strs));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new RecycleListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                statusChoosePosition = position;

                page = 1;
                // The status key is read at the tapped index, which relies on key and strs being
                // the same length and order.
                status = Arrays.asList(key).get(position);
                getList(true);
                tv_status.setText(((TextView) v).getText().toString());

                statusPopWinow.dismiss();
            }
        });
    }

    @Override
    public <D extends NetBean> boolean doAfterBusinessError(String url, D bean) {
        // Passes straight to the base class with no local handling.
        return super.doAfterBusinessError(url, bean);
    }

    @Override
    public boolean doAfterError(String url) {
        // On a network error without a bean, the spinner stops and a failed later page steps back.
        srl.setRefreshing(false);
        stepBackFailedPage(url);
        return super.doAfterError(url);
    }

    @Override
    public <D extends NetBean> boolean doAfterError(String url, D bean) {
        // This variant only stops the spinner and leaves page unchanged.
        srl.setRefreshing(false);
        return super.doAfterError(url, bean);
    }

    @Override
    public <D extends BaseBean> boolean doAfterBusinessErrorIml(String url, D bean) {
        // A business error stops the spinner and steps back a failed later page.
        srl.setRefreshing(false);
        stepBackFailedPage(url);
        return false;
    }

    @Override
    public <D extends BaseBean> void doAfterBusinessSuccessIml(String url, D bean) {
        // Only responses from the statistics request are handled.
        if (TextUtils.equals(url, "api/admin/recruit/getStatistics")) {
            srl.setRefreshing(false);
            int total;
            // Null data leaves the list as it is. Only the spinner stops.
            if (bean.getData() != null) {
                CompanyPeopleEntity.CompanyPeopleInfo companyPeopleInfo = ((CompanyPeopleEntity) bean).getData();
                int count = companyPeopleInfo.getCount();
                total = companyPeopleInfo.getTotal();
                tv_count.setText("合计：" + count + "人");
                // Rounds up. Example: total 23 with limit 10 gives 3 pages, and total 20 gives 2.
                int totalPage = total % limit > 0 ? total / limit + 1 : total / limit;
                // A total of zero hides the list and the summary row and shows the empty view.
                if (total == 0) {
                    rv_interview_list.setVisibility(View.GONE);
                    ll_nono.setVisibility(View.VISIBLE);
                    rl_all.setVisibility(View.GONE);
                } else {
                    rv_interview_list.setVisibility(View.VISIBLE);
                    ll_nono.setVisibility(View.GONE);
                    rl_all.setVisibility(View.VISIBLE);
                }
                List<CompanyPeopleEntity.CompanyInfos> postList = companyPeopleInfo.getRows();

                // An empty page returns early, so neither the adapter nor allRecruitList changes.
                if (postList == null || postList.size() == 0) {
                    return;
                }
                List<CompanyPeopleBean> rows = new ArrayList<>();
                // Each group's rows are flattened into rows. The first row of a group records the
                // group's size, so each group's list must have at least one row.
                for (int i = 0; i < postList.size(); i++) {
                    List<CompanyPeopleBean> list = postList.get(i).getList();
                    list.get(0).setChildCount("" + list.size());
                    rows.addAll(list);
                    InterviewFunactionActivity.setListMultilevel(rows);
                }

                // The adapter gets totalPage, the current page and the number of groups, all as
                // strings.
                countAdapter.addItems(rows, totalPage + "", page + "", postList.size() + "");
                // Page 1 replaces allRecruitList, and later pages append to it, so it matches the
                // rows loaded so far.
                if (page == 1) {
                    allRecruitList.clear();
                    allRecruitList.addAll(rows);
                } else {
                    allRecruitList.addAll(rows);
                }
                countAdapter.notifyDataSetChanged();
            }

        }
    }


    CountNewAdapter countAdapter;

    /**
     * Builds the full query from the fields on every call. show is passed straight to
     * inStanceGsonRequest.
     */
    public void getList(boolean show) {
        String startTime = "";
        String endTime = "";
        // In single-day mode the same day is sent as both bounds. Example: singleDate D sends
        // startDate D and endDate D.
        if (TextUtils.equals(chooseType, "1")) {
            startTime = singleDate;
            endTime = singleDate;
        } else {
            startTime = startDate;
            endTime = endDate;
        }
        Map<String, String> jsonParams = new HashMap<>();
        jsonParams.put("page", "" + page);
        jsonParams.put("limit", "" + limit);
        jsonParams.put("startDate", startTime);
        jsonParams.put("endDate", endTime);
        jsonParams.put("search", search);
        jsonParams.put("status", status);
        jsonParams.put("cityId", cityId);
        jsonParams.put("companyId", companyId);
        // The request names for customerId and supplierId differ from the field names.
        jsonParams.put("downId", customerId);
        jsonParams.put("upperId", supplierId);
        jsonParams.put("dateType", dateType);
        executeRequest(inStanceGsonRequest("api/admin/recruit/getStatistics", CompanyPeopleEntity.class, jsonParams,
                show, true, true));
    }

    /** A later page that failed is asked for again by the footer's retry, so the page number steps back. */
    private void stepBackFailedPage(String url) {
        // Only pages after the first step back. Example: load-more raises page from 2 to 3, the
        // request fails, and page returns to 2, so the next load asks for 3 again.
        if (TextUtils.equals(url, "api/admin/recruit/getStatistics") && page > 1) {
            page--;
            countAdapter.loadError();
        }
    }
}
