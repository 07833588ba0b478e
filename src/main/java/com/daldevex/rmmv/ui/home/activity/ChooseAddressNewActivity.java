/*
 * Shows a server-loaded list of city or company entries and returns the tapped entry's id and
 * display name to the screen that started it. onCreate binds the views in initView and hides both
 * search bars, then wires every listener in initData. Loading starts from four places: onResume,
 * swipe-to-refresh, the keyboard search key and the search icon. Each of them calls
 * getCompanyList, and the response comes back in doAfterBusinessSuccessIml, which stops the
 * refresh spinner and hands the list to the adapter. The letter index scrolls the list to the
 * first entry whose letter starts with the touched letter.
 */
package com.daldevex.rmmv.ui.home.activity;

import android.content.Intent;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldevex.rmmv.R;
import com.daldevex.rmmv.base.BaseActivity;
import com.daldevex.rmmv.base.BaseBean;
import com.daldevex.rmmv.entity.CompanyListEntity;
import com.daldevex.rmmv.entity.bean.CompanyBean;
import com.daldevex.rmmv.ui.customview.RecyclerViewDivider;
import com.daldevex.rmmv.ui.customview.indexingview.IndexingView;
import com.daldevex.rmmv.ui.home.adapter.CompanyTipsAdapter;

import java.util.List;

/**
 * <p>
 * 选择地址
 */
public class ChooseAddressNewActivity extends BaseActivity {

    /**
     * Holds the loaded CompanyBean list; the item-click handler and the letter index both read
     * entries through its getItem().
     */
    CompanyTipsAdapter companyTipsAdapter;
    EditText et_search;
    View iv_search;
    IndexingView iiv;
    SwipeRefreshLayout srl;
    RecyclerView rv;
    TextView tips;
    RelativeLayout rl_serach;
    LinearLayout ll_search;
    /**
     * Last text taken from the search box, starting empty; the search handlers, swipe refresh and
     * onResume all pass it to getCompanyList.
     */
    private String searchTxt = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_manager);
        // initView must run first, because initData registers listeners on the views it binds and
        // would hit null fields otherwise.
        initView();
        initData();
    }

    private void initView(){
        et_search = findViewById(R.id.search_txt);
        iv_search = findViewById(R.id.search_ckeck);
        iv_search = findViewById(R.id.iv_search);
        srl = findViewById(R.id.srl);
        rv = findViewById(R.id.rv);
        iiv = findViewById(R.id.iiv);
        tips = findViewById(R.id.tips);
        rl_serach = findViewById(R.id.rl_serach);
        // Both search bars start hidden; the editor and icon listeners are still registered in
        // initData.
        rl_serach.setVisibility(View.GONE);
        ll_search = findViewById(R.id.ll_search);
        ll_search.setVisibility(View.GONE);
    }

    private void initData(){
        setTitle("选择城市");
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed (returns true); any other action
                // returns false so the default editor handling still runs.
                if(actionId==EditorInfo.IME_ACTION_SEARCH){
                    ((InputMethodManager)et_search.getContext().getSystemService(INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    searchTxt = et_search.getText().toString();
                    getCompanyList(searchTxt);
                    return true;
                }
                return false;
            }
        });
        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchTxt = et_search.getText().toString();
                getCompanyList(searchTxt);
            }
        });

        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        rv.setLayoutManager(linearLayoutManager);
        rv.addItemDecoration(new RecyclerViewDivider(activity, LinearLayoutManager.VERTICAL,
                0, ContextCompat.getColor(activity, R.color.color_dcdcdc)));
        companyTipsAdapter = new CompanyTipsAdapter(activity);
        companyTipsAdapter.setOnItemClickListener(new CompanyTipsAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                // The position indexes the adapter's current list; the short name is preferred,
                // e.g. an entry with an empty short name falls back to its full name.
                List<CompanyBean> listDatas = companyTipsAdapter.getItem();
                String name_id = listDatas.get(position).getId();
                String name = "";
                if (!TextUtils.isEmpty(listDatas.get(position).getShortName()))
                    name = listDatas.get(position).getShortName();
                else
                    name = listDatas.get(position).getName();

                // The result carries the extras "nameId" and "name"; finish() then closes this
                // screen with RESULT_OK.
                Intent intent = new Intent();
                intent.putExtra("nameId", name_id);
                intent.putExtra("name", name);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        rv.setAdapter(companyTipsAdapter);
        iiv.setOnLetterChangeListener(new IndexingView.OnLetterChangeListener() {
            @Override
            public void onLetterChange(String s) {
                tips.setVisibility(View.VISIBLE);
                iiv.setBackgroundColor(getResources().getColor(R.color.transparent_all));
                tips.setText(s);
                // Linear scan for the first entry whose letter starts with s, e.g. letters
                // ["A","B","B"] with s = "B" scroll index 1 to the top (offset 0), and break stops
                // at that first match; with no match the list does not move.
                for (int i = 0; i < companyTipsAdapter.getItem().size(); i++) {
                    // Entries with a null or empty letter are skipped, so charAt(0) is only
                    // reached on non-empty letters.
                    if (!TextUtils.isEmpty(
                            companyTipsAdapter.getItem().get(i).getLetter()) &&
                            companyTipsAdapter.getItem().get(i).getLetter().length() > 0 &&
                            TextUtils.equals("" + companyTipsAdapter.getItem().get(i).getLetter().charAt(0), s)) {
                        linearLayoutManager.scrollToPositionWithOffset(i, 0);
                        break;
                    }
                }
            }

            @Override
            public void onReset() {
                // Hides the letter overlay and resets the index background to the same transparent
                // colour used while touching.
                tips.setVisibility(View.GONE);
                iiv.setBackgroundColor(getResources().getColor(R.color.transparent_all));
            }
        });

        // Pulling to refresh reloads using the last search text; both result callbacks turn the
        // spinner off again.
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getCompanyList(searchTxt);
            }
        });
    }

    @Override
    public <D extends BaseBean> boolean doAfterBusinessErrorIml(String url, D data) {
        // The spinner is stopped on errors too, so a failed request does not leave it spinning.
        if (srl.isRefreshing()) {
            srl.setRefreshing(false);
        }
        return false;
    }

    @Override
    public <D extends BaseBean> void doAfterBusinessSuccessIml(String url, D data) {
        if (srl.isRefreshing()) {
            srl.setRefreshing(false);
        }
        // Either endpoint is accepted and cast to CompanyListEntity, though getCompanyList here
        // only requests getCityByPid.
        if (TextUtils.equals(url, "api/admin/baseData/getCityByPid") ||
                TextUtils.equals(url, "api/admin/bCompany/getMyCompany")) {
            CompanyListEntity companyListEntity = (CompanyListEntity) data;
            // A null entity is ignored and the adapter keeps whatever it already shows.
            if (null != companyListEntity) {
                List<CompanyBean> companyBeanList = companyListEntity.getData();
                companyTipsAdapter.addItem(companyBeanList);
            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads every time the screen becomes visible, including the first start right after
        // onCreate.
        getCompanyList(searchTxt);
    }

    /**
     * Requests getCityByPid with a null parameter map; the result arrives through
     * doAfterBusinessSuccessIml or doAfterBusinessErrorIml.
     */
    public void getCompanyList(String orderName) {
        executeRequest(inStanceGsonRequest("api/admin/baseData/getCityByPid", CompanyListEntity.class, null,
                true, true, true));
    }
}
