/*
 * Login screen that takes a username and password. initView wires every clickable view to one
 * shared listener. initData shows a notice when the intent extra isOther is "1" and restores the
 * saved name, password and remember flag from spUtil; a text watcher then keeps the login button
 * enabled only while the password has at least six characters. A valid tap sends the credentials,
 * any nonzero coordinate from BaseLocationActivity and two device identifiers to the token
 * endpoint. doAfterBusinessSuccessIml either sends an unfinished account to CompleteInfoActivity
 * or stores the session, permission lists and credentials and opens MainActivity. The saved
 * loginname and password are what LandInActivity's silent login sends later.
 */
package com.daldevex.rmmv.ui.profile.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.android.netactivity.app.ToastUtils;
import com.android.netactivity.config.AppProfile;
import com.gyf.barlibrary.ImmersionBar;
import com.rt.sc.tools.AppUtils;
import com.daldevex.rmmv.R;
import com.daldevex.rmmv.base.BaseBean;
import com.daldevex.rmmv.base.MyApplication;
import com.daldevex.rmmv.common.DataCacheUtils;
import com.daldevex.rmmv.common.StringUtilss;
import com.daldevex.rmmv.entity.LoginEntity;
import com.daldevex.rmmv.entity.bean.LoginInfo;
import com.daldevex.rmmv.entity.bean.PowerBean;
import com.daldevex.rmmv.ui.customview.chooseac.BaseLocationActivity;
import com.daldevex.rmmv.ui.interview.activity.MainActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends BaseLocationActivity{
    /**
     * Filled from preferences in initData and overwritten from the fields on each login tap; the
     * success handler saves these values, not the fields' current text.
     */
    String loginname = "";
    String password = "";
    /**
     * The initial true is replaced by "is_rem" in initData; toggling changes only this field until
     * a successful response saves it.
     */
    private boolean isChoose = true;
    EditText et_username;
    EditText et_password;
    TextView tv_forget;
    TextView tv_register;
    TextView tv_rem;
    Button btn_login;
    ImageView iv_wechat;
    ImageView iv_qq;
    private ImageView mIvChoose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setNoActionbar();
        initView();
        ImmersionBar.with(activity)
                .titleBar(tv_register)
                .statusBarDarkFont(true,0.2f)
                .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
                .init();
        initData();
    }

    private void initView() {
        et_username = findViewById(R.id.et_username);
        StringUtilss.setEtFilter(et_username);
        et_password = findViewById(R.id.et_password);
        StringUtilss.setEtFilter(et_password);
        tv_forget = findViewById(R.id.tv_forget);
        tv_rem = findViewById(R.id.tv_rem);
        tv_register = findViewById(R.id.tv_register);
        btn_login = findViewById(R.id.btn_login);
        iv_wechat = findViewById(R.id.iv_wechat);
        iv_qq = findViewById(R.id.iv_qq);
        mIvChoose = findViewById(R.id.iv_choose);
        btn_login.setOnClickListener(onClickListener);
        iv_wechat.setOnClickListener(onClickListener);
        iv_qq.setOnClickListener(onClickListener);
        tv_forget.setOnClickListener(onClickListener);
        tv_register.setOnClickListener(onClickListener);
        tv_rem.setOnClickListener(onClickListener);
        mIvChoose.setOnClickListener(onClickListener);
    }

    private void initData() {
        // Only the exact string "1" shows the notice; a missing extra gives null and is skipped.
        String isOther = getIntent().getStringExtra("isOther");
        if("1".equals(isOther)){
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage("当前账号在其他设备登录，请重新登录！");
            builder.setPositiveButton("确定",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
            builder.setCancelable(false);
            AlertDialog alert = builder.create();
            alert.show();
            // getButton is called after show(), because the dialog's buttons are available only
            // once it is shown.
            alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(activity.getResources().getColor(R.color.color_blue));
        }
        loginname = spUtil.getStringValue("loginname");
        password = spUtil.getStringValue("password");
        isChoose = spUtil.getBoolValue("is_rem");
        if(isChoose){
            mIvChoose.setImageResource(R.mipmap.select);
            // The password is restored only when remember is on and a password was saved; the
            // username is restored further down either way.
            if(!TextUtils.isEmpty(password)){
                et_password.setText(password);
                // The button state is set here only when a saved password exists; with none, the
                // layout's initial state stays until the watcher runs.
                if(et_password.getText().toString().length() >= 6){
                    btn_login.setBackgroundDrawable(ContextCompat.getDrawable(activity,R.drawable.shape_corner_solid_blue));
                    btn_login.setEnabled(true);
                }else{
                    btn_login.setBackgroundDrawable(ContextCompat.getDrawable(activity,R.drawable.shape_login_grey));
                    btn_login.setEnabled(false);
                }
            }
        }else{
            mIvChoose.setImageResource(R.mipmap.selectoff_grey);
        }
        if(!TextUtils.isEmpty(loginname)){
            et_username.setText(loginname);
        }
        et_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only password edits re-check the button, and only while the username is
                // non-empty. Example: typing a sixth character enables it, and deleting back to
                // five disables it.
                if(!TextUtils.isEmpty(et_username.getText().toString())){
                    if(s.toString().length() >= 6){
                        btn_login.setBackgroundDrawable(ContextCompat.getDrawable(activity,R.drawable.shape_corner_solid_blue));
                        btn_login.setEnabled(true);
                    }else{
                        btn_login.setBackgroundDrawable(ContextCompat.getDrawable(activity,R.drawable.shape_login_grey));
                        btn_login.setEnabled(false);
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
    @Override
    public <D extends BaseBean> void doAfterBusinessSuccessIml(String url, D response) {
        if(TextUtils.equals(url,"api/auth/jwt/token")){
            // A null response or null data shows the login error toast instead.
            if(response!=null&&response.getData()!=null){
                LoginEntity loginEntity = (LoginEntity)response;
                LoginInfo loginInfo = loginEntity.getData();
                if(loginInfo!=null&&loginInfo.getUserInfo()!=null){
                    // An unfinished account saves the credentials and remember flag but no token,
                    // and this activity is not finished, so coming back from CompleteInfoActivity
                    // returns here.
                    if(!loginInfo.isFinished()){
                        spUtil.setValue("loginname",loginname);
                        spUtil.setValue("password",password);
                        spUtil.setValue("is_rem",isChoose);
                        Intent intent = new Intent(this,CompleteInfoActivity.class);
                        intent.putExtra("id",loginInfo.getUserInfo().getId());
                        startActivity(intent);
                        return;
                    }
                    // The token goes to AppProfile and to preferences; LandInActivity checks the
                    // preference copy on the next launch.
                    AppProfile.getInstance(activity).setToken(loginInfo.getToken());
                    spUtil.setValue("token",loginInfo.getToken());
                    spUtil.setValue("uid",loginInfo.getUserInfo().getId());
                    spUtil.setValue("username",loginInfo.getUserInfo().getUsername());
                    spUtil.setValue("name",loginInfo.getUserInfo().getName());
                    spUtil.setValue("company_name",loginInfo.getUserInfo().getCompanyName());
                    spUtil.setValue("enterpriseId",loginInfo.getUserInfo().getEnterpriseId());
                    spUtil.setValue("short_name",loginInfo.getUserInfo().getShortname());
                    spUtil.setValue("manage_name",loginInfo.getUserInfo().getManagerName());
                    spUtil.setValue("manage_mobile",loginInfo.getUserInfo().getManagerMobile());
                    spUtil.setValue("head_url",loginInfo.getUserInfo().getPhoto());
                    spUtil.setValue("company_url",loginInfo.getUserInfo().getEnterprisePic());
                    spUtil.setValue("is_main",loginInfo.getUserInfo().getIsMain());
                    // The credentials are saved whatever isChoose is; the flag only decides
                    // whether initData refills the password.
                    spUtil.setValue("loginname",loginname);
                    spUtil.setValue("password",password);
                    spUtil.setValue("is_rem",isChoose);
                    spUtil.setValue("level",loginInfo.getUserInfo().getLevel());
                    spUtil.setValue("dueTime",loginInfo.getUserInfo().getDueTime());
                    spUtil.setValue("duedays",loginInfo.getUserInfo().getDueDays());
                    MyApplication.getInstance().initHttp();
                    //设置权限列表
                    ArrayList<PowerBean> menusList = (ArrayList<PowerBean>) loginInfo.getUserInfo().getMenus();
                    ArrayList<PowerBean> elementList = (ArrayList<PowerBean>) loginInfo.getUserInfo().getElements();
                    // Unlike the silent-login path, this one also caches the prohibited-elements
                    // list and stores "company_url".
                    ArrayList<String> arrayList =  (ArrayList<String>)loginInfo.getUserInfo().getProhibitElements();
                    DataCacheUtils.saveListCache(activity,arrayList,"prohibitelementlist");
                    DataCacheUtils.saveListCache(activity,menusList,"menusList");
                    DataCacheUtils.saveListCache(activity,elementList,"elementsList");
                }
                // Reached whenever data is non-null, including when user info is null; in that
                // case nothing is stored before MainActivity opens with "isLogin" set to "1".
                Intent intent = new Intent(this,MainActivity.class);
                intent.putExtra("isLogin","1");
                startActivity(intent);
                finish();
            }else{
                ToastUtils.showToast(this,getString(R.string.login_error_msg));
            }
        }
    }

    @Override
    public <D extends BaseBean> boolean doAfterBusinessErrorIml(String url, D response) {
        // Business errors are not handled here: the method returns false for every url.
        return false;
    }

    @Override
    protected void setContentAfterTitleBar() {
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent;
            switch (v.getId()){
                case R.id.btn_login:
                    loginname = et_username.getText().toString();
                    password = et_password.getText().toString();
                    // Checks run in this order. Example: an empty field shows login_error; a
                    // 10-character name shows the username message; an 11-character name with the
                    // password "12345" shows "密码过短".
                    if(TextUtils.isEmpty(loginname)||TextUtils.isEmpty(password)){
                        ToastUtils.showToast(LoginActivity.this,getString(R.string.login_error));
                    }else if(loginname.length()<11){
                        ToastUtils.showToast(LoginActivity.this,"请输入正确的用户名");
                    }else if(password.length()<6){
                        ToastUtils.showToast(LoginActivity.this,"密码过短");
                    }else{
                        toLogin();
                    }
                    break;
                case R.id.iv_choose:
                case R.id.tv_rem:
                    // The icon and the label toggle the same flag, so both case labels fall
                    // through to one branch.
                    isChoose = !isChoose;
                    if(isChoose){
                        mIvChoose.setImageResource(R.mipmap.select);
                    }else{
                        mIvChoose.setImageResource(R.mipmap.selectoff_grey);
                    }
                    break;
                case R.id.tv_forget:
                    intent = new Intent(activity,FindPasswordActivity.class);
                    startActivity(intent);
                    break;
                case R.id.tv_register:
                    intent = new Intent(activity,RegisterActivity.class);
                    startActivity(intent);
                    break;

            }
        }
    };


    public void toLogin(){
        Map<String, String> params = new HashMap<>();
        params.put("username",loginname);
        params.put("password",password);
        // A zero coordinate counts as having no location fix. Example: lon 0 and lat 31.2 send
        // only latitude.
        if(lon!=0){
            params.put("longitude", String.valueOf(lon));
        }
        if(lat!=0){
            params.put("latitude", String.valueOf(lat));
        }
        // The JPush registration ID and the device ID are sent with every manual login, the same
        // as in the silent login.
        params.put("uuid", JPushInterface.getRegistrationID(activity));
        params.put("deviceUUID",AppUtils.getDeviceId(activity));
        // 1 = POST
        executeRequest(inStanceGsonRequest(1, "api/auth/jwt/token", LoginEntity.class, params,true , false, true));
    }

}
