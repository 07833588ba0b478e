/*
 * Shows a paged, searchable list of recruit records grouped by company, fetched from the
 * selectSummaryRecruitByPage endpoint, where a company's rows can be collapsed to one and expanded
 * again. Filters come from the Intent, and getList sends them with page and searchTxt after the
 * search, refresh and load-more handlers have set page. doAfterBusinessSuccessIml flattens each
 * response into one list and hands it to the adapter. It also keeps the rows in allRecruitList,
 * which parentClick uses to re-insert a company's rows on expand. When a later page fails, both
 * error callbacks step page back so the next load asks for it again.
 */
package com.daldevex.rmmv.ui.interview.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.netactivity.app.ToastUtils;
import com.daldevex.rmmv.R;
import com.daldevex.rmmv.base.BaseActivity;
import com.daldevex.rmmv.base.BaseBean;
import com.daldevex.rmmv.common.StringUtilss;
import com.daldevex.rmmv.entity.TotalTopCompanyPeopleEntity;
import com.daldevex.rmmv.entity.bean.CompanyPeopleBean;
import com.daldevex.rmmv.ui.home.activity.InterviewFunactionActivity;
import com.daldevex.rmmv.ui.interview.adapter.TotalTopCompanyAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TotalTopCompanyItemActivity extends BaseActivity{
    SwipeRefreshLayout srl;
    private LinearLayout ll_nono;
    RecyclerView mRecyclerView;
    TotalTopCompanyAdapter mAdapter;
    /**
     * Page of the current or next request. Load-more raises it before sending, and
     * stepBackFailedPage lowers it again if that request fails.
     */
    private int page = 1;
    private int pageSize = 10;
    private String cityId = "";
    private String status = "";
    String stateName = "";
    private String date = "";
    private String companyId = "";
    private String supplierId = "";
    private String customerId = "";
    private String searchTxt = "";
    private EditText search_txt;
    private LinearLayout search_ckeck;
    /**
     * Working list that parentClick builds and hands to the adapter.
     */
    List<CompanyPeopleBean> selectRecruitList = new ArrayList<>();
    /**
     * Rows received since the last page-1 response, across all companies, used as the source when
     * a company is expanded.
     */
    List<CompanyPeopleBean> allRecruitList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_total_top_company);
        cityId = getIntent().getStringExtra("cityId");
        companyId = getIntent().getStringExtra("companyId");
        supplierId = getIntent().getStringExtra("supplierId");
        customerId = getIntent().getStringExtra("customerId");
        getIntent().getStringExtra("companyName");
        status = getIntent().getStringExtra("status");
        stateName = getIntent().getStringExtra("stateName");
        date = getIntent().getStringExtra("date");

        setTitle(stateName);
        initView();
        initData();
    }


    private void initView() {
        //SwipeRefreshLayout
        srl = (SwipeRefreshLayout) findViewById(R.id.srl);
        // 没有数据
        ll_nono = (LinearLayout) findViewById(R.id.ll_nono);
        //列表
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        search_txt = (EditText) findViewById(R.id.search_txt);
        StringUtilss.setEtFilter(search_txt);
        search_ckeck = (LinearLayout) findViewById(R.id.search_ckeck);
        search_ckeck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A search restarts at page 1 with the text currently in the box.
                searchTxt = search_txt.getText().toString();
                page = 1;
                getList(true);

            }
        });
        //键盘回车事件
        search_txt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:
                        //隐藏键盘
                        InputMethodManager imm = (InputMethodManager) search_txt.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        searchTxt = search_txt.getText().toString();
                        page = 1;
                        // 发送过滤请求....
                        getList(true);
                        return true;
                    default:
                        return false;
                }
            }
        });

        //设置适配器
        mAdapter = new TotalTopCompanyAdapter(activity, stateName);


        mAdapter.setLineRefreshLoadAdapter(srl, mRecyclerView, mAdapter);
        //加载更多
        mAdapter.setLoadListener(new TotalTopCompanyAdapter.LoadListener() {
            @Override
            public void onLoad() {
                // page is raised before the request is sent, so a failure has to undo it.
                page++;
                getList(false);

            }
        });
        //下拉刷新
        mAdapter.setRefreshListener(new TotalTopCompanyAdapter.RefreshListener() {
            @Override
            public void refresh() {
                // Refresh keeps the stored searchTxt and reloads from page 1.
                page = 1;
                getList(false);
            }
        });
        //点击事件

        mAdapter.setOnItemClickListener(new TotalTopCompanyAdapter.OnItemClickListener() {
            @Override
            public void click(View v, int position) {
                Intent intent = new Intent(activity, InterviewDetailActivity.class);
                intent.putExtra("id", mAdapter.getItems().get(position).getId());
                // activityFlag is "1" when status is 2, 3a, 4 or 5, and "2" for any other status,
                // including null.
                intent.putExtra("activityFlag", TextUtils.equals(status, "2") || TextUtils.equals(status, "3a") || TextUtils.equals(status, "4") || TextUtils.equals(status, "5") ? "1" : "2");
                activity.startActivity(intent);
            }

            @Override
            public void parentClick(View v, int position) {
                // Collapse: rebuild the list keeping every row of other companies but only the
                // clicked row of this company, which is marked as not showing children.
                if (mAdapter.getItems().get(position).isShowChild()) {//收起
                    selectRecruitList = new ArrayList<>();
                    for (int j = 0; j < mAdapter.getItems().size(); j++) {
                        if (!TextUtils.equals(mAdapter.getItems().get(j).getCompanyId(), mAdapter.getItems().get(position).getCompanyId()) || j == position) {
                            if (j == position) {
                                mAdapter.getItems().get(j).setShowChild(false);
                            }
                            selectRecruitList.add(mAdapter.getItems().get(j));
                        }
                    }
                    mAdapter.setItems(selectRecruitList);
                } else {
                    //展开
                    selectRecruitList = mAdapter.getItems();
                    // Expand: the list from getItems is changed in place, the clicked row is
                    // marked shown and the company's other rows are inserted right after it.
                    selectRecruitList.get(position).setShowChild(true);
                    String id = mAdapter.getItems().get(position).getId();
                    //滤重
                    for (int j = allRecruitList.size() - 1; j >= 0; j--) {

                        // Walking allRecruitList backwards while always inserting at position + 1
                        // keeps the stored order. For example, with A1 clicked and A2, A3 stored,
                        // A3 goes in first and A2 is then placed before it, giving A1, A2, A3. The
                        // clicked id is skipped so that row is not added twice.
                        if (TextUtils.equals(allRecruitList.get(j).getCompanyId(), mAdapter.getItems().get(position).getCompanyId()) && !TextUtils.equals(allRecruitList.get(j).getId(), id)) {
                            selectRecruitList.add(position + 1, allRecruitList.get(j));
                        }
                    }

                    mAdapter.setItems(selectRecruitList);
                }

            }
        });
    }

    private void initData() {
        getList(true);
    }


    @Override
    public <D extends BaseBean> void doAfterBusinessSuccessIml(String sessionId, D response) {
        if (TextUtils.equals(sessionId, "api/admin/recruit/selectSummaryRecruitByPage")) {
            if (response != null && response.isRel()) {
                TotalTopCompanyPeopleEntity.TotalBean totalBean = (TotalTopCompanyPeopleEntity.TotalBean) response.getData();
                int total = totalBean.getTotal();
                // Ceiling division: total 25 with pageSize 10 gives 2 + 1 = 3 pages, total 20
                // gives 2, and total 0 gives 0.
                int totalPage = total % pageSize > 0 ? total / pageSize
                        + 1 : total / pageSize;
                if (totalBean.getTotal() == 0) {
                    mRecyclerView.setVisibility(View.GONE);
                    ll_nono.setVisibility(View.VISIBLE);
                } else {
                    mRecyclerView.setVisibility(View.VISIBLE);
                    ll_nono.setVisibility(View.GONE);
                }
                if (totalBean != null) {
                    List<TotalTopCompanyPeopleEntity.ListBean> rows = totalBean.getRows();
                    List<CompanyPeopleBean> peoples = new ArrayList<>();
                    for (int j = 0; j < rows.size(); j++) {
                        List<CompanyPeopleBean> childCount = rows.get(j).getList();
                        // The first row of each company carries the company's row count as a
                        // string, for example "3" for three rows.
                        childCount.get(0).setChildCount(childCount.size() + "");
                        peoples.addAll(childCount);
                        InterviewFunactionActivity.setListMultilevel(peoples);
                    }
                    // The adapter gets this page's flattened rows, with totalPage, page and the
                    // number of companies in this response passed as strings.
                    mAdapter.addItems(peoples, totalPage + "", page + "", rows.size() + "");
                    // A page-1 response starts allRecruitList over, so refresh and search drop
                    // rows from earlier queries, while later pages add to it.
                    if (page == 1) {
                        allRecruitList.clear();
                        allRecruitList.addAll(peoples);
                    } else {
                        allRecruitList.addAll(peoples);
                    }

                    mAdapter.notifyDataSetChanged();
                }

            } else {
                ToastUtils.showToast(activity, response.getMessage());
            }
        }
    }

    @Override
    public <D extends BaseBean> boolean doAfterBusinessErrorIml(String sessionId, D response) {
        // Both failure paths undo the page++ done by load-more. Page 1 is never stepped back.
        stepBackFailedPage(sessionId);
        return false;
    }

    @Override
    public boolean doAfterError(String sessionId) {
        stepBackFailedPage(sessionId);
        // The base class result is still returned after the page is stepped back.
        return super.doAfterError(sessionId);
    }


    /**
     * 列表
     */
    public void getList(boolean flag) {
        Map<String, String> map = new HashMap<>();
        map.put("status", status);
        map.put("date", date);
        map.put("cityId", cityId);
        map.put("companyId", companyId);
        map.put("supplierId", supplierId);
        map.put("customerId", customerId);
        map.put("search", searchTxt);
        map.put("page", page + "");
        map.put("limit", pageSize + "");

        // The endpoint string doubles as the sessionId checked in the success and error callbacks.
        executeRequest(inStanceGsonRequest("api/admin/recruit/selectSummaryRecruitByPage", TotalTopCompanyPeopleEntity.class, map, flag, true, true));
    }

    /** A later page that failed is asked for again by the footer's retry, so the page number steps back. */
    private void stepBackFailedPage(String url) {
        if (TextUtils.equals(url, "api/admin/recruit/selectSummaryRecruitByPage") && page > 1) {
            page--;
            mAdapter.loadError();
        }
    }
}
