/*
 * Shows one recruited person's record, identified by an "id" extra, with fields for company,
 * source, destination and personal details. onCreate first looks up the views and wires the click
 * handlers, then sets the title and delete button, reads the id and requests the detail. Tapping
 * the company, source or destination field opens a picker activity for a result. onActivityResult
 * writes the picked name back into that field. The toolbar's right button posts the same id to the
 * delete endpoint.
 */
package com.daldevex.rmmv.ui.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.netactivity.app.ToastUtils;
import com.daldevex.rmmv.R;
import com.daldevex.rmmv.base.BaseActivity;
import com.daldevex.rmmv.base.BaseBean;

import java.util.HashMap;
import java.util.Map;

public class AddDetailsActivity extends BaseActivity {
    /**
     * 公司名称：
     */
    TextView tv_companyname_txt;
    /**
     * 人员来源
     */
    TextView tv_from_txt;
    /**
     * 人员去向
     */
    TextView tv_to_txt;
    /**
     * 姓名
     */
    EditText et_people_name;
    /**
     * 民族
     */
    EditText et_peolpe_nations;
    /**
     * 性别
     */
    TextView tv_people_sex;
    /**
     * 生日
     */
    TextView tv_people_birthday;
    /**
     * 手机号
     */
    EditText et_phone;
    /**
     * 身份证号
     */
    EditText et_idcard;
    /**
     * 地址
     */
    EditText et_address;
    /**
     * 扫描
     */
    Button bt_scan;
    /**
     * Starts empty, and initData replaces it with the "id" extra, which is null when the extra is
     * absent. Both the detail and delete requests send whatever value it holds at call time.
     */
    String id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_details);
        initView();
        initData();
    }

    private void initData() {
        setTitle("数据详情");
        setRightBtnDrawable(ContextCompat.getDrawable(activity, R.mipmap.del_nav_s), 3, "");
        setRightBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delPeople();
            }
        });
        // Must be read before getPeopleDetail so the detail request carries this record's id.
        // Delete taps read the field later.
        id = getIntent().getStringExtra("id");
        getPeopleDetail();
    }

    private void initView() {
        tv_companyname_txt = (TextView) findViewById(R.id.tv_companyname_txt);
        tv_from_txt = (TextView) findViewById(R.id.tv_from_txt);
        tv_to_txt = (TextView) findViewById(R.id.tv_to_txt);
        et_people_name = (EditText) findViewById(R.id.et_people_name);
        et_peolpe_nations = (EditText) findViewById(R.id.et_peolpe_nations);
        tv_people_sex = (TextView) findViewById(R.id.tv_people_sex);
        tv_people_birthday = (TextView) findViewById(R.id.tv_people_birthday);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_idcard = (EditText) findViewById(R.id.et_idcard);
        et_address = (EditText) findViewById(R.id.et_address);
        bt_scan = (Button) findViewById(R.id.bt_scan);
        tv_companyname_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request codes 1234, 2345 and 3456 must stay distinct and match those checked
                // in onActivityResult. Otherwise a picked value lands in the wrong field or is
                // dropped.
                startActivityForResult(new Intent(activity, ChooseCompanyNameIdActivity.class), 1234);
            }
        });
        tv_from_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(activity, ChooseFromNameIdActivity.class), 2345);
            }
        });
        tv_to_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(activity, ChooseToNameIdActivity.class), 3456);
            }
        });
        bt_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This button only shows a toast; it sends no request and reads none of the
                // fields.
                ToastUtils.showToast(activity, "我是保存");
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each picker's answer fills the field that opened it, told apart by its request code.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == 1234) {
            tv_companyname_txt.setText(data.getStringExtra("companyName"));
        } else if (requestCode == 2345) {
            tv_from_txt.setText(data.getStringExtra("upperName"));
        } else if (requestCode == 3456) {
            tv_to_txt.setText(data.getStringExtra("upperName"));
        }
    }

    /**
     * 删除
     */
    public void delPeople() {
        // Posts the held id to the delete endpoint; the reply arrives through the inherited
        // callbacks below.
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        executeRequest(inStanceGsonRequest(2, "api/admin/recruit/delRecruit",
                BaseBean.class, params, true, true, true));
    }

    /**
     * 获取详情
     */
    public void getPeopleDetail() {
        // Sends the same id and arguments as delPeople and differs only in the endpoint path.
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        executeRequest(inStanceGsonRequest(2, "api/admin/recruit/get",
                BaseBean.class, params, true, true, true));
    }

    @Override
    public <D extends BaseBean> void doAfterBusinessSuccessIml(String url, D bean) {

    }

    @Override
    public <D extends BaseBean> boolean doAfterBusinessErrorIml(String url, D bean) {
        return false;
    }

}
