/*
 * Lets a user reset a forgotten password in two server round trips. The get-code link sends the
 * phone number to api/admin/user/forgetPass. The change button validates all four fields locally,
 * then sends phone, code and new password to api/admin/user/updatePassword. Both replies arrive in
 * doAfterBusinessSuccessIml, which tells them apart by request path: a successful code request
 * starts the shared TimeCount, which locks the get-code link for 60 seconds, and a successful
 * reset opens a non-cancelable dialog whose only button logs the user out.
 */
package com.daldevex.rmmv.ui.profile.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.res.ResourcesCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.netactivity.app.ToastUtils;
import com.gyf.barlibrary.ImmersionBar;
import com.daldevex.rmmv.R;
import com.daldevex.rmmv.base.BaseActivity;
import com.daldevex.rmmv.base.BaseBean;
import com.daldevex.rmmv.common.LoginUtils;
import com.daldevex.rmmv.common.StringUtilss;

import java.util.HashMap;
import java.util.Map;

/**
 * 忘记密码（找回）
 */
public class FindPasswordActivity extends BaseActivity  {
    private ImageView mIvBack;
    private EditText mEtPhone, mEtCode, mEtPassword, mEtPasswordRepeat;
    private Button mBtnChange;
    private TextView tv_getCode;
    /**
     * Handed to ImmersionBar as its title bar, so it must already be looked up by initView before
     * the bar is configured.
     */
    View top_view;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_findpassword);
        setNoActionbar();
        initView();
        // Runs after initView because titleBar needs top_view; ADJUST_PAN pans the window instead
        // of resizing it when the soft keyboard opens.
        ImmersionBar.with(activity)
                .titleBar(top_view)
                .statusBarDarkFont(true, 0.2f)
                .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
                .init();
    }

    private void initView() {
        top_view = findViewById(R.id.top_view);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        tv_getCode= (TextView) findViewById(R.id.tv_getCode);
        mEtPhone = (EditText) findViewById(R.id.et_phone);
        mEtCode = (EditText) findViewById(R.id.et_code);
        mEtPassword = (EditText) findViewById(R.id.et_password);
        mEtPasswordRepeat = (EditText) findViewById(R.id.et_password_repeat);
        StringUtilss.setEtFilter(mEtPassword);
        StringUtilss.setEtFilter(mEtPasswordRepeat);
        mBtnChange = (Button) findViewById(R.id.btn_change);
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });

        tv_getCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the length is checked, so an empty field also fails here; a 10-digit entry,
                // for example, shows the toast and sends no request.
                if (mEtPhone.getText().toString().length()!=11){
                    ToastUtils.showToast(activity,"请填写正确的手机号码");
                    return;
                }
                getCode(mEtPhone.getText().toString());
            }
        });
        mBtnChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in this order and stop at the first failure, so only one toast
                // appears: phone present and 11 characters, code present and exactly 4, password
                // at least 6, then both password fields equal.
                if (TextUtils.isEmpty(mEtPhone.getText().toString())){
                    ToastUtils.showToast(activity,"手机号码不能为空");
                    return;
                }
                if (mEtPhone.getText().toString().length()!=11){
                    ToastUtils.showToast(activity,"请填写正确的手机号码");
                    return;
                }
                if (TextUtils.isEmpty(mEtCode.getText().toString())){
                    ToastUtils.showToast(activity,"验证码不能为空");
                    return;
                }
                if (mEtCode.getText().toString().length()!=4){
                    ToastUtils.showToast(activity,"请填写正确的验证码");
                    return;
                }
                if (TextUtils.isEmpty(mEtPassword.getText().toString())){
                    ToastUtils.showToast(activity,"密码不能为空");
                    return;
                }
                if (mEtPassword.getText().toString().length()<6){
                    ToastUtils.showToast(activity,"密码不能少于6位字符哦！");
                    return;
                }
                // Exact string comparison; the repeat field has no length check of its own, since
                // matching a password of 6 or more characters already implies one.
                if (!mEtPassword.getText().toString().equals(mEtPasswordRepeat.getText().toString())){
                    ToastUtils.showToast(activity,"两次密码不一致哦！");
                    return;
                }
                find(mEtPhone.getText().toString(),mEtCode.getText().toString(),mEtPassword.getText().toString());
            }
        });
    }

    @Override
    protected void setContentAfterTitleBar() {

    }

    @Override
    public <D extends BaseBean> void doAfterBusinessSuccessIml(String requestPath, D bean) {
       // Both requests report here, so the path strings must match those passed to
       // inStanceGsonRequest in getCode and find, or the reply is ignored.
       if (TextUtils.equals(requestPath, "api/admin/user/forgetPass")){
            // A null bean or one whose isRel is false counts as failure; the server message is
            // shown only when a bean exists.
            if (bean==null||!bean.isRel()){
                if (bean != null) {
                    ToastUtils.showToast(this, bean.getMessage());
                }
                return;
            }
           // The countdown starts only after the server confirms sending, so a failed request
           // leaves the link clickable for another try.
           timeCount.start();
           ToastUtils.showToast(this, "验证码发送成功");
        }else if (TextUtils.equals(requestPath, "api/admin/user/updatePassword")){
           if (bean==null||!bean.isRel()){
               if (bean != null) {
                   ToastUtils.showToast(this, bean.getMessage());
               }
               return;
           }
           // The reset succeeded, so the user is sent through the dialog to sign in again.
           showExit();
       }
    }

    @Override
    public <D extends BaseBean> boolean doAfterBusinessErrorIml(String requestPath, D bean) {
        return false;
    }

    void showExit() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage("找回密码成功，请重新登录！");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                LoginUtils.logout(activity);
            }
        });
        // With cancel disabled, back presses and outside taps can't dismiss it; the positive
        // button is the only way out.
        builder.setCancelable(false);
        AlertDialog dialog = builder.create();
        dialog.show();

        // Dialog buttons exist only after show(), so recoloring has to come after it.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(activity.getResources().getColor(R.color.color_blue));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(activity.getResources().getColor(R.color.color_8a8a8a));
    }

    /**
     * Drives the get-code link: onTick disables it and shows the remaining seconds in grey, and
     * onFinish restores the label, blue color and clickability.
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            tv_getCode.setText("获取验证码");
            tv_getCode.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.color_blue, null));
            tv_getCode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            tv_getCode.setClickable(false);
            tv_getCode.setTextColor(0xffbfbfbf);
            // Integer division drops the fraction, so 45,300 ms left shows "45s".
            tv_getCode.setText((millisUntilFinished / 1000) + "s");
        }

    }

    /**
     * One instance serves the whole activity: 60,000 ms in total with a tick every 1,000 ms.
     */
    TimeCount timeCount=new TimeCount(60000, 1000);

    @Override
    protected void onDestroy() {
        // Stops pending ticks so onTick and onFinish don't touch the views of a destroyed
        // activity.
        timeCount.cancel();
        super.onDestroy();
    }

    public void  getCode(String phone){
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        // The number goes under the key "phone", while find sends it under "mobile".
        executeRequest(inStanceGsonRequest("api/admin/user/forgetPass", BaseBean.class, map, true, true, true));
    }

    public void  find(String mobile,String code,String password){
        Map<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("code", code);
        map.put("password", password);
        // Code and password are sent as typed; the reply is routed back by this path in
        // doAfterBusinessSuccessIml.
        executeRequest(inStanceGsonRequest(1,"api/admin/user/updatePassword", BaseBean.class, map, true, true, true));
    }

}
