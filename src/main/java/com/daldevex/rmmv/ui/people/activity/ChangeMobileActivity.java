/*
 * Changes the account's mobile number in two server steps. First it requests a verification code
 * for the new number, then it submits the number together with that code. As a TextWatcher on both
 * edit boxes, the activity enables the submit button only when the phone has 11 characters and the
 * code has 4. TimeCount drives a 60-second cool-down on the get-code label once the server
 * confirms a code was sent. A successful change calls LoginUtils.logout and closes the screen.
 */
package com.daldevex.rmmv.ui.people.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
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
import com.daldevex.rmmv.common.LoginUtils;
import com.daldevex.rmmv.common.StringUtilss;

import java.util.HashMap;
import java.util.Map;

public class ChangeMobileActivity extends BaseActivity implements TextWatcher{
    private TextView tv_getCode;
    private EditText mEtPhone;
    private EditText mEtCode;
    private Button btn_save;
    private String phone = "";
    /**
     * Runs 60,000 ms in total with a tick every 1,000 ms; it starts only after the server confirms
     * the code was sent, not when the label is tapped.
     */
    TimeCount timeCount = new TimeCount(1000*60,1000);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_phone);
        setTitle("更改手机号码");
        initView();
    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops further ticks from changing the label after the activity is
        // destroyed.
        timeCount.cancel();
        super.onDestroy();
    }

    private void initView() {
        tv_getCode = findViewById(R.id.tv_getCode);
        mEtPhone = findViewById(R.id.et_phone);
        StringUtilss.setEtFilter(mEtPhone);
        mEtCode = findViewById(R.id.et_code);
        StringUtilss.setEtFilter(mEtCode);
        btn_save = findViewById(R.id.btn_change);

        // Both boxes share this activity as their listener, so afterTextChanged rechecks both
        // lengths whichever box changed.
        mEtPhone.addTextChangedListener(this);
        mEtCode.addTextChangedListener(this);

        tv_getCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mEtPhone.getText().toString().length()!=11)
                {
                    ToastUtils.showToast(activity,"请输入正确的手机号码");
                    return;
                }
                getCode(mEtPhone.getText().toString());
            }
        });

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mEtPhone.getText().toString().length()!= 11) {
                    ToastUtils.showToast(activity,"请输入正确的手机号码");
                    return;
                }
                // Same length rules that afterTextChanged uses to enable the button: exactly 11
                // characters for the phone and exactly 4 for the code.
                if (mEtCode.getText().toString().length()!= 4){
                    ToastUtils.showToast(activity,"请输入正确的验证码");
                    return;
                }
                changePhone(mEtPhone.getText().toString(),mEtCode.getText().toString());
            }
        });
    }

    @Override
    public <D extends BaseBean> boolean doAfterBusinessErrorIml(String AURL, D response) {
        return false;
    }

    @Override
    public <D extends BaseBean> void doAfterBusinessSuccessIml(String AURL, D response) {
        // A confirmed send starts the cool-down; otherwise the server message is shown and the
        // label stays clickable for another try.
        if (TextUtils.equals(AURL,"api/admin/user/getUpdateMobileCode")){
            if (response!=null && response.isRel()){
                timeCount.start();
                ToastUtils.showToast(this,"验证码发送成功");

            }else {
                ToastUtils.showToast(this, response.getMessage());
            }
        }
        if (TextUtils.equals(AURL,"api/admin/user/updateMobile")){
            if (response!=null && response.isRel()){
                // The session is ended through LoginUtils.logout before finishing, so the next
                // sign-in has to use the new number.
                ToastUtils.showToast(this,"请使用新手机号码重新登录");
                LoginUtils.logout(activity);
                finish();
            }else {
                ToastUtils.showToast(this, response.getMessage());
            }
        }


    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // For example, an 11-character phone with a 3-character code keeps the button grey and
        // disabled; typing a fourth code character switches it to the blue shape and enables it.
        if (mEtPhone.getText().toString().length()==11 && mEtCode.getText().toString().length()==4){
            btn_save.setBackgroundDrawable(ContextCompat.getDrawable(activity,R.drawable.shape_corner_solid_blue));
            btn_save.setEnabled(true);
        }else {
            btn_save.setBackgroundDrawable(ContextCompat.getDrawable(activity,R.drawable.shape_login_grey));
            btn_save.setEnabled(false);
        }
    }
    public void getCode(String phone){
        Map<String,String> paramsMap2 = new HashMap<>();
        paramsMap2.put("phone",phone);
        executeRequest(inStanceGsonRequest("api/admin/user/getUpdateMobileCode",BaseBean.class,paramsMap2,true,true,true));

    }
    public void changePhone(String mobile,String code){
        Map<String,String> paramsMap2 = new HashMap<>();
        paramsMap2.put("mobile",mobile);
        paramsMap2.put("code",code);
        executeRequest(inStanceGsonRequest(1, "api/admin/user/updateMobile",BaseBean.class,paramsMap2,true,true,true));
    }

    /**
     * Disables the label on every tick and restores its text, blue colour and clickability on
     * finish, so a new code can be requested only after the countdown ends.
     */
    class TimeCount extends CountDownTimer{
        //构造方法 第一个参数为总的时间，第二个参数为回调间隔
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        //倒计时完成时被回调
        @Override
        public void onFinish() {
            tv_getCode.setText("获取验证码");
            tv_getCode.setTextColor(ContextCompat.getColor(activity,R.color.color_blue));
            tv_getCode.setClickable(true);
        }

        //每隔countDownInterval时间被回调一次
        @Override
        public void onTick(long millisUntilFinished) {
            tv_getCode.setClickable(false);
            tv_getCode.setTextColor(0xffBFBFBF);
            // Integer division turns the remaining milliseconds into whole seconds, so 42,700 ms
            // shows as 42s.
            tv_getCode.setText((millisUntilFinished / 1000) +"s");
        }
    }
}
