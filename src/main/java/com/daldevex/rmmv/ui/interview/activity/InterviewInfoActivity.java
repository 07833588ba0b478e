/*
 * Shows the personal details linked to a recruitment record. onCreate reads the record id from the
 * "id" intent extra before calling initView, because initView ends with getInfo, which sends that
 * id as recruitId. The server reply arrives in doAfterBusinessSuccessIml, which fills the text
 * views. Tapping the phone text passes whatever that text currently holds to PhoneUtil.call.
 */
package com.daldevex.rmmv.ui.interview.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldevex.rmmv.R;
import com.daldevex.rmmv.base.BaseActivity;
import com.daldevex.rmmv.base.BaseBean;
import com.daldevex.rmmv.common.PhoneUtil;
import com.daldevex.rmmv.entity.InterViewInfoEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * 个人资料
 */
public class InterviewInfoActivity extends BaseActivity {

    TextView tv_name, tv_sex, tv_nation, tv_birth, tv_phone, tv_idNum, tv_address, tv_dapartment, tv_endtime, tv_remake;
    LinearLayout ll_name, ll_sex, ll_nation, ll_birth, ll_phone, ll_idNum, ll_address, ll_dapartment, ll_endtime, ll_remake;

    /**
     * The recruitment record id. getStringExtra returns null when the extra is missing, and that
     * value is then put into the request map as recruitId.
     */
    String zpId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interview_info);
        zpId = getIntent().getStringExtra("id");
        initView();
    }

    void initView() {
        setTitle("个人资料");
        tv_name = findViewById(R.id.tv_name);
        tv_sex = findViewById(R.id.tv_sex);
        tv_nation = findViewById(R.id.tv_nation);
        tv_birth = findViewById(R.id.tv_birth);
        tv_phone = findViewById(R.id.tv_phone);
        tv_idNum = findViewById(R.id.tv_idNum);
        tv_address = findViewById(R.id.tv_address);
        tv_dapartment = findViewById(R.id.tv_dapartment);
        tv_endtime = findViewById(R.id.tv_endtime);
        tv_remake = findViewById(R.id.tv_remake);
        ll_name = findViewById(R.id.ll_name);
        ll_sex = findViewById(R.id.ll_sex);
        ll_nation = findViewById(R.id.ll_nation);
        ll_birth = findViewById(R.id.ll_birth);
        ll_phone = findViewById(R.id.ll_phone);
        ll_idNum = findViewById(R.id.ll_idNum);
        ll_address = findViewById(R.id.ll_address);
        ll_dapartment = findViewById(R.id.ll_dapartment);
        ll_endtime = findViewById(R.id.ll_endtime);
        ll_remake = findViewById(R.id.ll_remake);
        // The number is read when the tap happens, so it is whatever the last reply wrote into
        // tv_phone.
        tv_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhoneUtil.call(activity, tv_phone.getText().toString());
            }
        });
        getInfo();
    }


    @Override
    public <D extends BaseBean> void doAfterBusinessSuccessIml(String apiPath, D dataModel) {
        // Only the reply for this endpoint fills the screen; other paths are ignored.
        if (TextUtils.equals(apiPath, "api/admin/recruit/getUserInfoByRecruitId")) {
            InterViewInfoEntity interViewInfoEntity = (InterViewInfoEntity) dataModel;
            InterViewInfoEntity.InterViewBean data = interViewInfoEntity.getData();
            tv_name.setText(data.getName());
            tv_sex.setText(data.getSex());
            tv_nation.setText(data.getNation());
            tv_birth.setText(data.getBirthday());
            // A null or empty mobile hides the phone text but keeps its space, so there is nothing
            // to tap. Otherwise the number is shown and becomes the tap target.
            if (TextUtils.isEmpty(data.getMobile())) {
                tv_phone.setVisibility(View.INVISIBLE);
            } else {
                tv_phone.setText(data.getMobile());
            }
            tv_idNum.setText(data.getIdNum());
            tv_address.setText(data.getAddress());
            // The department line is filled from attr3.
            tv_dapartment.setText(data.getAttr3());
            // The period is shown only when both ends exist: attr1 "A" and attr2 "B" become "A 至
            // B". If either end is empty, the field is cleared.
            if (TextUtils.isEmpty(data.getAttr1()) || TextUtils.isEmpty(data.getAttr2())) {
                tv_endtime.setText("");
            } else {
                tv_endtime.setText(data.getAttr1() + " 至 " + data.getAttr2());
            }
            tv_remake.setText(data.getRemarks());
        }
    }

    //  查询招聘人员信息
    public void getInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("recruitId", zpId);
        // The path must match the check in doAfterBusinessSuccessIml for the reply to be shown.
        executeRequest(inStanceGsonRequest("api/admin/recruit/getUserInfoByRecruitId", InterViewInfoEntity.class, params, true, true, true));
    }

    @Override
    public <D extends BaseBean> boolean doAfterBusinessErrorIml(String apiPath, D dataModel) {
        // Returns false for every failed path.
        return false;
    }
}
