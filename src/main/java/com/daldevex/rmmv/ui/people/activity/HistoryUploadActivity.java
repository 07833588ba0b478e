/*
 * Shows a paged, searchable history list from selectHistoryByPage, grouped by company so each
 * group can be expanded and collapsed. Search, the filter screen, pull-to-refresh and load-more
 * all change the shared page, search and filter fields, then call getList, whose reply lands in
 * doAfterBusinessSuccessIml. That handler flattens each row's nested list into the adapter and
 * keeps allRecruitList as a record of every loaded item, which parentClick uses to reinsert a
 * company's hidden items on expand. Failed requests for pages after the first step the page back
 * through stepBackFailedPage.
 */
package com.daldevex.rmmv.ui.people.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.netactivity.app.ToastUtils;
import com.daldevex.rmmv.R;
import com.daldevex.rmmv.base.BaseActivity;
import com.daldevex.rmmv.base.BaseBean;
import com.daldevex.rmmv.common.StringUtilss;
import com.daldevex.rmmv.entity.TotalTopCompanyPeopleEntity;
import com.daldevex.rmmv.entity.bean.CompanyPeopleBean;
import com.daldevex.rmmv.ui.home.activity.FilterActivity;
import com.daldevex.rmmv.ui.home.activity.InterviewFunactionActivity;
import com.daldevex.rmmv.ui.interview.activity.InterviewDetailActivity;
import com.daldevex.rmmv.ui.interview.adapter.TotalTopCompanyAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HistoryUploadActivity extends BaseActivity {
    ImageView iv_pic;
    TextView tv_msg;
    RecyclerView mRecyclerView;
    private EditText search_txt;
    private LinearLayout search_ckeck;
    private LinearLayout ll_nono;
    SwipeRefreshLayout srl;

    /**
     * page is 1-based and is advanced before each load-more request; pageSize is sent as limit and
     * also used to work out the page count.
     */
    private int page = 1, pageSize = 10;
    /**
     * status and date are sent with every request but never changed in this class, so they stay
     * empty.
     */
    private String status = "";
    private String date = "";
    /**
     * Filter ids: set from the FilterActivity result, and passed back to it as its starting
     * values.
     */
    private String companyId = "";
    private String cityId = "";
    private String customerId = "";
    private String supplierId = "";
    /**
     * Text of the last submitted search, not the live field contents; initSearch brings the two
     * back in step.
     */
    private String searchTxt = "";
    TotalTopCompanyAdapter mAdapter;
    /**
     * Every item loaded since the last page-1 reply, including items hidden under collapsed
     * groups.
     */
    List<CompanyPeopleBean> allRecruitList = new ArrayList<>();
    /**
     * Working list handed to the adapter when a group is expanded or collapsed.
     */
    List<CompanyPeopleBean> selectRecruitList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_history);
        initView();
        initData();
    }

    private void initView() {
        srl = findViewById(R.id.srl);
        ll_nono = findViewById(R.id.ll_nono);
        iv_pic = findViewById(R.id.iv_pic);
        tv_msg = findViewById(R.id.tv_msg);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        search_txt = findViewById(R.id.search_txt);
        StringUtilss.setEtFilter(search_txt);
        search_ckeck = findViewById(R.id.search_ckeck);
        search_ckeck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search button and the keyboard search action both restart from page 1 with
                // the dialog shown.
                searchTxt = search_txt.getText().toString();
                page = 1;
                getList(true);
            }
        });

        search_txt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    /*隐藏软键盘*/
                    InputMethodManager imm = (InputMethodManager) search_txt.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    searchTxt = search_txt.getText().toString();
                    page = 1;
                    getList(true);
                    return true;
                }
                // Other editor actions return false, so their default handling still runs.
                return false;
            }
        });
        mAdapter = new TotalTopCompanyAdapter(activity);
        mAdapter.setLineRefreshLoadAdapter(srl, mRecyclerView, mAdapter);
        //上拉加载
        mAdapter.setLoadListener(new TotalTopCompanyAdapter.LoadListener() {
            @Override
            public void onLoad() {
                // The page is advanced before the request; if the request fails,
                // stepBackFailedPage undoes this so a retry asks for the same page.
                page++;
                getList(false);
            }
        });
        //下拉刷新
        mAdapter.setRefreshListener(new TotalTopCompanyAdapter.RefreshListener() {
            @Override
            public void refresh() {
                // Refresh reloads page 1 without the dialog, so the success handler rebuilds
                // allRecruitList from scratch.
                page = 1;
                getList(false);
            }
        });
        mAdapter.setOnItemClickListener(new TotalTopCompanyAdapter.OnItemClickListener() {
            @Override
            public void click(View view, int position) {
                Intent intent = new Intent(activity, InterviewDetailActivity.class);
                intent.putExtra("id",mAdapter.getItems().get(position).getId());
                String activityFlag = "";
                // activityFlag is "1" for status 2, 3, 4 or 5. It is "2" for any other status,
                // including null.
                if (!TextUtils.equals(mAdapter.getItems().get(position).getStatus(), "2") && !TextUtils.equals(mAdapter.getItems().get(position).getStatus(), "3") && !TextUtils.equals(mAdapter.getItems().get(position).getStatus(), "4") && !TextUtils.equals(mAdapter.getItems().get(position).getStatus(), "5")){
                    activityFlag = "2";
                }else {
                    activityFlag = "1";
                }
                intent.putExtra("oprateFlag",false);
                intent.putExtra("activityFlag",activityFlag);
                activity.startActivity(intent);
            }

            @Override
            public void parentClick(View view, int position) {
                // Collapsing keeps the tapped item, marked closed, and drops the other items of
                // its company. With visible A1, A2, A3, B1 and A1 tapped, the new list is A1, B1.
                if (mAdapter.getItems().get(position).isShowChild()) {//关闭展开
                    selectRecruitList = new ArrayList<>();
                    for (int i = 0; i < mAdapter.getItems().size(); i++) {
                        if (!TextUtils.equals(mAdapter.getItems().get(i).getCompanyId(), mAdapter.getItems().get(position).getCompanyId()) || i == position) {
                            if (i == position) {
                                mAdapter.getItems().get(i).setShowChild(false);
                            }
                            selectRecruitList.add(mAdapter.getItems().get(i));
                        }
                    }
                    mAdapter.setItems(selectRecruitList);
                } else {//展开
                    // Expanding inserts, right after the tapped item, every loaded item of the
                    // same company except the tapped one. Walking allRecruitList backwards while
                    // always inserting at position + 1 keeps their order: for loaded A1, A2, A3
                    // with A1 tapped, A3 goes in first and A2 lands before it, giving A1, A2, A3.
                    selectRecruitList = mAdapter.getItems();
                    selectRecruitList.get(position).setShowChild(true);
                    String id = mAdapter.getItems().get(position).getId();
                    for (int i = allRecruitList.size() - 1; i >= 0; i--) {
                        if (TextUtils.equals(allRecruitList.get(i).getCompanyId(), mAdapter.getItems().get(position).getCompanyId()) && !TextUtils.equals(allRecruitList.get(i).getId(), id)) {
                            selectRecruitList.add(position + 1, allRecruitList.get(i));
                        }
                    }
                    mAdapter.setItems(selectRecruitList);
                }
            }
        });
        // The right toolbar button opens FilterActivity with time choice on and the current filter
        // ids; its result returns under request code 1010.
        setRightBtnDrawable(ContextCompat.getDrawable(activity, R.mipmap.filter_nav_whilt), 3, "筛选");
        setRightBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, FilterActivity.class);
                intent.putExtra("isChooseTime",true);
                intent.putExtra("cityId",cityId);
                intent.putExtra("companyId",companyId);
                intent.putExtra("customerId",customerId);
                intent.putExtra("supplierId",supplierId);
                startActivityForResult(intent,1010);
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with code 1010 is handled. The returned extras replace all four filter
        // ids, so an extra missing from the result sets that id to null.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1010:
                    //筛选结果
                    companyId = data.getStringExtra("companyId");
                    cityId = data.getStringExtra("cityId");
                    customerId = data.getStringExtra("customerId");
                    supplierId = data.getStringExtra("supplierId");
                    // initSearch runs before the reload so that the new query uses the search text
                    // the field still shows.
                    initSearch();
                    page = 1;
                    getList(true);
                    break;
            }
        }
    }

    private void initData() {
        setTitle("上传历史");
        // The first load shows the request dialog.
        getList(true);
    }

    private void showSearchNoData() {
        iv_pic.setImageResource(R.mipmap.empty_search);
        tv_msg.setText("什么都没有搜索到");
    }

    private void showNoData() {
        iv_pic.setImageResource(R.mipmap.search_empty);
        tv_msg.setText("这里什么都没有");
    }

    @Override
    public <D extends BaseBean> boolean doAfterBusinessErrorIml(String requestUrl, D data) {
        // The business-error and generic-error paths both step back a failed later page.
        stepBackFailedPage(requestUrl);
        return false;
    }

    @Override
    public boolean doAfterError(String requestUrl) {
        stepBackFailedPage(requestUrl);
        return super.doAfterError(requestUrl);
    }

    @Override
    public <D extends BaseBean> void doAfterBusinessSuccessIml(String requestUrl, D data) {
        if (TextUtils.equals(requestUrl, "api/admin/recruit/selectHistoryByPage")) {
            if (null != data && data.isRel()) {
                TotalTopCompanyPeopleEntity.TotalBean totalBean = data.getData();
                // Page count is total divided by pageSize, rounded up: total 25 gives 2 with
                // remainder 5, so 3 pages; total 20 gives exactly 2.
                int total = totalBean.getTotal();
                int i;
                if (total % pageSize > 0) {//有余数，多加一页
                    i = total / pageSize + 1;
                } else {
                    i = total / pageSize;
                }
                // A total of zero replaces the list with the empty view, whose message depends on
                // whether a search text was submitted.
                if (totalBean.getTotal() == 0) {
                    if (!TextUtils.isEmpty(searchTxt)) {
                        showSearchNoData();
                    } else {
                        showNoData();
                    }
                    mRecyclerView.setVisibility(View.GONE);
                    ll_nono.setVisibility(View.VISIBLE);
                } else {
                    mRecyclerView.setVisibility(View.VISIBLE);
                    ll_nono.setVisibility(View.GONE);
                }
                if (totalBean != null) {
                    List<TotalTopCompanyPeopleEntity.ListBean> list = totalBean.getRows();
                    List<CompanyPeopleBean> interviewBeans = new ArrayList<>();
                    for (int j = 0; j < list.size(); j++) {
                        //子层
                        List<CompanyPeopleBean> lists = list.get(j).getList();
                        lists.get(0).setChildCount("" + lists.size());
                        interviewBeans.addAll(lists);
                        InterviewFunactionActivity.setListMultilevel(interviewBeans);
                    }

                    // The adapter receives, all as strings, the page count, the current page and
                    // the number of rows (companies) in this reply, not the number of items.
                    mAdapter.addItems(interviewBeans, "" + i, "" + page, "" + list.size());
                    // Page 1 replaces allRecruitList and later pages append to it, so it holds
                    // every item fetched since the last reload.
                    if (page == 1) {
                        allRecruitList.clear();
                        allRecruitList.addAll(interviewBeans);
                    } else {
                        allRecruitList.addAll(interviewBeans);
                    }

                    mAdapter.notifyDataSetChanged();
                }
            } else {
                ToastUtils.showToast(activity, data.getMessage());
            }
        }
    }

    /**
     * Reads page, searchTxt and the filter ids from fields, so every caller sets them first.
     * isDialog goes straight to inStanceGsonRequest: true for searches, filters and the first
     * load, false for refresh and load-more.
     */
    public void getList(boolean isDialog) {
        Map<String, String> params = new HashMap<>();
        params.put("status", status);
        params.put("date",date);
        params.put("companyId", companyId);
        params.put("search", searchTxt);
        params.put("cityId",cityId);
        params.put("companyId", companyId);
        params.put("customerId",customerId);
        params.put("supplierId",supplierId);
        params.put("page",page+"");
        params.put("limit",pageSize+"");
        executeRequest(inStanceGsonRequest("api/admin/recruit/selectHistoryByPage", TotalTopCompanyPeopleEntity.class, params, isDialog, true, true));
    }
    /**
     * If the field still shows the submitted text, it is kept with the cursor at its end. If the
     * field was edited without submitting, or nothing was submitted, both are cleared: submitting
     * "ab" and then typing "abc" before filtering drops the search.
     */
    public void initSearch() {
        if (!TextUtils.isEmpty(searchTxt)) {
            if (TextUtils.equals(searchTxt, search_txt.getText().toString())) {
                search_txt.setText(searchTxt);
                search_txt.setSelection(searchTxt.length());
            } else {
                search_txt.setText("");
                searchTxt = "";
            }
        } else {
            searchTxt = "";
            search_txt.setText("");
        }
    }

    /** A later page that failed is asked for again by the footer's retry, so the page number steps back. */
    private void stepBackFailedPage(String url) {
        // The page > 1 test leaves a failed first page at 1 and skips the adapter's load error for
        // it.
        if (TextUtils.equals(url, "api/admin/recruit/selectHistoryByPage") && page > 1) {
            page--;
            mAdapter.loadError();
        }
    }
}
