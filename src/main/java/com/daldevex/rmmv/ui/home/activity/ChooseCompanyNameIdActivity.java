/*
 * Company search screen that lists the user's companies and returns the picked one to the caller.
 * Every edit of the search box, and the keyboard search key, posts getCompanyListByUser with the
 * box text as "name". The response replaces the contents of companyBeanList, which the
 * StringAdapter was built with, and switches between the list and the no-data view. Tapping a row
 * returns its id and short name, or its full name when the short name is empty, and finishes.
 * initData ends with a load using an empty name, so the list fills before the user types.
 */
package com.daldevex.rmmv.ui.home.activity;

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

public class ChooseCompanyNameIdActivity extends BaseActivity {
    RecyclerView rv_search_list;
    EditText et_search_txt;
    LinearLayout ll_search_ckeck;
    LinearLayout ll_no_data;
    private StringAdapter mAdapter;
    /**
     * Handed to StringAdapter's constructor; result handling clears and refills this same object
     * before calling notifyDataSetChanged, and the click handler indexes into it.
     */
    private List<CompanyBean> companyBeanList = new ArrayList<>();
    /**
     * Last text sent as the "name" parameter.
     */
    String searchTxt = "";
    private String companyId = "", companyName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_string_id);
        initView();
        initData();
    }

    private void initView() {
        rv_search_list = findViewById(R.id.rv_search_list);
        et_search_txt = findViewById(R.id.et_search_txt);
        ll_search_ckeck = findViewById(R.id.ll_search_ckeck);
        ll_no_data = findViewById(R.id.ll_no_data);
    }

    private void initData() {
        setTitle("企业搜索");
        et_search_txt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed; other editor actions return false and fall
                // through to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    ((InputMethodManager) et_search_txt.getContext().getSystemService(INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
                                    InputMethodManager.HIDE_NOT_ALWAYS);
                    searchTxt = et_search_txt.getText().toString();
                    postCompanyList(searchTxt);
                    return true;
                }
                return false;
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
                // Fires on every edit, so typing "abc" sends three requests ("a", "ab", "abc");
                // pressing search afterwards sends the same text once more. Each response replaces
                // the whole list.
                searchTxt = et_search_txt.getText().toString();
                postCompanyList(searchTxt);
            }
        });

        initRecyclerView();
        // Runs after initRecyclerView so mAdapter already exists when the first response arrives.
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
                // The position indexes companyBeanList, the list the adapter draws from; the short
                // name is preferred, with the full name used when it is empty.
                companyId = companyBeanList.get(position).getId();
                if (!TextUtils.isEmpty(companyBeanList.get(position).getShortName()))
                    companyName = companyBeanList.get(position).getShortName();
                else
                    companyName = companyBeanList.get(position).getName();
                // The result carries the extras "companyId" and "companyName" with RESULT_OK.
                Intent intent = new Intent();
                intent.putExtra("companyId", companyId);
                intent.putExtra("companyName", companyName);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    public <D extends BaseBean> void doAfterBusinessSuccessIml(String url, D data) {
        // Only this endpoint is handled; null data leaves the current list and views as they are.
        if (TextUtils.equals(url, "api/admin/bCompany/getCompanyListByUser")) {
            if (null != data) {
                CompanyListEntity companyListEntity = (CompanyListEntity) data;
                List<CompanyBean> list = companyListEntity.getData();
                // A non-empty list shows the rows and hides the no-data view. A null or empty list
                // does the opposite and clears the old rows, so matches from an earlier query do
                // not linger.
                if (null != list && list.size() > 0) {
                    rv_search_list.setVisibility(View.VISIBLE);
                    ll_no_data.setVisibility(View.GONE);
                    companyBeanList.clear();
                    companyBeanList.addAll(list);
                    mAdapter.notifyDataSetChanged();
                } else {
                    rv_search_list.setVisibility(View.GONE);
                    ll_no_data.setVisibility(View.VISIBLE);
                    companyBeanList.clear();
                    companyBeanList.addAll(new ArrayList<CompanyBean>());
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * The text is sent as "name"; postCompanyList("") sends an empty name, which initData uses for
     * the initial load.
     */
    public void postCompanyList(String orderName) {
        Map<String, String> params = new HashMap<>();
        params.put("name", orderName);
        executeRequest(inStanceGsonRequest("api/admin/bCompany/getCompanyListByUser", CompanyListEntity.class, params,
                true, true, true));
    }

    @Override
    public <D extends BaseBean> boolean doAfterBusinessErrorIml(String url, D data) {
        return false;
    }
}
