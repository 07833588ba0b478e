/*
 * Receives JPush broadcasts, logs each one, and acts only on received notifications, whose JSON
 * extra can trigger a membership check, a forced logout or an app-wide refresh event. onReceive
 * branches on the intent action. For notifications it reads the "logout" and "paySuccess" flags,
 * calls getVip when payment is flagged, then either logs the user out or posts a BaseEventBean on
 * the default EventBus. getVip fetches the membership from the server, stores level and due values
 * in the preferences named by Const.SP_NAME, and posts sticky refresh events for the home and
 * people fragments.
 */
package com.daldevex.rmmv.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.android.netactivity.app.BaseEventBean;
import com.dgw.retrofit.BaseBean;
import com.dgw.retrofit.HttpBuilder;
import com.dgw.retrofit.interfaces.ResultCallBack;
import com.daldevex.rmmv.common.Const;
import com.daldevex.rmmv.common.LoginUtils;
import com.daldevex.rmmv.common.SpUtil;
import com.daldevex.rmmv.entity.VipInfoBean;
import com.daldevex.rmmv.ui.home.fragment.HomeFragment;
import com.daldevex.rmmv.ui.interview.fragment.PeopleFragment;

import java.util.HashMap;
import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {
	private static final String TAG = "JPush";

	@Override
	public void onReceive(final Context context, Intent intent) {
		// Everything runs inside this try, including printBundle in the log line below, so a null
		// extras bundle or malformed JSON ends in the catch at the bottom instead of escaping
		// onReceive.
		try {
			Bundle bundle = intent.getExtras();
			Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));
			if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
				String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
				Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);
			} else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
				Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
			} else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
				Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
				int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
				Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
				String content = bundle.getString("cn.jpush.android.EXTRA");
				// If the extra string is missing or is not a JSON object, this constructor throws
				// and the rest of the branch is skipped through the outer catch.
				JSONObject object = new JSONObject(content);
				String logout = "";
				// getString throws when the key is absent, so each flag is read in its own try and
				// falls back to the empty string, which matches no branch below.
				try {
					logout = object.getString("logout");
				} catch (Exception e) {
					e.printStackTrace();
				}
				String buySuccess = "";
				try {
					buySuccess = object.getString("paySuccess");
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The two flags are checked independently: a payload with both paySuccess and
				// logout set to "1" starts the membership request and still logs out.
				if ("1".equals(buySuccess)) {
					getVip(context);
				}
				// Only a logout value of exactly "1" logs out; every other notification, including
				// one with neither flag, posts a BaseEventBean instead.
				if ("1".equals(logout)) {
					LoginUtils.logoutOther(context);
				} else {
					EventBus.getDefault().post(new BaseEventBean());
				}
			} else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
				Log.d(TAG, "[MyReceiver] 用户点击打开了通知");

			} else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
				Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

			} else if("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
				boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
				Log.w(TAG, "[MyReceiver]" + intent.getAction() +" connected state change to "+connected);
			} else {
				Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
			}
		} catch (Exception e){
			Log.e(TAG, "[MyReceiver] onReceive failed - " + intent.getAction(), e);
		}

	}

	/**
	 * Sends an asynchronous request with an empty parameter map and no progress dialog; the Error
	 * callback does nothing, so stored membership values stay as they were when the request fails.
	 */
	public void getVip(Context context) {
		HashMap<String, String> params = new HashMap<>();
		HttpBuilder builder = new HttpBuilder(context, "api/admin/oOrder/checkPay");
		builder.isShowDialog(false).params(params).tag(this).callback(new ResultCallBack() {
			@Override
			public <T extends BaseBean> void Success(String Action, T bean) {
				// The data is cast to VipInfoBean, the class passed to request below.
				VipInfoBean vipInfoBean = (VipInfoBean) bean.getData();
				SpUtil spUtil = new SpUtil(context, Const.SP_NAME);
				spUtil.setValue(Const.LEVEL, vipInfoBean.getLevel());
				spUtil.setValue(Const.DUETIME, vipInfoBean.getDueTime());
				spUtil.setValue(Const.DUEDAYS, vipInfoBean.getDueDays());
				// Sticky posts keep the latest Refresh event, so a fragment that registers after
				// this point still receives it.
				EventBus.getDefault().postSticky(new HomeFragment.Refresh());
				EventBus.getDefault().postSticky(new PeopleFragment.Refresh());
			}

			@Override
			public void Error(int ErrorNumber, String Error, String Action, Object... ErrorResult) {
			}
		}).request(0, VipInfoBean.class);
	}

	// 打印所有的 intent extra 数据
	private static String printBundle(Bundle bundle) {
		// Builds one line per extra: the notification id and connection flag use their typed
		// getters, EXTRA is expanded into one line per JSON key, and every other key is read as a
		// string.
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			}else if(key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else if (key.equals("cn.jpush.android.EXTRA")) {
				// An empty or absent EXTRA adds nothing to the output; only an info log records
				// it.
				if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
					Log.i(TAG, "This message has no Extra data");
					continue;
				}

				try {
					JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
					Iterator<String> it =  json.keys();

					while (it.hasNext()) {
						String myKey = it.next();
						// Each JSON entry repeats the outer key, e.g. an extra of {"logout":"1"}
						// gives a line ending in value: [logout - 1].
						sb.append("\nkey:" + key + ", value: [" +
								myKey + " - " +json.optString(myKey) + "]");
					}
				} catch (JSONException e) {
					// Invalid JSON is only logged, and the lines already built for other keys are
					// kept.
					Log.e(TAG, "Get message extra JSON error!");
				}

			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}
}
