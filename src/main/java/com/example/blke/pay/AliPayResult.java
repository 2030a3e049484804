/*
 * Pays an order through the Alipay SDK and parses the SDK's reply. pay prepares the order string
 * and blocks inside PayTask, then the constructor splits the raw reply on semicolons and pulls out
 * each braced value. Keys it does not know are ignored, and a key that is absent leaves its field
 * null.
 */
package com.example.blke.pay;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * 支付宝SDK返回的结果，格式为 resultStatus={9000};result={...};memo={...}
 */
public class AliPayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public AliPayResult(String rawResult) {
        // Branch order matters: "resultStatus" is tested before "result" because it also starts
        // with "result" and would otherwise be stored as the result.
        for (String resultParam : rawResult.split(";")) {
            if (resultParam.startsWith("resultStatus")) {
                resultStatus = getValue(resultParam, "resultStatus");
            } else if (resultParam.startsWith("result")) {
                result = getValue(resultParam, "result");
            } else if (resultParam.startsWith("memo")) {
                memo = getValue(resultParam, "memo");
            }
        }
    }

    /**
     * Pays the server's order string (its part before "&sign" URL-decoded) through the Alipay SDK.
     * PayTask blocks: call it off the UI thread.
     */
    public static AliPayResult pay(Activity activity, String payStr) {
        String decoded = payStr;
        int signIndex = payStr.indexOf("&sign");
        if (signIndex > 0) {
            // Only the part before "&sign" is URL-decoded, and the signature part is appended
            // unchanged, so "a%3Db&sign=x" becomes "a=b&sign=x". In three cases the string is
            // passed as given: "&sign" is absent, it sits at index 0, or the decode fails.
            try {
                decoded = URLDecoder.decode(payStr.substring(0, signIndex), "utf-8") + payStr.substring(signIndex);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return new AliPayResult(new PayTask(activity).pay(decoded));
    }

    private String getValue(String content, String key) {
        String prefix = key + "={";
        // Takes the text between the key's "={" and the last "}" in the segment; for "memo={ok}"
        // with key memo it returns "ok".
        return content.substring(content.indexOf(prefix) + prefix.length(), content.lastIndexOf("}"));
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getMemo() {
        return memo;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
