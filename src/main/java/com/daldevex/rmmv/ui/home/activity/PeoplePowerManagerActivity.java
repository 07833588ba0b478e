/*
 * Shows one person's header (photo, name, login) and a list of permission rows, and opens the
 * setting screen for a tapped row. Each resume loads the person with getPeopleInfo, and the
 * success handler for that reply chains getPowerInfo, whose menu reply is turned into the rows.
 * The person id read in initData is shared by both requests and by every screen this one opens.
 * When an edit on the personal info screen succeeds, this screen closes and returns RESULT_OK.
 */
package com.daldevex.rmmv.ui.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.daldevex.rmmv.R;
import com.daldevex.rmmv.base.BaseActivity;
import com.daldevex.rmmv.base.BaseBean;
import com.daldevex.rmmv.entity.PowerOtherEntity;
import com.daldevex.rmmv.entity.PowerPeopleInfoEntity;
import com.daldevex.rmmv.entity.bean.PowerOtherInfo;
import com.daldevex.rmmv.ui.customview.RecyclerViewDivider;
import com.daldevex.rmmv.ui.home.adapter.TwoStringRightAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PeoplePowerManagerActivity extends BaseActivity {

    RecyclerView rv;
    TwoStringRightAdapter twoStringRightAdapter;
    private ImageView iv_head;
    private TextView tv_name;
    private TextView tv_phone;
    private ImageView iv_edit;

    /**
     * Rows currently shown. Click positions index into this list, so it is always replaced
     * together with the adapter's items.
     */
    List<PowerOtherInfo> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_people_power_manager);
        initPowerManagerPower();
        initView();
        initData();
    }
    private void initView() {
        rv = (RecyclerView) findViewById(R.id.rv);
        iv_head= (ImageView) findViewById(R.id.iv_head);
        tv_name= (TextView) findViewById(R.id.tv_name);
        tv_phone= (TextView) findViewById(R.id.tv_phone);
        iv_edit= (ImageView) findViewById(R.id.iv_edit);

        LinearLayoutManager manager = new LinearLayoutManager(activity);
        rv.setLayoutManager(manager);
        rv.addItemDecoration(new RecyclerViewDivider(activity, LinearLayoutManager.VERTICAL, 1, ContextCompat.getColor(activity, R.color.transparent_all)));
        twoStringRightAdapter = new TwoStringRightAdapter();
        rv.setAdapter(twoStringRightAdapter);
        twoStringRightAdapter.setOnItemClickListener(new TwoStringRightAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                // Passes the person id and the tapped row's code, id and title to the setting
                // screen. The row is looked up by position in list.
                Intent intent = new Intent(PeoplePowerManagerActivity.this,PeoplePowerSetActivity.class);
                intent.putExtra("id",id);
                intent.putExtra("code",list.get(position).getCode());
                intent.putExtra("menuId",list.get(position).getId());
                intent.putExtra("title",list.get(position).getTitle());
                startActivity(intent);
            }
        });

        iv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //编辑
                Intent intent = new Intent(activity,PowerPersonalInfoActivity.class);
                intent.putExtra("id",id);
                startActivityForResult(intent,123);
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful edit closes this screen too and passes RESULT_OK up to its own caller.
        if(requestCode==123&&resultCode==RESULT_OK){
            setResult(RESULT_OK,new Intent());
            finish();
        }
    }

    String id;
    private void initData() {
        // Set during onCreate, so it is ready before onResume and before any click listener reads
        // it.
        id = getIntent().getStringExtra("id");
        setTitle("设置权限");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Without an id nothing is loaded, and the header and list stay empty.
        if(!TextUtils.isEmpty(id)){
            getPeopleInfo(id);//获取人员信息

        }
    }
    @Override
    public <D extends BaseBean> boolean doAfterBusinessErrorIml(String action, D response) {
        return false;
    }

    @Override
    public <D extends BaseBean> void doAfterBusinessSuccessIml(String action, D response) {

        if(TextUtils.equals(action,"api/admin/user/getOneUser")){
            // The menu request depends on this reply, so rows load only after getOneUser succeeds.
            // Each resume therefore sends the two requests one after the other.
            getPowerInfo(id);
            PowerPeopleInfoEntity powerPeopleInfoEntity = (PowerPeopleInfoEntity) response;
            PowerPeopleInfoEntity.PowerPeopleInfo  data = powerPeopleInfoEntity.getData();
            // The photo is loaded only when it is longer than 6 characters. Otherwise iv_head
            // keeps its current image.
            if(!TextUtils.isEmpty(data.getPhoto())&&data.getPhoto().length()>6){
                Glide.with(activity).load(data.getPhoto()).dontAnimate().placeholder(R.mipmap.persona_headportrait).into(iv_head);
            }
            tv_name.setText(data.getName());
            tv_phone.setText(data.getUsername());
        }

        if(TextUtils.equals(action,"api/admin/user/getUserMenuTree")){
            PowerOtherEntity powerOtherEntity = (PowerOtherEntity) response;
            List<PowerOtherInfo> data = powerOtherEntity.getData();
            List<PowerOtherInfo> newList = new ArrayList<>();

            // Row order is an "操作权限" header followed by the server rows only when there are any,
            // then always "工人资料" with code "13". If the inherited user_opration flag is set, a
            // "数据权限" header and rows with codes 10, 11 and 12 follow. For example, 3 server rows
            // with the flag set give 1+3+1+1+3 = 9 rows.
            if(data.size()>0){
                PowerOtherInfo powerOtherInfo = new PowerOtherInfo();
                powerOtherInfo.setTitle("操作权限");
                newList.add(powerOtherInfo);
                newList.addAll(data);
            }

            PowerOtherInfo powerOtherInfo = new PowerOtherInfo();
            powerOtherInfo.setTitle("工人资料");
            powerOtherInfo.setCode("13");
            newList.add(powerOtherInfo);

            if(user_opration){

                PowerOtherInfo powerOtherInfo2 = new PowerOtherInfo();
                powerOtherInfo2.setTitle("数据权限");
                newList.add(powerOtherInfo2);

                PowerOtherInfo powerOtherInfo3 = new PowerOtherInfo();
                powerOtherInfo3.setTitle("工厂权限");
                powerOtherInfo3.setCode("10");//10
                newList.add(powerOtherInfo3);

                PowerOtherInfo powerOtherInfo4 = new PowerOtherInfo();
                powerOtherInfo4.setTitle("来源权限");
                powerOtherInfo4.setCode("11");//11
                newList.add(powerOtherInfo4);

                PowerOtherInfo powerOtherInfo5 = new PowerOtherInfo();
                powerOtherInfo5.setTitle("去向权限");
                powerOtherInfo5.setCode("12");//12
                newList.add(powerOtherInfo5);
            }


            // Fills the same list object in place, so the click listener sees the new rows without
            // holding another reference.
            list.clear();
            list.addAll(newList);
            twoStringRightAdapter.addItems(list);

        }

    }



    /**
     * Sends the person id under the key "id". doAfterBusinessSuccessIml handles the reply under
     * "api/admin/user/getOneUser".
     */
    public void getPeopleInfo(String userId) {
        Map<String,String> map = new HashMap<>();
        map.put("id",userId);
        executeRequest(inStanceGsonRequest("api/admin/user/getOneUser", PowerPeopleInfoEntity.class,map, true,true,true)) ;


    }

    /**
     * Sends the same id, this time under the key "userId". The reply is turned into rows in
     * doAfterBusinessSuccessIml.
     */
    public void getPowerInfo(String userId) {
        Map<String,String> map = new HashMap<>();
        map.put("userId",userId);
        executeRequest(inStanceGsonRequest("api/admin/user/getUserMenuTree", PowerOtherEntity.class,map, true,true,true)) ;


    }



}
