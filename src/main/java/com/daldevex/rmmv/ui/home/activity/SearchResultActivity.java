/*
 * Shows the server's search results for a keyword passed in the launching intent, as a paged list
 * of recruitment records grouped by company. getList sends the keyword plus the current filter
 * fields, and its callback flattens each company's records into the adapter and into
 * allRecruitList. Swipe-to-refresh, the adapter's refresh listener and a returned filter all reset
 * page to 1 before fetching, while the adapter's load listener advances it and a failed later page
 * rolls it back. Tapping a group header either expands it from allRecruitList or collapses it to
 * the tapped record.
 */
package com.daldevex.rmmv.ui.home.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dgw.retrofit.BaseBean;
import com.dgw.retrofit.HttpBuilder;
import com.dgw.retrofit.interfaces.ResultCallBack;
import com.gyf.barlibrary.ImmersionBar;
import com.rt.sc.tools.KeyboardUtils;
import com.daldevex.rmmv.R;
import com.daldevex.rmmv.entity.SearchResultEntiry;
import com.daldevex.rmmv.entity.bean.CompanyPeopleBean;
import com.daldevex.rmmv.ui.home.adapter.CountNewAdapter;
import com.daldevex.rmmv.ui.interview.activity.InterviewDetailActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class SearchResultActivity extends AppCompatActivity {

    /**
     * page is 1-based and is sent with limit, the page size, on each request; limit also drives
     * the page-count arithmetic in getList.
     */
    private int page=1,limit=10;
    /**
     * Filter fields start as empty strings, so the first request sends empty values rather than
     * nulls; onActivityResult overwrites every one except search with what SearchFilterActivity
     * returns.
     */
    private String status="",companyId = "", cityId = "", customerId = "",supplierId="", startDate = "", endDate = "", singleDate = "",search = "",dateType = "";
    CountNewAdapter countAdapter;
    private SwipeRefreshLayout srl;
    View top_view;
    RelativeLayout rl_filter;
    private RecyclerView rv_interview_list;
    private LinearLayout ll_nono;
    TextView tv_num;
    ImageView iv_tip;
    TextView tv_tip;
    TextView left_imbt,search_txt;
    /**
     * dateRange goes to and comes back from SearchFilterActivity but is neither sent to the server
     * nor counted in the filter badge.
     */
    String dateRange="";
    /**
     * Holds every record loaded so far across pages and is rebuilt when page 1 arrives;
     * parentClick draws a company's hidden records from it. selectRecruitList below is the working
     * list handed to setItems on expand or collapse.
     */
    List<CompanyPeopleBean> allRecruitList = new ArrayList<>();
    List<CompanyPeopleBean> selectRecruitList = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        initView();
        ImmersionBar.with(this).titleBar(top_view).init();
        // The keyword is read before getList so that the first request already carries it.
        search = getIntent().getStringExtra("search");
        search_txt.setText(search);
        getList();
    }



    /**
     * Set once a filter result comes back and never cleared; only then does an empty result switch
     * the empty-state tip to the search-empty image and text.
     */
    boolean isFilter=false;

    void initView() {
        iv_tip = (ImageView) findViewById(R.id.iv_tip);
        tv_tip = (TextView) findViewById(R.id.tv_tip);
        rv_interview_list = (RecyclerView) findViewById(R.id.rv_interview_list);
        ll_nono = (LinearLayout) findViewById(R.id.ll_nono);
        srl = (SwipeRefreshLayout) findViewById(R.id.srl);
        tv_num = (TextView) findViewById(R.id.tv_num);
        top_view = findViewById(R.id.top_view);
        search_txt = (TextView) findViewById(R.id.search_txt);
        left_imbt=(TextView)findViewById(R.id.left_imbt);
        left_imbt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Posting SearchActivity.Finish lets the back button leave the search screen too,
                // whereas tapping the search text below only finishes this screen.
                KeyboardUtils.hideSoftInput(SearchResultActivity.this);
                finish();
                EventBus.getDefault().post(new SearchActivity.Finish());
            }
        });
        search_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();

            }
        });

        rl_filter=(RelativeLayout)findViewById(R.id.rl_filter);
        rl_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the current filter values so the filter screen opens with them
                // preselected; request code 1010 is the one onActivityResult matches.
                Intent intent=new Intent(SearchResultActivity.this,SearchFilterActivity.class);
                intent.putExtra("cityId",cityId);
                intent.putExtra("companyId",companyId);
                intent.putExtra("customerId",customerId);
                intent.putExtra("supplierId",supplierId);
                intent.putExtra("startTime",startDate);
                intent.putExtra("endTime",endDate);
                intent.putExtra("dateType",dateType);
                intent.putExtra("status",status);
                intent.putExtra("dateRange",dateRange);
                startActivityForResult(intent,1010);
            }
        });


        countAdapter = new CountNewAdapter(this);
        countAdapter.setLineRefreshLoadAdapter(null, rv_interview_list, countAdapter);
        srl.setColorSchemeColors(Color.parseColor("#1ea1f5"));
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Restarting at page 1 makes getList's callback rebuild allRecruitList instead of
                // appending to it.
                page = 1;
                getList();
            }
        });
        countAdapter.setLoadListener(new CountNewAdapter.LoadListener() {
            @Override
            public void onLoad() {
                // page is advanced before the request; the Error callback steps it back if this
                // load fails.
                page++;
                getList();
            }
        });
        countAdapter.setRefreshListener(new CountNewAdapter.RefreshListener() {
            @Override
            public void refresh() {
                page = 1;
                getList();
            }
        });
        countAdapter.setOnItemClickListener(new CountNewAdapter.OnItemClickListener() {
            @Override
            public void click(View view, int position) {
                Intent intent = new Intent(SearchResultActivity.this, InterviewDetailActivity.class);
                intent.putExtra("id", countAdapter.getItems().get(position).getId());
                // Status "2", "3", "4" or "5" maps to flag "1", "9" maps to "3", and every other
                // status maps to "2".
                intent.putExtra("activityFlag", !TextUtils.equals(countAdapter.getItems().get(position).getStatus(), "2") && !TextUtils.equals(countAdapter.getItems().get(position).getStatus(), "3") && !TextUtils.equals(countAdapter.getItems().get(position).getStatus(), "4") && !TextUtils.equals(countAdapter.getItems().get(position).getStatus(), "5") ? (TextUtils.equals(countAdapter.getItems().get(position).getStatus(), "9") ? "3" : "2") : "1");
                startActivity(intent);
            }

            @Override
            public void parentClick(View view, int position) {
                // Collapsing keeps every item of other companies and, of this company, only the
                // tapped item, now marked collapsed. Example: [A1 expanded, A2, A3, B1] with A1
                // tapped at position 0 becomes [A1, B1].
                if (countAdapter.getItems().get(position).isShowChild()) {
                    selectRecruitList = new ArrayList<>();
                    for (int i = 0; i < countAdapter.getItems().size(); i++) {
                        if (!TextUtils.equals(countAdapter.getItems().get(i).getCompanyId(), countAdapter.getItems().get(position).getCompanyId())) {
                            selectRecruitList.add(countAdapter.getItems().get(i));
                        } else {
                            if (i == position) {
                                countAdapter.getItems().get(i).setShowChild(false);
                                selectRecruitList.add(countAdapter.getItems().get(i));
                            }
                        }
                    }
                    countAdapter.setItems(selectRecruitList);
                } else {
                    // Expanding edits the list returned by getItems and passes it back through
                    // setItems. allRecruitList is walked backwards and each same-company record
                    // other than the tapped id is inserted at position + 1, so they end up in
                    // their loaded order. Example: all = [A1, A2, A3], A1 tapped at 0: A3 goes to
                    // index 1 giving [A1, A3], then A2 goes to index 1 giving [A1, A2, A3].
                    selectRecruitList = countAdapter.getItems();
                    selectRecruitList.get(position).setShowChild(true);
                    String positionId = countAdapter.getItems().get(position).getId();
                    for (int i = allRecruitList.size() - 1; i >= 0; i--) {
                        if (TextUtils.equals(allRecruitList.get(i).getCompanyId(), countAdapter.getItems().get(position).getCompanyId())) {
                            if (!TextUtils.equals(allRecruitList.get(i).getId(), positionId)) {
                                selectRecruitList.add(position + 1, allRecruitList.get(i));
                            }
                        }
                    }
                    countAdapter.setItems(selectRecruitList);
                }
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request 1010 changes the filters; a cancelled filter screen leaves
        // both the filters and the list untouched.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1010:
                    companyId = data.getStringExtra("companyId");
                    cityId = data.getStringExtra("cityId");
                    customerId = data.getStringExtra("customerId");
                    supplierId = data.getStringExtra("supplierId");
                    startDate = data.getStringExtra("startTime");
                    endDate = data.getStringExtra("endTime");
                    dateType = data.getStringExtra("dateType");
                    status = data.getStringExtra("status");
                    dateRange=data.getStringExtra("dateRange");
                    // Counts active filters for the badge, with the date range counting once and
                    // only when both ends are set. Example: company and city set, startTime set
                    // but endTime empty gives 2.
                    int num = 0;
                    if (!TextUtils.isEmpty(companyId)) {
                        num++;
                    }
                    if (!TextUtils.isEmpty(cityId)) {
                        num++;
                    }
                    if (!TextUtils.isEmpty(customerId)) {
                        num++;
                    }
                    if (!TextUtils.isEmpty(supplierId)) {
                        num++;
                    }
                    if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate)) {
                        num++;
                    }
                    if (!TextUtils.isEmpty(dateType)) {
                        num++;
                    }
                    if (!TextUtils.isEmpty(status)) {
                        num++;
                    }
                    if (num == 0) {
                        tv_num.setVisibility(View.GONE);
                    } else {
                        tv_num.setVisibility(View.VISIBLE);
                        tv_num.setText(num+ "");
                    }
                    isFilter=true;
                    page=1;
                    getList();
                    break;
            }
        }

    }

    private void getList() {
        Map<String, String> params = new HashMap<>();
        params.put("page", page + "");
        params.put("limit", limit + "");
        params.put("startDate", startDate);
        params.put("endDate", endDate);
        params.put("search", search);
        params.put("status", status);
        params.put("cityId", cityId);
        params.put("companyId", companyId);
        // customerId and supplierId go to the server under the parameter names downId and upperId.
        params.put("downId", customerId);
        params.put("upperId", supplierId);
        params.put("dateType", dateType);
        new HttpBuilder(this, "api/admin/recruit/indexSearch")
                .isShowDialog(true)
                .params(params)
                .tag(this)
                .callback(new ResultCallBack() {
                    @Override
                    public <T extends BaseBean> void Success(String message, T t) {
                        srl.setRefreshing(false);
                        SearchResultEntiry.CompanyPeopleInfo infos = (SearchResultEntiry.CompanyPeopleInfo) t.getData();
                        if (infos != null) {
                            int allCount = infos.getCount();
                            int totalCount = infos.getTotal();
                            int count = 0;
                            // Rounds totalCount / limit up to a page count. Example: total 25 with
                            // limit 10 has remainder 5, so count is 2 + 1 = 3; total 20 gives
                            // exactly 2.
                            if (totalCount % limit > 0) {
                                count = totalCount / limit + 1;
                            } else {
                                count = totalCount / limit;
                            }

                            // A zero total swaps the list for the empty-state layout; the tip
                            // image and text change only when a filter has been applied.
                            if (totalCount == 0) {
                                rv_interview_list.setVisibility(View.GONE);
                                ll_nono.setVisibility(View.VISIBLE);
                                if(isFilter){
                                    iv_tip.setBackgroundResource(R.mipmap.search_empty);
                                    tv_tip.setText("这里什么都没有");

                                }
                            } else {
                                rv_interview_list.setVisibility(View.VISIBLE);
                                ll_nono.setVisibility(View.GONE);
                            }




                            List<SearchResultEntiry.CompanyInfos> list = infos.getRows();
                            // With no rows the callback returns before touching the adapter or
                            // allRecruitList, so the items already shown stay in place.
                            if (list == null || list.size() == 0) {

                                return;
                            }
                            List<CompanyPeopleBean> companyPeopleList = new ArrayList<>();
                            for (int i = 0; i < list.size(); i++) {
                                List<CompanyPeopleBean> rowslist = list.get(i).getList();
                                // Each company's record count is stored as a string on its first
                                // record, which the adapter receives as that group's header; this
                                // step expects every company row to hold at least one record.
                                rowslist.get(0).setChildCount(rowslist.size() + "");
                                companyPeopleList.addAll(rowslist);
                                // Called after each company is appended, each time with the whole
                                // list accumulated so far.
                                InterviewFunactionActivity.setListMultilevel(companyPeopleList);
                            }
                            // Hands the adapter the page count, the current page and the number of
                            // companies in this response, all as strings.
                            countAdapter.addItems(companyPeopleList, count + "", page + "", list.size() + "");
                            // Page 1 replaces the accumulated records so that expansion never
                            // draws on results from before a refresh or filter change; later pages
                            // append.
                            if (page == 1) {
                                allRecruitList.clear();
                                allRecruitList.addAll(companyPeopleList);
                            } else {
                                allRecruitList.addAll(companyPeopleList);
                            }
                            countAdapter.notifyDataSetChanged();

                        }
                    }

                    @Override
                    public void Error(int i, String s, String s1, Object... objects) {
                        srl.setRefreshing(false);
                        // A failed first page only stops the spinner; a failed later page steps
                        // page back so the next load retries the same page, and tells the adapter
                        // the load failed.
                        if (page > 1) {
                            page--;
                            countAdapter.loadError();
                        }
                    }
                }).request(0, SearchResultEntiry.class);
    }
}
