/*
 * Shows recruitment records in one of three modes chosen by the "pageType" extra, loads them page
 * by page from the server, groups them by company into collapsible header and child rows, and lets
 * the user change the status of the checked rows in one batch. Filter state lives in fields
 * (status, dateType, chooseType, the single day or the range, the search text and the ids returned
 * by FilterActivity), and the filter handlers reset page to 1 before calling getList. Responses
 * come back through doAfterBusinessSuccessIml, which tells them apart by URL string: the list
 * response rebuilds rows and selection, the three update responses trigger a reload, and the
 * reason-template response opens the reason popup. Selection is spread over three lists: every
 * loaded row, the rows currently shown after collapsing, and the checked rows that tv_pass
 * submits.
 */
package com.daldevex.rmmv.ui.home.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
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
import android.view.WindowManager;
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

import com.android.netactivity.app.BaseEventBean;
import com.android.netactivity.app.ToastUtils;
import com.android.netactivity.net.NetBean;
import com.rt.sc.tools.AppUtils;
import com.rt.sc.tools.Utils;
import com.daldevex.rmmv.R;
import com.daldevex.rmmv.base.BaseActivity;
import com.daldevex.rmmv.base.BaseBean;
import com.daldevex.rmmv.common.DataCacheUtils;
import com.daldevex.rmmv.common.DateUtil;
import com.daldevex.rmmv.common.DateUtils;
import com.daldevex.rmmv.common.StringUtilss;
import com.daldevex.rmmv.entity.CompanyPeopleEntity;
import com.daldevex.rmmv.entity.ReasonEntity;
import com.daldevex.rmmv.entity.bean.CompanyPeopleBean;
import com.daldevex.rmmv.ui.customview.CustomPopWindowNew;
import com.daldevex.rmmv.ui.home.adapter.InterviewAdapter;
import com.daldevex.rmmv.ui.home.adapter.RecycleListAdapter;
import com.daldevex.rmmv.ui.interview.activity.InterviewDetailActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InterviewFunactionActivity extends BaseActivity {
        /**
         * Overwritten in initView by the "pageType" extra. The values "1", "2" and "3" pick the
         * branch in initInterViewOrEntity, and the value is also sent unchanged as the "type"
         * request parameter.
         */
        private String type = "1";
        String pageType;
        /**
         * Day-or-range picker popup built by chooseTime. Its background, cancel and confirm
         * handlers in handlePopView dismiss it through this field.
         */
        CustomPopWindowNew popWinow;
        InterviewAdapter interviewAdapter;
        /**
         * Holds every row loaded so far: the rows are replaced when page 1 arrives and appended
         * for later pages. Select-all and the selection recount walk this list rather than the
         * shown one, so rows hidden by a collapsed company still count.
         */
        List<CompanyPeopleBean> allRecruitList = new ArrayList<>();
        List<CompanyPeopleBean> selectRecruitList = new ArrayList<>();//已选中的数据
        List<CompanyPeopleBean> curRecruitList = new ArrayList<>();//当前显示的数据
        private ImageView iv_select;
        /**
         * Select-all state mirrored by the iv_select icon. The select-all row toggles it, and the
         * adapter's onSelect callback overwrites it.
         */
        private boolean mSelect = false;
        private TextView tv_pass;
        private RecyclerView rv_interview_list;

        List<String> selectId = new ArrayList<>();

        /**
         * Sent as "status" by putSelect and also picks the endpoint there: "3" goes to the pass
         * endpoint, "6" to the entry endpoint together with entryDate, and any other value to the
         * dismiss endpoint. It is fixed per mode in initInterViewOrEntity.
         */
        private String putSelectStatus = "3";
        /**
         * Sent with every putSelect call. The multi-row date picker in mode 3 sets it, and
         * notPassDialog resets it to today each time it opens before the user picks a date.
         */
        private String dimissDate = "";
        /**
         * Only included in the request when putSelectStatus is "6". It is filled by the entry date
         * picker just before putSelect runs.
         */
        private String entryDate = "";

        /**
         * One-based page index. Load-more increments it, new queries reset it to 1, and
         * stepBackFailedPage undoes the increment when a later page fails.
         */
        private int page = 1;
        /**
         * Page size sent to the server. It is also the divisor that turns the returned total into
         * a page count.
         */
        private int limit = 20;

        /**
         * "1" means getList uses singleDate as both bounds, while any other value means it uses
         * startDate and endDate. Only the popup's confirm button changes it, so cancelling keeps
         * the previous mode.
         */
        private String chooseType = "1";
        /**
         * Chosen in the time popup from the keys that line up with its labels, and sent unchanged
         * as "dateType".
         */
        private String dateType = "1";
        /**
         * Current status filter, always taken from the key array. Its last entry, the empty
         * string, pairs with the all-status label.
         */
        private String status = "";
        /**
         * These four ids come back from FilterActivity and are passed to it again as extras, so
         * the filter screen reopens with the current choice.
         */
        private String companyId = "";
        private String cityId = "";
        private String customerId = "";
        private String supplierId = "";
        /**
         * Range bounds in yyyy-MM-dd form. They stay empty until a range is confirmed in the
         * day-or-range popup.
         */
        private String startDate = "";
        private String endDate = "";
        /**
         * Starts as today in yyyy-MM-dd form. The arrows move it one day at a time, and the
         * popup's confirm button replaces it in day mode.
         */
        private String singleDate = "";
        /**
         * Committed search text. Only the search icon and the keyboard search action copy the box
         * into it, so typing alone does not change the query.
         */
        private String search = "";
        /**
         * Set to "lizhi" before the mode-3 reason request. notPassDialog compares it with "giveUp"
         * only when choosing mode-1 titles.
         */
        private String noSelect = "";
        /**
         * Comma-joined ids kept in a field because the date callback and the reason popup's commit
         * run after the click handler has returned.
         */
        String selIds = "";
        /**
         * Mode marker set alongside type. It decides what tv_pass does, which flag the detail
         * screen receives and which titles the reason popup uses.
         */
        String activityFlag = "1";

        private ImageView iv_pic;
        private TextView tv_msg;
        private ImageView iv_sanjiao1;
        private ImageView iv_sanjiao2;
        private TextView tv_status;
        private TextView tv_filter;
        private TextView tv_date;
        private TextView tv_week;
        private TextView tv_time;
        private TextView tv_count;
        private TextView tv_starttime;
        private TextView tv_endtime;
        private ImageView iv_search;

        private RelativeLayout rl_status;
        private RelativeLayout rl_time;
        private RelativeLayout rl_date;
        private RelativeLayout rl_time_all;

        private RelativeLayout ll_choose;// 白色bottom
        LinearLayout ll_nono;
        LinearLayout ll_select_all;
        private ImageView iv_next;
        private ImageView iv_last;
        private RelativeLayout rl_day;
        LinearLayout ll_pass;
        private LinearLayout ll_choose_time;

        /**
         * strs holds the labels shown in the status popup and key holds the status values at the
         * same positions. They must stay the same length and order because the selection does
         * status = key[position].
         */
        String[] strs;
        String[] key;

        private EditText et_search;
        private View line_container;
        private SwipeRefreshLayout srl;
        private PopupWindow notPassWindow;
        /**
         * Row highlighted when the time popup is rebuilt, so it reopens on the last choice.
         */
        private int timeChoosePosition = 0;
        /**
         * Reset to 0 whenever a time choice rebuilds strs and key, because the old index could be
         * past the end of a shorter list, for example going from five entries to one.
         */
        private int statusChoosePosition = 0;
        private RelativeLayout rl_all;
        private CustomPopWindowNew timePopWindow;
        private CustomPopWindowNew statusPopWinow;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interview);
        // initView must run first: it reads type and finds the views that initData's listeners
        // use, and initData ends with the first getList.
        initView();
        initData();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the stored filter choices in the base class's spUtil store and the cached
        // "companyIds" list, so a later instance of this screen does not start with them.
        spUtil.setValue("chooseStartTime","");
        spUtil.setValue("chooseEndTime","");
        spUtil.setValue("provinceId","");
        spUtil.setValue("cityId","");
        spUtil.setValue("cityName","");
        spUtil.setValue("companyId","");
        DataCacheUtils.saveListCache(activity, new ArrayList<>(), "companyIds");
    }

    private void initView() {
        srl = findViewById(R.id.srl);
        rv_interview_list = findViewById(R.id.rv_interview_list);
        iv_select = findViewById(R.id.iv_select);
        tv_pass = findViewById(R.id.tv_pass);
        et_search = findViewById(R.id.et_search);
        StringUtilss.setEtFilter(et_search);
        iv_search = findViewById(R.id.iv_search);
        ll_choose = findViewById(R.id.ll_choose);
        ll_nono = findViewById(R.id.ll_nono);
        ll_select_all = findViewById(R.id.ll_select_all);
        iv_pic = findViewById(R.id.iv_pic);
        tv_msg = findViewById(R.id.tv_msg);
        rl_time_all = findViewById(R.id.rl_time_all);
        line_container = findViewById(R.id.line_container);
        tv_status = findViewById(R.id.tv_status);
        rl_status = findViewById(R.id.rl_status);
        ll_nono = findViewById(R.id.ll_nono);
        rl_all = findViewById(R.id.rl_all);
        ll_choose_time = findViewById(R.id.ll_choose_time);
        rl_date = findViewById(R.id.rl_date);
        rl_time = findViewById(R.id.rl_time);
        rl_day = findViewById(R.id.rl_day);
        tv_starttime = findViewById(R.id.tv_starttime);
        tv_endtime = findViewById(R.id.tv_endtime);
        tv_time = findViewById(R.id.tv_time);
        iv_last = findViewById(R.id.iv_last);
        iv_next = findViewById(R.id.iv_next);
        iv_sanjiao1 = findViewById(R.id.iv_sanjiao1);
        iv_sanjiao2 = findViewById(R.id.iv_sanjiao2);
        tv_date = findViewById(R.id.tv_date);
        tv_week = findViewById(R.id.tv_week);
        tv_count = findViewById(R.id.tv_count);
        // Read before initInterViewOrEntity, which branches on this value to set titles, status
        // lists and the default status.
        type = getIntent().getStringExtra("pageType");
        initInterViewOrEntity();
        srl.setColorSchemeResources(R.color.colorPrimary);
        // Today's date in yyyy-MM-dd form becomes the initial day filter. This is the text that
        // the arrows step from and that getList sends as both bounds in day mode.
        singleDate = DateUtil.getDate("yyyy-MM-dd");
        tv_time.setText(singleDate);
        tv_week.setText(DateUtils.getWeek(singleDate));
        rl_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that Utils.isFastClick flags are dropped, so a quick double tap does not
                // build a second popup over the first.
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
                // Compared as a string, so only the exact day 2017-01-01 blocks the step back.
                // This matches the minimum date the pickers in handlePopView allow.
                if (TextUtils.equals(singleDate, "2017-01-01")) {
                    ToastUtils.showToast(activity, "不能早于2017-01-01");
                    return;
                }
                singleDate = DateUtils.getSpecifiedDayBefore(singleDate);
                tv_time.setText(singleDate);
                tv_week.setText(DateUtils.getWeek(singleDate));
                // A different day is a new query, so paging restarts at the first page.
                page = 1;
                getList(true);
            }
        });
        iv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stepping forward stops once singleDate equals the string
                // DateUtils.getCurrentDate returns, so the day filter cannot pass today.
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
    }

    /**
     * Configures the screen for the mode in type: the title, the batch button label, the status
     * labels and keys, the status that putSelect sends, and the mode's power initialiser. The
     * first key becomes the default filter; for example, type "2" starts with status "3" and
     * putSelectStatus "6". No branch runs for any other value.
     */
    private void initInterViewOrEntity() {
        if (TextUtils.equals(type, "1")) {
            setTitle("面试管理");
            setRightBtnDrawable(ContextCompat.getDrawable(activity, R.mipmap.filter_nav_whilt), 3, "筛选");
            strs = new String[]{getString(R.string.interview_wait), getString(R.string.interview_pass),
                    getString(R.string.interview_not_pass), getString(R.string.interview_giveup),
                    getString(R.string.all_status)};
            key = new String[]{"2", "3", "4", "5", ""};
            putSelectStatus = "3";
            activityFlag = "1";
            tv_pass.setText("面试通过");
            tv_status.setText(strs[0]);
            status = key[0];
            initInterViewManagerPower();
        } else if (TextUtils.equals(type, "2")) {
            setTitle("入职管理");
            setRightBtnDrawable(ContextCompat.getDrawable(activity, R.mipmap.filter_nav_whilt), 3, "筛选");
            strs = new String[]{getString(R.string.entry_wait), getString(R.string.entry_pass),
                    getString(R.string.entry_not_pass), getString(R.string.entry_giveup),
                    getString(R.string.all_status)};
            key = new String[]{"3", "6", "7", "8", ""};
            putSelectStatus = "6";
            activityFlag = "2";
            tv_pass.setText("入职通过");
            tv_status.setText(strs[0]);
            status = key[0];
            initEntityManagerPower();
        } else if (TextUtils.equals(type, "3")) {
            setTitle("离职管理");
            setRightBtnDrawable(ContextCompat.getDrawable(activity, R.mipmap.filter_nav_whilt), 3, "筛选");
            strs = new String[]{getString(R.string.entry_pass), getString(R.string.entry_lizhi),
                    getString(R.string.all_status)};
            key = new String[]{"6", "9", ""};
            putSelectStatus = "9";
            activityFlag = "3";
            // Mode 3 starts on the single-day navigator and hides the range row and the all-time
            // row.
            rl_day.setVisibility(View.VISIBLE);
            rl_time.setVisibility(View.GONE);
            rl_time_all.setVisibility(View.GONE);
            tv_pass.setText("确认离职");
            tv_status.setText(strs[0]);
            status = key[0];
            initlzManagerPower();
        }
    }

    private void initData() {
        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The box text is committed only here and in the keyboard handler below, and
                // paging restarts at page 1.
                search = et_search.getText().toString();
                page = 1;
                getList(true);
            }
        });
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // On the keyboard search action, the handler hides the keyboard using the focused
                // view's window token, then runs the same search as the icon. Returning true marks
                // the action as handled.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    ((InputMethodManager) et_search.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                            activity.getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    search = et_search.getText().toString();
                    page = 1;
                    getList(true);
                    return true;
                }
                return false;
            }
        });
        setRightBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the filter screen with the current filters. Request code 1010 is the only
                // one onActivityResult acts on.
                Intent intent = new Intent(activity, FilterActivity.class);
                intent.putExtra("isShowTime", false);
                intent.putExtra("startTime", startDate);
                intent.putExtra("endTime", endDate);
                intent.putExtra("cityId", cityId);
                intent.putExtra("companyId", companyId);
                intent.putExtra("customerId", customerId);
                intent.putExtra("supplierId", supplierId);
                startActivityForResult(intent, 1010);
            }
        });
        ll_select_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles select-all and rebuilds the selection from scratch. Turning it on marks
                // both flags on every loaded row and adds each row to the selection; turning it
                // off clears the flags and leaves the selection empty. The loop uses
                // allRecruitList so collapsed rows are included.
                mSelect = !mSelect;
                selectRecruitList.clear();
                if (mSelect) {
                    iv_select.setImageDrawable(ContextCompat.getDrawable(activity, R.mipmap.list_choose_on));
                    for (int i = 0; i < allRecruitList.size(); i++) {
                        allRecruitList.get(i).setChildSelect(true);
                        allRecruitList.get(i).setParentSelect(true);
                        selectRecruitList.add(allRecruitList.get(i));
                    }
                } else {
                    iv_select.setImageDrawable(ContextCompat.getDrawable(activity, R.mipmap.list_choose_off));
                    for (int i = 0; i < allRecruitList.size(); i++) {
                        allRecruitList.get(i).setChildSelect(false);
                        allRecruitList.get(i).setParentSelect(false);
                    }
                }
                interviewAdapter.notifyDataSetChanged();
            }
        });
        tv_pass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Joins the selected ids with commas and no trailing comma: ids a, b, c give
                // "a,b,c", and an empty selection gives "".
                String ids = "";
                for (int i = 0; i < selectRecruitList.size(); i++) {
                    if (i == selectRecruitList.size() - 1) {
                        ids += selectRecruitList.get(i).getId();
                    } else {
                        ids += selectRecruitList.get(i).getId() + ",";
                    }
                }
                // In mode 3 a single selected row first fetches the reason templates with type
                // "3"; the response opens notPassDialog, where a reason and a date are entered.
                // Several rows only ask for a dismiss date and then submit with an empty remark.
                if (TextUtils.equals(activityFlag, "3")) {
                    selIds = ids;
                    if (selectRecruitList.size() == 1) {
                        noSelect = "lizhi";
                        getReason("3");
                    } else {
                        DateUtils.showDatePickDialog(activity, new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                // DatePickerDialog months are zero-based, so the value gets 1
                                // added and both parts are padded to two digits: monthOfYear 2 and
                                // dayOfMonth 5 become "03" and "05".
                                String month = String.format("%02d", (monthOfYear + 1));
                                String day = String.format("%02d", dayOfMonth);
                                dimissDate = year + "-" + month + "-" + day;
                                putSelect(selIds, "");
                            }
                        }, "确认离职日期");
                    }
                } else if (TextUtils.equals("2", activityFlag)) {
                    // Copied into a final local because the anonymous date listener can only
                    // capture effectively final variables.
                    final String finalIds = ids;
                    DateUtils.showDatePickDialog(activity, new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            String month = String.format("%02d", (monthOfYear + 1));
                            String day = String.format("%02d", dayOfMonth);
                            entryDate = year + "-" + month + "-" + day;
                            putSelect(finalIds, "");
                        }
                    }, "确认入职日期");
                } else {
                    // Mode 1, and any flag other than "2" or "3", goes through the confirmation
                    // dialog instead of a date picker.
                    showEntry(ids);
                }
            }
        });
        interviewAdapter = new InterviewAdapter(activity);
        interviewAdapter.setLineRefreshLoadAdapter(null, rv_interview_list, interviewAdapter);
        interviewAdapter.setOnSelectListener(new InterviewAdapter.OnSelectListener() {
            @Override
            public void onSelect(boolean selectall) {
                // The adapter reports the select-all state after a row check changes. The
                // selection is then recounted from allRecruitList's child flags, and tv_pass is
                // enabled only when at least one row is checked.
                mSelect = selectall;
                if (mSelect) {
                    iv_select.setImageDrawable(ContextCompat.getDrawable(activity, R.mipmap.list_choose_on));
                } else {
                    iv_select.setImageDrawable(ContextCompat.getDrawable(activity, R.mipmap.list_choose_off));
                }
                selectRecruitList.clear();
                int num = 0;
                for (int i = 0; i < allRecruitList.size(); i++) {
                    if (allRecruitList.get(i).getChildSelect()) {
                        num++;
                        selectRecruitList.add(allRecruitList.get(i));
                    }
                }
                if (num == 0) {
                    tv_pass.setBackgroundColor(activity.getResources().getColor(R.color.color_a2d0ed));
                    tv_pass.setEnabled(false);
                } else {
                    tv_pass.setBackgroundResource(R.mipmap.batch_bottom_btn);
                    tv_pass.setEnabled(true);
                }
                if (TextUtils.equals(type, "1")) {
                    tv_pass.setText("面试通过");
                } else if (TextUtils.equals(type, "2")) {
                    tv_pass.setText("入职通过");
                } else {
                    tv_pass.setText("确认离职");
                }
            }
        });
        interviewAdapter.setLoadListener(new InterviewAdapter.LoadListener() {
            @Override
            public void onLoad() {
                // Load-more asks for the next page without the loading dialog. If that page fails,
                // stepBackFailedPage lowers page again.
                page++;
                getList(false);
            }
        });
        interviewAdapter.setRefreshListener(new InterviewAdapter.RefreshListener() {
            @Override
            public void refresh() {
                // Adapter refresh and pull-to-refresh both restart at page 1 without the loading
                // dialog. The error and success callbacks stop the swipe indicator.
                page = 1;
                getList(false);
            }
        });
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                getList(false);
            }
        });
        interviewAdapter.setOnItemClickListener(new InterviewAdapter.OnItemClickListener() {
            @Override
            public void choose(View v, int position) {//选择折叠
                // Only level-1 rows (company headers) react. The header's new checked state is
                // copied to the child flag of every row with the same companyId, in both the shown
                // list and the full list, so rows hidden by collapsing follow the header.
                if (curRecruitList.get(position).getLevel() == 1) {
                    curRecruitList.get(position).setParentSelect(!curRecruitList.get(position).getParentSelect());
                    for (int i = 0; i < curRecruitList.size(); i++) {
                        if (TextUtils.equals(curRecruitList.get(i).getCompanyId(), curRecruitList.get(position).getCompanyId())) {
                            curRecruitList.get(i).setChildSelect(curRecruitList.get(position).getParentSelect());
                        }
                    }
                    for (int i = 0; i < allRecruitList.size(); i++) {
                        if (TextUtils.equals(allRecruitList.get(i).getCompanyId(), curRecruitList.get(position).getCompanyId())) {
                            allRecruitList.get(i).setChildSelect(curRecruitList.get(position).getParentSelect());
                        }
                    }
                    interviewAdapter.setItems(curRecruitList);
                }
            }

            @Override
            public void click(View v, int position) {
                // Opens the detail screen for the tapped row. In mode 3, rows whose status is "9"
                // pass flag "3" and all other rows pass "2"; the other modes pass their own flag.
                Intent intent = new Intent(activity, InterviewDetailActivity.class);
                intent.putExtra("id", interviewAdapter.getItems().get(position).getId());
                if (activityFlag.equals("3")) {//离职管理特殊处理
                    if (interviewAdapter.getItems().get(position).getStatus().equals("9")) {
                        intent.putExtra("activityFlag", "3");
                    } else {
                        intent.putExtra("activityFlag", "2");
                    }
                } else {
                    intent.putExtra("activityFlag", activityFlag);
                }
                activity.startActivity(intent);
            }

            @Override
            public void parentClick(View v, int position) {
                // Collapsing builds a new list that drops every row sharing the tapped row's
                // companyId except the tapped row, and marks that row as closed. For example,
                // shown rows A1, A2, A3, B1 become A1, B1 after tapping A1.
                if (interviewAdapter.getItems().get(position).isShowChild()) {
                    curRecruitList = new ArrayList<>();
                    for (int i = 0; i < interviewAdapter.getItems().size(); i++) {
                        if (TextUtils.equals(interviewAdapter.getItems().get(i).getCompanyId(),
                                interviewAdapter.getItems().get(position).getCompanyId()) && i != position) {
                            continue;
                        }
                        if (i == position) {
                            interviewAdapter.getItems().get(i).setShowChild(false);
                        }
                        curRecruitList.add(interviewAdapter.getItems().get(i));
                    }
                    interviewAdapter.setItems(curRecruitList);
                } else {
                    // Expanding reuses the adapter's own list and inserts at position+1 each
                    // loaded row of the company except the tapped row. The loop walks the full
                    // list from the end, so each insert pushes the earlier ones down and the
                    // original order is kept: with A1, A2, A3 loaded and A1, B1 shown, inserting
                    // A3 and then A2 gives A1, A2, A3, B1.
                    curRecruitList = interviewAdapter.getItems();
                    curRecruitList.get(position).setShowChild(true);
                    String idc = interviewAdapter.getItems().get(position).getId();//判断第一个子元素是否已经显示
                    for (int i = allRecruitList.size() - 1; i >= 0; i--) {
                        if (TextUtils.equals(allRecruitList.get(i).getCompanyId(),
                                interviewAdapter.getItems().get(position).getCompanyId()) && !TextUtils.equals(allRecruitList.get(i).getId(), idc)) {
                            curRecruitList.add(position + 1, allRecruitList.get(i));
                        }
                    }
                    interviewAdapter.setItems(curRecruitList);
                }
            }

        });
        // First load, shown with the loading dialog.
        page = 1;
        getList(true);
    }

    private void chooseTime() {
        try {
            View view = LayoutInflater.from(activity).inflate(R.layout.pop_choose_time, null);
            // The popup's listeners are wired before the window exists. They reach the window
            // through popWinow, which is assigned before any tap can arrive.
            handlePopView(view);
            popWinow = new CustomPopWindowNew.PopupWindowBuilder(activity)
                    .setView(view)
                    .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    .create()
                    .showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        } catch (Exception e) {
        }
    }

    /**
     * Drives the full-screen day-or-range popup with three pickers: one for a single day, one for
     * the range start and one for the range end. Choices are held in the one-element arrays below,
     * which the anonymous listeners can write to, and are copied into the activity's fields only
     * by the confirm button, so cancelling leaves the current filter untouched.
     */
    private void handlePopView(View view) {
        RelativeLayout rl_pop_bg = view.findViewById(R.id.rl_pop_bg);
        LinearLayout ll_center = view.findViewById(R.id.ll_center);
        TextView tv_cancle = view.findViewById(R.id.tv_cancle);
        TextView tv_sure = view.findViewById(R.id.tv_sure);
        TextView tv_type = view.findViewById(R.id.tv_type);
        TextView tv_switch = view.findViewById(R.id.tv_switch);
        TextView tv_to_today = view.findViewById(R.id.tv_to_today);
        TextView tv_date = view.findViewById(R.id.tv_date);
        TextView tv_startdate = view.findViewById(R.id.tv_startdate);
        TextView tv_enddate = view.findViewById(R.id.tv_enddate);
        LinearLayout ll_time = view.findViewById(R.id.ll_time);
        DatePicker datapicker = view.findViewById(R.id.datapicker);
        DatePicker datapicker2 = view.findViewById(R.id.datapicker2);
        DatePicker datapicker3 = view.findViewById(R.id.datapicker3);
        datapicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
        datapicker2.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);//Android 禁止DatePicker获取焦点
        datapicker3.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
        setDatePickerDividerColor(datapicker);
        setDatePickerDividerColor(datapicker2);
        setDatePickerDividerColor(datapicker3);
        // The day and start pickers allow dates from 2017-01-01 up to now. The end picker is
        // capped at now, and its minimum follows the chosen start date.
        datapicker.setMaxDate(System.currentTimeMillis());
        datapicker.setMinDate(DateUtil.getTime("2017-01-01"));
        datapicker2.setMaxDate(System.currentTimeMillis());
        datapicker2.setMinDate(DateUtil.getTime("2017-01-01"));
        datapicker3.setMaxDate(System.currentTimeMillis());
        final String[] cType = {chooseType};
        final String[] date = {tv_time.getText().toString()};
        final String[] startdate = {tv_starttime.getText().toString()};
        final String[] enddate = {tv_endtime.getText().toString()};
        // The day picker opens on the date shown in the header. Each change writes yyyy-MM-dd into
        // the popup's label and into date[0].
        datapicker.init(DateUtil.getYearOfTime(date[0]), DateUtil.getMonthOfTime(date[0]), DateUtil.getDayOfTime(date[0]), new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                String dateStr = year + "-" + String.format("%02d", (monthOfYear + 1)) + "-" + String.format("%02d", dayOfMonth);
                tv_date.setText(dateStr);
                date[0] = dateStr;
            }
        });
        // The start picker opens on today when no range has been confirmed yet, otherwise on the
        // confirmed start. Each change also raises the end picker's minimum to the new start, so
        // the end cannot fall before it.
        if (TextUtils.isEmpty(startdate[0])) {
            datapicker2.init(DateUtil.getYear(), DateUtil.getMonth(), DateUtil.getCurrentMonthDay(), new DatePicker.OnDateChangedListener() {
                @Override
                public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    String dateStr = year + "-" + String.format("%02d", (monthOfYear + 1)) + "-" + String.format("%02d", dayOfMonth);
                    tv_startdate.setText(dateStr);
                    datapicker3.setMinDate(0);
                    datapicker3.setMinDate(DateUtil.getTime(dateStr));
                    startdate[0] = dateStr;
                }
            });
        } else {
            datapicker2.init(DateUtil.getYearOfTime(startdate[0]), DateUtil.getMonthOfTime(startdate[0]),
                    DateUtil.getDayOfTime(startdate[0]), new DatePicker.OnDateChangedListener() {
                @Override
                public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    String dateStr = year + "-" + String.format("%02d", (monthOfYear + 1)) + "-" + String.format("%02d", dayOfMonth);
                    tv_startdate.setText(dateStr);
                    datapicker3.setMinDate(0);
                    datapicker3.setMinDate(DateUtil.getTime(dateStr));
                    startdate[0] = dateStr;
                }
            });
        }
        // The end picker opens on today when no end has been confirmed yet, otherwise on the
        // confirmed end. Changes are written to the end label and to enddate[0].
        if (TextUtils.isEmpty(enddate[0])) {
            datapicker3.init(DateUtil.getYear(), DateUtil.getMonth(), DateUtil.getCurrentMonthDay(), new DatePicker.OnDateChangedListener() {
                @Override
                public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    String dateStr = year + "-" + String.format("%02d", (monthOfYear + 1)) + "-" + String.format("%02d", dayOfMonth);
                    tv_enddate.setText(dateStr);
                    enddate[0] = dateStr;
                }
            });
        } else {
            datapicker3.init(DateUtil.getYearOfTime(enddate[0]), DateUtil.getMonthOfTime(enddate[0]),
                    DateUtil.getDayOfTime(enddate[0]), new DatePicker.OnDateChangedListener() {
                @Override
                public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    String dateStr = year + "-" + String.format("%02d", (monthOfYear + 1)) + "-" + String.format("%02d", dayOfMonth);
                    tv_enddate.setText(dateStr);
                    enddate[0] = dateStr;
                }
            });
        }

        // The popup opens in the mode that was last confirmed. Day mode shows the day label, the
        // today shortcut and the day picker; range mode shows the start and end labels with the
        // start picker.
        if (TextUtils.equals("1", cType[0])) {
            tv_date.setText(date[0]);
            tv_date.setVisibility(View.VISIBLE);
            ll_time.setVisibility(View.GONE);
            tv_to_today.setVisibility(View.VISIBLE);
            datapicker.setVisibility(View.VISIBLE);
            datapicker2.setVisibility(View.GONE);
            datapicker3.setVisibility(View.GONE);
            tv_switch.setText("切换至时间段");
            tv_type.setText("选择天");
        } else {
            tv_startdate.setText(startdate[0]);
            tv_enddate.setText(enddate[0]);
            tv_date.setVisibility(View.GONE);
            ll_time.setVisibility(View.VISIBLE);
            tv_to_today.setVisibility(View.GONE);
            datapicker.setVisibility(View.GONE);
            datapicker2.setVisibility(View.VISIBLE);
            datapicker3.setVisibility(View.GONE);
            tv_switch.setText("切换至选择天");
            tv_type.setText("选择时间段");
        }

        // Re-initialises the day picker at today and sets the label to today. Confirm reads the
        // label, so today is what gets committed.
        tv_to_today.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datapicker.init(DateUtil.getYear(), DateUtil.getMonth(), DateUtil.getCurrentMonthDay(), new DatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        String dateStr = year + "-" + String.format("%02d", (monthOfYear + 1)) + "-" + String.format("%02d", dayOfMonth);
                        tv_date.setText(dateStr);
                    }
                });
                tv_date.setText(DateUtil.getDate("yyyy-MM-dd"));
            }
        });
        // Flips cType[0] between "1" and "2" and swaps the visible controls. Entering range mode
        // fills the start label with the saved start or today, and the end label with the saved
        // end if there is one. Returning to day mode resets the highlight to the start label, so
        // range mode reopens focused on the start.
        tv_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.equals("1", cType[0])) {
                    cType[0] = "2";
                    ll_time.setVisibility(View.VISIBLE);
                    tv_date.setVisibility(View.GONE);
                    tv_switch.setText("切换至选择天");
                    tv_type.setText("选择时间段");
                    tv_to_today.setVisibility(View.GONE);
                    datapicker.setVisibility(View.GONE);
                    datapicker2.setVisibility(View.VISIBLE);
                    datapicker3.setVisibility(View.GONE);
                    if (TextUtils.isEmpty(startdate[0])) {
                        tv_startdate.setText(DateUtil.getDate("yyyy-MM-dd"));
                    } else {
                        tv_startdate.setText(startdate[0]);
                    }
                    if (!TextUtils.isEmpty(enddate[0])) {
                        tv_enddate.setText(enddate[0]);
                    }
                } else {
                    cType[0] = "1";
                    ll_time.setVisibility(View.GONE);
                    tv_date.setVisibility(View.VISIBLE);
                    tv_startdate.setTextColor(ContextCompat.getColor(activity, R.color.color_1ea1f5));
                    tv_startdate.setBackgroundResource(R.drawable.et_underline_selected_1ea1f5_2);
                    tv_enddate.setTextColor(ContextCompat.getColor(activity, R.color.color_bfbfbf));
                    tv_enddate.setBackgroundResource(R.drawable.et_underline_unselected_bfbfbf_2);
                    tv_switch.setText("切换至时间段");
                    tv_type.setText("选择天");
                    tv_to_today.setVisibility(View.VISIBLE);
                    datapicker.setVisibility(View.VISIBLE);
                    datapicker2.setVisibility(View.GONE);
                    datapicker3.setVisibility(View.GONE);
                    tv_date.setText(date[0]);
                }
            }
        });
        // An empty listener makes the centre panel clickable, so taps inside it are consumed there
        // and do not reach the background view, whose click dismisses the popup. The empty
        // listener on the day label below does the same.
        ll_center.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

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
                datapicker.setVisibility(View.GONE);
                datapicker2.setVisibility(View.VISIBLE);
                datapicker3.setVisibility(View.GONE);
                tv_startdate.setTextColor(ContextCompat.getColor(activity, R.color.color_1ea1f5));
                tv_startdate.setBackgroundResource(R.drawable.et_underline_selected_1ea1f5_2);
                tv_enddate.setTextColor(ContextCompat.getColor(activity, R.color.color_bfbfbf));
                tv_enddate.setBackgroundResource(R.drawable.et_underline_unselected_bfbfbf_2);
            }
        });
        // Before showing the end picker, this handler raises its minimum to the date in the start
        // label. It then highlights the end label and fills it with the saved end or today.
        tv_enddate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datapicker3.setMinDate(0);
                datapicker3.setMinDate(DateUtil.getTime(tv_startdate.getText().toString()));
                tv_startdate.setTextColor(ContextCompat.getColor(activity, R.color.color_bfbfbf));
                tv_startdate.setBackgroundResource(R.drawable.et_underline_unselected_bfbfbf_2);
                tv_enddate.setTextColor(ContextCompat.getColor(activity, R.color.color_1ea1f5));
                tv_enddate.setBackgroundResource(R.drawable.et_underline_selected_1ea1f5_2);
                datapicker.setVisibility(View.GONE);
                datapicker2.setVisibility(View.GONE);
                datapicker3.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(enddate[0])) {
                    tv_enddate.setText(DateUtil.getDate("yyyy-MM-dd"));
                } else {
                    tv_enddate.setText(enddate[0]);
                }
            }
        });
        // The background and cancel buttons dismiss without touching any field, so the previous
        // filter stays in force.
        rl_pop_bg.setOnClickListener(new View.OnClickListener() {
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
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Day mode commits the label as singleDate and shows the day navigator. Range mode
                // refuses an empty end label or the placeholder text, then commits both bounds and
                // shows the range row. In both cases the mode is committed and paging restarts at
                // page 1.
                if (TextUtils.equals(cType[0], "1")) {
                    tv_time.setText(tv_date.getText().toString());
                    singleDate = tv_date.getText().toString();
                    tv_week.setText(DateUtils.getWeek(singleDate));
                    rl_time.setVisibility(View.GONE);
                    rl_day.setVisibility(View.VISIBLE);
                } else {
                    if (TextUtils.isEmpty(tv_enddate.getText().toString()) || TextUtils.equals(tv_enddate.getText().toString(), "结束日期")) {
                        ToastUtils.showToast(activity, "请选择结束日期");
                        return;
                    }
                    tv_starttime.setText(tv_startdate.getText().toString());
                    tv_endtime.setText(tv_enddate.getText().toString());
                    startDate = tv_startdate.getText().toString();
                    endDate = tv_enddate.getText().toString();
                    rl_time.setVisibility(View.VISIBLE);
                    rl_day.setVisibility(View.GONE);
                }
                chooseType = cType[0];
                page = 1;
                getList(true);
                popWinow.dismiss();
            }
        });
    }

    /**
     * 设置DatePicker见面颜色值
     **/
    private void setDatePickerDividerColor(DatePicker datePicker) {

        // Divider changing:

        // 获取 DatePicker 内部的 LinearLayout
        LinearLayout llFirst = (LinearLayout) datePicker.getChildAt(0);
        // 获取 mSpinners
        LinearLayout mSpinners = (LinearLayout) llFirst.getChildAt(0);
        // Expects the spinner-style DatePicker hierarchy: its first child, then that child's first
        // child, holds one NumberPicker per field, and the casts throw if the layout differs. For
        // each picker, the private mSelectionDivider field is found by name and set to a grey
        // ColorDrawable.
        for (int i = 0; i < mSpinners.getChildCount(); i++) {
            NumberPicker picker = (NumberPicker) mSpinners.getChildAt(i);
            // getDeclaredFields covers only fields declared in NumberPicker itself. Reflection
            // failures are printed and skipped, which leaves that divider at its default look.
            Field[] pickerFields = NumberPicker.class.getDeclaredFields();
            for (Field pf : pickerFields) {
                if (pf.getName().equals("mSelectionDivider")) { //系统默认为mSelectionDivider 也可以自己设置其他系统有的属性，如颜色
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
     * Highlights the arrow and the date-type label while the popup is open; the dismiss listener
     * restores them. The popup opens below line_container, and its list handler reaches the window
     * through timePopWindow, which is assigned before any tap.
     */
    private void showTimePop() {
        iv_sanjiao1.setBackground(getResources().getDrawable(R.mipmap.icon_sanjiao));
        tv_date.setTextColor(getResources().getColor(R.color.color_1ea1f5));
        View view = LayoutInflater.from(activity).inflate(R.layout.pop_list_new, null);
        handleTimeListView(view);
        timePopWindow = new CustomPopWindowNew.PopupWindowBuilder(activity)
                .setOnDissmissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        iv_sanjiao1.setBackground(getResources().getDrawable(R.mipmap.drop_down_off));
                        tv_date.setTextColor(getResources().getColor(R.color.color_8a8a8a));
                    }
                })
                .setView(view)
                .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                .create()
                .showAsDropDown(line_container);
    }

    /**
     * Offers the date types for the current mode: two for mode 1, three for mode 2 and four for
     * mode 3, matched by position to keys "1" to "4". Picking one rebuilds the status labels and
     * keys for that date type and mode, resets the status filter to the first key, and reloads
     * from page 1. Key "3" is only offered in modes 2 and 3, and "4" only in mode 3, so each
     * branch below has a case for every mode that can reach it.
     */
    private void handleTimeListView(View view) {
        String[] strings = new String[]{};
        String[] dateTypeKeys = new String[]{};
        if (TextUtils.equals(type, "1")) {
            strings = new String[]{"上传时间", "面试通过时间"};
            dateTypeKeys = new String[]{"1", "2"};
        } else if (TextUtils.equals(type, "2")) {
            strings = new String[]{"上传时间", "面试通过时间", "入职通过时间"};
            dateTypeKeys = new String[]{"1", "2", "3"};
        } else if (TextUtils.equals(type, "3")) {
            strings = new String[]{"上传时间", "面试通过时间", "入职通过时间", "离职时间"};
            dateTypeKeys = new String[]{"1", "2", "3", "4"};
        }
        LinearLayout ll_window = view.findViewById(R.id.ll_window);
        ll_window.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timePopWindow.dismiss();
            }
        });
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        RecycleListAdapter adapter = new RecycleListAdapter(activity, timeChoosePosition, Arrays.asList(strings));
        recyclerView.setAdapter(adapter);
        final String[] finalStrs = dateTypeKeys;
        adapter.setOnItemClickListener(new RecycleListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                timeChoosePosition = position;
                dateType = finalStrs[position];
                if (dateType.equals("1")) {
                    if (TextUtils.equals(type, "1")) {
                        strs = new String[]{getString(R.string.interview_wait), getString(R.string.interview_pass),
                                getString(R.string.interview_not_pass), getString(R.string.interview_giveup),
                                getString(R.string.all_status)};
                        key = new String[]{"2", "3", "4", "5", ""};
                    } else if (TextUtils.equals(type, "2")) {
                        strs = new String[]{getString(R.string.entry_wait), getString(R.string.entry_pass),
                                getString(R.string.entry_not_pass), getString(R.string.entry_giveup),
                                getString(R.string.all_status)};
                        key = new String[]{"3", "6", "7", "8", ""};
                    } else if (TextUtils.equals(type, "3")) {
                        strs = new String[]{getString(R.string.entry_pass), getString(R.string.entry_lizhi),
                                getString(R.string.all_status)};
                        key = new String[]{"6", "9", ""};
                    }
                    status = key[0];
                } else if (dateType.equals("2")) {
                    if (TextUtils.equals(type, "1")) {
                        // With upload time not chosen, some modes narrow to a single status. For
                        // example, mode 1 with date type "2" leaves only the key "3".
                        strs = new String[]{getString(R.string.interview_pass)};
                        key = new String[]{"3"};
                    } else if (TextUtils.equals(type, "2")) {
                        strs = new String[]{getString(R.string.entry_pass), getString(R.string.entry_not_pass),
                                getString(R.string.entry_giveup), getString(R.string.all_status)};
                        key = new String[]{"6", "7", "8", ""};
                    } else if (TextUtils.equals(type, "3")) {
                        strs = new String[]{getString(R.string.entry_pass), getString(R.string.entry_lizhi),
                                getString(R.string.all_status)};
                        key = new String[]{"6", "9", ""};
                    }
                } else if (dateType.equals("3")) {
                    if (TextUtils.equals(type, "2")) {
                        strs = new String[]{getString(R.string.entry_pass)};
                        key = new String[]{"6"};
                    } else if (TextUtils.equals(type, "3")) {
                        strs = new String[]{getString(R.string.entry_pass), getString(R.string.entry_lizhi),
                                getString(R.string.all_status)};
                        key = new String[]{"6", "9", ""};
                    }
                } else if (dateType.equals("4")) {
                    strs = new String[]{getString(R.string.entry_lizhi)};
                    key = new String[]{"9"};
                }
                tv_status.setText(strs[0]);
                status = key[0];
                statusChoosePosition = 0;
                // For these status and mode pairs getList sends empty date bounds, so the day and
                // range rows are hidden and the all-time row is shown. Otherwise the row for the
                // confirmed chooseType is shown.
                if ((TextUtils.equals(status, "2") && TextUtils.equals(type, "1")) || (TextUtils.equals(status, "3") && TextUtils.equals(type, "2"))) {
                    rl_day.setVisibility(View.GONE);
                    rl_time.setVisibility(View.GONE);
                    rl_time_all.setVisibility(View.VISIBLE);
                } else {
                    if (chooseType.equals("1")) {
                        rl_day.setVisibility(View.VISIBLE);
                        rl_time.setVisibility(View.GONE);
                    } else {
                        rl_day.setVisibility(View.GONE);
                        rl_time.setVisibility(View.VISIBLE);
                    }
                    rl_time_all.setVisibility(View.GONE);
                }
                page = 1;
                getList(true);
                timePopWindow.dismiss();
                // The header shows "按" followed by the chosen row's text. This relies on
                // RecycleListAdapter passing a TextView as the clicked view.
                tv_date.setText("按" + ((TextView) view).getText().toString());
            }
        });
    }

    /**
     * Highlights the status arrow and label while the status popup is open, and restores them on
     * dismiss.
     */
    private void showStatusPop() {
        iv_sanjiao2.setBackground(getResources().getDrawable(R.mipmap.icon_sanjiao));
        tv_status.setTextColor(getResources().getColor(R.color.color_1ea1f5));
        View view = LayoutInflater.from(activity).inflate(R.layout.pop_list_new, null);
        handleStatusListView(view);
        statusPopWinow = new CustomPopWindowNew.PopupWindowBuilder(activity)
                .setOnDissmissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        iv_sanjiao2.setBackground(getResources().getDrawable(R.mipmap.drop_down_off));
                        tv_status.setTextColor(getResources().getColor(R.color.color_8a8a8a));
                    }
                })
                .setView(view)
                .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                .create()
                .showAsDropDown(line_container);
    }

    /**
     * Lists the current status labels with the last choice highlighted. Picking a row sets status
     * to the key at the same position, updates the date rows, reloads from page 1 and shows the
     * chosen label in the header.
     */
    private void handleStatusListView(View view) {
        LinearLayout ll_window = view.findViewById(R.id.ll_window);
        ll_window.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                statusPopWinow.dismiss();
            }
        });
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        RecycleListAdapter adapter = new RecycleListAdapter(activity, statusChoosePosition, Arrays.asList(strs));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new RecycleListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                statusChoosePosition = position;
                page = 1;
                status = Arrays.asList(key).get(position);
                //待面试和待入职状态时不按天或时间段筛选，显示全部时间
                if ((TextUtils.equals(status, "2") && TextUtils.equals(type, "1")) || (TextUtils.equals(status, "3") && TextUtils.equals(type, "2"))) {
                    rl_day.setVisibility(View.GONE);
                    rl_time.setVisibility(View.GONE);
                    rl_time_all.setVisibility(View.VISIBLE);
                } else {
                    if (chooseType.equals("1")) {
                        rl_day.setVisibility(View.VISIBLE);
                        rl_time.setVisibility(View.GONE);
                    } else {
                        rl_day.setVisibility(View.GONE);
                        rl_time.setVisibility(View.VISIBLE);
                    }
                    rl_time_all.setVisibility(View.GONE);
                }
                getList(true);
                tv_status.setText(((TextView) view).getText().toString());
                statusPopWinow.dismiss();
            }
        });
    }

    /**
     * Asks for confirmation and, on the positive button, submits the ids with an empty remark. The
     * button colours are set after show() because AlertDialog creates its buttons only when it is
     * shown, and getButton returns null before that.
     */
    public void showEntry(final String ids) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        if (TextUtils.equals("1", activityFlag)) {//面试
            builder.setMessage("确认通过面试？");
        } else if (TextUtils.equals("2", activityFlag)) {//入职
            builder.setMessage("确认通过入职？");
        } else if (TextUtils.equals("3", activityFlag)) {//离职
            builder.setMessage("确认离职？");
        }
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                putSelect(ids, "");
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(activity.getResources().getColor(R.color.color_blue));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(activity.getResources().getColor(R.color.color_8a8a8a));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request 1010 is used. The four filter ids are replaced, the
        // search box is reconciled with the committed text, and the list reloads from page 1.
        if (RESULT_OK == resultCode && requestCode == 1010) {
            companyId = data.getStringExtra("companyId");
            cityId = data.getStringExtra("cityId");
            customerId = data.getStringExtra("customerId");
            supplierId = data.getStringExtra("supplierId");
            initSearch();
            page = 1;
            getList(true);
        }
    }

    @Override
    public boolean onEventIMpl(BaseEventBean baseEventBean) {
        // Any event delivered through the base class reloads page 1 without the loading dialog.
        page = 1;
        getList(false);
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Keeps the committed search only while the box still shows exactly that text; otherwise both
     * are cleared. For example, committed "abc" with "abcd" in the box ends with both empty, so
     * text that was typed but never submitted is dropped.
     */
    public void initSearch() {
        if (!TextUtils.isEmpty(search)) {
            if (TextUtils.equals(search, et_search.getText().toString())) {
                et_search.setText(search);
                et_search.setSelection(search.length());
            } else {
                et_search.setText("");
                search = "";
            }
        } else {
            search = "";
            et_search.setText("");
        }
    }

    @Override
    public boolean doAfterError(String url) {
        // Stops the swipe indicator and undoes a failed load-more page before the base class
        // handles the error.
        srl.setRefreshing(false);
        stepBackFailedPage(url);
        return super.doAfterError(url);
    }

    @Override
    public <D extends NetBean> boolean doAfterError(String url, D bean) {
        // Stops the swipe indicator only. Unlike the other two error callbacks, this one does not
        // change page.
        srl.setRefreshing(false);
        return super.doAfterError(url, bean);
    }

    @Override
    public <D extends BaseBean> boolean doAfterBusinessErrorIml(String url, D bean) {
        srl.setRefreshing(false);
        stepBackFailedPage(url);
        return false;
    }

    @Override
    public <D extends BaseBean> void doAfterBusinessSuccessIml(String url, D bean) {
        srl.setRefreshing(false);
        if (TextUtils.equals(url, "api/admin/recruit/selectRecruitByPageNew")) {
            CompanyPeopleEntity peopleEntity = (CompanyPeopleEntity) bean;
            if (peopleEntity != null && peopleEntity.getData() != null) {
                CompanyPeopleEntity.CompanyPeopleInfo info = peopleEntity.getData();
                // count is displayed in the total line, while total decides whether the list is
                // empty and how many pages exist.
                int count = info.getCount();
                int total = info.getTotal();
                tv_count.setText("合计:" + count + "人");
                boolean canChoose = false;
                if (total != 0) {
                    srl.setVisibility(View.VISIBLE);
                    ll_nono.setVisibility(View.GONE);
                    rl_all.setVisibility(View.VISIBLE);
                    // The batch bar appears only when the mode's operation flag is set and the
                    // status filter equals the first key of that mode's initial key list: "2" in
                    // mode 1, "3" in mode 2 and "6" in mode 3. canChoose passes the same decision
                    // to the adapter.
                    if (TextUtils.equals(activityFlag, "1")) {//面试
                        if (imOperation) {
                            if (TextUtils.equals(status, "2")) {
                                ll_choose.setVisibility(View.VISIBLE);
                                canChoose = true;
                            } else {
                                ll_choose.setVisibility(View.GONE);
                            }
                        } else {
                            ll_choose.setVisibility(View.GONE);
                        }
                    } else if (TextUtils.equals(activityFlag, "2")) {//入职
                        if (emOperation) {
                            if (TextUtils.equals(status, "3")) {
                                ll_choose.setVisibility(View.VISIBLE);
                                canChoose = true;
                            } else {
                                ll_choose.setVisibility(View.GONE);
                            }
                        } else {
                            ll_choose.setVisibility(View.GONE);
                        }
                    } else if (TextUtils.equals(activityFlag, "3")) {//离职
                        if (lzOperation) {
                            if (TextUtils.equals(status, "6")) {
                                ll_choose.setVisibility(View.VISIBLE);
                                canChoose = true;
                            } else {
                                ll_choose.setVisibility(View.GONE);
                            }
                        } else {
                            ll_choose.setVisibility(View.GONE);
                        }
                    } else {
                        canChoose = true;
                    }
                } else {
                    // An empty result shows the search-specific empty message when a search is
                    // committed, and the general one otherwise.
                    if (!TextUtils.isEmpty(search)) {
                        showSearchNoData();
                    } else {
                        showNoData();
                    }
                    srl.setVisibility(View.GONE);
                    ll_choose.setVisibility(View.GONE);
                    ll_nono.setVisibility(View.VISIBLE);
                    rl_all.setVisibility(View.GONE);
                    canChoose = true;
                }
                // Rounds up to whole pages: a total of 45 with limit 20 gives 45 % 20 = 5 > 0, so
                // 45 / 20 + 1 = 3. A total of 40 gives 2, and a total of 0 gives 0.
                int pageTotal;
                if (total % limit > 0) {
                    pageTotal = total / limit + 1;
                } else {
                    pageTotal = total / limit;
                }
                if (info != null) {
                    List<CompanyPeopleEntity.CompanyInfos> list = info.getRows();
                    List<CompanyPeopleBean> peopleList = new ArrayList<>();
                    // Flattens the company groups into one row list. The first row of each group
                    // stores the group size as its child count, so each group must be non-empty.
                    // Levels are computed within this page's rows only, so the first row of a
                    // later page is always level 1.
                    for (int i = 0; i < list.size(); i++) {
                        List<CompanyPeopleBean> childList = list.get(i).getList();
                        childList.get(0).setChildCount(childList.size() + "");
                        peopleList.addAll(childList);//数据组装
                        setListMultilevel(peopleList);//设置层级
                    }
                    interviewAdapter.addItems(peopleList, pageTotal + "", page + "", list.size() + "", canChoose);
                    // The shown list becomes the adapter's own list after the new rows are added,
                    // so later collapse and expand edits work on that list.
                    curRecruitList = interviewAdapter.getItems();
                    // Page 1 replaces the full list, empties the selection and disables the batch
                    // button. Later pages only append, so checked rows stay checked.
                    if (page == 1) {
                        allRecruitList.clear();
                        allRecruitList.addAll(peopleList);
                        selectRecruitList.clear();
                        tv_pass.setBackgroundColor(activity.getResources().getColor(R.color.color_a2d0ed));
                        tv_pass.setEnabled(false);
                    } else {
                        allRecruitList.addAll(peopleList);
                    }
                    interviewAdapter.notifyDataSetChanged();
                }
            }
        }
        // After any of the three status updates succeeds, the list reloads from page 1. That
        // reload clears the selection.
        if (TextUtils.equals(url, "api/admin/recruit/updatePassStatusChange")
                || TextUtils.equals(url, "api/admin/recruit/updateEntryPass")
                || TextUtils.equals(url, "api/admin/recruit/updateDismissPass")) {
            ToastUtils.showToast(activity, "操作成功");
            page = 1;
            getList(true);
        }
        // The reason templates open the reason popup, which submits the ids stored in selIds.
        if (TextUtils.equals(url, "api/admin/template/getAllTemplate")) {
            ReasonEntity reasonEntity = (ReasonEntity) bean;
            if (reasonEntity != null) {
                List<ReasonEntity.ReasonBean> list = (List<ReasonEntity.ReasonBean>) reasonEntity.getData();
                notPassDialog(list);
            }
        }
    }

    /**
     * Builds a full-screen popup with a reason box, a template list that fills the box when a
     * template is tapped, and, outside mode 1, a date row. dimissDate is reset to today and shown
     * before any pick. Commit needs a non-empty reason and then submits selIds with that reason
     * and the current dimissDate.
     */
    private void notPassDialog(final List<ReasonEntity.ReasonBean> list) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View layout = inflater.inflate(R.layout.dialog_interview_not_pass, null);
        AppUtils.getWidth(activity);
        notPassWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        TextView tv_commit = layout.findViewById(R.id.tv_commit);
        TextView tv_cancle = layout.findViewById(R.id.tv_cancle);
        TextView tv_title = layout.findViewById(R.id.tv_title);
        TextView tv_title_reason = layout.findViewById(R.id.tv_title_reason);
        final EditText et_reason = layout.findViewById(R.id.et_reason);
        StringUtilss.setEtFilter(et_reason);
        final LinearLayout ll_reason = layout.findViewById(R.id.ll_reason);
        final TextView tv_date = layout.findViewById(R.id.tv_date);
        tv_date.setText(DateUtil.getDate("yyyy-MM-dd"));
        RelativeLayout rl_date = layout.findViewById(R.id.rl_date);
        RelativeLayout rl_choose = layout.findViewById(R.id.rl_choose);
        dimissDate = DateUtil.getDate("yyyy-MM-dd");
        //不通过原因 -- type 1面试
        if (TextUtils.equals("1", activityFlag)) {
            if (TextUtils.equals("giveUp", noSelect)) {
                tv_title.setText("面试放弃原因");
                tv_title_reason.setText("选择面试放弃原因");
            } else {
                tv_title.setText("面试不通过原因");
                tv_title_reason.setText("选择面试不通过原因");
            }
            rl_date.setVisibility(View.GONE);
        } else if (!TextUtils.equals("2", activityFlag)) {
            tv_title.setText("确认离职信息");
            tv_title_reason.setText("选择离职原因");
            rl_date.setVisibility(View.VISIBLE);
        }
        rl_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DateUtils.showDatePickDialog(activity, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        String month = String.format("%02d", (monthOfYear + 1));
                        String day = String.format("%02d", dayOfMonth);
                        String resultDate = year + "-" + month + "-" + day;
                        tv_date.setText(resultDate);
                        dimissDate = resultDate;
                    }
                }, "选择离职日期");
            }
        });
        ll_reason.removeAllViews();
        if (list != null && list.size() > 0) {
            for (final ReasonEntity.ReasonBean bean : list) {
                View view = activity.makeView(R.layout.item_giveup_reason);
                TextView tv_reason = view.findViewById(R.id.tv_reason);
                tv_reason.setText(bean.getContent());
                tv_reason.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        et_reason.setText(bean.getContent());
                        et_reason.setSelection(bean.getContent().length());
                        ll_reason.setVisibility(View.GONE);
                    }
                });
                ll_reason.addView(view);
            }
        }
        // Tapping the chooser row shows or hides the template list. Tapping a template fills the
        // box, puts the cursor at the end and hides the list again.
        rl_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ll_reason.getVisibility() == View.GONE) {
                    ll_reason.setVisibility(View.VISIBLE);
                } else {
                    ll_reason.setVisibility(View.GONE);
                }
            }
        });
        tv_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(et_reason.getText().toString())) {
                    putSelect(selIds, et_reason.getText().toString());
                    notPassWindow.dismiss();
                } else {
                    ToastUtils.showToast(activity, getString(R.string.msg1));
                }
            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notPassWindow.dismiss();
            }
        });
        // The window is made focusable and allowed to use the keyboard so the reason box can take
        // input, and pan mode keeps the box visible above the keyboard. A non-null background lets
        // the window react to back presses and outside touches on older Android releases. update()
        // applies these settings before the popup is shown.
        notPassWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        notPassWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        notPassWindow.setFocusable(true);
        notPassWindow.setBackgroundDrawable(new BitmapDrawable());
        notPassWindow.update();
        notPassWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER_VERTICAL, 0, 0);
    }

    private void showSearchNoData() {
        iv_pic.setImageResource(R.mipmap.empty_search);
        tv_msg.setText("什么都没有搜索到");
    }

    private void showNoData() {
        iv_pic.setImageResource(R.mipmap.search_empty);
        tv_msg.setText("这里什么都没有");
    }

    /**
     * Marks the first row and each row whose companyId differs from the row before it as level 1,
     * and all other rows as level 2. Only neighbouring rows are compared, so companies A, A, B, A
     * give levels 1, 2, 1, 1. An empty list is left as is.
     */
    public static void setListMultilevel(List<CompanyPeopleBean> list) {
        if (list.size() > 0) {
            list.get(0).setLevel(1);
            for (int i = 1; i < list.size(); i++) {
                if (TextUtils.equals(list.get(i).getCompanyId(), list.get(i - 1).getCompanyId())) {
                    list.get(i).setLevel(2);
                } else {
                    list.get(i).setLevel(1);
                }
            }
        }
    }

    /**
     * Posts the status change for the comma-joined ids. The endpoint is picked from
     * putSelectStatus, dimissDate is always sent and entryDate only for "6". The response is
     * matched by this exact URL string in doAfterBusinessSuccessIml.
     */
    public void putSelect(String peopleIds, String lizhiRemark) {
        Map<String, String> params = new HashMap<>();
        params.put("id", peopleIds);
        params.put("status", putSelectStatus);
        params.put("dimissDate", dimissDate);
        params.put("remarks", lizhiRemark);
        String urlSub = null;
        if (TextUtils.equals(putSelectStatus, "3")) {
            urlSub = "api/admin/recruit/updatePassStatusChange";
        } else if (TextUtils.equals(putSelectStatus, "6")) {
            params.put("entryDate", entryDate);
            urlSub = "api/admin/recruit/updateEntryPass";
        } else {
            urlSub = "api/admin/recruit/updateDismissPass";
        }
        executeRequest(inStanceGsonRequest(2, urlSub, BaseBean.class, params, true, true, true));
    }

    public void getList(boolean isShowLoading) {
        String resultstartDate = "";
        String resultendDate = "";
        // Both date bounds stay empty for the waiting status pairs, the same rule the popups use
        // to show the all-time row. Otherwise day mode sends singleDate as both start and end, and
        // range mode sends the confirmed start and end.
        if (!((TextUtils.equals(status, "2") && TextUtils.equals(type, "1")) || (TextUtils.equals(status, "3") && TextUtils.equals(type, "2")))) {
            if (TextUtils.equals(chooseType, "1")) {
                resultstartDate = singleDate;
                resultendDate = singleDate;
            } else {
                resultstartDate = startDate;
                resultendDate = endDate;
            }
        }
        Map<String, String> params = new HashMap<>();
        params.put("page", page + "");
        params.put("limit", limit + "");
        params.put("type", type);
        params.put("status", status);
        params.put("dateType", dateType);
        params.put("companyId", companyId);
        params.put("cityId", cityId);
        params.put("customerId", customerId);
        params.put("supplierId", supplierId);
        params.put("startDate", resultstartDate);
        params.put("endDate", resultendDate);
        params.put("search", search);
        // The success callback recognises the response only by this exact URL string, so both
        // places must change together.
        executeRequest(inStanceGsonRequest("api/admin/recruit/selectRecruitByPageNew",
                CompanyPeopleEntity.class, params, isShowLoading, true, true));
    }

    /**
     * Requests the reason templates for the given type; this screen calls it with "3". The
     * response opens notPassDialog through the success callback.
     */
    public void getReason(String type) {//获取不通过/离职原因
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        executeRequest(inStanceGsonRequest("api/admin/template/getAllTemplate",
                ReasonEntity.class, params, true, true, true));
    }

    /** A later page that failed is asked for again by the footer's retry, so the page number steps back. */
    private void stepBackFailedPage(String url) {
        // Only a failed list request past page 1 steps back. Example: load-more raised page to 3
        // and the request failed, so page returns to 2 and the next increment asks for 3 again. A
        // failure on page 1 leaves page at 1.
        if (TextUtils.equals(url, "api/admin/recruit/selectRecruitByPageNew") && page > 1) {
            page--;
            interviewAdapter.loadError();
        }
    }
}
