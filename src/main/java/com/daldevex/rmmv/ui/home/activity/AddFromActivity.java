/*
 * Form for creating either a source or a destination record, chosen by the "activityFlag" extra,
 * and posting it to the matching insert endpoint. initView reads both intent extras and relabels
 * the title and name caption before binding the inputs. initData then attaches the character
 * counter and the save handler. Save validates the name and phone, builds the request parameters
 * and hands them to getDetail, which picks the endpoint. On success, the callback matches the URL
 * against the same two paths and navigates according to the "saveSuccessTo" extra.
 */
package com.daldevex.rmmv.ui.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.netactivity.app.ToastUtils;
import com.daldevex.rmmv.R;
import com.daldevex.rmmv.base.BaseActivity;
import com.daldevex.rmmv.base.BaseBean;
import com.daldevex.rmmv.common.StringUtilss;
import com.daldevex.rmmv.entity.CompanyDetailsEntity;

import java.util.HashMap;
import java.util.Map;

public class AddFromActivity extends BaseActivity {
    /**
     * 来源名称
     */
    TextView tv_from_name;
    /**
     * 来源名称
     */
    EditText et_from_name_txt;
    /**
     * 来源负责人姓名
     */
    EditText et_from_manager_name_txt;
    /**
     * 来源负责人电话
     */
    EditText et_from_manager_phone_txt;
    /**
     * 备注(选填)
     */
    EditText et_bz;
    /**
     * 保存按钮
     */
    Button bt_save;
    /**
     * 标示 1是来源 其它是去向
     */
    String activityFlag = "";
    /**
     * 保存成功后去哪个界面 1 来源管理界面 2 选择界面 其它直接关闭
     */
    private String saveSuccessTo = "1";
    /**
     * Holds the word for source or destination, set in initView. It is spliced into the empty-name
     * toast and the success toast.
     */
    String nametxt = "";
    TextView tv_lines;//多少个字

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_from);
        initView();
        initData();
    }

    private void initView() {
        tv_from_name = (TextView) findViewById(R.id.tv_from_name);
        //标示 1是来源 其它是去向
        activityFlag = getIntent().getStringExtra("activityFlag");
        saveSuccessTo = getIntent().getStringExtra("saveSuccessTo");
        // A missing extra makes activityFlag null, which does not equal "1", so the screen falls
        // into destination mode.
        if (TextUtils.equals("1", activityFlag)) {
            setTitle("新增来源");
            tv_from_name.setText("来源名称");
            nametxt = "来源";
        } else {
            setTitle("新增去向");
            tv_from_name.setText("去向名称");
            nametxt = "去向";
        }
        et_from_name_txt = (EditText) findViewById(R.id.et_from_name_txt);
        StringUtilss.setEtFilter(et_from_name_txt);
        et_from_manager_name_txt = (EditText) findViewById(R.id.et_from_manager_name_txt);
        StringUtilss.setEtFilter(et_from_manager_name_txt);
        et_from_manager_phone_txt = (EditText) findViewById(R.id.et_from_manager_phone_txt);
        StringUtilss.setEtFilter(et_from_manager_phone_txt);
        et_bz = (EditText) findViewById(R.id.et_bz);
        StringUtilss.setEtFilter(et_bz);
        bt_save = (Button) findViewById(R.id.bt_save);
        tv_lines = (TextView) findViewById(R.id.tv_lines);
    }

    private void initData() {
        et_from_name_txt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Recounts characters on every edit; for example, typing 5 characters shows
                // "(5/max)", with max read from txt_max_length. The label stays unfilled until the
                // first edit.
                String max = getResources().getString(R.string.txt_max_length);
                tv_lines.setText("(" + et_from_name_txt.getText().toString().length() + "/" + max + ")");
            }
        });
        bt_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> params = new HashMap<>();
                if (TextUtils.isEmpty(et_from_name_txt.getText().toString())) {
                    ToastUtils.showToast(activity, nametxt + "名称不能为空");
                    return;
                }
                // The phone is optional: an empty field passes. A filled one must be exactly 11
                // characters long, so a 10-character entry is rejected. Only the length is
                // checked.
                if (!TextUtils.isEmpty(et_from_manager_phone_txt.getText().toString())) {
                    if (et_from_manager_phone_txt.getText().toString().length() != 11) {
                        ToastUtils.showToast(activity, "请填写正确的手机号码");
                        return;
                    }
                }

                // The contact name and remark are sent even when empty.
                params.put("shortname", et_from_name_txt.getText().toString());
                params.put("mobile", et_from_manager_phone_txt.getText().toString());
                params.put("contact", et_from_manager_name_txt.getText().toString());
                params.put("description", et_bz.getText().toString());
                getDetail(params);
            }
        });
    }

    /**
     * 保存
     */
    void getDetail(Map<String, String> params) {
        // Uses the same flag test as initView, so a null flag posts to the customer endpoint.
        if (TextUtils.equals("1", activityFlag)) {
            executeRequest(inStanceGsonRequest(1, "api/admin/supplier/insertSupplier",
                    CompanyDetailsEntity.class, params, true, true, true));
        } else {
            executeRequest(inStanceGsonRequest(1, "api/admin/customer/insertCustomer",
                    CompanyDetailsEntity.class, params, true, true, true));
        }
    }

    @Override
    public <D extends BaseBean> void doAfterBusinessSuccessIml(String url, D bean) {
        // These paths must match the ones in getDetail exactly. Otherwise a successful save shows
        // no toast and the screen stays open.
        if (TextUtils.equals(url, "api/admin/supplier/insertSupplier") || TextUtils.equals(url, "api/admin/customer/insertCustomer")) {
            ToastUtils.showToast(activity, "新增" + nametxt + "成功");
            // After a save: "1" opens source management, "2" goes back to the chooser the user came
            // from, and anything else, null included, just closes. Each branch finishes this screen
            // so it is not left on the back stack.
            if (TextUtils.equals("1", saveSuccessTo)) {
                // The "tag" extra is true for a source and false for a destination.
                startActivity(new Intent(activity, FromManagerActivity.class).putExtra("tag", TextUtils.equals("1", activityFlag)));
                finish();
            } else if (TextUtils.equals("2", saveSuccessTo)) {
                // With CLEAR_TOP and SINGLE_TOP, an existing ChooseActivity in the task is brought
                // forward and the screens above it are removed. It receives the intent through
                // onNewIntent rather than being recreated.
                startActivity(new Intent(activity, ChooseActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                finish();
            } else {
                finish();
            }
        }
    }

    @Override
    public <D extends BaseBean> boolean doAfterBusinessErrorIml(String url, D bean) {
        return false;
    }
}
