/*
 * Lets the user search a list from api/admin/baseData/getCityByPid by name and returns the tapped
 * entry's id and name to the caller. Every edit of the box and the keyboard's search action send a
 * new request with the box text, and the screen opens with an empty-name request.
 * doAfterBusinessSuccessIml replaces companyBeanList with the reply and switches between the list
 * and the no-data panel. The item click handler reads the pick from that same list by position.
 */
package com.daldevex.rmmv.ui.home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldevex.rmmv.R;
import com.daldevex.rmmv.base.BaseActivity;
import com.daldevex.rmmv.base.BaseBean;
import com.daldevex.rmmv.entity.CompanyListEntity;
import com.daldevex.rmmv.entity.bean.CompanyBean;
import com.daldevex.rmmv.ui.customview.RecyclerViewDivider;
import com.daldevex.rmmv.ui.home.adapter.StringAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChooseAddressActivity extends BaseActivity {

    RecyclerView rv_search_list;
    EditText et_search_txt;
    LinearLayout ll_search_ckeck;
    LinearLayout ll_no_data;

    private StringAdapter mAdapter;

    /**
     * Last text sent to the server; set again on each edit and on each search action.
     */
    String searchTxt = "";

    /**
     * Updated in place and never reassigned, because the adapter was built with it and the click
     * handler indexes into it by position.
     */
    private List<CompanyBean> companyBeanList = new ArrayList<>();
    private String companyId = "";
    private String companyName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_string_id);
        initView();
        initData();
    }

    private void initView() {
        rv_search_list = (RecyclerView) findViewById(R.id.rv_search_list);
        et_search_txt = (EditText) findViewById(R.id.et_search_txt);
        ll_search_ckeck = (LinearLayout) findViewById(R.id.ll_search_ckeck);
        ll_no_data = (LinearLayout) findViewById(R.id.ll_no_data);
    }

    private void initData() {
        setTitle("企业搜索");
        et_search_txt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed; returning false for other actions leaves
                // them to the editor's default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    ((InputMethodManager) et_search_txt.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    searchTxt = et_search_txt.getText().toString();
                    postCompanyList(searchTxt);
                    return true;
                } else {
                    return false;
                }
            }
        });

        et_search_txt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                searchTxt = et_search_txt.getText().toString();
                postCompanyList(searchTxt);
            }
        });

        initRecyclerView();

        // Initial load sends an empty name, before the user types anything.
        postCompanyList("");

    }

    private void initRecyclerView() {

        rv_search_list.setLayoutManager(new LinearLayoutManager(activity));
        rv_search_list.addItemDecoration(new RecyclerViewDivider(activity, LinearLayoutManager.VERTICAL,
                1, ContextCompat.getColor(activity, R.color.transparent_all)));
        mAdapter = new StringAdapter(companyBeanList);
        rv_search_list.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new StringAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                companyId = companyBeanList.get(position).getId();

                // Prefers the short name and falls back to the full name when the short one is
                // null or empty.
                if (!TextUtils.isEmpty(companyBeanList.get(position).getShortName())) {
                    companyName = companyBeanList.get(position).getShortName();
                } else {
                    companyName = companyBeanList.get(position).getName();
                }

                Intent intent = new Intent();
                intent.putExtra("nameId", companyId);
                intent.putExtra("name", companyName);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    public <D extends BaseBean> void doAfterBusinessSuccessIml(String url, D params) {
        if (TextUtils.equals(url, "api/admin/baseData/getCityByPid")) {
            // A null reply leaves the current list and panels unchanged.
            if (params == null) {
                return;
            }

            CompanyListEntity orderListEntity = (CompanyListEntity) params;
            List<CompanyBean> list = orderListEntity.getData();
            // A null or empty list shows the no-data panel and empties the list; otherwise the
            // list is replaced and shown.
            if (list != null && list.size() > 0) {
                rv_search_list.setVisibility(View.VISIBLE);
                ll_no_data.setVisibility(View.GONE);
                companyBeanList.clear();
                companyBeanList.addAll(list);
                mAdapter.notifyDataSetChanged();
            }else {
                rv_search_list.setVisibility(View.GONE);
                ll_no_data.setVisibility(View.VISIBLE);
                companyBeanList.clear();
                companyBeanList.addAll(new ArrayList<CompanyBean>());
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    public void postCompanyList(String searchText) {
        Map<String, String> paramsPost = new HashMap<>();
        // The search text goes with each request, so typing narrows the list.
        paramsPost.put("name", searchText);
        executeRequest(inStanceGsonRequest("api/admin/baseData/getCityByPid", CompanyListEntity.class, paramsPost, true, true,
                true));
    }

    @Override
    public <D extends BaseBean> boolean doAfterBusinessErrorIml(String url, D params) {
        return false;
    }
}
