/*
 * Splash screen that decides where the app goes after launch. onCreate opens the "sp_work" store
 * in spUtil. If a token is stored, it starts a silent login. If "is_agree" is not set, it shows
 * the privacy popup; otherwise it initializes push, gallery and HTTP and schedules toNextPage
 * after two seconds. Agreeing in the popup runs the same initialization with a 500 ms delay, and
 * declining finishes the activity. A successful silent login rewrites the cached session and, if
 * the user has already agreed, shuts the timer executor down and navigates at once, so the pending
 * timer cannot navigate a second time.
 */
package com.daldevex.rmmv.ui.profile.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.android.netactivity.app.ToastUtils;
import com.android.netactivity.config.AppProfile;
import com.android.netactivity.net.NetBean;
import com.rt.sc.tools.AppUtils;
import com.daldevex.rmmv.R;
import com.daldevex.rmmv.base.BaseActivity;
import com.daldevex.rmmv.base.BaseBean;
import com.daldevex.rmmv.base.MyApplication;
import com.daldevex.rmmv.common.Const;
import com.daldevex.rmmv.common.DataCacheUtils;
import com.daldevex.rmmv.common.GlobalServiceManager;
import com.daldevex.rmmv.common.LoginUtils;
import com.daldevex.rmmv.common.SpUtil;
import com.daldevex.rmmv.entity.LoginEntity;
import com.daldevex.rmmv.entity.bean.LoginInfo;
import com.daldevex.rmmv.entity.bean.PowerBean;
import com.daldevex.rmmv.ui.customview.CustomPopWindowNew;
import com.daldevex.rmmv.ui.interview.activity.MainActivity;
import com.daldevex.rmmv.ui.people.activity.WebViewActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class LandInActivity extends BaseActivity {
    /**
     * Splash delay in milliseconds for users who have already agreed; the agree button uses its
     * own 500 ms delay instead.
     */
    private static final long DEFAULTTIME = 2000;
    SpUtil spUtil;
    /**
     * Its single worker thread runs the delayed navigation, so toNextPage is called from that
     * thread rather than the main thread. onDestroy and a successful silent login both shut it
     * down and null it, which cancels any navigation still pending.
     */
    private ScheduledExecutorService scheduledExecutorService = new ScheduledThreadPoolExecutor(1);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opened before anything else because every later step, including the network callbacks,
        // reads or writes this store.
        spUtil = new SpUtil(this, "sp_work");
        // When this bit is set in the launch intent's flags, the activity finishes at once,
        // without inflating the layout, starting a login or scheduling any navigation.
        if ((getIntent().getFlags() & 0x00400000) != 0) {
            finish();
            return;
        }
        setContentView(R.layout.activity_landin);
        // Posted to the main looper, so the system UI flags are applied after onCreate returns.
        new Handler().post(mHideRunnable);
        // The silent login starts before the agreement check, so its reply can arrive before or
        // after the user answers the popup; doAfterBusinessSuccessIml navigates only when
        // "is_agree" is already true at that moment.
        if (!TextUtils.isEmpty(spUtil.getStringValue("token"))) {
            slienceLogin();
        }
        // Until the agreement flag is stored, push, gallery and HTTP are not initialized here; the
        // agree button in handlePopView does that instead.
        if (!spUtil.getBoolValueFalse("is_agree")) {
            showPrivacyPolicy();
        } else {
            //初始化极光
            JPushInterface.init(this);
            //GalleryFinal
            MyApplication.getInstance().initGalleryFinal();
            //网络
            MyApplication.getInstance().initHttp();
            // With the 2000 ms delay, toNextPage runs two seconds later unless a silent-login
            // success or onDestroy has shut the executor down first.
            scheduledExecutorService.schedule(new Runnable() {
                @Override
                public void run() {
                    toNextPage();
                }
            }, DEFAULTTIME, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * 跳转页面
     */
    private void toNextPage() {
        // The guide check comes first: if the stored guide version differs from the current
        // version code, the guide opens even when a token exists. Otherwise the token picks
        // between LoginActivity and MainActivity, and by then it may already hold the value
        // written by a successful silent login.
        if (GlobalServiceManager.getInstance(this).getGuideVersion() != GlobalServiceManager.getInstance(this).getVersionCode()) {
            startActivity(new Intent(this, GuideActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else {
            if (TextUtils.isEmpty(spUtil.getStringValue("token"))) {
                startActivity(new Intent(this, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } else {
                startActivity(new Intent(this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        }
        // Finishing removes the splash from the back stack in all three branches.
        finish();
    }

    /**
     * 用户隐私声明pop
     */
    private void showPrivacyPolicy() {
        // Listeners and link spans are attached before the popup is built, so they are in place as
        // soon as it appears.
        View contentView = LayoutInflater.from(activity).inflate(R.layout.pop_privacy_policy, null);
        handlePopView(contentView);
        // The popup is shown from a post on the decor view because showAtLocation needs the
        // activity window to be attached, which is not yet true while onCreate runs.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                // Outside touches do not dismiss it and it fills the screen, so the user has to
                // press one of the two buttons; onBackPressed is also empty.
                CustomPopWindowNew popWindow = new CustomPopWindowNew.PopupWindowBuilder(activity)
                        .setView(contentView)
                        .setOutsideTouchable(false)
                        .setFocusable(true)
                        .setFocusable(false)
                        .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                        .create();
                popWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });
    }

    /**
     * 处理pop
     */
    private void handlePopView(View contentView) {
        TextView tvPrivacy = contentView.findViewById(R.id.tv_privacy);
        Button btnAgree = contentView.findViewById(R.id.btn_agree);
        Button btnNotAgree = contentView.findViewById(R.id.btn_not_agree);
        btnAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored before the navigation is scheduled, so later launches skip the popup and
                // a silent-login success arriving after this point navigates directly.
                spUtil.setValue("is_agree", true);
                //初始化极光
                JPushInterface.init(activity);
                //GalleryFinal
                MyApplication.getInstance().initGalleryFinal();
                //网络
                MyApplication.getInstance().initHttp();
                // If the silent login succeeds within these 500 ms, its handler shuts the executor
                // down and navigates itself, which cancels this task.
                scheduledExecutorService.schedule(new Runnable() {
                    @Override
                    public void run() {
                        toNextPage();
                    }
                }, 500, TimeUnit.MILLISECONDS);
            }
        });

        btnNotAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is stored on decline, so the popup appears again on the next launch.
                activity.finish();
            }
        });
        SpannableStringBuilder spanStrBuilder = new SpannableStringBuilder();
        // The span offsets below are character indices into this literal, so any change to the
        // text needs new offsets.
        spanStrBuilder.append("详情隐私政策，可参考《用户协议》与《隐私政策》");
        ClickableSpan userAcreeementSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(activity, WebViewActivity.class);
                intent.putExtra("title", "用户协议");
                intent.putExtra("url", Const.REGITER_AGREEMENT);
                activity.startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Colours the link text and turns off the default underline that ClickableSpan
                // would draw.
                ds.setColor(ContextCompat.getColor(activity, R.color.color_0000ff));
                ds.setUnderlineText(false);
            }
        };
        ClickableSpan privacySpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(activity, WebViewActivity.class);
                intent.putExtra("title", "隐私协议");
                intent.putExtra("url", Const.REGITER_AGREEMENT);
                activity.startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(ContextCompat.getColor(activity, R.color.color_0000ff));
                ds.setUnderlineText(false);
            }
        };
        // Indices: 《 at 10 and 》 at 15 with an exclusive end of 16 cover 《用户协议》; 17 to 22 cover
        // 《隐私政策》, and 23 is the string's length.
        spanStrBuilder.setSpan(userAcreeementSpan, 10, 16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanStrBuilder.setSpan(privacySpan, 17, 23, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpans.
        tvPrivacy.setMovementMethod(LinkMovementMethod.getInstance());
        tvPrivacy.setText(spanStrBuilder);
    }

    /**
     * Hides the navigation bar. From KitKat on it also hides the status bar and uses immersive
     * mode, so the bars stay hidden until the user swipes from an edge.
     */
    Runnable mHideRunnable = new Runnable() {
        @Override
        public void run() {
            int flag;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                flag =
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_IMMERSIVE;
            } else {
                flag = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            }

            getWindow().getDecorView().setSystemUiVisibility(flag);

        }
    };


    @Override
    protected void initTitleBar() {

    }


    /**
     * 不要返回键，不能回退
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * 消毁页面
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null check needed because a successful silent login may already have shut down and
        // cleared the executor.
        if (scheduledExecutorService != null) {
            scheduledExecutorService.shutdownNow();
            scheduledExecutorService = null;
        }
    }

    @Override
    public boolean doAfterError(String url) {
        // Only the silent-login endpoint is handled: its failure logs out through LoginUtils and
        // tells the user the session has expired. The method returns false for every url.
        if (TextUtils.equals(url, "api/auth/jwt/token")) {
            LoginUtils.logout(activity);
            ToastUtils.showToast(activity, "登录信息失效，请重新登录");
        }
        return false;

    }

    @Override
    public <D extends BaseBean> boolean doAfterBusinessErrorIml(String url, D response) {
        // Same handling as doAfterError, applied to business-level errors on the token endpoint;
        // it also always returns false.
        if (TextUtils.equals(url, "api/auth/jwt/token")) {
            LoginUtils.logout(activity);
            ToastUtils.showToast(activity, "登录信息失效，请重新登录");
        }
        return false;
    }


    @Override
    public <D extends BaseBean> void doAfterBusinessSuccessIml(String url, D response) {
        if (TextUtils.equals(url, "api/auth/jwt/token")) {
            Log.i("applog", "success");
            // The cast holds because slienceLogin requests this url with LoginEntity.class.
            LoginEntity loginEntity = (LoginEntity) response;
            LoginInfo loginInfo = (LoginInfo) loginEntity.getData();
            // When data or user info is missing, nothing is saved and nothing navigates here; a
            // pending two-second timer still runs.
            if (loginInfo != null && loginInfo.getUserInfo() != null) {
                AppProfile.getInstance(activity).setToken(loginInfo.getToken());
                spUtil.setValue("token", loginInfo.getToken());

                spUtil.setValue("uid", loginInfo.getUserInfo().getId());
                spUtil.setValue("username", loginInfo.getUserInfo().getUsername());
                spUtil.setValue("name", loginInfo.getUserInfo().getName());
                spUtil.setValue("company_name", loginInfo.getUserInfo().getCompanyName());
                spUtil.setValue("enterpriseId", loginInfo.getUserInfo().getEnterpriseId());
                spUtil.setValue("short_name", loginInfo.getUserInfo().getShortname());
                spUtil.setValue("manage_name", loginInfo.getUserInfo().getManagerName());
                spUtil.setValue("manage_mobile", loginInfo.getUserInfo().getManagerMobile());
                spUtil.setValue("head_url", loginInfo.getUserInfo().getPhoto());
                spUtil.setValue("is_main", loginInfo.getUserInfo().getIsMain());
                spUtil.setValue("level", loginInfo.getUserInfo().getLevel());
                spUtil.setValue("dueTime", loginInfo.getUserInfo().getDueTime());
                spUtil.setValue("duedays", loginInfo.getUserInfo().getDueDays());
                // HTTP setup is run again after the new token has been written to AppProfile and
                // the preferences.
                MyApplication.getInstance().initHttp();
                //设置权限列表
                ArrayList<PowerBean> menusList = (ArrayList<PowerBean>) loginInfo.getUserInfo().getMenus();
                ArrayList<PowerBean> elementList = (ArrayList<PowerBean>) loginInfo.getUserInfo().getElements();
                // Permission lists are cached under the same keys that LoginActivity writes.
                DataCacheUtils.saveListCache(activity, menusList, "menusList");
                DataCacheUtils.saveListCache(activity, elementList, "elementsList");
                // Navigates here only if the user has already agreed; otherwise the agree button's
                // timer navigates later, and toNextPage then finds the token just stored. Shutting
                // the executor down first cancels the pending two-second task.
                if (spUtil.getBoolValueFalse("is_agree")) {
                    if (scheduledExecutorService != null) {
                        scheduledExecutorService.shutdownNow();
                        scheduledExecutorService = null;
                    }
                    toNextPage();
                }
            }
        }
    }

    /**
     * The NetBean overload ignores every error and returns false, with no logout.
     */
    @Override
    public <D extends NetBean> boolean doAfterError(String url, D response) {
        return false;
    }

    public void slienceLogin() {
        // The credentials come from the "loginname" and "password" entries that LoginActivity
        // saves on a successful login. "isSlience" is sent as "1", "uuid" is the push registration
        // ID, and "deviceUUID" is the device ID.
        Map<String, String> params = new HashMap<>(16);
        params.put("username", spUtil.getStringValue("loginname"));
        params.put("password", spUtil.getStringValue("password"));
        params.put("isSlience", "1");
        params.put("uuid", JPushInterface.getRegistrationID(activity));
        params.put("deviceUUID", AppUtils.getDeviceId(activity));
        // 1 = POST
        executeRequest(inStanceGsonRequest(1, "api/auth/jwt/token", LoginEntity.class, params, false, false, false));
    }
}
