/*
 * Base activity that the app's screens extend, layered on BasePowerActivity. onCreate creates a
 * preferences helper and a shared pop-up helper, then styles the back button, title size, action
 * bar and status bar. Network callbacks from the superclass pass through here: business success
 * and error beans are narrowed to BaseBean and handed to the two abstract methods, and the
 * "systemUpdate" and "loginOverdue" error tags get special handling. The request-builder overloads
 * fill in the static headers and default flags. The prompt pop-up methods all reuse mWindowUtils,
 * which onDestroy hides.
 */
package com.daldevex.rmmv.base;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.netactivity.app.WindowUtils;
import com.android.netactivity.net.GsonRequest;
import com.android.netactivity.net.NetBean;
import com.android.netactivity.net.VolleyUtil;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.rt.sc.tools.DensityUtil;
import com.rt.sc.tools.KeyboardUtils;
import com.rt.sc.tools.StringUtils;
import com.daldevex.rmmv.R;
import com.daldevex.rmmv.common.LoginUtils;
import com.daldevex.rmmv.common.SpUtil;
import com.daldevex.rmmv.ui.customview.statusbar.StatusBarCompat;

import java.util.Map;

/**
 * Several superclass hooks are left empty or return null here, so subclasses override only the
 * ones they need.
 */
@SuppressWarnings({"unused"})
public abstract class BaseActivity extends BasePowerActivity {

    // Preferences helper bound to the "sp_work" file; it stays null until onCreate has run.
    public SpUtil spUtil;
    // Created lazily in onCreate or in the prompt methods, shared by every pop-up this activity
    // shows, and hidden in onDestroy.
    protected WindowUtils mWindowUtils;//弹出窗口

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only the initial press hides the keyboard, so moves and releases of the same gesture
        // don't repeat it; every event still goes on to super so views receive it.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            /*隐藏软键盘*/
            KeyboardUtils.hideKeyboard(event, getCurrentFocus(), this);
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Comes after super.onCreate because it uses the inherited activity reference.
        spUtil = new SpUtil(activity, "sp_work");

        if (mWindowUtils == null) {
            mWindowUtils = WindowUtils.getInstance(activity);
        }
        setLeftBtnDrawable(ContextCompat.getDrawable(activity, R.drawable.selector_white_return), 1, "");
        // The pixel dimension is converted with px2dip because TextView.setTextSize(float) reads
        // its argument as scaled pixels, not raw pixels.
        setTitleTextSize(DensityUtil.px2dip(this, getResources().getDimension(R.dimen.text_size_18)));
        setActionbarColor();
        StatusBarCompat.setStatusBarColor(activity, getResources().getColor(R.color.transparent_bankcards), false);
    }

    @Override
    protected void onFragmentInteractionImpl(Uri uri) {
    }

    public void goBack() {

    }

    @Override
    public String getCurrentUrlTag() {
        return null;
    }

    @Override
    public void setCurrentUrlTag(String tag) {
    }

    @Override
    public Response.ErrorListener errorListener(String tag, boolean showError) {
        return null;
    }

    @Override
    public void cancelRequests() {

    }

    @Override
    public <D extends com.android.netactivity.net.NetBean> boolean doAfterError(String tag, D bean) {
        // Only the "systemUpdate" tag is acted on, so bean must be non-null for that tag; the
        // method returns false for every tag.
        if (TextUtils.equals(tag, "systemUpdate")) {
            SystemException.getInstance().sytemMsg(activity, bean.getMessage());
        }
        return false;
    }

    @Override
    public boolean doAfterError(String tag) {
        //登录失效时提示重新登录
        if (TextUtils.equals(tag, "loginOverdue")) {
            // Only the "loginOverdue" tag opens the relogin dialog; the result is false in every
            // case.
            showExit();
        }
        return false;
    }

    // Non-cancelable prompt whose confirm button logs the user out; back and outside touches can't
    // dismiss it.
    void showExit() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage("当前账号在其他设备登录，请重新登录！");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                LoginUtils.logout(activity);
            }
        });
        builder.setCancelable(false);
        AlertDialog dialog = builder.create();
        dialog.show();
        // Button colours are set after show(), because an AlertDialog creates its buttons only
        // when it is shown.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(activity.getResources().getColor(R.color.color_blue));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(activity.getResources().getColor(R.color.color_8a8a8a));
    }

    public void gotoMine() {

    }

    @Override
    public void goToLogin() {
    }

    @Override
    public void showLoginConfirm(String msg, int dialog_type) {
    }

    @Override
    public void goToHome() {
    }

    @Override
    public <D extends com.android.netactivity.net.NetBean> void doAfterBusinessSuccess(String tag, D bean) {
        // A bean that isn't a BaseBean is dropped here without reaching the subclass.
        if (bean instanceof com.daldevex.rmmv.base.BaseBean) {
            doAfterBusinessSuccessIml(tag, (com.daldevex.rmmv.base.BaseBean) bean);
        }
    }

    public abstract <D extends com.daldevex.rmmv.base.BaseBean> void doAfterBusinessSuccessIml(String tag, D bean);

    @Override
    public <D extends com.android.netactivity.net.NetBean> boolean doAfterBusinessError(String tag, D bean) {
        // For a bean that isn't a BaseBean the subclass isn't consulted and false is returned.
        if (bean instanceof com.daldevex.rmmv.base.BaseBean) {
            return doAfterBusinessErrorIml(tag, (com.daldevex.rmmv.base.BaseBean) bean);
        }
        return false;
    }

    public abstract <D extends com.daldevex.rmmv.base.BaseBean> boolean doAfterBusinessErrorIml(String tag, D bean);

    /**
     * 初始化接口，同时相应的拦截了不同请求方式。
     */
    public <D extends BaseBean> GsonRequest inStanceGsonRequest(String LodingMsg, Class<D> clazz, Map<String, String> params, boolean showPop, boolean showLodingView, boolean showError) {
        // Overloads without a URL parameter pass LodingMsg in both the first and the URL position,
        // so that string also serves as the endpoint; every overload sends
        // VolleyUtil.getHeadersStatic() as headers.
        return super.inStanceGsonRequest(LodingMsg, LodingMsg, clazz, params, VolleyUtil.getHeadersStatic(), showPop, showLodingView, showError);
    }

    public <D extends BaseBean> GsonRequest inStanceGsonRequest(String LodingMsg, Class<D> clazz, Map<String, String> params, boolean showLodingView) {
        // This form fixes showError to true; only the seven-argument forms pass a showPop flag.
        return super.inStanceGsonRequest(LodingMsg, LodingMsg, clazz, params, VolleyUtil.getHeadersStatic(), showLodingView, true);
    }

    public <D extends BaseBean> GsonRequest inStanceGsonRequest(String LodingMsg, String URL, Class<D> clazz, Map<String, String> params) {
        // Both the loading view and the error display are switched on here.
        return super.inStanceGsonRequest(LodingMsg, URL, clazz, params, VolleyUtil.getHeadersStatic(), true, true);
    }

    public <D extends BaseBean> GsonRequest inStanceGsonRequest(String LodingMsg, String URL, Class<D> clazz, Map<String, String> params, boolean showLodingView) {
        return super.inStanceGsonRequest(LodingMsg, URL, clazz, params, VolleyUtil.getHeadersStatic(), showLodingView, true);
    }

    public <D extends BaseBean> GsonRequest inStanceGsonRequest(String LodingMsg, Class<D> clazz, Map<String, String> params) {
        return super.inStanceGsonRequest(LodingMsg, LodingMsg, clazz, params, VolleyUtil.getHeadersStatic(), true, true);
    }

    public <D extends BaseBean> GsonRequest inStanceGsonRequest(String LodingMsg, Class<D> clazz, Map<String, String> params, boolean showLodingView, boolean showError) {
        return super.inStanceGsonRequest(LodingMsg, LodingMsg, clazz, params, VolleyUtil.getHeadersStatic(), showLodingView, showError);
    }

    // Unlike the other overloads this takes an explicit HTTP method, returns a JsonObjectRequest,
    // and passes url in both the first and the URL position.
    public <D extends com.android.netactivity.net.NetBean> JsonObjectRequest inStanceGsonRequest(int MethodName, String url, Class<D> clazz, Map<String, String> params, boolean showPop, boolean showLodingView, boolean showError) {
        return super.inStanceGsonRequest(MethodName, url, url, clazz, params, VolleyUtil.getHeadersStatic(), showPop, showLodingView, showError);

    }


    @Override
    protected void onResume() {
        // Any exception thrown by the superclass resume is caught and discarded, so it never
        // propagates out of onResume.
        try {
            super.onResume();
        } catch (Exception e) {
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null check because mWindowUtils is only set once onCreate or a prompt method has run.
        if (mWindowUtils != null)
            mWindowUtils.hidePopupWindow(true);
    }

    public WindowUtils getWindowUtils() {
        return mWindowUtils;
    }

    public void setNoActionbar() {
        // addTitleBar comes from the superclass; it is assumed to be already created here.
        addTitleBar.hide();
    }

    public void sethaveActionbar() {
        addTitleBar.show();
        // Content is placed again below the title bar once the bar is visible.
        setContentAfterTitleBar();
    }

    public void setOnlyTitle(String title) {
        setHidOrShowbackBtn(false);
        setTitle(title);
        setActionbarColor();
    }

    public void setActionbarColor() {
        setActionBarBackGround(R.color.color_1ea1f5);
        // Resources.getColor(int, Theme) exists only from API 23, so older versions use the
        // single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setActionBarTitleColor(getResources().getColor(R.color.white, getTheme()));
        } else {
            setActionBarTitleColor(getResources().getColor(R.color.white));
        }
    }

    private void setTitleTextSize(float size) {
        // Skips quietly when the superclass has no title bar.
        if (addTitleBar != null) {
            ((TextView) addTitleBar.getActionbarLayout().findViewById(R.id.title)).setTextSize(size);
        }
    }

    public void showPromptPopWindow(String msg) {
        // Defaults: no click callback, no auto-hide, empty confirm label (the layout's own label
        // stays) and the previous pop-up is hidden first.
        showPromptPopWindow(msg, null, false);
    }

    public void showPromptPopWindow(String msg, WindowUtils.ClickCallback click, boolean isAutoHide) {
        showPromptPopWindow(msg, click, isAutoHide, "", true);
    }

    public void showPromptPopWindow(String msg, WindowUtils.ClickCallback click, boolean isAutoHide, boolean hid_prev_pop) {
        showPromptPopWindow(msg, click, isAutoHide, "", hid_prev_pop);
    }

    public void showPromptPopWindow(String msg, WindowUtils.ClickCallback click, boolean isAutoHide, String confirmName) {
        showPromptPopWindow(msg, click, isAutoHide, confirmName, true);
    }

    public void showPromptPopWindow(String msg, WindowUtils.ClickCallback click, boolean isAutoHide, String confirmName, boolean hid_prev_pop) {
        // Nothing is shown once the activity is finishing, so no pop-up is attached to a closing
        // window.
        if (!activity.isFinishing()) {
            if (mWindowUtils == null) {
                mWindowUtils = WindowUtils.getInstance(activity);
            }
            // With hid_prev_pop false, the existing pop-up is not hidden before the new one is
            // shown.
            if (hid_prev_pop) {
                mWindowUtils.hidePopupWindow(false);
            }
            mWindowUtils.showPopupWindow(R.layout.dialog_cancel_comfrim, R.style.loading_dialog,
                    R.style.dialog_bg_style,
                    isAutoHide, true, Gravity.CENTER);
            View view = mWindowUtils.getmView();
            // An empty or null confirmName keeps the confirm label defined in the layout.
            if (!StringUtils.isEmpty(confirmName)) {

                ((TextView) view.findViewById(R.id.dialog_confirm)).setText(confirmName);
            }
            ((TextView) view.findViewById(R.id.title)).setText(msg);
            // Both buttons close the pop-up; only confirm also runs the caller's callback when one
            // is given.
            mWindowUtils.registhideListener(R.id.dialog_confirm);
            mWindowUtils.registhideListener(R.id.dialog_cancel);
            if (click != null) {
                mWindowUtils.registClickEvent(R.id.dialog_confirm, click);
            }
        }
    }

    // Variant with image and text that always auto-hides and always hides the previous pop-up
    // first.
    public void showPromptPopWindowAuTo(String msg, int resId, WindowUtils.ClickCallback click) {
        if (!activity.isFinishing()) {
            if (mWindowUtils == null) {
                mWindowUtils = WindowUtils.getInstance(activity);
            }
            mWindowUtils.hidePopupWindow(false);//保证单例实现
            mWindowUtils.showPopupWindow(R.layout.dialog_comfrim, R.style.loading_dialog,
                    R.style.dialog_bg_style,
                    true, true, Gravity.CENTER);
            View view = mWindowUtils.getmView();
            // A resId of 0 or below keeps the layout's image; e.g. 0 leaves dialog_img unchanged.
            if (resId > 0) {
                ((ImageView) view.findViewById(R.id.dialog_img)).setImageResource(resId);
            }
            // An empty or null msg keeps the layout's text.
            if (!TextUtils.isEmpty(msg)) {
                ((TextView) view.findViewById(R.id.dialog_txt)).setText(msg);
            }
            mWindowUtils.registhideListener(R.id.dialog_confirm);
            mWindowUtils.registhideListener(R.id.dialog_confirm);
            if (click != null) {
                mWindowUtils.registClickEvent(R.id.dialog_confirm, click);
            }
        }
    }


    public void setStatusBar() {
        // API 19 is the first version with FLAG_TRANSLUCENT_STATUS, which draws content behind the
        // status bar.
        if (android.os.Build.VERSION.SDK_INT >= 19) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    // Alpha applies to the whole window, from 0 (transparent) to 1 (opaque); e.g. 0.5f dims it by
    // half while a pop-up is open.
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        activity.getWindow().setAttributes(lp);
    }

    /** Puts the window's alpha back to 1 when the pop-up showing popupContent is dismissed. */
    public void restoreBackgroundAlphaOnDismiss(View popupContent) {
        // The content view detaches from its window when the pop-up is dismissed; the listener is
        // never removed here, so each later detach also resets alpha to 1.
        popupContent.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                setBackgroundAlpha(1f);
            }
        });
    }
}
