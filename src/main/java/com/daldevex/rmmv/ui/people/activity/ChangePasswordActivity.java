/*
 * Lets the user change their password. Three fields are checked locally, then the old and new
 * passwords are posted to modifyPassword. A successful reply opens a dialog whose only button logs
 * the user out through LoginUtils, so they must sign in again; a failed reply shows the server's
 * message.
 */
package com.daldevex.rmmv.ui.people.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.netactivity.app.ToastUtils;
import com.daldevex.rmmv.R;
import com.daldevex.rmmv.base.BaseActivity;
import com.daldevex.rmmv.base.BaseBean;
import com.daldevex.rmmv.common.LoginUtils;
import com.daldevex.rmmv.common.StringUtilss;

import java.util.HashMap;
import java.util.Map;

public class ChangePasswordActivity extends BaseActivity {
    private EditText mEtPasswordOld,mEtPasswordNew,mEtPasswordSure;
    private Button btn_save;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        setTitle("修改密码");
        initView();
    }

    private void initView() {
        mEtPasswordOld = (EditText) findViewById(R.id.et_password_old);
        StringUtilss.setEtFilter(mEtPasswordOld);
        mEtPasswordNew = (EditText) findViewById(R.id.et_password_new);
        StringUtilss.setEtFilter(mEtPasswordNew);
        mEtPasswordSure = (EditText) findViewById(R.id.et_password_sure);
        StringUtilss.setEtFilter(mEtPasswordSure);
        btn_save = (Button) findViewById(R.id.btn_save);
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and stop at the first failure: old length, new length, then
                // match. Length counts chars, so "12345" (5) fails and "123456" passes; this
                // handler checks no other rule.
                if (mEtPasswordOld.getText().toString().length() < 6){
                    ToastUtils.showToast(activity, "原密码不能少于6位");
                    return;
                }
                if (mEtPasswordNew.getText().toString().length() < 6){
                    ToastUtils.showToast(activity, "新密码不能少于6位");
                    return;
                }
                // Only the new password and its confirmation are compared, so the new password may
                // equal the old one.
                if (!TextUtils.equals(mEtPasswordNew.getText().toString(),mEtPasswordSure.getText().toString())){
                    ToastUtils.showToast(activity, "两次密码不一致");
                    return;
                }
                updateInfo(mEtPasswordOld.getText().toString(),mEtPasswordNew.getText().toString());
            }
        });
    }

    @Override
    public <D extends BaseBean> void doAfterBusinessSuccessIml(String requestUrl, D data) {
        if (TextUtils.equals(requestUrl, "api/admin/user/modifyPassword")){
            if (null != data && data.isRel()){
                // On success the screen is not finished here; leaving goes through the logout
                // dialog.
                showExit();
            }else {
                ToastUtils.showToast(this, data.getMessage());
            }
        }
    }

    @Override
    public <D extends BaseBean> boolean doAfterBusinessErrorIml(String requestUrl, D data) {
        return false;
    }

    void showExit() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage("密码修改成功，请重新登录！");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                LoginUtils.logout(activity);
            }
        });
        // Back presses and outside taps do not close the dialog, so its button is the only way
        // out.
        builder.setCancelable(false);
        AlertDialog dialog = builder.create();
        dialog.show();
        // Buttons are restyled after show(), since AlertDialog's buttons are only available once
        // the dialog is shown.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(activity.getResources().getColor(R.color.color_blue));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(activity.getResources().getColor(R.color.color_8a8a8a));
    }

    /**
     * Sends the passwords as oldPass and newPass; the reply is handled in
     * doAfterBusinessSuccessIml under the modifyPassword URL.
     */
    public void updateInfo(String olds , String news) {
        Map<String, String> params = new HashMap<>();
        params.put("oldPass", olds);
        params.put("newPass", news);
        executeRequest(inStanceGsonRequest(1, "api/admin/user/modifyPassword", BaseBean.class, params, true, true, true));
    }

}
