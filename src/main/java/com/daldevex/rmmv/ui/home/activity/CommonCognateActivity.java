/*
 * Shows the customer list as a letter-indexed multi-select and either saves the picks as common
 * customers or returns them to the caller. onCreate takes the "flag" mode and the preselected
 * "choosed" ids, wires the adapter, reset, save and index listeners, and then starts the fetch.
 * The fetched list arrives through doAfterBusinessSuccessIml, which feeds the adapter and
 * refreshes the count label. With flag "common" save sends a comma-joined id string and waits for
 * the server's success reply before finishing. Otherwise it finishes at once with the ids in the
 * result.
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
import com.daldevex.rmmv.ui.home.adapter.AllComonCognateAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description:我的所有去向
 */

public class CommonCognateActivity extends BaseActivity{
    private RecyclerView rvCommon;
    private TextView tv_reset;
    private TextView tv_save;
    /**
     * Empty until the fetch returns; the index listener reads this field, so it must hold the
     * fetched list for scrolling to work.
     */
    private List<CompanyBean> allCompanylist = new ArrayList<>();
    private AllComonCognateAdapter allCompanyAdapter;
    private TextView tips;

    LinearLayoutManager linearLayoutManager;

    /**
     * Overwritten from the intent; null or any value other than "common" selects return-to-caller
     * mode.
     */
    private String flag = "";
    ArrayList<String> choosedList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_company);
        flag = getIntent().getStringExtra("flag");
        // Preselection ids handed to the adapter before it is attached.
        choosedList = getIntent().getStringArrayListExtra("choosed");
        initView();
        // The request goes out after the views exist, because its reply uses allCompanyAdapter.
        initData();
    }
    private void initView() {
        if (TextUtils.equals(flag,"common")) {
            setTitle("设置常用去向");
        } else {
            setTitle("选择更多去向");
        }

        rvCommon = (RecyclerView) findViewById(R.id.rv_common);
        linearLayoutManager = new LinearLayoutManager(activity);
        rvCommon.setLayoutManager(linearLayoutManager);
        allCompanyAdapter = new AllComonCognateAdapter(activity,allCompanylist);
        allCompanyAdapter.addSelectBeans(choosedList);
        rvCommon.setAdapter(allCompanyAdapter);

        tv_reset = (TextView) findViewById(R.id.tv_reset);
        tv_save = (TextView) findViewById(R.id.tv_save);

        tv_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Writes a count of zero straight to the label instead of asking the adapter.
                setRightBtnDrawable(null, 1, "已选" + 0 + "个");
                allCompanyAdapter.addSelectId(null);
            }
        });

        allCompanyAdapter.setOnItemClickListener(new AllComonCognateAdapter.OnItemClickListener() {
            @Override
            public void onClick() {
                // Keeps the label in step with the adapter's selection after each tap.
                setRightBtnDrawable(null, 1, "已选" + allCompanyAdapter.getSelectId().size() + "个");
            }
        });

        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String companyId = "";
                String biaanCompanyId = "";
                ArrayList<String> selectIds = allCompanyAdapter.getSelectIds();
                // Builds ",a,b" one id at a time; substring(1) strips the first comma, giving
                // "a,b". With an empty selection both strings stay empty.
                for (String id : selectIds) {
                    companyId = companyId + "," + id;
                }
                if (!TextUtils.isEmpty(companyId)) {
                    biaanCompanyId = companyId.substring(1);
                }
                // Common mode waits for the server; the other mode finishes right away with the
                // ids under "choosed".
                if (TextUtils.equals(flag,"common")) {
                    updateFrom(biaanCompanyId);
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
                // With no data yet, only the letter tip is shown.
                if (allCompanylist == null || allCompanylist.size() == 0) {
                    return;
                }
                // Linear scan for the first row whose letter's first character, upper-cased,
                // equals the touched letter; that row is scrolled flush to the top. "#" goes to
                // row 0.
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
                // Touch released: the tip is hidden again.
                tips.setVisibility(View.GONE);
                indexIv.setBackgroundColor(getResources().getColor(R.color.transparent_all));
            }
        });
    }

    private void initData() {
        getAllCity();
    }

    public void updateFrom(String companyId) {
        Map<String,String> params = new HashMap<>();
        // The joined ids travel under "customerId" to the add endpoint.
        params.put("customerId",companyId);
        executeRequest(inStanceGsonRequest(1,"api/admin/commonCustomer/addCustomer",BaseBean.class,params,true,true,true));
    }

    public void getAllCity() {
        // Fetches the customer list with no parameters; the reply is parsed as CompanyListEntity.
        executeRequest(inStanceGsonRequest("api/admin/customer/getCustomerListByEnterId",CompanyListEntity.class,null,true,true,true));
    }

    @Override
    public <D extends BaseBean> void doAfterBusinessSuccessIml(String operationTag, D bean) {
        // Branches on the endpoint path used as the operation tag.
        if (operationTag.equals("api/admin/customer/getCustomerListByEnterId")) {
            // The field now points at the fetched list, which the index listener searches.
            allCompanylist = ((CompanyListEntity) bean).getData();
            allCompanyAdapter.addItems(allCompanylist);
            setRightBtnDrawable(null, 1, "已选" + allCompanyAdapter.getSelectId().size() + "个");
        } else if (operationTag.equals("api/admin/commonCustomer/addCustomer")){
            ToastUtils.showToast(activity,"设置成功");
            // The result carries only the flag, since the ids were saved on the server.
            Intent intent = new Intent();
            intent.putExtra("flag", flag);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public <D extends BaseBean> boolean doAfterBusinessErrorIml(String operationTag, D bean) {
        // Every failure returns false; this screen has no error branch of its own.
        return false;
    }
}
