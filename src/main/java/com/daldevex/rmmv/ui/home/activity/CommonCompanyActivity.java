/*
 * Presents the user's companies as an alphabetically indexed checklist, used to set common
 * companies on the server or to return extra picks to the caller. onCreate reads the mode flag and
 * preselected ids from the intent, builds the RecyclerView and listeners in initView, and then
 * requests the company list. doAfterBusinessSuccessIml dispatches on the endpoint path: the list
 * reply fills the adapter, and the add reply shows a toast and closes the screen. Save joins the
 * selected ids with commas for the server call, or passes the id list back as the result.
 */
package com.daldevex.rmmv.ui.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.netactivity.app.ToastUtils;
import com.daldevex.rmmv.R;
import com.daldevex.rmmv.base.BaseActivity;
import com.daldevex.rmmv.base.BaseBean;
import com.daldevex.rmmv.entity.CompanyListEntity;
import com.daldevex.rmmv.entity.bean.CompanyBean;
import com.daldevex.rmmv.ui.customview.indexingview.IndexingView;
import com.daldevex.rmmv.ui.home.adapter.AllComonCompanyAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description:我所管辖工厂
 */

public class CommonCompanyActivity extends BaseActivity{
    private RecyclerView rvCommon;
    private TextView tv_reset;
    private TextView tv_save;
    /**
     * Given to the adapter while still empty, then swapped for the fetched list so the index can
     * locate rows.
     */
    private List<CompanyBean> allCompanylist = new ArrayList<>();
    private AllComonCompanyAdapter allCompanyAdapter;
    private TextView tips;

    LinearLayoutManager linearLayoutManager;

    /**
     * Decides the save path; null (no extra) behaves like any value other than "common".
     */
    private String flag = "";
    /**
     * Ids to preselect; the adapter gets them before the list data arrives.
     */
    ArrayList<String> choosedList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_company);
        flag = getIntent().getStringExtra("flag");
        choosedList = getIntent().getStringArrayListExtra("choosed");
        initView();
        // Fetching after initView guarantees the adapter is ready for the reply.
        initData();
    }

    private void initView() {
        if (TextUtils.equals(flag,"common")) {
            setTitle("设置常用工厂");
        } else {
            setTitle("选择更多工厂");
        }

        rvCommon = (RecyclerView) findViewById(R.id.rv_common);
        linearLayoutManager = new LinearLayoutManager(activity);
        rvCommon.setLayoutManager(linearLayoutManager);
        allCompanyAdapter = new AllComonCompanyAdapter(activity,allCompanylist);
        allCompanyAdapter.addSelectBeans(choosedList);
        rvCommon.setAdapter(allCompanyAdapter);

        tv_reset = (TextView) findViewById(R.id.tv_reset);
        tv_save = (TextView) findViewById(R.id.tv_save);
        allCompanyAdapter.setOnItemClickListener(new AllComonCompanyAdapter.OnItemClickListener() {
            @Override
            public void onClick() {
                // Recomputes the selected-count label from the adapter on each tap.
                setRightBtnDrawable(null, 1, "已选" + allCompanyAdapter.getSelectId().size() + "个");
            }
        });

        tv_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reset shows zero selected without consulting the adapter.
                setRightBtnDrawable(null, 1, "已选" + 0 + "个");
                allCompanyAdapter.addSelectId(null);
            }
        });

        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String companyId = "";
                String biaanCompanyId = "";
                ArrayList<String> selectIds = allCompanyAdapter.getSelectIds();
                // Each pass appends "," plus an id, so one id "9" gives ",9" and then "9" after
                // substring(1). With no ids nothing is trimmed and the empty string is posted.
                for (String id : selectIds) {
                    companyId = companyId + "," + id;
                }
                if (!TextUtils.isEmpty(companyId)) {
                    biaanCompanyId = companyId.substring(1);
                }
                // Only common mode goes through the server; its reply, not this click, ends the
                // screen.
                if (TextUtils.equals(flag,"common")) {
                    updateCompany(biaanCompanyId);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("flag", flag);
                    intent.putStringArrayListExtra("choosed", selectIds);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });

        tips = (TextView) findViewById(R.id.tips);
        final IndexingView indexIv = (IndexingView) findViewById(R.id.indexIv);
        indexIv.setOnLetterChangeListener(new IndexingView.OnLetterChangeListener() {
            @Override
            public void onLetterChange(String string) {
                tips.setVisibility(View.VISIBLE);
                indexIv.setBackgroundColor(getResources().getColor(R.color.transparent_all));
                tips.setText(string);
                // Shows the letter tip but skips scrolling while the list is empty.
                if (allCompanylist == null || allCompanylist.size() == 0) {
                    return;
                }
                // Finds the first row whose leading letter, upper-cased, matches and scrolls it to
                // the top with zero offset. "#" scrolls to the start, and an unmatched letter
                // scrolls nowhere.
                if (!TextUtils.equals(string, "#")) {
                    for (int i = 0;i<allCompanylist.size();i++) {
                        if (TextUtils.equals((("" + allCompanylist.get(i).getLetter().charAt(0))).toUpperCase(),string)) {
                            linearLayoutManager.scrollToPositionWithOffset(i, 0);
                            return;
                        }
                    }
                } else {
                    linearLayoutManager.scrollToPositionWithOffset(0, 0);
                }
            }

            @Override
            public void onReset() {
                // Hides the letter tip once the index is released.
                tips.setVisibility(View.GONE);
                indexIv.setBackgroundColor(getResources().getColor(R.color.transparent_all));
            }
        });
    }

    private void initData() {
        getAllCity();
    }

    @Override
    public <D extends BaseBean> void doAfterBusinessSuccessIml(String operationTag, D bean) {
        if (operationTag.equals("api/admin/bCompany/getMyCompany")) {
            // Updates the field too, because the index listener reads it rather than the adapter.
            allCompanylist = ((CompanyListEntity) bean).getData();
            allCompanyAdapter.addItems(allCompanylist);
            setRightBtnDrawable(null, 1, "已选" + allCompanyAdapter.getSelectId().size() + "个");
        } else if (operationTag.equals("api/admin/commonCompany/addCompany")){
            ToastUtils.showToast(activity,"设置成功");
            // Returns the flag alone; the caller gets no id list in this mode.
            Intent intent = new Intent();
            intent.putExtra("flag", flag);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public <D extends BaseBean> boolean doAfterBusinessErrorIml(String operationTag, D bean) {
        // No tag gets special error handling; the method always returns false.
        return false;
    }

    public void updateCompany(String companyId) {
        Map<String,String> params = new HashMap<>();
        // Sends the joined ids as "companyId" to the add endpoint.
        params.put("companyId",companyId);
        executeRequest(inStanceGsonRequest(1,"api/admin/commonCompany/addCompany",BaseBean.class,params,true,true,true));
    }

    public void getAllCity() {
        // Requests the user's companies without parameters, parsed as CompanyListEntity.
        executeRequest(inStanceGsonRequest("api/admin/bCompany/getMyCompany",CompanyListEntity.class,null,true,true,true));
    }

}
