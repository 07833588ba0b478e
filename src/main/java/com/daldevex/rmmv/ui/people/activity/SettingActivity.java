/*
 * A settings screen that shows the cache size and the installed version, then asks the server for
 * the latest version. One click listener routes each row, by view id, to another screen, cache
 * clearing, a phone call, a help page, the update dialog, or a confirmation dialog that sends a
 * sign-out or account-cancellation request. Server replies return through the doAfter… callbacks.
 * The version reply fills versionbean, which the version row later reads. Sign-out and
 * cancellation replies, and the invalid-token code in every error callback, end the session
 * through LoginUtils.logout.
 */
package com.daldevex.rmmv.ui.people.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.netactivity.app.ToastUtils;
import com.android.netactivity.config.AppProfile;
import com.android.netactivity.net.NetBean;
import com.android.netactivity.net.VolleyUtil;
import com.daldevex.rmmv.R;
import com.daldevex.rmmv.base.BaseBean;
import com.daldevex.rmmv.base.BaseCheckPermissionSetActivity;
import com.daldevex.rmmv.base.MyApplication;
import com.daldevex.rmmv.common.CleanMessageUtil;
import com.daldevex.rmmv.common.LoginUtils;
import com.daldevex.rmmv.common.PhoneUtil;
import com.daldevex.rmmv.entity.VersionEntity;
import com.daldevex.rmmv.entity.bean.VersionBean;
import com.daldevex.rmmv.ui.customview.UpdateCustomDialog;
import com.daldevex.rmmv.ui.webview.HiPanWebViewActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 设置
 */
public class SettingActivity extends BaseCheckPermissionSetActivity {

    /**
     * Stays null until a version reply carries data. While it is null, a click on the version row
     * does nothing.
     */
    private VersionBean versionbean;
    private TextView mTvCache;
    private TextView mTvContactPhone;
    /**
     * Only changed when the server reports a newer version code than the installed one. Otherwise
     * they keep their layout text.
     */
    TextView tv_service_version, tv_new;
    /**
     * Held in a field so onActivityResult can continue the install after the permission screen
     * returns.
     */
    UpdateCustomDialog updateDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        setTitle("设置");
        // initView must run before initData because the version reply writes to tv_service_version
        // and tv_new, which initView looks up.
        initView();
        initData();
    }

    private void initView() {
        mTvContactPhone = (TextView) findViewById(R.id.tv_contact_phone);
        mTvCache = (TextView) findViewById(R.id.tv_cache);
        try {
            // Reading the cache size can throw. The exception is only printed, so the screen still
            // opens and the label keeps its layout text.
            mTvCache.setText(CleanMessageUtil.getTotalCacheSize(activity));
        } catch (Exception e) {
            e.printStackTrace();
        }
        RelativeLayout rl_password = (RelativeLayout) findViewById(R.id.rl_password);
        RelativeLayout rl_mobile = (RelativeLayout) findViewById(R.id.rl_mobile);
        RelativeLayout rl_about_us = (RelativeLayout) findViewById(R.id.rl_about_us);
        RelativeLayout rl_advise = (RelativeLayout) findViewById(R.id.rl_advise);
        RelativeLayout rl_version = (RelativeLayout) findViewById(R.id.rl_version);
        RelativeLayout rl_logout = (RelativeLayout) findViewById(R.id.rl_logout);
        TextView tv_current_version = (TextView) findViewById(R.id.tv_current_version);
        tv_service_version = (TextView) findViewById(R.id.tv_service_version);
        tv_new = (TextView) findViewById(R.id.tv_new);
        RelativeLayout rl_contact_us = (RelativeLayout) findViewById(R.id.rl_contact_us);
        RelativeLayout rl_clear = (RelativeLayout) findViewById(R.id.rl_clear);
        TextView btn_exit = (TextView) findViewById(R.id.btn_exit);
        tv_current_version.setText(MyApplication.getInstance().getClientVersionName());


        // Every row and the exit button share one listener, which tells them apart by view id.
        rl_mobile.setOnClickListener(myOnclickListener);
        rl_password.setOnClickListener(myOnclickListener);
        rl_about_us.setOnClickListener(myOnclickListener);
        rl_advise.setOnClickListener(myOnclickListener);
        rl_version.setOnClickListener(myOnclickListener);
        rl_contact_us.setOnClickListener(myOnclickListener);
        rl_clear.setOnClickListener(myOnclickListener);
        btn_exit.setOnClickListener(myOnclickListener);
        rl_logout.setOnClickListener(myOnclickListener);
    }


    private void initData() {
        // The version query is the only request sent when the screen opens.
        getVersion();
    }

    /**
     * 点击的回调
     */
    View.OnClickListener myOnclickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rl_password:// 修改密码
                    Intent intent6 = new Intent(activity, ChangePasswordActivity.class);
                    activity.startActivity(intent6);
                    break;
                case R.id.rl_clear://清除缓存
                    // The size is read again after clearing, so the label shows what is left
                    // rather than the old total.
                    CleanMessageUtil.clearAllCache(activity);
                    try {
                        mTvCache.setText(CleanMessageUtil.getTotalCacheSize(activity));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.rl_mobile://更换手机号
                    Intent intent4 = new Intent(activity, ChangeMobileActivity.class);
                    activity.startActivity(intent4);
                    break;
                case R.id.rl_about_us:
                    Intent intent3 = new Intent(activity, AboutUsActivity.class);
                    activity.startActivity(intent3);
                    break;
                case R.id.rl_contact_us://联系我们
                    // Dials whatever number the contact label holds. This code never sets that
                    // text, so it comes from the layout.
                    PhoneUtil.call(activity, mTvContactPhone.getText().toString());
                    break;
                case R.id.rl_advise://意见反馈
                    Intent urlInten = new Intent(activity, HiPanWebViewActivity.class);
                    Bundle bundle = new Bundle();
                    String tes = getResources().getString(R.string.test);
                    String Key = AppProfile.getInstance(SettingActivity.this).getChannelCode();
                    // The test host is used when the channel code is null or equals the test
                    // string resource. For example, a channel code equal to that string opens
                    // TESTURL + "/help.html", and any other non-null code opens REALURL +
                    // "/help.html".
                    if (Key == null || (tes != null && tes.equals(Key))) {
                        bundle.putString("url", VolleyUtil.TESTURL + "/help.html");
                    } else {
                        bundle.putString("url", VolleyUtil.REALURL + "/help.html");
                    }
                    // The url is nested in a Bundle under the "bundle" extra, not put directly on
                    // the Intent.
                    urlInten.putExtra("bundle", bundle);
                    activity.startActivity(urlInten);
                    break;
                case R.id.rl_version:
                    // A click before the version reply arrives, or after a reply with no data, is
                    // silently ignored.
                    if (versionbean == null) {
                        return;
                    }
                    // Compares numeric version codes. For example, a server code of 12 against a
                    // client code of 11 opens the update dialog, while 11 against 11 only shows
                    // the toast.
                    if (versionbean.getVersionCode() > MyApplication.getInstance().getClientVersion()) {//升级
                        updateDialog = new UpdateCustomDialog(activity, activity, versionbean);
                        updateDialog.show();
                    } else {
                        ToastUtils.showToast(activity, "当前是最新版本");
                    }
                    break;
                case R.id.btn_exit: //退出登录
                    // Only the positive button calls exit(). Cancelling just dismisses the dialog,
                    // and no request is sent.
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setMessage("确认退出登录？");
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            exit();
                        }
                    });
                    AlertDialog dialog = builder.create();
                    dialog.show();
                    // Button colours are set after show() because the dialog's buttons exist only
                    // once it has been created and shown.
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(activity.getResources().getColor(R.color.color_blue));
                    dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(activity.getResources().getColor(R.color.color_8a8a8a));
                    break;
                case R.id.rl_logout: //注销账号
                    // Same confirmation pattern as sign-out, but confirming calls logout(), which
                    // sends the account-cancellation request.
                    AlertDialog.Builder builder2 = new AlertDialog.Builder(activity);
                    builder2.setMessage("确认注销账号？");
                    builder2.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder2.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            logout();
                        }
                    });
                    AlertDialog dialog2 = builder2.create();
                    dialog2.show();
                    dialog2.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(activity.getResources().getColor(R.color.color_blue));
                    dialog2.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(activity.getResources().getColor(R.color.color_8a8a8a));

                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // updateDialog is assigned only by the version row click, so this result is ignored
            // when that dialog is absent, for example after the activity was recreated.
            case UpdateCustomDialog.REQUEST_INSTALL_PERMISSION:
                if (updateDialog != null) {
                    updateDialog.installProcess();
                }
                break;
        }
    }


    @Override
    public <D extends NetBean> boolean doAfterError(String serviceCode, D bean) {
        // An error reply for the sign-out request still ends the local session, then handling
        // passes to the base class.
        if (TextUtils.equals(serviceCode, "api/auth/jwt/invalid")) {
            LoginUtils.logout(activity);//重定向
        }
        return super.doAfterError(serviceCode, bean);
    }

    @Override
    public <D extends BaseBean> boolean doAfterBusinessErrorIml(String serviceCode, D bean) {
        // Unlike the other error callbacks, this one does not call the base class and always
        // returns false.
        if (TextUtils.equals(serviceCode, "api/auth/jwt/invalid")) {
            LoginUtils.logout(activity);//重定向
        }
        return false;
    }

    @Override
    public boolean doAfterError(String serviceCode) {
        // Covers the error path that carries no bean, with the same invalid-token handling as the
        // others.
        if (TextUtils.equals(serviceCode, "api/auth/jwt/invalid")) {
            LoginUtils.logout(activity);//重定向
        }
        return super.doAfterError(serviceCode);
    }

    @Override
    public <D extends NetBean> boolean doAfterBusinessError(String serviceCode, D bean) {
        // Business errors for the sign-out request also end the local session before the base
        // class handles them.
        if (TextUtils.equals(serviceCode, "api/auth/jwt/invalid")) {
            LoginUtils.logout(activity);//重定向
        }
        return super.doAfterBusinessError(serviceCode, bean);
    }

    @Override
    public <D extends BaseBean> void doAfterBusinessSuccessIml(String serviceCode, D bean) {
        // Replies are told apart by service code. The version bean is stored even when it is not
        // newer, so the version row click can compare codes itself.
        if (serviceCode.equals("api/admin/version/selectVersion")) {
            versionbean = (VersionBean) bean.getData();
            // With no data, versionbean stays null and the labels keep their defaults.
            if (versionbean == null) {
                return;
            }
            // Only a newer server version shows its name and makes the "new" marker visible.
            if (versionbean.getVersionCode() > MyApplication.getInstance().getClientVersion()) {//UPDATE
                tv_service_version.setText(versionbean.getVersionName());
                tv_new.setVisibility(View.VISIBLE);

            }
        } else if (serviceCode.equals("api/auth/jwt/invalid")) {
            // A successful sign-out request ends the local session and redirects.
            LoginUtils.logout(activity);//重定向
        } else if (serviceCode.equals("api/admin/user/cancellation")) {
            // A successful account cancellation also ends the local session.
            LoginUtils.logout(activity);//注销
        }
    }

    public void logout() {
        // Sends the cancellation request with no parameters. Its success reply reaches
        // doAfterBusinessSuccessIml under the "api/admin/user/cancellation" code.
        executeRequest(inStanceGsonRequest(2, "api/admin/user/cancellation", BaseBean.class, null, true, true, true));
    }

    public void exit() {
        // Sends the sign-out request. Both its success reply and its error replies lead to
        // LoginUtils.logout, so the local session ends either way.
        executeRequest(inStanceGsonRequest(1, "api/auth/jwt/invalid", BaseBean.class, null, true, true, true));
    }

    public void getVersion() {
        Map<String, String> map = new HashMap<>();
        // The query carries a single "type" parameter. Its reply is parsed as VersionEntity, and
        // doAfterBusinessSuccessIml picks it out by its service code.
        map.put("type", "1");
        executeRequest(inStanceGsonRequest("api/admin/version/selectVersion", VersionEntity.class, map, true, true, true));
    }


}
