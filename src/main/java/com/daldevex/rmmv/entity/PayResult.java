/*
 * Copies the resultStatus and result entries of a string map into two fields that are read back
 * through getters.
 */
package com.daldevex.rmmv.entity;

import java.util.Map;

/**
 * 描述：支付结果，从支付 SDK 返回的键值对中取出 resultStatus 和 result
 */
public class PayResult {
    private String resultStatus;
    private String result;

    /**
     * A null map leaves both fields null. Only the two exact, case-sensitive key names are taken,
     * and a missing key leaves its field null. For example, {resultStatus=A, memo=B} sets only
     * resultStatus.
     */
    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        for (String key : rawResult.keySet()) {
            if ("resultStatus".equals(key)) {
                resultStatus = rawResult.get(key);
            } else if ("result".equals(key)) {
                result = rawResult.get(key);
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
