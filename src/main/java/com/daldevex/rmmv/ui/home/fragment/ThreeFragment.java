/*
 * Lists the company application records requested with state 2, fetched up to 100 at a time. Setup
 * runs in a fixed order: onViewCreated finds rv, initView attaches the layout manager, divider and
 * adapter, and initData sends the request. The reply, handled in doAfterBusinessSuccessIml, passes
 * its rows to the adapter. Tapping any row places a call to one fixed number, whatever the
 * position.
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
import com.daldevex.rmmv.common.PhoneUtil;
import com.daldevex.rmmv.entity.StatesEntity;
import com.daldevex.rmmv.ui.customview.RecyclerViewDivider;
import com.daldevex.rmmv.ui.home.adapter.ThreeCompanyStatesAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ThreeFragment extends BaseFragment {
    RecyclerView rv;

    ThreeCompanyStatesAdapter companyTipsAdapter;

    public ThreeFragment() {
    }

    /**
     * Sent as strings: page "1", limit "100" and state "2". Only one page is ever requested,
     * because nothing here changes page.
     */
    private int page = 1;
    private int limit = 100;
    private int state = 2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recyclerview, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // rv must be set before initView runs, because initView calls methods on it straight away.
        rv = (RecyclerView) view.findViewById(R.id.rv);
        initView();
        initData();
    }

    private void initView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        rv.setLayoutManager(linearLayoutManager);
        RecyclerViewDivider itemDecoration = new RecyclerViewDivider(activity, LinearLayoutManager.VERTICAL, 0, ContextCompat.getColor(activity, R.color.color_dcdcdc));
        rv.addItemDecoration(itemDecoration);
        companyTipsAdapter = new ThreeCompanyStatesAdapter();
        // The tapped position is ignored. Every row dials the same hard-coded number through
        // PhoneUtil.call, using the hosting activity as context.
        companyTipsAdapter.setOnItemClickListener(new ThreeCompanyStatesAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                PhoneUtil.call(activity, "4001234567");
            }
        });
        rv.setAdapter(companyTipsAdapter);
    }

    private void initData() {
        getCompanyList();
    }

    @Override
    public <D extends BaseBean> void doAfterBusinessSuccessIml(String apiPath, D dataModel) {
        // Rows are added only when the path matches and neither data nor its row list is null; any
        // other reply changes nothing.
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
        // The path here and the one in the success handler must stay identical for the reply to
        // reach the adapter.
        executeRequest(inStanceGsonRequest("api/admin/bCompanyApplication/page", StatesEntity.class, params, true, true, true));
    }

    @Override
    public <D extends BaseBean> boolean doAfterBusinessErrorIml(String apiPath, D dataModel) {
        // Always false, with no handling of its own for failed replies.
        return false;
    }
}
