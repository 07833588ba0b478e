/*
 * Lets the user pick cities from a server-fetched, letter-indexed list, then either saves them as
 * common cities on the server or hands the picks back to the calling screen. onCreate reads the
 * "flag" and "choosed" extras, builds the list, adapter and buttons, then requests the city list,
 * whose reply fills the adapter in doAfterBusinessSuccessIml. Save either posts a comma-joined id
 * string (flag "common") or returns the selected ids as a result. The server's success reply to
 * that post also closes the screen with RESULT_OK.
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
import com.daldevex.rmmv.entity.AllCityEntity;
import com.daldevex.rmmv.entity.bean.AllCityBean;
import com.daldevex.rmmv.ui.customview.indexingview.IndexingView;
import com.daldevex.rmmv.ui.home.adapter.AllComonCityChooseAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description:所有城市
 */

public class CommonCityActivity extends BaseActivity{
    private RecyclerView rvCommon;
    private TextView tv_reset;
    private TextView tv_save;
    /**
     * Starts empty so the adapter has a list at construction; it is replaced by the fetched list,
     * which the letter index then searches.
     */
    private List<AllCityBean> allCitylist = new ArrayList<>();
    private AllComonCityChooseAdapter allCityAdapter;
    private TextView tips;

    LinearLayoutManager linearLayoutManager;

    /**
     * Chooses the mode: "common" saves to the server, anything else returns the selection to the
     * caller. A missing extra makes this null, which counts as non-common.
     */
    private String flag = "";
    /**
     * Ids already chosen by the caller, preselected in the adapter; null if the extra was not
     * sent.
     */
    ArrayList<String> choosedList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_city);
        // Extras are read before initView because it uses both flag and choosedList.
        flag = getIntent().getStringExtra("flag");
        choosedList = getIntent().getStringArrayListExtra("choosed");
        initView();
        // The fetch starts only after initView, so the adapter exists when the reply is handled.
        initData();
    }

    private void initView() {
        if (TextUtils.equals(flag,"common")) {
            setTitle("设置常用城市");
        } else {
            setTitle("选择更多城市");
        }

        rvCommon = (RecyclerView) findViewById(R.id.rv_common);
        linearLayoutManager = new LinearLayoutManager(activity);
        rvCommon.setLayoutManager(linearLayoutManager);
        allCityAdapter = new AllComonCityChooseAdapter(activity,allCitylist);
        allCityAdapter.addSelectBeans(choosedList);
        rvCommon.setAdapter(allCityAdapter);

        tv_reset = (TextView) findViewById(R.id.tv_reset);
        tv_save = (TextView) findViewById(R.id.tv_save);

        tv_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setRightBtnDrawable(null, 1, "已选" + 0 + "个");
                allCityAdapter.addSelectId(null);
            }
        });

        allCityAdapter.setOnItemClickListener(new AllComonCityChooseAdapter.OnItemClickListener() {
            @Override
            public void onClick() {
                // Refreshes the selected-count label from the adapter after every item tap.
                setRightBtnDrawable(null, 1, "已选" + allCityAdapter.getSelectId().size() + "个");
            }
        });

        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String cityId = "";
                String biaanCityId = "";
                ArrayList<String> selectIds = allCityAdapter.getSelectIds();
                // Each id gets a leading comma, so ids 3 and 7 build ",3,7", and the substring
                // below trims that to "3,7". With no selection the string stays empty, and an
                // empty cityId is sent.
                for (String id : selectIds) {
                    cityId = cityId + "," + id;
                }
                if (!TextUtils.isEmpty(cityId)) {
                    biaanCityId = cityId.substring(1);
                }
                // In the other mode the raw list, not the joined string, goes back under
                // "choosed", the same extra this screen reads on entry.
                if (TextUtils.equals(flag,"common")) {
                    updateCity(biaanCityId);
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
                // The tip overlay shows the touched letter even when there is no data to scroll.
                tips.setVisibility(View.VISIBLE);
                indexIv.setBackgroundColor(getResources().getColor(R.color.transparent_all));
                tips.setText(string);
                if (allCitylist == null || allCitylist.size() == 0) {
                    return;
                }
                // Puts the first entry whose letter starts with the touched letter (compared
                // upper-cased) at the top. For example, touching "B" over entries a, b, b scrolls
                // to index 1. No match leaves the list where it is.
                if (!TextUtils.equals(string, "#")) {
                    for (int i = 0;i<allCitylist.size();i++) {
                        if (TextUtils.equals((("" + allCitylist.get(i).getLetter().charAt(0))).toUpperCase(),string)) {
                            linearLayoutManager.scrollToPositionWithOffset(i, 0);
                            return;
                        }
                    }
                } else {
                    // "#" jumps back to the first row.
                    linearLayoutManager.scrollToPositionWithOffset(0, 0);
                }
            }

            @Override
            public void onReset() {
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
        // Each tag is the endpoint path given to one of the requests below, so each branch handles
        // exactly one reply.
        if (operationTag.equals("api/admin/userCity/getAllUserCityList")) {
            // Reassigning the field lets the letter index search the fetched data. The count label
            // then reflects any preselected ids.
            allCitylist = ((AllCityEntity) bean).getData();
            allCityAdapter.addItems(allCitylist);
            setRightBtnDrawable(null, 1, "已选" + allCityAdapter.getSelectId().size() + "个");
        } else if (operationTag.equals("api/admin/userCity/addUserCity")){
            ToastUtils.showToast(activity,"设置成功");
            // Only the flag is returned; the chosen ids were already sent to the server.
            Intent intent = new Intent();
            intent.putExtra("flag", flag);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public <D extends BaseBean> boolean doAfterBusinessErrorIml(String operationTag, D bean) {
        // Returns false for every tag; no error handling is added here.
        return false;
    }

    /**
     * Posts the joined ids as "cityId"; the success reply finishes the screen.
     */
    public void updateCity(String cityId) {
        Map<String,String> params = new HashMap<>();
        params.put("cityId",cityId);
        executeRequest(inStanceGsonRequest(1,"api/admin/userCity/addUserCity",BaseBean.class,params,true,true,true));
    }

    public void getAllCity() {
        executeRequest(inStanceGsonRequest("api/admin/userCity/getAllUserCityList",AllCityEntity.class,null,true,true,true));
    }




}
