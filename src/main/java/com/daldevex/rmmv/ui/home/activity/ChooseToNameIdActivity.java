/*
 * Shows a searchable customer list and hands the tapped customer back to the calling screen. The
 * list is fetched from "api/admin/customer/getCustomerList" with the search text as the "name"
 * parameter. That happens once on start with an empty name, then again after every edit and every
 * keyboard search action. Each successful response replaces the contents of companyBeanList and
 * toggles between the list and the empty panel. A tap puts the item's id and short name into the
 * result under "upperId" and "upperName", sets RESULT_OK and finishes the activity.
 */
package com.daldevex.rmmv.ui.home.activity;

import android.app.Activity;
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
import com.daldevex.rmmv.ui.home.adapter.StringToNameAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChooseToNameIdActivity extends BaseActivity {


    RecyclerView           rv_search_list;
    EditText               et_search_txt;
    LinearLayout           ll_search_ckeck;
    LinearLayout           ll_no_data;

    String                 searchTxt  = "";
    private StringToNameAdapter    mAdapter;
    /**
     * Given to the adapter once, at construction, and later refilled in place with clear/addAll
     * rather than reassigned. The click handler indexes this field by the adapter position.
     */
    private List<CompanyBean> companyBeanList = new ArrayList<CompanyBean>();

    /**
     * Filled only on an item tap, just before they are written into the result intent.
     */
    private String upperId = "";
    private String upperName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_choose_string_id);


        // initView must run first, because initData attaches listeners to the views it looks up.
        initView();
        initData();

    }

    private void initView() {
        rv_search_list = (RecyclerView) this.findViewById(R.id.rv_search_list);
        et_search_txt = (EditText) this.findViewById(R.id.et_search_txt);
        ll_search_ckeck = (LinearLayout) this.findViewById(R.id.ll_search_ckeck);
        ll_no_data = (LinearLayout) this.findViewById(R.id.ll_no_data);
    }

    private void initData() {
        setTitle("去向搜索");
        et_search_txt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed. Returning false for any other
                // action leaves the editor's default handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) et_search_txt.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);//隐藏键盘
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
                // Every text change, including clearing the field, sends a new server request, so
                // typing "ab" sends one request for "a" and one for "ab".
                searchTxt = et_search_txt.getText().toString();
                postCompanyList(searchTxt);
            }
        });
        // The adapter is created before the first request, because the success callback calls
        // mAdapter.notifyDataSetChanged().
        initRecyclerView();
        // An empty name fills the list as soon as the screen opens.
        postCompanyList("");
    }

    private void initRecyclerView() {

        rv_search_list.setLayoutManager(new LinearLayoutManager(activity));
        rv_search_list.addItemDecoration(
                new RecyclerViewDivider(activity, LinearLayoutManager.VERTICAL, 1, ContextCompat.getColor(activity, R.color.transparent_all)));
        mAdapter = new StringToNameAdapter(companyBeanList);
        rv_search_list.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new StringToNameAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                // The position comes from the adapter, so it is valid only while companyBeanList
                // holds the same items the adapter last displayed.
                upperId = companyBeanList.get(position).getId();
                upperName = companyBeanList.get(position).getShortName();

                Intent intent = new Intent();
                intent.putExtra("upperId", upperId);
                intent.putExtra("upperName", upperName);
                // The caller reads the two extras from the result, for example in its
                // onActivityResult.
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });

    }

    @Override
    public <D extends BaseBean> void doAfterBusinessSuccessIml(String httpUrl, D baseData) {
        // Responses for any other URL are ignored, and a null body leaves the current list and
        // visibility unchanged.
        if (TextUtils.equals(httpUrl, "api/admin/customer/getCustomerList")) {
            if (baseData != null) {
                List<CompanyBean> companyBeans = ((CompanyListEntity) baseData).getData();
                if (companyBeans != null && companyBeans.size() > 0) {
                    rv_search_list.setVisibility(View.VISIBLE);
                    ll_no_data.setVisibility(View.GONE);
                    // The list is cleared before adding so that each response fully replaces the
                    // previous results instead of appending to them.
                    companyBeanList.clear();
                    companyBeanList.addAll(companyBeans);
                    mAdapter.notifyDataSetChanged();
                } else {
                    // An empty or null data list hides the RecyclerView, shows the no-data panel
                    // and empties the backing list so stale rows cannot be tapped.
                    rv_search_list.setVisibility(View.GONE);
                    ll_no_data.setVisibility(View.VISIBLE);
                    companyBeanList.clear();
                    companyBeanList.addAll(new ArrayList<CompanyBean>());
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public <D extends BaseBean> boolean doAfterBusinessErrorIml(String httpUrl, D baseData) {
        return false;
    }


    public void postCompanyList(String key) {
        //请求核心内容
        Map<String, String> params = new HashMap<>();
        // The key is sent as typed, with no URL encoding, and an empty string is sent as-is for
        // the unfiltered load.
        params.put("name", key);
        executeRequest(inStanceGsonRequest("api/admin/customer/getCustomerList", CompanyListEntity.class, params, true, true, true));


    }
}
