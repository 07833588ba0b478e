/*
 * Edits one text value and saves it to the server, in one of two modes chosen by the "title"
 * extra. With no title it edits the user's own name: the field starts with the name stored in
 * spUtil, input is capped at 6 characters, and saving posts to updatePersonal, then stores the new
 * name locally on success. With a title it edits the field named by the "typeName" extra for the
 * record in the "id" extra, capped by the "len" extra and prefilled from "typeText" when typeName
 * is set; saving posts to updateUser. Replies come back through doAfterBusinessSuccessIml, told
 * apart by request URL.
 */
package com.daldevex.rmmv.ui.people.activity;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.netactivity.app.ToastUtils;
import com.daldevex.rmmv.R;
import com.daldevex.rmmv.base.BaseActivity;
import com.daldevex.rmmv.base.BaseBean;
import com.daldevex.rmmv.common.StringUtilss;

import java.util.HashMap;
import java.util.Map;

/**
 * Modify the name class
 */
public class ChangeNameActivity extends BaseActivity {
    private EditText mEtName;
    private Button btn_save;
    /**
     * The value submitted in name mode; the success handler writes this field to spUtil, so it
     * must be set before changeName runs.
     */
    private String name = "";
    /**
     * An empty or missing title selects name mode, both in initView and in the save click, so
     * those two checks must stay in step.
     */
    String title = "";
    /**
     * Record id sent with updateUser; null when the extra is absent.
     */
    String id = "";
    /**
     * Used by changeInfo as the parameter key for the edited value.
     */
    String typeName;
    /**
     * Starting text for the field, then overwritten with the edited text on save.
     */
    String typeText;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_name);
        // getStringExtra gives null when the extra is missing; TextUtils.isEmpty treats null and
        // "" alike, so both fall back to the default title.
        title = getIntent().getStringExtra("title");
        if (TextUtils.isEmpty(title)) {
            setTitle("修改姓名");
        } else {
            setTitle(title);
        }
        initView();
    }

    private void initView() {
        mEtName = (EditText) findViewById(R.id.et_name);
        // Prefills with the stored name; when typeName is set, this text is replaced below by
        // typeText.
        mEtName.setText(spUtil.getStringValue("name"));
        int i;
        // Maximum length is the "len" extra (20 if absent) when a title was passed, otherwise 6;
        // in name mode a seventh typed character is rejected.
        if (!TextUtils.isEmpty(title)) {
            i = getIntent().getIntExtra("len", 20);
        } else {
            i = 6;
        }
        mEtName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(i)});

        StringUtilss.setEtFilter(mEtName);
        id = getIntent().getStringExtra("id");
        typeName = getIntent().getStringExtra("typeName");
        // Without typeName the name hint is used. With typeName the two known titles get matching
        // hints, and any other title is shown as the hint itself.
        if (TextUtils.isEmpty(typeName)) {
            mEtName.setHint("请输入姓名");
        } else {
            if (TextUtils.equals(title, "修改姓名")){
                mEtName.setHint("请输入姓名");
            }else if (TextUtils.equals(title, "修改手机号码")) {
                mEtName.setHint("请输入手机号码");
            }else {
                mEtName.setHint(title);
            }
            typeText = getIntent().getStringExtra("typeText");
            // A missing typeText extra leaves the field empty, since TextView treats null text as
            // "".
            mEtName.setText(typeText);
        }
        btn_save = (Button) findViewById(R.id.btn_change);
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(title)) {
                    name = mEtName.getText().toString();
                    // Only an empty string is rejected; a name of spaces is sent as typed.
                    if (name.equals("")) {
                        ToastUtils.showToast(activity, "姓名不能为空");
                        return;
                    }
                    changeName(name);
                } else {
                    // Only the two known titles are validated; any other title sends the text
                    // unchecked, even when empty.
                    typeText = mEtName.getText().toString();
                    if (TextUtils.equals(title, "修改姓名")){
                        if (TextUtils.isEmpty(typeText)){
                            ToastUtils.showToast(activity, "请输入姓名");
                            return;
                        }
                    }else if (TextUtils.equals(title, "修改手机号码")) {
                        if (TextUtils.isEmpty(typeText)){
                            ToastUtils.showToast(activity, "请输入手机号码");
                            return;
                        }else if (typeText.length() != 11){
                            ToastUtils.showToast(activity, "请输入正确的手机号码");
                            return;
                        }
                    }
                    // The server field that gets updated is chosen by the caller's typeName extra.
                    changeInfo(typeName, typeText);
                }
            }
        });
    }

    @Override
    public <D extends BaseBean> void doAfterBusinessSuccessIml(String requestUrl, D data) {
        if (TextUtils.equals(requestUrl, "api/admin/user/updatePersonal")) {
            if (null != data && data.isRel()) {
                ToastUtils.showToast(this, "姓名修改成功");
                // Saves the text captured at click time, so the next opening of this screen
                // prefills it.
                spUtil.setValue("name", name);
                // RESULT_OK tells the caller the name changed.
                setResult(RESULT_OK);
                finish();
            } else {
                ToastUtils.showToast(this, data.getMessage());
            }

        }

        // A successful updateUser response closes the screen. No result code is set, so the
        // caller sees RESULT_CANCELED.
        if (TextUtils.equals(requestUrl, "api/admin/user/updateUser")) {
            if (null != data && data.isRel()) {
                ToastUtils.showToast(this, "修改成功");
                finish();
            } else if (null != data) {
                ToastUtils.showToast(this, data.getMessage());
            }
        }

    }

    /**
     * Sends the name as the only parameter; the reply arrives in doAfterBusinessSuccessIml under
     * the updatePersonal URL.
     */
    public void changeName(String name) {
        Map<String, String> params = new HashMap<>();
        params.put("name", name);
        executeRequest(inStanceGsonRequest(1, "api/admin/user/updatePersonal", BaseBean.class, params, true, true, true));
    }


    /**
     * Relies on the id field that initView set from the intent; key and value form one extra
     * parameter beside it.
     */
    public void changeInfo(String key, String name) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put(key, name);
        executeRequest(inStanceGsonRequest(1, "api/admin/user/updateUser", BaseBean.class, params, true, true, true));
    }

    @Override
    public <D extends BaseBean> boolean doAfterBusinessErrorIml(String requestUrl, D data) {
        return false;
    }

}
