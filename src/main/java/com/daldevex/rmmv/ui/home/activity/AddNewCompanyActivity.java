/*
 * Collects a city, a factory name and an optional remark, and submits them as a factory
 * application. The city comes either from ChooseAddressNewActivity through request code 9 or from
 * a bottom-sheet list filled by showWhere. Both paths write the shared name and nameId fields, and
 * the save button sends nameId. After a successful application the page moves on according to the
 * saveSuccessTo extra read at startup: "1" opens the company list, "2" returns to ChooseActivity,
 * and any other value just closes this page.
 */
package com.daldevex.rmmv.ui.home.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.netactivity.app.ToastUtils;
import com.daldevex.rmmv.R;
import com.daldevex.rmmv.base.BaseActivity;
import com.daldevex.rmmv.base.BaseBean;
import com.daldevex.rmmv.common.StringUtilss;
import com.daldevex.rmmv.entity.WhereEntity;
import com.daldevex.rmmv.ui.customview.MyDividerItemDecoration;
import com.daldevex.rmmv.ui.home.adapter.StringWhereAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新增工厂
 */

public class AddNewCompanyActivity extends BaseActivity {


    Button bt_save;
    TextView tv_choose_city_name;
    EditText et_edit_company_name;
    EditText et_company_msg;
    TextView et_edit_company_name_size;
    /**
     * The most recent list returned by showWhere's request, which is shown in the bottom dialog.
     */
    private List<WhereEntity.WhereInfo> jobInfoModelList;
    /**
     * initView overwrites this value from the intent, so an absent extra leaves it null, and null
     * takes the branch that only closes the page.
     */
    private String saveSuccessTo = "1";//1、添加成功后跳转到工厂列表,
    // 2、添加成功后跳转到选择页面，其他、添加成功后关闭当前页面

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_company);
        initView();
        initData();
    }

    private void initView() {
        setTitle("新增工厂");
        // The default title is set first and is replaced only when a non-empty "title" extra is
        // supplied.
        String title = getIntent().getStringExtra("title");
        saveSuccessTo = getIntent().getStringExtra("saveSuccessTo");
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        bt_save = findViewById(R.id.bt_save);

        tv_choose_city_name = findViewById(R.id.tv_choose_city_name);

        et_edit_company_name = findViewById(R.id.et_edit_company_name);
        StringUtilss.setEtFilter(et_edit_company_name);

        et_company_msg = findViewById(R.id.et_company_msg);
        StringUtilss.setEtFilter(et_company_msg);

        et_edit_company_name_size = findViewById(R.id.et_edit_company_name_size);

        et_edit_company_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length over 6, for example "(4/6)"; this watcher only displays
                // the count.
                et_edit_company_name_size.setText("(" + et_edit_company_name.getText().toString().length() + "/6)");
            }
        });
    }

    private void initData() {
        bt_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> message = new HashMap<>();
                String city = tv_choose_city_name.getText().toString();
                String companyName = et_edit_company_name.getText().toString();
                String ceompanyMsg = et_company_msg.getText().toString();
                // Validation checks the city text on screen, not nameId, and an empty remark is
                // still sent.
                if (TextUtils.isEmpty(city)) {
                    ToastUtils.showToast(activity, "请选择城市");
                    return;
                }

                if (TextUtils.isEmpty(companyName)) {
                    ToastUtils.showToast(activity, "工厂名称不能为空");
                    return;
                }
                message.put("name", companyName);
                // nameId holds the id from the most recent city selection made through either
                // path; it starts as "".
                message.put("cityId", nameId);
                message.put("remarks", ceompanyMsg);
                addCompany(message);
            }
        });
        tv_choose_city_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 9 is the one matched in onActivityResult.
                startActivityForResult(new Intent(activity, ChooseAddressNewActivity.class), 9);
            }
        });
    }

    String name = "";
    String nameId = "";

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 9:
                    // Both extras are read as strings from the returned intent and replace any
                    // earlier choice.
                    nameId = data.getStringExtra("nameId");
                    name = data.getStringExtra("name");
                    tv_choose_city_name.setText(name);
                    break;
                default:
                    break;
            }
        }
    }


    @Override
    @SuppressWarnings("unchecked")
    public <D extends BaseBean> void doAfterBusinessSuccessIml(String apiPath, D entity) {
        if (TextUtils.equals(apiPath, "api/admin/bCompanyApplication/addCompanyApplication")) {
            ToastUtils.showToast(activity, "申请工厂成功");
            // CLEAR_TOP together with SINGLE_TOP brings an existing ChooseActivity to the front
            // and closes the screens above it, instead of stacking a new copy.
            if (TextUtils.equals("1", saveSuccessTo)) {
                startActivity(new Intent(activity, CompanyManagerActivity.class));
                finish();
            } else if (TextUtils.equals("2", saveSuccessTo)) {
                startActivity(new Intent(activity, ChooseActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                finish();
            } else {
                finish();
            }
        }
        if (TextUtils.equals(apiPath, "api/admin/baseData/getProvinceOrCityByPid")) {
            WhereEntity whereEntity = (WhereEntity) entity;
            // The response data is cast without a check and handed straight to the bottom dialog.
            jobInfoModelList = (List<WhereEntity.WhereInfo>) whereEntity.getData();
            bottomJobDialog(jobInfoModelList);
        }

    }

    public void addCompany(Map<String, String> map) {
        executeRequest(inStanceGsonRequest(1, "api/admin/bCompanyApplication/addCompanyApplication", BaseBean.class, map, true, true, true));
    }

    public void showWhere() {
        Map<String, String> getWhereMsg = new HashMap<>();
        // The request always asks with pId "1".
        getWhereMsg.put("pId", "1");
        executeRequest(inStanceGsonRequest("api/admin/baseData/getProvinceOrCityByPid", WhereEntity.class, getWhereMsg, true, true, true));

    }

    private StringWhereAdapter stringWhereAdapter;

    /**
     * Builds a full-width bottom sheet from the given list. With five or more entries its height
     * is fixed to marg_500 so the list scrolls; shorter lists keep the layout's own height.
     * Tapping an entry stores its name and id, updates the city label and dismisses the sheet.
     */
    public void bottomJobDialog(final List<WhereEntity.WhereInfo> jobInfoModelList) {
        final Dialog bottomDialog = new Dialog(activity, R.style.BottomDialog);
        View contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_bottom_normal, null);
        bottomDialog.setContentView(contentView);

        RecyclerView recyclerView = bottomDialog.findViewById(R.id.recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new MyDividerItemDecoration(activity, LinearLayoutManager.VERTICAL));
        stringWhereAdapter = new StringWhereAdapter(jobInfoModelList);
        recyclerView.setAdapter(stringWhereAdapter);
        stringWhereAdapter.setOnItemClickListener(new StringWhereAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                name = jobInfoModelList.get(position).getName();
                nameId = jobInfoModelList.get(position).getId();
                tv_choose_city_name.setText(name);
                bottomDialog.dismiss();
            }
        });
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        // The width is taken from the screen width in pixels, so the sheet spans the whole
        // display.
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        if (jobInfoModelList.size() >= 5) {
            layoutParams.height = (int) activity.getResources().getDimension(R.dimen.marg_500);
        }
        contentView.setLayoutParams(layoutParams);
        bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
        bottomDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        bottomDialog.setCanceledOnTouchOutside(true);
        bottomDialog.setCancelable(true);
        bottomDialog.show();
    }


    @Override
    public <D extends BaseBean> boolean doAfterBusinessErrorIml(String apiPath, D entity) {
        // Returns false for every API path; no error is handled here.
        return false;
    }
}
