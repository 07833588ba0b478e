/*
 * Builds the registration screen on FindPasswordActivity. It keeps the parent's screen and form
 * checks through super.onCreate, relabels the title and button, and overrides the two request
 * hooks the parent form calls. getCode asks for an SMS code at Const.GET_CODE, and find submits
 * phone, code and password to Const.REGISTER. A code success starts the inherited timeCount
 * countdown, and a registration success shows a toast and closes the screen.
 */
package com.daldevex.rmmv.ui.profile.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.android.netactivity.app.ToastUtils;
import com.daldevex.rmmv.R;
import com.daldevex.rmmv.base.BaseBean;
import com.daldevex.rmmv.common.Const;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册：与找回密码同样的表单（手机号、短信验证码、两次密码），成功后回到登录页
 */
public class RegisterActivity extends FindPasswordActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.tv_title)).setText("注册");
        ((TextView) findViewById(R.id.btn_change)).setText("注册");
    }

    @Override
    public <D extends BaseBean> void doAfterBusinessSuccessIml(String requestPath, D bean) {
        if (TextUtils.equals(requestPath, Const.GET_CODE)) {
            // timeCount belongs to the parent; it starts only once the server confirms the code
            // was sent.
            timeCount.start();
            ToastUtils.showToast(this, "验证码发送成功");
        } else if (TextUtils.equals(requestPath, Const.REGISTER)) {
            ToastUtils.showToast(this, "注册成功，请登录");
            finish();
        }
    }

    @Override
    public void getCode(String phone) {
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        // The code request sends the number as "phone", while the registration below sends it as
        // "mobile".
        executeRequest(inStanceGsonRequest(Const.GET_CODE, BaseBean.class, map, true, true, true));
    }

    /**
     * Overrides the parent's reset submission so the shared button registers an account instead.
     */
    @Override
    public void find(String mobile, String code, String password) {
        Map<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("code", code);
        map.put("password", password);
        // 1 = POST
        executeRequest(inStanceGsonRequest(1, Const.REGISTER, BaseBean.class, map, true, true, true));
    }
}
