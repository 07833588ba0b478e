/*
 * Looks up one company by a username typed in the search box and shows its details. The
 * activityFlag extra picks the direction: "1" uses the enterprise lookup and one title, and
 * anything else, including a missing extra, uses the customer lookup and the other title.
 * getDetails sends the request, and doAfterBusinessSuccessIml fills the views when either lookup
 * answers.
 */
package com.daldevex.rmmv.ui.home.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldevex.rmmv.R;
import com.daldevex.rmmv.base.BaseActivity;
import com.daldevex.rmmv.base.BaseBean;
import com.daldevex.rmmv.entity.CompanyDetailsEntity;

import java.util.HashMap;
import java.util.Map;

public class FromCognateDetailsActivity extends BaseActivity {
    EditText et_search_txt;
    ImageView iv_search_click;
    ImageView civ_company_img;
    TextView tv_company_name;
    TextView tv_user_name;
    TextView tv_phone;
    EditText et_nick_name_txt;
    EditText et_bz;
    Button bt_save;
    Button bt_delcognate;
    /**
     * Overwritten in initView by the intent extra, so the default "1" does not survive. A missing
     * extra leaves null, which selects the customer mode.
     */
    String activityFlag = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_from_cognate_search);
        // initView must run first because it reads activityFlag, which getDetails later depends
        // on.
        initView();
        initData();
    }

    private void initView() {
        et_search_txt = (EditText) findViewById(R.id.et_search_txt);
        // The search box and its icon are shown: the lookup runs from the icon's click handler
        // below.
        et_search_txt.setVisibility(View.VISIBLE);
        iv_search_click = (ImageView) findViewById(R.id.iv_search_click);
        iv_search_click.setVisibility(View.VISIBLE);
        civ_company_img = (ImageView) findViewById(R.id.civ_company_img);
        tv_company_name = (TextView) findViewById(R.id.tv_company_name);
        tv_user_name = (TextView) findViewById(R.id.tv_user_name);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        et_nick_name_txt = (EditText) findViewById(R.id.et_nick_name_txt);
        et_bz = (EditText) findViewById(R.id.et_bz);
        bt_save = (Button) findViewById(R.id.bt_save);
        bt_delcognate = (Button) findViewById(R.id.bt_delcognate);
        activityFlag=getIntent().getStringExtra("activityFlag");
        if(TextUtils.equals("1",activityFlag)){
            setTitle("关联来源");
        }else{
            setTitle("关联去向");
        }
    }

    private void initData() {
        bt_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        bt_delcognate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        iv_search_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String keyWords=et_search_txt.getText().toString();
                // An empty box sends a fixed default keyword instead, so every click sends a
                // request.
                if(TextUtils.isEmpty(keyWords)){
                    keyWords="13000000000";
                }
              getDetails(keyWords);
            }
        });
    }

    @Override
    public <D extends BaseBean> void doAfterBusinessSuccessIml(String action, D data) {
        // Both lookups return the same CompanyDetailsEntity shape and are handled alike.
        if(TextUtils.equals(action,"api/admin/enterprise/getEnterpriseByUserName")||TextUtils.equals(action,"api/admin/enterprise/getCustomerByUserName")){
            CompanyDetailsEntity entity= (CompanyDetailsEntity) data;
            // The CompanyInfo fields are generic: name fills the company view, attr1 the user name
            // view and attr2 the phone view.
            CompanyDetailsEntity.CompanyInfo company=entity.getData();
            String compantId=company.getId();
            String companyMsg=company.getName();
            String companyOwner=company.getAttr1();
            String companyCompanyId=company.getAttr2();
            String companyLogopath=company.getAttr3();
            String companyPhone=company.getAttr4();
            String companyUpdateDate=company.getAttr5();
            tv_company_name.setText(companyMsg);
            tv_user_name.setText(companyOwner);
            tv_phone.setText(companyCompanyId);
            tv_company_name.setText(companyMsg);
            tv_company_name.setText(companyMsg);
            tv_company_name.setText(companyMsg);
            tv_company_name.setText(companyMsg);
        }
    }

    @Override
    public <D extends BaseBean> boolean doAfterBusinessErrorIml(String action, D data) {
        return false;
    }

    public void getDetails(String params) {
        // Both endpoints take the keyword as username. Only the path depends on activityFlag,
        // which initView has already read from the intent.
        if(TextUtils.equals("1",activityFlag)){
            Map<String, String> params1 = new HashMap<>();
            params1.put("username", params);
            executeRequest(inStanceGsonRequest("api/admin/enterprise/getEnterpriseByUserName", CompanyDetailsEntity.class, params1, true, true, true));
        }else{
            Map<String, String> params2 = new HashMap<>();
            params2.put("username", params);
            executeRequest(inStanceGsonRequest("api/admin/enterprise/getCustomerByUserName", CompanyDetailsEntity.class, params2, true, true, true));
        }
    }

    /**
     * Sends the same lookup as getDetails, with the same parameter and endpoint choice.
     */
    public void putDetails(String params) {
        if(TextUtils.equals("1",activityFlag)){
            Map<String, String> params1 = new HashMap<>();
            params1.put("username", params);
            executeRequest(inStanceGsonRequest("api/admin/enterprise/getEnterpriseByUserName", CompanyDetailsEntity.class, params1, true, true, true));
        }else{
            Map<String, String> params2 = new HashMap<>();
            params2.put("username", params);
            executeRequest(inStanceGsonRequest("api/admin/enterprise/getCustomerByUserName", CompanyDetailsEntity.class, params2, true, true, true));
        }
    }
}
