/*
 * Shows one supplier or customer record and lets the user edit it or remove its link, with the
 * activityFlag intent extra choosing which kind. onCreate binds the views, then initData reads the
 * extras, sets labels and listeners for the chosen kind and calls getDetail. The reply to
 * getDetail comes back through doAfterBusinessSuccessIml and fills the form through setVI. The
 * title-bar button flips flagEdit between a locked view and an edit mode, and leaving edit mode
 * restores the form from companyInfo. Replies to save and unlink also come back through the
 * success handler, which then reloads the record or closes the screen.
 */
package com.daldevex.rmmv.ui.home.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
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

public class FromDetailsActivity extends BaseActivity {
    /**
     * Read from the intent; when it is empty the edit button is installed, and any non-empty value
     * leaves the screen read-only.
     */
    String action = "";
    private EditText et_from_nick_name_txt;//昵称
    private EditText et_from_name_txt;//名称
    private EditText et_from_manager_name_txt;//负责人名称
    private EditText et_from_manager_phone_txt;//负责人电话
    private EditText et_bz;//备注
    private TextView tv_lines;//字数
    /**
     * Prefix for the empty-name toast, set to the source or destination label so the message names
     * the right kind of record.
     */
    String nametxt = "";
    /**
     * Last record loaded by setVI; CopyBean uses it to undo unsaved edits when edit mode is left,
     * and it stays null until the first reply.
     */
    CompanyDetailsEntity.CompanyInfo companyInfo;
    TextView tv_from_name;
    /**
     * "1" selects supplier endpoints and source labels; any other value, null included, selects
     * customer endpoints and destination labels.
     */
    String activityFlag = "";
    /**
     * Record id from the intent, sent unchanged in the get, update and delete requests.
     */
    String id = "";
    private Button bt_save;
    private Button bt_delcognate;
    /**
     * False while the form is locked and true while it can be edited; each tap on the title-bar
     * button inverts it after the view changes are made.
     */
    boolean flagEdit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because every findViewById there depends on it.
        setContentView(R.layout.activity_from_details);
        initView();
        initData();
    }

    private void initView() {
        et_from_nick_name_txt = findViewById(R.id.et_from_nick_name_txt);
        // Each input gets the shared StringUtilss filter right after lookup, so all five fields
        // accept the same input.
        StringUtilss.setEtFilter(et_from_nick_name_txt);
        et_from_name_txt = findViewById(R.id.et_from_name_txt);
        StringUtilss.setEtFilter(et_from_name_txt);
        tv_lines = findViewById(R.id.tv_lines);
        et_from_manager_name_txt = findViewById(R.id.et_from_manager_name_txt);
        StringUtilss.setEtFilter(et_from_manager_name_txt);
        et_from_manager_phone_txt = findViewById(R.id.et_from_manager_phone_txt);
        StringUtilss.setEtFilter(et_from_manager_phone_txt);
        et_bz = findViewById(R.id.et_bz);
        StringUtilss.setEtFilter(et_bz);
        bt_save = findViewById(R.id.bt_save);
        bt_delcognate = findViewById(R.id.bt_delcognate);

    }

    private void initData() {
        tv_from_name = findViewById(R.id.tv_from_name);
        // activityFlag and action are both read before the branch below, because they decide the
        // labels, the endpoints and whether the edit button appears.
        activityFlag = getIntent().getStringExtra("activityFlag");
        id = getIntent().getStringExtra("id");
        action = getIntent().getStringExtra("action");
        if (TextUtils.equals("1", activityFlag)) {
            // The fmDel and fmEdit flags are read only after this call, so it must come before the
            // check below.
            initFromManagerPower();
            setTitle("来源详情");
            tv_from_name.setText("来源名称");
            nametxt = "来源";
            if (TextUtils.isEmpty(action)) {
                // The edit button is added only if the user may delete or edit; with neither flag
                // set the screen stays view-only.
                if (fmDel || fmEdit) {
                    setRightBtnDrawable(ContextCompat.getDrawable(activity, R.mipmap.details_modify), 3, "");
                    setRightBtnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // When already editing, this tap ends edit mode: the form is reset
                            // from companyInfo, so unsaved typing is lost, and then the fields are
                            // locked.
                            if (flagEdit) {//点击变完成可编辑变灰色
                                if (companyInfo != null) {
                                    CopyBean(companyInfo);
                                }
                                // Only the controls the user has permission for were shown, so
                                // only those are hidden here.
                                if (fmEdit) {
                                    setEditFalse(et_from_nick_name_txt);
                                    setEditFalse(et_from_name_txt);
                                    setEditFalse(et_from_manager_name_txt);
                                    setEditFalse(et_from_manager_phone_txt);
                                    setEditFalse(et_bz);
                                    tv_lines.setVisibility(View.GONE);
                                    bt_save.setVisibility(View.GONE);
                                }
                                if (fmDel) {
                                    bt_delcognate.setVisibility(View.GONE);
                                }
                                // The keyboard is closed because the focused field has just lost
                                // its focusability.
                                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                            } else {
                                // Entering edit mode: the unlink button needs only delete
                                // permission, and the fields, save button and counter need edit
                                // permission.
                                if (fmDel) {
                                    bt_delcognate.setVisibility(View.VISIBLE);
                                }
                                if (fmEdit) {
                                    setEditTrue(et_from_nick_name_txt);
                                    setEditTrue(et_from_name_txt);
                                    setEditTrue(et_from_manager_name_txt);
                                    setEditTrue(et_from_manager_phone_txt);
                                    setEditTrue(et_bz);
                                    bt_save.setVisibility(View.VISIBLE);
                                    tv_lines.setVisibility(View.VISIBLE);
                                }
                            }
                            // The flip comes last so that the branch above reads the state from
                            // before the tap.
                            flagEdit = !flagEdit;
                        }
                    });
                }
            }
            et_from_name_txt.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    String string = getResources().getString(R.string.txt_max_length);
                    // Shows the current name length against the txt_max_length string resource;
                    // for a 5-character name and a resource of "20" it reads "(5/20)".
                    tv_lines.setText("(" + et_from_name_txt.getText().toString().length() + "/" + string + ")");
                }
            });

        } else {
            initToManagerPower();
            setTitle("去向详情");
            tv_from_name.setText("去向名称");
            nametxt = "去向";
            // Same logic as the source branch, but it checks tmDel and tmEdit.
            if (TextUtils.isEmpty(action)) {
                if (tmDel || tmEdit) {
                    setRightBtnDrawable(ContextCompat.getDrawable(activity, R.mipmap.details_modify), 3, "");
                    setRightBtnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (flagEdit) {//点击变完成可编辑变灰色
                                if (companyInfo != null) {
                                    CopyBean(companyInfo);
                                }
                                // Unlike the source branch, the counter tv_lines is not hidden or
                                // shown here.
                                if (tmEdit) {
                                    setEditFalse(et_from_nick_name_txt);
                                    setEditFalse(et_from_name_txt);
                                    setEditFalse(et_from_manager_name_txt);
                                    setEditFalse(et_from_manager_phone_txt);
                                    setEditFalse(et_bz);
                                    bt_save.setVisibility(View.GONE);
                                }
                                if (tmDel) {
                                    bt_delcognate.setVisibility(View.GONE);
                                }
                                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                            } else {
                                if (tmDel) {
                                    bt_delcognate.setVisibility(View.VISIBLE);
                                }
                                if (tmEdit) {
                                    setEditTrue(et_from_nick_name_txt);
                                    setEditTrue(et_from_name_txt);
                                    setEditTrue(et_from_manager_name_txt);
                                    setEditTrue(et_from_manager_phone_txt);
                                    setEditTrue(et_bz);
                                    bt_save.setVisibility(View.VISIBLE);
                                }
                            }
                            flagEdit = !flagEdit;
                        }
                    });
                }
            }
            // The destination name is limited to 8 characters, which matches the hard-coded 8 in
            // the counter below.
            et_from_name_txt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
            et_from_name_txt.addTextChangedListener(new TextWatcher() {


                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                public void afterTextChanged(Editable editable) {
                    String string = getResources().getString(R.string.txt_max_length);
                    // Uses a literal 8 instead of the resource, so a name of 3 characters shows
                    // "(3/8)".
                    tv_lines.setText("(" + et_from_name_txt.getText().toString().length() + "/" + 8 + ")");
                }
            });
        }
        bt_save.setOnClickListener(new View.OnClickListener() {//保存修改
            @Override
            public void onClick(View v) {
                // Every update sends type "2" with the id; the other fields are added only after
                // the checks pass.
                Map<String, String> params = new HashMap<String, String>();
                params.put("id", id);
                params.put("type", "2");
                // An empty name stops the save with a toast built from nametxt, for example
                // "来源名称不能为空" in supplier mode.
                if (TextUtils.isEmpty(et_from_name_txt.getText().toString())) {
                    ToastUtils.showToast(activity, nametxt + "名称不能为空");
                    return;
                } else if (!TextUtils.isEmpty(et_from_manager_phone_txt.getText().toString()) && et_from_manager_phone_txt.getText().toString().length() != 11) {
                    ToastUtils.showToast(activity, "请填写正确的手机号码");
                    return;
                } else {
                    // The shortname value is taken from et_from_name_txt, not from the nickname
                    // field.
                    params.put("shortname", et_from_name_txt.getText().toString());
                    params.put("contact", et_from_manager_name_txt.getText().toString());
                    params.put("mobile", et_from_manager_phone_txt.getText().toString());
                    params.put("description", et_bz.getText().toString());
                }
                // Sent only when validation passes; the reply is handled in
                // doAfterBusinessSuccessIml.
                putDetail(params);
            }
        });
        bt_delcognate.setOnClickListener(new View.OnClickListener() {//取消关联
            @Override
            public void onClick(View v) {
                showDelCognate();
            }
        });
        getDetail(id);
    }

    /**
     * Asks for confirmation first; only the positive button sends the delete request, and the
     * negative button just closes the dialog.
     */
    void showDelCognate() {//取消关联dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage("你确认要取消关联吗？");

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                delDetail(id);
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
        // The button colours can only be set after show(), because getButton returns the dialog's
        // buttons once it is displayed.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(activity.getResources().getColor(R.color.color_blue));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(activity.getResources().getColor(R.color.color_8a8a8a));
    }

    @Override
    public <D extends BaseBean> boolean doAfterBusinessErrorIml(String url, D bean) {
        return false;
    }

    @Override
    public <D extends BaseBean> void doAfterBusinessSuccessIml(String url, D data) {
        // Both detail endpoints return a CompanyDetailsEntity, so the cast holds for either mode;
        // a null entity or a null payload is ignored.
        if (TextUtils.equals(url, "api/admin/supplier/get") || TextUtils.equals(url, "api/admin/customer/get")) {
            CompanyDetailsEntity companyDetailsEntity = (CompanyDetailsEntity) data;
            if (companyDetailsEntity != null) {
                CompanyDetailsEntity.CompanyInfo companyInfo = companyDetailsEntity.getData();
                if (companyInfo != null) {
                    setVI(companyInfo);

                }
            }
        }
        // A successful unlink shows the server's message and closes the screen, since the record
        // no longer applies.
        if (TextUtils.equals(url, "api/admin/supplier/deleteSupplier") || TextUtils.equals(url, "api/admin/customer/remove")) {
            ToastUtils.showToast(activity, data.getMessage());
            finish();
        }
        if (TextUtils.equals(url, "api/admin/supplier/updateSupplier") || TextUtils.equals(url, "api/admin/customer/updateCustomer")) {
            ToastUtils.showToast(activity, "保存修改成功");
            // The record is loaded again so companyInfo and the title match what was saved.
            // The fields are locked only if the screen is still in edit mode.
            getDetail(id);
            // The fields are locked and flagEdit is flipped back, so the next tap on the title-bar
            // button enters edit mode again.
            if (flagEdit) {
                setEditFalse(et_from_nick_name_txt);
                setEditFalse(et_from_name_txt);
                setEditFalse(et_from_manager_name_txt);
                setEditFalse(et_from_manager_phone_txt);
                setEditFalse(et_bz);
                bt_save.setVisibility(View.GONE);
                bt_delcognate.setVisibility(View.GONE);
                flagEdit = !flagEdit;
            }
        }
    }

    /**
     * Stores the record for later reverts and locks all fields. Each field is overwritten only
     * when the server value is non-empty, so an empty value leaves the earlier text in place.
     */
    void setVI(CompanyDetailsEntity.CompanyInfo companyInfo) {
        this.companyInfo = companyInfo;
        setEditFalse(et_from_nick_name_txt);
        setEditFalse(et_from_name_txt);
        setEditFalse(et_from_manager_name_txt);
        setEditFalse(et_from_manager_phone_txt);
        setEditFalse(et_bz);
        // The title prefers shortName and falls back to name; if both are empty it keeps the
        // default detail title set in initData.
        if (!TextUtils.isEmpty(this.companyInfo.getShortName())) {
            setTitle(this.companyInfo.getShortName());
        } else if (!TextUtils.isEmpty(this.companyInfo.getName())) {
            setTitle(this.companyInfo.getName());
        }
        if (!TextUtils.isEmpty(this.companyInfo.getShortName())) {
            et_from_nick_name_txt.setText(this.companyInfo.getShortName());
        }
        if (!TextUtils.isEmpty(this.companyInfo.getName())) {
            et_from_name_txt.setText(this.companyInfo.getName());
        }
        if (!TextUtils.isEmpty(this.companyInfo.getContact())) {
            et_from_manager_name_txt.setText(this.companyInfo.getContact());
        }
        if (!TextUtils.isEmpty(this.companyInfo.getMobile())) {
            et_from_manager_phone_txt.setText(this.companyInfo.getMobile());
        }
        if (!TextUtils.isEmpty(this.companyInfo.getDescription())) {
            et_bz.setText(this.companyInfo.getDescription());
        }
    }

    /**
     * Unlike setVI, it writes every field and the title even when a value is empty, so the form
     * matches companyInfo exactly and all unsaved edits are discarded.
     */
    void CopyBean(CompanyDetailsEntity.CompanyInfo companyInfo) {
        if (!TextUtils.isEmpty(companyInfo.getShortName())) {
            setTitle(companyInfo.getShortName());
        } else {
            // Reached whenever shortName is empty, even if name is empty as well.
            setTitle(companyInfo.getName());
        }
        et_from_nick_name_txt.setText(companyInfo.getShortName());
        et_from_name_txt.setText(companyInfo.getName());
        et_from_manager_name_txt.setText(companyInfo.getContact());
        et_from_manager_phone_txt.setText(companyInfo.getMobile());
        et_bz.setText(companyInfo.getDescription());
    }

    /**
     * The endpoint follows activityFlag: "1" uses the supplier get and anything else uses the
     * customer get. Both are parsed as CompanyDetailsEntity.
     */
    void getDetail(String id) {
        if (TextUtils.equals("1", activityFlag)) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("id", id);
            executeRequest(inStanceGsonRequest("api/admin/supplier/get", CompanyDetailsEntity.class, params, true, true, true));
        } else {
            Map<String, String> params = new HashMap<String, String>();
            params.put("id", id);
            executeRequest(inStanceGsonRequest("api/admin/customer/get", CompanyDetailsEntity.class, params, true, true, true));
        }
    }

    /**
     * Sent with request type 1 and parsed as a plain BaseBean, because the success handler reads
     * only its message.
     */
    void delDetail(String id) {
        if (TextUtils.equals("1", activityFlag)) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("id", id);
            executeRequest(inStanceGsonRequest(1, "api/admin/supplier/deleteSupplier", BaseBean.class, params, true, true, true));
        } else {
            Map<String, String> params = new HashMap<String, String>();
            params.put("id", id);
            executeRequest(inStanceGsonRequest(1, "api/admin/customer/remove", BaseBean.class, params, true, true, true));
        }
    }

    /**
     * params already holds the id, the type and the validated fields from the save click; only the
     * endpoint depends on activityFlag.
     */
    void putDetail(Map<String, String> params) {
        if (TextUtils.equals("1", activityFlag)) {
            executeRequest(inStanceGsonRequest(2, "api/admin/supplier/updateSupplier", BaseBean.class, params, true, true, true));
        } else {
            executeRequest(inStanceGsonRequest(2, "api/admin/customer/updateCustomer", BaseBean.class, params, true, true, true));
        }
    }

    /**
     * Greys the text and turns off focus, touch focus, click and long click, so the field can be
     * neither typed into nor selected while it shows stored data.
     */
    private void setEditFalse(EditText editText) {
        setTxtColorIsGray(editText, true);
        editText.setFocusable(false);
        editText.setFocusableInTouchMode(false);
        editText.setClickable(false);
        editText.setLongClickable(false);
    }


    /**
     * Reverses setEditFalse step for step, giving back dark text and full touch and focus
     * behaviour.
     */
    private void setEditTrue(EditText editText) {
        setTxtColorIsGray(editText, false);
        editText.setFocusable(true);
        editText.setClickable(true);
        editText.setFocusableInTouchMode(true);
        editText.setLongClickable(true);
    }

    /**
     * true selects the grey colour for locked fields and false selects the dark colour for
     * editable ones.
     */
    private void setTxtColorIsGray(TextView textView, boolean isGrag) {
        if (isGrag) {
            textView.setTextColor(getResources().getColor(R.color.color_bfbfbf));
        } else {
            textView.setTextColor(getResources().getColor(R.color.color_333333));
        }
    }
}
