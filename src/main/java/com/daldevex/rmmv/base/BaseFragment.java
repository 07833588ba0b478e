/*
 * Narrows the network callbacks of the base fragment class to BaseBean responses and adds shared
 * error handling. Success and business-error callbacks arrive with any NetBean, but only BaseBean
 * instances are cast and forwarded to the two abstract ...Iml methods that each subclass
 * implements. A response of another type is dropped on success and gets false on business error.
 * Two tags get special handling: "systemUpdate" passes the message to SystemException, and
 * "loginOverdue" shows a blocking dialog whose only button logs out. The request factories fill in
 * the shared headers, so subclasses pass only url, class, params and display flags.
 */
package com.daldevex.rmmv.base;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.netactivity.app.CoreFragment;
import com.android.netactivity.net.GsonRequest;
import com.android.netactivity.net.NetBean;
import com.android.netactivity.net.VolleyUtil;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.daldevex.rmmv.R;
import com.daldevex.rmmv.common.LoginUtils;

import java.util.Map;

/**
 * Fragment 基类：和 BaseActivity 一样把网络回调从 NetBean 收窄到 BaseBean。
 */
public abstract class BaseFragment extends CoreFragment {

    /**
     * 创建 fragment，两个参数放在 arguments 的 param1、param2 中
     */
    public static <T extends BaseFragment> T newInstance(Class<T> clazz, String param1, String param2)
            throws IllegalAccessException, java.lang.InstantiationException {
        // clazz.newInstance needs a public no-argument constructor; otherwise the reflection
        // exceptions in the signature reach the caller.
        T fragment = clazz.newInstance();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Response.ErrorListener errorListener(String tag, boolean showError) {
        return null;
    }

    @Override
    public <D extends NetBean> boolean doAfterError(String tag, D bean) {
        // Only the "systemUpdate" tag gets handling here; every path returns false.
        if (TextUtils.equals(tag, "systemUpdate")) {
            SystemException.getInstance().sytemMsg(activity, bean.getMessage());
        }
        return false;
    }

    @Override
    public boolean doAfterError(String tag) {
        //登录失效时提示重新登录
        if (TextUtils.equals(tag, "loginOverdue")) {
            // The dialog is not cancelable, so the only way out is the button, which clears login
            // data and restarts at the login page through LoginUtils.logout.
            AlertDialog dialog = new AlertDialog.Builder(activity)
                    .setMessage("当前账号在其他设备登录，请重新登录！")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            LoginUtils.logout(activity);
                        }
                    })
                    .setCancelable(false)
                    .create();
            dialog.show();
            // getButton only returns the button once the dialog has been shown, so the colour is
            // set after show().
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(activity.getResources().getColor(R.color.color_blue));
        }
        return false;
    }

    @Override
    public <D extends NetBean> void doAfterBusinessSuccess(String tag, D bean) {
        // Beans that are not BaseBean are ignored here.
        if (bean instanceof BaseBean) {
            doAfterBusinessSuccessIml(tag, (BaseBean) bean);
        }
    }

    public abstract <D extends BaseBean> void doAfterBusinessSuccessIml(String tag, D bean);

    @Override
    public <D extends NetBean> boolean doAfterBusinessError(String tag, D bean) {
        if (bean instanceof BaseBean) {
            return doAfterBusinessErrorIml(tag, (BaseBean) bean);
        }
        return false;
    }

    public abstract <D extends BaseBean> boolean doAfterBusinessErrorIml(String tag, D bean);

    public <D extends BaseBean> GsonRequest inStanceGsonRequest(String url, Class<D> clazz, Map<String, String> params, boolean showPop, boolean showLodingView, boolean showError) {
        // The url is passed for both leading string arguments, and every request gets its headers
        // from VolleyUtil.getHeadersStatic.
        return super.inStanceGsonRequest(url, url, clazz, params, VolleyUtil.getHeadersStatic(), showPop, showLodingView, showError);
    }

    public <D extends NetBean> JsonObjectRequest inStanceGsonRequest(int method, String url, Class<D> clazz, Map<String, String> params, boolean showPop, boolean showLodingView, boolean showError) {
        // Same as the method above but with an explicit HTTP method, returning a
        // JsonObjectRequest.
        return super.inStanceGsonRequest(method, url, url, clazz, params, VolleyUtil.getHeadersStatic(), showPop, showLodingView, showError);
    }
}
