/*
 * Shows the company application records requested with state 1 as a vertical list. onViewCreated
 * binds the RecyclerView, then initView builds the list and its adapter, and then initData sends
 * the request. Because the adapter exists before the request goes out, the reply that arrives in
 * doAfterBusinessSuccessIml has a list to hand its rows to. Row taps reach a listener that does
 * nothing.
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
import com.daldevex.rmmv.ui.home.adapter.OneCompanyStatesAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OneFragment extends BaseFragment {
    RecyclerView rv;

    OneCompanyStatesAdapter companyTipsAdapter;

    public OneFragment() {
    }

    /**
     * These query values are sent as strings. Page 1 with limit 1000 asks for up to the first 1000
     * records in one call. State 1 is the only query value that sets this list apart from the
     * state 0 and state 2 lists.
     */
    private int page = 1;
    private int limit = 1000;
    private int state = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recyclerview, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view is looked up right after inflation because initView and the response handler
        // both rely on rv being set.
        rv = (RecyclerView) view.findViewById(R.id.rv);
        initView();
        initData();
    }

    private void initView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        rv.setLayoutManager(linearLayoutManager);
        // Adds a divider between vertical rows, colored from the color_dcdcdc resource.
        RecyclerViewDivider itemDecoration = new RecyclerViewDivider(activity, LinearLayoutManager.VERTICAL, 0, ContextCompat.getColor(activity, R.color.color_dcdcdc));
        rv.addItemDecoration(itemDecoration);
        companyTipsAdapter = new OneCompanyStatesAdapter();
        companyTipsAdapter.setOnItemClickListener(new OneCompanyStatesAdapter.OnItemClickListener() {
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
        // Only replies for this endpoint are used. A null data block or a null row list leaves the
        // list as it was; otherwise the rows go to the adapter's addItem.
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
        // This path string must match the one checked in doAfterBusinessSuccessIml, or the reply
        // is ignored.
        executeRequest(inStanceGsonRequest("api/admin/bCompanyApplication/page", StatesEntity.class, params, true, true, true));
    }

    @Override
    public <D extends BaseBean> boolean doAfterBusinessErrorIml(String apiPath, D dataModel) {
        // Returns false for every path and takes no other action here.
        return false;
    }
}
