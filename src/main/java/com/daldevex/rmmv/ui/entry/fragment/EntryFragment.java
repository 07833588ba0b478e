/*
 * Shows a date-scoped recruiting summary: a header of status counts and a paged list of
 * per-company rows, fetched from two endpoints with the same filter parameters. Every change of
 * date or filter, every pull-to-refresh and every incoming FragmentEventBean resets the page to 1
 * and calls getCount and getCountList together. Scrolling to the end calls only getCountList for
 * the next page. Both responses come back through doAfterBusinessSuccessIml, which tells them
 * apart by URL and hands the data to CollectAdapter. The fields date, companyId, cityId,
 * customerId and supplierId are the shared filter state read by both requests and passed on to the
 * detail screens.
 */
package com.daldevex.rmmv.ui.entry.fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.netactivity.app.FragmentEventBean;
import com.android.netactivity.app.ToastUtils;
import com.android.netactivity.net.NetBean;
import com.daldevex.rmmv.R;
import com.daldevex.rmmv.base.BaseBean;
import com.daldevex.rmmv.base.BaseFragment;
import com.daldevex.rmmv.common.DateUtils;
import com.daldevex.rmmv.entity.TotalCountEntity;
import com.daldevex.rmmv.entity.TotalInfoEntity;
import com.daldevex.rmmv.entity.bean.TotalCountBean;
import com.daldevex.rmmv.entity.bean.TotalInfoBean;
import com.daldevex.rmmv.ui.home.activity.FilterActivity;
import com.daldevex.rmmv.ui.interview.activity.TotalCompanyItemActivity;
import com.daldevex.rmmv.ui.interview.activity.TotalTopCompanyItemActivity;
import com.daldevex.rmmv.ui.people.adapter.CollectAdapter;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EntryFragment extends BaseFragment {


    CardView cv;
    TextView tv_date_filter;
    TextView tv_next;
    TextView tv_last;
    RecyclerView rv_count;
    SwipeRefreshLayout srl;
    RelativeLayout count_top;


    /**
     * Created in initData, after initView has attached its listeners; those listeners only touch
     * it when clicked, by which time it exists.
     */
    CollectAdapter collectAdapter;
    TextView tv_filter;


    /**
     * peoplePageIndex is the 1-based page that getCountList asks for next; peopleBeanLines is the
     * page size sent as "limit" and also used to derive the page count.
     */
    int peoplePageIndex = 1;
    int peopleBeanLines = 10;
    int peoplePageCount = 0;
    /**
     * Starts empty and is set to DateUtils.getCurrentDate() at the end of initData, so every
     * request after setup carries a date; the four ids stay empty strings until FilterActivity
     * returns values.
     */
    private String date = "";
    private String companyId = "";
    private String cityId = "";
    private String customerId = "";
    private String supplierId = "";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_entry, container, false);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        cv = (CardView) view.findViewById(R.id.cv);
        tv_date_filter = (TextView) view.findViewById(R.id.tv_date_filter);
        tv_next = (TextView) view.findViewById(R.id.tv_next);
        tv_last = (TextView) view.findViewById(R.id.tv_last);
        rv_count = (RecyclerView) view.findViewById(R.id.rv_count);
        srl = (SwipeRefreshLayout) view.findViewById(R.id.srl);
        count_top = (RelativeLayout) view.findViewById(R.id.count_top);
        tv_filter = (TextView) view.findViewById(R.id.tv_filter);

    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views were bound in onViewCreated, so listeners and the adapter can be wired here;
        // initData also fires the first two requests.
        initView();
        initData();
        // The isRegistered check stops a repeated onActivityCreated from registering twice, which
        // EventBus rejects with an exception; because the subscriber is sticky, registering here
        // can deliver a stored event at once and reload again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    private void initView() {


        count_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        tv_date_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                DateUtils.showDatePickDialog(activity, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {

                        // DatePicker reports the month zero-based, so 1 is added; month and day
                        // are zero-padded into a yyyy-MM-dd string, e.g. month index 2 and day 7
                        // give "-03-07".
                        String monthStr = String.format("%02d", i1 + 1);
                        String dayStr = String.format("%02d", i2);
                        date = i + "-" + monthStr + "-" + dayStr;
                        tv_date_filter.setText(date);
                        // The adapter is handed the new date alongside the header TextView so both
                        // show the same value.
                        collectAdapter.addCentData(date);

                        // The list request starts again from page 1; the summary request has no
                        // paging.
                        peoplePageIndex = 1;
                        getCount(false);
                        getCountList(true);
                    }
                }, "");
            }
        });
        tv_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Current filters are passed in so the filter screen can start from them; request
                // code 1010 is the one matched in onActivityResult.
                Intent intent = new Intent(activity, FilterActivity.class);
                intent.putExtra("cityId", cityId);
                intent.putExtra("companyId", companyId);
                intent.putExtra("customerId", customerId);
                intent.putExtra("supplierId", supplierId);
                intent.putExtra("isShowTime", false);
                startActivityForResult(intent, 1010);
            }
        });

        tv_last.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Stepping is left to DateUtils on the current date string; no lower bound is
                // checked here.
                date = DateUtils.getSpecifiedDayBefore(date);
                tv_date_filter.setText(date);
                collectAdapter.addCentData(date);
                peoplePageIndex = 1;
                getCount(false);
                getCountList(true);
            }
        });
        tv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moving forward is refused with a toast once date equals today's date string, so
                // no request asks for a later day; this is plain string equality, so it relies on
                // DateUtils producing the same format as the picker.
                if (date.equals(DateUtils.getCurrentDate())) {
                    ToastUtils.showToast(activity, "不能超过今天");

                } else {
                    date = DateUtils.getSpecifiedDayAfter(date);
                    tv_date_filter.setText(date);
                    collectAdapter.addCentData(date);
                    peoplePageIndex = 1;
                    getCount(false);
                    getCountList(true);

                }
            }
        });
    }


    private void initData() {


        collectAdapter = new CollectAdapter(activity);
        collectAdapter.setLineRefreshLoadAdapter(null, rv_count, collectAdapter);

        // These adapter listeners repeat the header controls for the date controls the adapter
        // shows, with the same reset-and-reload sequence.
        collectAdapter.setOnDateFilterClickListener(new CollectAdapter.OnDateFilterClickListener() {
            @Override
            public void click(View v) {


                DateUtils.showDatePickDialog(activity, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {

                        String monthStr = String.format("%02d", i1 + 1);
                        String dayStr = String.format("%02d", i2);
                        date = i + "-" + monthStr + "-" + dayStr;
                        tv_date_filter.setText(date);
                        collectAdapter.addCentData(date);

                        peoplePageIndex = 1;
                        getCount(false);
                        getCountList(true);
                    }
                }, "");
            }
        });
        collectAdapter.setOnLastOrNextListener(new CollectAdapter.OnLastOrNextListener() {
            @Override
            public void click(View v, int type) {

                // Type 1 steps back; any other value steps forward, under the same today check as
                // tv_next.
                if (type == 1) {
                    date = DateUtils.getSpecifiedDayBefore(date);
                    tv_date_filter.setText(date);
                    collectAdapter.addCentData(date);
                    peoplePageIndex = 1;
                    getCount(false);
                    getCountList(true);
                } else {
                    if (date.equals(DateUtils.getCurrentDate())) {
                        ToastUtils.showToast(activity, "不能超过今天");

                    } else {
                        date = DateUtils.getSpecifiedDayAfter(date);
                        tv_date_filter.setText(date);
                        collectAdapter.addCentData(date);
                        peoplePageIndex = 1;
                        getCount(false);
                        getCountList(true);

                    }

                }
            }
        });
        // Header count clicks open the cross-company detail with the filter company id; the status
        // code goes out as "status" and, for the eight known codes, also as a display label
        // "stateName", while an unknown code gets no stateName.
        collectAdapter.setOnTopClickListener(new CollectAdapter.OnTopClickListener() {
            @Override
            public void click(int position, String type) {
                Intent intent = new Intent(activity, TotalTopCompanyItemActivity.class);
                intent.putExtra("companyId", companyId);
                intent.putExtra("customerId", customerId);
                intent.putExtra("supplierId", supplierId);
                switch (type) {
                    case "2":
                        intent.putExtra("stateName", "等待面试");

                        break;
                    case "3a":
                        intent.putExtra("stateName", "面试通过");


                        break;
                    case "3":
                        intent.putExtra("stateName", "等待入职");

                        break;
                    case "4":
                        intent.putExtra("stateName", "面试不通过");

                        break;
                    case "5":
                        intent.putExtra("stateName", "面试放弃");

                        break;
                    case "6":
                        intent.putExtra("stateName", "入职通过");

                        break;
                    case "7":
                        intent.putExtra("stateName", "入职不通过");

                        break;
                    case "8":
                        intent.putExtra("stateName", "入职放弃");

                        break;
                }
                intent.putExtra("cityId", cityId);

                intent.putExtra("status", type);
                intent.putExtra("date", date);
                startActivity(intent);
            }
        });
        // Row clicks differ from header clicks by sending the clicked row's own company id and
        // name instead of the filter company id; position indexes getItems(), so it must lie
        // within the adapter's current list.
        collectAdapter.setOnItemClickListener(new CollectAdapter.OnItemClickListener() {
            @Override
            public void click(int position, String type) {


                Intent intent = new Intent(activity, TotalCompanyItemActivity.class);

                intent.putExtra("companyId", collectAdapter.getItems().get(position).getCompanyId());
                intent.putExtra("customerId", customerId);
                intent.putExtra("supplierId", supplierId);

                switch (type) {

                    case "2":
                        intent.putExtra("stateName", "等待面试");

                        break;
                    case "3a":
                        intent.putExtra("stateName", "面试通过");


                        break;
                    case "3":
                        intent.putExtra("stateName", "等待入职");

                        break;
                    case "4":
                        intent.putExtra("stateName", "面试不通过");

                        break;
                    case "5":
                        intent.putExtra("stateName", "面试放弃");

                        break;
                    case "6":
                        intent.putExtra("stateName", "入职通过");

                        break;
                    case "7":
                        intent.putExtra("stateName", "入职不通过");

                        break;
                    case "8":
                        intent.putExtra("stateName", "入职放弃");

                        break;
                }

                intent.putExtra("cityId", cityId);

                intent.putExtra("status", type);
                intent.putExtra("date", date);
                intent.putExtra("companyName", collectAdapter.getItems().get(position).getName());
                startActivity(intent);

            }
        });
        collectAdapter.setLoadListener(new CollectAdapter.LoadListener() {
            @Override
            public void onLoad() {
                // The next page is requested without a dialog; the index is raised before the
                // request so getCountList sends the new page number.
                peoplePageIndex++;

                getCountList(false);
            }
        });
        srl.setColorSchemeColors(Color.parseColor("#1ea1f5"));
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // The swipe spinner stands in for the dialog here, so both requests pass false;
                // the success and error callbacks below turn the spinner off.
                peoplePageIndex = 1;
                getCount(false);
                getCountList(false);
            }
        });

        collectAdapter.setOnFindFirstVisibleItemPosition(new CollectAdapter.OnFindFirstVisibleItemPosition() {
            @Override
            public void itemPosition(int position) {
                // cv is hidden while the first item is at the top and shown once the list has
                // scrolled past it.
                if (position == 0) {
                    cv.setVisibility(View.GONE);
                } else {

                    cv.setVisibility(View.VISIBLE);
                }
            }
        });

        // Initial load: today's date, empty filters, page 1.
        date = DateUtils.getCurrentDate();
        collectAdapter.addCentData(date);
        tv_date_filter.setText(date);
        getCount(false);
        getCountList(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sticky delivery means an event posted before register() still arrives right after it; any
     * FragmentEventBean, whatever it holds, reloads both parts from page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(FragmentEventBean eventBean) {

        peoplePageIndex = 1;
        getCount(false);
        getCountList(true);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the filter screen applies; a cancelled filter keeps the previous
        // ids, otherwise all four are replaced with what came back.
        if (resultCode==Activity.RESULT_OK&&requestCode==1010){
            companyId=data.getStringExtra("companyId");
            cityId=data.getStringExtra("cityId");
            customerId=data.getStringExtra("customerId");
            supplierId=data.getStringExtra("supplierId");
            peoplePageIndex = 1;
            getCount(false);
            getCountList(true);
        }

    }

    @Override
    public boolean doAfterError(String netErrorInfo) {
        // Each error path clears the swipe spinner so a failed refresh does not leave it spinning.
        srl.setRefreshing(false);
        return super.doAfterError(netErrorInfo);
    }

    @Override
    public <D extends NetBean> boolean doAfterError(String netErrorInfo, D netBean) {
        srl.setRefreshing(false);
        return super.doAfterError(netErrorInfo, netBean);
    }

    @Override
    public <D extends BaseBean> boolean doAfterBusinessErrorIml(String url, D bean) {
        srl.setRefreshing(false);
        return false;
    }

    @Override
    public <D extends BaseBean> void doAfterBusinessSuccessIml(String url, D bean) {
        // The spinner is stopped first for either URL, even when the bean is null.
        srl.setRefreshing(false);
        // Both requests share this callback, so the URL decides which cast applies: TotalCountBean
        // for the summary, TotalInfoEntity.TotalBean for the paged list.
        if (TextUtils.equals(url, "api/admin/recruit/selectSummary")) {
            if (bean != null && bean.isRel()) {
                TotalCountBean data = (TotalCountBean) bean.getData();

                collectAdapter.addTopData(data);
            } else if (bean != null) {

                // A non-null bean with isRel() false shows its server message; a null bean only
                // stops the spinner.
                ToastUtils.showToast(activity, bean.getMessage());
            }
        }
        if (TextUtils.equals(url, "api/admin/recruit/selectSummaryByParam")) {
            if (bean != null && bean.isRel()) {
                TotalInfoEntity.TotalBean data = (TotalInfoEntity.TotalBean) bean.getData();

                int pageCount;
                // Ceiling division of the total by the page size: total 25 with 10 per page gives
                // 2 remainder 5, so 3 pages; total 30 gives exactly 3; total 0 gives 0.
                if (data.getTotal() % peopleBeanLines == 0) {
                    pageCount = data.getTotal() / peopleBeanLines;
                } else {
                    pageCount = data.getTotal() / peopleBeanLines + 1;
                }


                // Page count, current page and total are all passed as strings, with the page
                // index as it stood when this response arrived.
                collectAdapter.addItems(data.getRows(), "" + pageCount, "" + peoplePageIndex, "" + data.getTotal());
            } else if (bean != null) {

                ToastUtils.showToast(activity, bean.getMessage());

            }
        }
    }

    public void getCount(boolean isShowDialog) {

        // The same filter parameters as getCountList minus paging; the single companyId value is
        // sent under the plural key "companyIds".
        Map<String, String> params = new HashMap<>();
        params.put("date", date);
        params.put("cityId", cityId);
        params.put("companyIds", companyId);
        params.put("customerId", customerId);
        params.put("supplierId", supplierId);

        // Every caller in this file passes false for isShowDialog, so the summary never shows a
        // dialog.
        executeRequest(inStanceGsonRequest("api/admin/recruit/selectSummary", TotalCountEntity.class, params, isShowDialog, true, true));


    }

    public void getCountList(boolean isShowDialog) {
        Map<String, String> params = new HashMap<>();
        params.put("date", date);
        params.put("companyIds", companyId);
        params.put("cityId", cityId);
        params.put("customerId", customerId);
        params.put("supplierId", supplierId);
        // limit stays at peopleBeanLines, so the page count computed in doAfterBusinessSuccessIml
        // uses the same size the server paged by.
        params.put("page", peoplePageIndex + "");
        params.put("limit", peopleBeanLines + "");
        // Called with true after date, filter or event changes, and with false from refresh and
        // load-more.
        executeRequest(inStanceGsonRequest("api/admin/recruit/selectSummaryByParam", TotalInfoEntity.class, params, isShowDialog, true, true));
    }


}
