/*
 * Lets the user pick suppliers from a list loaded from the server, then either saves them as
 * common sources or hands them back to the calling screen, depending on the "flag" extra. onCreate
 * reads the extras and builds the views before the load request goes out, so the adapter already
 * holds the preselected ids from "choosed" when doAfterBusinessSuccessIml fills it with items. The
 * selection lives in the adapter. The save handler reads it back both as a comma-joined string and
 * as an id list, and the side index scrolls the list to the first supplier whose letter matches.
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

public class CommonFromActivity extends BaseActivity {
    private RecyclerView rvCommon;
    private TextView tv_reset,tv_save;
    /**
     * Starts empty and is replaced by the server list on success; until then a tap on the index
     * only shows the letter bubble.
     */
    private List<CompanyBean> allCompanylist = new ArrayList<>();
    private String flag="";
    private AllComonCompanyAdapter allCompanyAdapter;
    LinearLayoutManager linearLayoutManager;
    ArrayList<String>choosedList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_company);
        // "common" means save to the server; any other value, null included, means return the
        // selection to the caller, since TextUtils.equals accepts null.
        flag=getIntent().getStringExtra("flag");
        choosedList=getIntent().getStringArrayListExtra("choosed");
        initView();
        initData();
    }

    private void initView() {
        if(TextUtils.equals(flag,"common")){
            setTitle("设置常用来源");
        }else{
            setTitle("选择更多来源");
        }
        rvCommon = (RecyclerView) findViewById(R.id.rv_common);
        linearLayoutManager = new LinearLayoutManager(activity);
        rvCommon.setLayoutManager(linearLayoutManager);
        allCompanyAdapter= new AllComonCompanyAdapter(activity,allCompanylist);
        // Marks the caller's ids before any items exist, so the count shown after loading already
        // includes them.
        allCompanyAdapter.addSelectBeans(choosedList);
        rvCommon.setAdapter(allCompanyAdapter);
        tv_reset = (TextView) findViewById(R.id.tv_reset);
        tv_save = (TextView) findViewById(R.id.tv_save);

        tv_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The counter text is set straight to zero here rather than read back from the
                // adapter.
                setRightBtnDrawable(null, 1, "已选0个");
                allCompanyAdapter.addSelectId(null);
            }
        });
        allCompanyAdapter.setOnItemClickListener(new AllComonCompanyAdapter.OnItemClickListener() {
            @Override
            public void onClick() {
                // Re-reads the selection size from the adapter on each item click, so the header
                // follows the adapter state.
                setRightBtnDrawable(null, 1, "已选"+allCompanyAdapter.getSelectId().size()+"个");
            }
        });
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each id gets a leading comma, e.g. ids a and b give ",a,b"; substring(1) drops
                // the first comma to give "a,b", and an empty selection leaves result as "".
                String ids="";
                String result="";
                ArrayList<String> selectIds = allCompanyAdapter.getSelectIds();
                for(String id:selectIds){
                    ids=ids+","+id;

                }
                if (!TextUtils.isEmpty(ids)) {
                    result = ids.substring(1);
                }

                // In common mode the screen stays open until the save request succeeds; otherwise
                // it returns the flag and the raw id list at once.
                if(TextUtils.equals(flag,"common")){
                    updateFrom(result);
                }else{
                    Intent intent=new Intent();
                    intent.putExtra("flag",flag);
                    intent.putStringArrayListExtra("choosed",selectIds);
                    setResult(RESULT_OK, intent);
                    finish();
                }

            }
        });
        tips = (TextView) findViewById(R.id.tips);
        final IndexingView indexIv = (IndexingView) findViewById(R.id.indexIv);
        indexIv.setOnLetterChangeListener(new IndexingView.OnLetterChangeListener() {
            @Override
            public void onLetterChange(String letter) {
                tips.setVisibility(View.VISIBLE);
                indexIv.setBackgroundColor(getResources().getColor(R.color.transparent_all));
                tips.setText(letter);
                if (allCompanylist == null || allCompanylist.size() == 0) {
                    return;
                }
                // "#" jumps to the top instead of searching for a matching letter.
                if (TextUtils.equals(letter, "#")) {
                    linearLayoutManager.scrollToPositionWithOffset(0, 0);
                    return;
                }
                // Linear scan stopping at the first item whose letter field starts with the tapped
                // letter after uppercasing, e.g. "beijing" matches "B"; if nothing matches, the
                // list does not move.
                for (int i = 0; i < allCompanylist.size(); i++) {
                    String pyName = allCompanylist.get(i).getLetter();
                    String firstLetter = pyName.charAt(0)+"";
                    if (TextUtils.equals(firstLetter.toUpperCase(), letter)) {
                        linearLayoutManager.scrollToPositionWithOffset(i, 0);
                        break;
                    }
                }
            }

            @Override
            public void onReset() {
                // Hides the letter bubble when the index reports a reset.
                tips.setVisibility(View.GONE);
                indexIv.setBackgroundColor(getResources().getColor(R.color.transparent_all));
            }

        });
    }

    private void initData() {
        getAllCity();
    }

    @Override
    public <D extends BaseBean> void doAfterBusinessSuccessIml(String flag, D bean) {
        // Here flag is the request url and shadows the field, which is reached as this.flag below.
        if (flag.equals("api/admin/supplier/getSupplierListByUser")) {
            // Reassigns the field so the index scroller searches the same data the adapter
            // received.
            allCompanylist=((CompanyListEntity)bean).getData();
            allCompanyAdapter.addItems(allCompanylist);
            setRightBtnDrawable(null, 1, "已选"+allCompanyAdapter.getSelectId().size()+"个");
        }else  if (flag.equals("api/admin/commonSupplier/addSupplier")) {
            ToastUtils.showToast(activity, "设置成功");
            Intent intent=new Intent();
            intent.putExtra("flag",this.flag);
            setResult(RESULT_OK, intent);
            finish();
        }

    }

    public void updateFrom(String supplierId) {
        Map<String,String>map=new HashMap<>();
        map.put("supplierId",supplierId);
        // Sends the comma-joined ids under supplierId; the success branch above shows a toast and
        // closes the screen with RESULT_OK.
        executeRequest(inStanceGsonRequest(1,"api/admin/commonSupplier/addSupplier",BaseBean.class,map,true,true,true));

    }

    private TextView tips;
    public  void getAllCity(){
        executeRequest(inStanceGsonRequest("api/admin/supplier/getSupplierListByUser", CompanyListEntity.class,null, true,true,true));
    }

    @Override
    public <D extends BaseBean> boolean doAfterBusinessErrorIml(String flag, D retBean) {
        // Returns false for every error without any handling of its own.
        return false;
    }
}
