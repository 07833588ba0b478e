// Stand-in for the payment SDK: every payment answers "not paid" (6001); only a test in this package can switch it to paid.
package com.alipay.sdk.app;

import android.app.Activity;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class PayTask {
    /** Set only by tests in com.alipay.sdk.app; no public setter, no property. */
    static volatile boolean paidForTests = false;

    private static final OkHttpClient CLIENT = new OkHttpClient();

    public PayTask(Activity activity) {
    }

    /**
     * Blocking, like the SDK. Unpaid: resultStatus "6001". Paid (tests only): the order's
     * notify_url is sent the order's fields with trade_status=TRADE_SUCCESS as a form POST, then
     * "9000" is answered, or "6002" when the notify address can't be reached.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        if (!paidForTests) {
            return result("6001", "not paid: payments are not available in this build", "");
        }
        Map<String, String> order = parseOrder(orderInfo);
        String notifyUrl = order.get("notify_url");
        if (notifyUrl == null) {
            return result("4000", "order has no notify_url", "");
        }
        String tradeNo = "";
        String amount = "";
        try {
            JSONObject biz = new JSONObject(order.containsKey("biz_content") ? order.get("biz_content") : "{}");
            tradeNo = biz.optString("out_trade_no");
            amount = biz.optString("total_amount");
        } catch (Exception ignored) {
            // biz_content that is not JSON just adds no trade fields
        }
        Map<String, String> notify = new LinkedHashMap<>(order);
        if (!tradeNo.isEmpty() && !notify.containsKey("out_trade_no")) {
            notify.put("out_trade_no", tradeNo);
        }
        if (!amount.isEmpty() && !notify.containsKey("total_amount")) {
            notify.put("total_amount", amount);
        }
        notify.put("trade_status", "TRADE_SUCCESS");
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> e : notify.entrySet()) {
            form.add(e.getKey(), e.getValue());
        }
        try (Response response = CLIENT.newCall(new Request.Builder().url(notifyUrl).post(form.build()).build()).execute()) {
            if (!response.isSuccessful()) {
                return result("6002", "notify address answered " + response.code(), "");
            }
        } catch (Exception e) {
            return result("6002", "notify address not reachable: " + e.getMessage(), "");
        }
        String payResult = "{\"alipay_trade_app_pay_response\":{\"code\":\"10000\",\"out_trade_no\":"
                + JSONObject.quote(tradeNo) + ",\"total_amount\":" + JSONObject.quote(amount) + "}}";
        return result("9000", "paid", payResult);
    }

    /** The order string is key=value pairs joined by '&', values URL-encoded. */
    private static Map<String, String> parseOrder(String orderInfo) {
        Map<String, String> order = new LinkedHashMap<>();
        if (orderInfo == null) {
            return order;
        }
        for (String pair : orderInfo.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                order.put(pair.substring(0, eq), decode(pair.substring(eq + 1)));
            }
        }
        return order;
    }

    private static String decode(String value) {
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return value;
        }
    }

    private static Map<String, String> result(String status, String memo, String result) {
        Map<String, String> map = new HashMap<>();
        map.put("resultStatus", status);
        map.put("memo", memo);
        map.put("result", result);
        return map;
    }
}
