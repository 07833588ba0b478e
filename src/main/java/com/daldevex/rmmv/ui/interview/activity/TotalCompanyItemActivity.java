/*
 * Shows a paged, searchable list of recruit records for one company and status, fetched from the
 * selectRecruitByStatus endpoint. onCreate reads the filter values from the Intent. initView wires
 * the search box, pull-to-refresh and load-more callbacks to getList, and initData makes the first
 * request. Each request is built from the shared filter fields plus page and searchTxt. Its result
 * arrives in doAfterBusinessSuccessIml, which chooses between replacing and appending rows and
 * advances page, so any request meant to replace the list must first set page back to 1.
 */
package com.daldevex.rmmv.ui.interview.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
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
import com.daldevex.rmmv.base.LoadMoreAdapter;
import com.daldevex.rmmv.common.StringUtilss;
import com.daldevex.rmmv.entity.TotalCompanyPeopleEntity;
import com.daldevex.rmmv.entity.bean.CompanyPeopleBean;
import com.daldevex.rmmv.ui.customview.RecyclerViewDivider;
import com.daldevex.rmmv.ui.interview.adapter.RecyclerViewTotalPeoplesAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TotalCompanyItemActivity extends BaseActivity {
    SwipeRefreshLayout srl;
    private LinearLayout ll_nono;
    RecyclerView mRecyclerView;
    private RecyclerViewTotalPeoplesAdapter mAdapter;
    List<CompanyPeopleBean> list;
    /**
     * Next page to request, starting at 1. Search and refresh set it back to 1, and only a
     * successful response that leaves more rows raises it.
     */
    private int page = 1;
    /**
     * Rows per request, sent as limit and also used to decide whether the whole total fits in one
     * page.
     */
    private int pageSize = 10;
    private String cityId = "";
    private String status = "";
    private String stateName = "";
    private String date = "";
    private String companyId = "";
    private String supplierId = "";
    private String customerId = "";
    private String searchTxt = "";
    private EditText search_txt;
    private LinearLayout search_ckeck;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_people);
        // getStringExtra returns null for a missing extra, so these fields then lose their
        // empty-string defaults and null is what goes into the request map.
        cityId = getIntent().getStringExtra("cityId");
        companyId = getIntent().getStringExtra("companyId");
        supplierId = getIntent().getStringExtra("supplierId");
        customerId = getIntent().getStringExtra("customerId");
        String companyName = getIntent().getStringExtra("companyName");
        status = getIntent().getStringExtra("status");
        stateName = getIntent().getStringExtra("stateName");
        date = getIntent().getStringExtra("date");

        setTitle(companyName + "-" + stateName);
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
                // The search text is read only on this click or on the IME search action, so
                // typing alone does not change the next request.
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

                        page = 1;
                        searchTxt = search_txt.getText().toString();
                        // 发送过滤请求....
                        getList(true);
                        return true;
                    default:
                        return false;
                }
            }
        });
        // The adapter is given this list, so it must exist before the adapter is built below.
        list = new ArrayList<>();
        //设置布局管理器
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        mRecyclerView.addItemDecoration(new RecyclerViewDivider(activity, LinearLayoutManager.VERTICAL, 0, ContextCompat.getColor(activity, R.color.transparent)));

        srl.setColorSchemeColors(Color.parseColor("#1ea1f5"));
        //设置适配器
        mAdapter = new RecyclerViewTotalPeoplesAdapter(activity, list, srl, stateName);


        mAdapter.getLoadMoreDecorateRecyclerView(mRecyclerView, mAdapter);
        //加载更多
        mAdapter.setOnLoadListener(new LoadMoreAdapter.OnLoadListener() {
            @Override
            public void onLoad() {
                // page is not changed here because the previous successful response already
                // advanced it, so this asks for the next unseen page.
                getList(false);

            }
        });
        //下拉刷新
        mAdapter.setOnRefreshListener(new LoadMoreAdapter.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh drops any search by clearing both the stored text and the box,
                // then reloads from page 1.
                searchTxt = "";
                search_txt.setText("");
                page = 1;
                getList(false);
            }
        });

    }

    private void initData() {
        getList(true);
    }


    @Override
    public <D extends BaseBean> void doAfterBusinessSuccessIml(String sessionId, D response) {
        if (TextUtils.equals(sessionId, "api/admin/recruit/selectRecruitByStatus")) {
            if (response != null && response.isRel()) {
                TotalCompanyPeopleEntity.TotalBean totalBean = (TotalCompanyPeopleEntity.TotalBean) response.getData();
                // When the whole result fits in one page, the received rows replace the list.
                // Fewer than 8 rows then calls addMinItems(null), and 8 or more calls
                // addMoreItems(null).
                if (totalBean.getTotal() <= pageSize) {/*总数不超过一页的时候*/
                    if (totalBean.getRows() != null && totalBean.getRows().size() > 0) {/*有数据的时候*/
                        ll_nono.setVisibility(View.GONE);
                        mRecyclerView.setVisibility(View.VISIBLE);
                        if (totalBean.getRows().size() < 8) {/*数据少于8的时候，没有加载更多*/
                            mAdapter.addNewItems(totalBean.getRows());
                            mAdapter.addMinItems(null);
                        } else {/*数据多余8的时候，显示加载更多*/
                            mAdapter.addNewItems(totalBean.getRows());
                            mAdapter.addMoreItems(null);
                        }

                    } else {/*没数据的时候*/
                        // With no rows, the empty-state layout is shown and the adapter is still
                        // given null so its previous rows are replaced.
                        mRecyclerView.setVisibility(View.GONE);
                        ll_nono.setVisibility(View.VISIBLE);
                        mAdapter.addNewItems(null);
                        mAdapter.addMinItems(null);

                    }
                } else {
                    mRecyclerView.setVisibility(View.VISIBLE);
                    ll_nono.setVisibility(View.GONE);
                    // Example with total 25 and pageSize 10: page 1 gives 25 > 10, so rows replace
                    // the list and page becomes 2. Page 2 gives 25 > 20, so rows are appended and
                    // page becomes 3. Page 3 gives 25 > 30, which is false, so it falls to the
                    // last-page branch, which appends and leaves page at 3.
                    if (totalBean.getTotal() > (page * pageSize)) {//后面还有数据，加载更多

                        if (page == 1) {
                            mAdapter.addNewItems(totalBean.getRows());
                        } else {
                            mAdapter.addMoreItems(totalBean.getRows());
                        }
                        page += 1;

                    } else {//最后一页了
                        // Rows of the final page are appended, then addMoreItems(null) is called
                        // whether or not the page was full.
                        mAdapter.addMoreItems(totalBean.getRows());
                        if (totalBean.getRows().size() < pageSize) {
                            mAdapter.addMoreItems(null);
                        } else {
                            mAdapter.addMoreItems(null);
                        }

                    }
                }
            } else {
                ToastUtils.showToast(activity, response.getMessage());
            }
        }
    }

    @Override
    public <D extends BaseBean> boolean doAfterBusinessErrorIml(String sessionId, D response) {

        // Business errors leave page and the list unchanged in this class.
        return false;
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

        // flag is true for the first load and for searches, and false for load-more and
        // pull-to-refresh. The endpoint string is also the sessionId matched in
        // doAfterBusinessSuccessIml.
        executeRequest(inStanceGsonRequest("api/admin/recruit/selectRecruitByStatus", TotalCompanyPeopleEntity.class, map, flag, true, true));
    }


}
