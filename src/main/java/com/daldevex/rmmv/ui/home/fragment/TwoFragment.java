/*
 * Lists the company application records requested with state 0, up to 100 of them from page 1.
 * After the view is inflated, onViewCreated finds the RecyclerView, initView sets up the layout,
 * divider and adapter, and initData issues the request. doAfterBusinessSuccessIml then gives the
 * returned rows to the adapter. Row taps reach a listener that does nothing.
 */
package com.daldevex.rmmv.ui.home.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daldevex.rmmv.R;
import com.daldevex.rmmv.base.BaseBean;
import com.daldevex.rmmv.base.BaseFragment;
import com.daldevex.rmmv.entity.StatesEntity;
import com.daldevex.rmmv.ui.customview.RecyclerViewDivider;
import com.daldevex.rmmv.ui.home.adapter.TwoCompanyStatesAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TwoFragment extends BaseFragment {
    RecyclerView rv;

    TwoCompanyStatesAdapter companyTipsAdapter;

    public TwoFragment() {
    }

    private int page = 1;
    private int limit = 100;
    /**
     * State 0 is the query value that separates this list from the state 1 and state 2 lists,
     * which use the same endpoint.
     */
    private int state = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recyclerview, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rv = (RecyclerView) view.findViewById(R.id.rv);
        initView();
        // initData has to follow initView, because the success callback writes into
        // companyTipsAdapter.
        initData();
    }

    private void initView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        rv.setLayoutManager(linearLayoutManager);
        // Adds a vertical divider colored from the color_dcdcdc resource.
        RecyclerViewDivider itemDecoration = new RecyclerViewDivider(activity, LinearLayoutManager.VERTICAL, 0, ContextCompat.getColor(activity, R.color.color_dcdcdc));
        rv.addItemDecoration(itemDecoration);
        companyTipsAdapter = new TwoCompanyStatesAdapter();
        companyTipsAdapter.setOnItemClickListener(new TwoCompanyStatesAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
            }
        });
        rv.setAdapter(companyTipsAdapter);
    }

    private void initData() {
        getCompanyList();
    }

    @Override
    public <D extends BaseBean> void doAfterBusinessSuccessIml(String apiPath, D dataModel) {
        // If the endpoint matches and both data and rows are non-null, the rows go to addItem;
        // otherwise the list stays as it is.
        if (TextUtils.equals(apiPath, "api/admin/bCompanyApplication/page")) {
            StatesEntity companyTipsEntity = (StatesEntity) dataModel;
            StatesEntity.StatesInfo data = companyTipsEntity.getData();
            if (data != null) {
                if (data.getRows() != null) {
                    List<StatesEntity.StatesBean> rows = data.getRows();
                    companyTipsAdapter.addItem(rows);
                }
            }
        }
    }

    public void getCompanyList() {
        Map<String, String> params = new HashMap<>();
        params.put("page", page + "");
        params.put("limit", limit + "");
        params.put("state", state + "");
        // Numeric fields become strings through concatenation, for example state 0 is sent as "0".
        executeRequest(inStanceGsonRequest("api/admin/bCompanyApplication/page", StatesEntity.class, params, true, true, true));
    }

    @Override
    public <D extends BaseBean> boolean doAfterBusinessErrorIml(String apiPath, D dataModel) {
        // Returns false whatever the path, with no local error handling.
        return false;
    }
}
