/*
 * Lists the companies in the cities whose ids arrive in the "selectId" extra. It fetches them once
 * on creation and shows them through AllCompanyAdapter, which was built on allList. The success
 * handler refills that list in place and notifies the adapter.
 */
package com.daldevex.rmmv.ui.home.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.daldevex.rmmv.R;
import com.daldevex.rmmv.base.BaseActivity;
import com.daldevex.rmmv.base.BaseBean;
import com.daldevex.rmmv.entity.AllCompanyEntity;
import com.daldevex.rmmv.entity.bean.AllCompanyBean;
import com.daldevex.rmmv.ui.home.adapter.AllCompanyAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FilterDetailActivity extends BaseActivity {
    private RecyclerView rv_choose;
    private TextView tv_reset;
    private TextView tv_save;
    private AllCompanyAdapter allCompanyAdapter;
    List<AllCompanyBean> allList = new ArrayList<>();
    /**
     * Comma-joined city ids sent as the cityId parameter. It stays empty when no ids are passed.
     */
    String cityIds = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_details);
        final ArrayList<String> selectIds = getIntent().getStringArrayListExtra("selectId");
        if (selectIds != null && selectIds.size() > 0) {
            for (String selectId : selectIds) {
                // Each id is prefixed with a comma, and the leading comma is dropped afterwards:
                // ["3","7"] builds ",3,7", then "3,7".
                cityIds = cityIds + "," + selectId;
            }
            cityIds = cityIds.substring(1);
        }
        initView();
        initData();
    }

    private void initView() {
        setTitle("选择工厂");
        rv_choose = findViewById(R.id.rv_choose);
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        rv_choose.setLayoutManager(manager);
        allCompanyAdapter = new AllCompanyAdapter(activity, allList);
        rv_choose.setAdapter(allCompanyAdapter);
        tv_reset = findViewById(R.id.tv_reset);
        tv_save = findViewById(R.id.tv_save);
        tv_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    private void initData() {
        getAllCompany();
    }

    @Override
    public <D extends BaseBean> void doAfterBusinessSuccessIml(String action, D data) {
        // Only the city query is handled. A null or empty result returns early and leaves whatever
        // the list already shows.
        if(action.equals("api/admin/bCompany/selectCompanyByCity")){
            // The payload is cast straight to a list of AllCompanyBean without a check.
            List<AllCompanyBean> result = (List<AllCompanyBean>) data.getData();
            if(result==null||result.size()==0){
                return;
            }
            // keep the list instance the adapter was created with
            allList.clear();
            allList.addAll(result);
            allCompanyAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public <D extends BaseBean> boolean doAfterBusinessErrorIml(String action, D data) {
        return false;
    }

    public void getAllCompany() {
        Map<String, String> params = new HashMap<>();
        params.put("cityId", cityIds);
        // Sent once from initData; nothing else on this screen repeats it.
        executeRequest(inStanceGsonRequest("api/admin/bCompany/selectCompanyByCity", AllCompanyEntity.class, params, true, true, true));
    }
}
