/*
 * Lazily created singleton that starts a WeChat payment from order data supplied in a
 * RechargeWXResult. Callers must call setContext, then setPayData (which keeps its payStr), then
 * init, then doPayReq. init registers with payStr.appid and creates the reusable PayReq. doPayReq
 * copies the already-signed fields into that PayReq and sends it through the same API handle.
 * genAppSign builds an MD5 signature over name/value pairs, and decodeXml flattens a flat XML
 * reply into a map.
 */
package com.dortetec.dortetec.wxapi;

import android.content.Context;
import android.os.Handler;
import android.util.Xml;

import com.example.blke.model.RechargeWXResult;
import com.example.blke.model.WxPayStr;
import com.example.blke.util.LogUtil;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.StringReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.xmlpull.v1.XmlPullParser;

/**
 * 微信支付
 */
public class WxPay_Helper {
    public static final String TAG = WxPay_Helper.class.getSimpleName();
    public static final String SUCCESS = "SUCCESS";
    public static final String FAIL = "FAIL";
    public static WxPay_Helper mWxPayHelper;
    private Context mContext;
    private Handler mHandler;
    private RechargeWXResult mPayModel;
    private WxPayStr mWxPayStr;

    private Map<String, String> resultunifiedorder;
    private PayReq req;
    private IWXAPI msgApi;

    /**
     * Created on the first call and shared after that, so state set through the setters stays
     * until it is overwritten.
     */
    public static WxPay_Helper getInstance() {
        if (mWxPayHelper == null) {
            mWxPayHelper = new WxPay_Helper();
        }
        return mWxPayHelper;
    }

    private WxPay_Helper() {

    }

    public void setContext(Context context) {
        mContext = context;
    }

    public void setHandler(Handler handler) {
        mHandler = handler;
    }

    /**
     * Must run after setContext and setPayData, because mWxPayStr is dereferenced here and would
     * throw a NullPointerException if it were still null.
     */
    public void init() {
        msgApi = WXAPIFactory.createWXAPI(mContext, null);
        LogUtil.e(TAG, "---msgApi:" + msgApi);
        LogUtil.e(TAG, "----mWxPayStr:" + mWxPayStr);
        msgApi.registerApp(mWxPayStr.appid);
        req = new PayReq();
    }

    public void setPayData(RechargeWXResult payData) {
        this.mPayModel = payData;
        mWxPayStr = payData.payStr;
    }

    /**
     * Needs init first: genPayReq writes into req, and sendPayReq uses msgApi, and both are
     * created there.
     */
    public void doPayReq() {
      genPayReq();
        sendPayReq();
    }

    /**
     * Joins each pair as name=value& in list order, appends key= plus payStr.partnerid, then takes
     * the MD5 digest and uppercases it. For example, pairs (a,1),(b,2) give "a=1&b=2&key="
     * followed by partnerid. Because the list order is kept as given, reordering the list changes
     * the digest.
     */
    private String genAppSign(List<NameValuePair> params) {
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < params.size(); i++) {
            sb.append(params.get(i).getName());
            sb.append('=');
            sb.append(params.get(i).getValue());
            sb.append('&');
        }
        sb.append("key=");
        sb.append(mPayModel.payStr.partnerid);

        String appSign = MD5.getMessageDigest(sb.toString().getBytes()).toUpperCase();
        LogUtil.e("orion", appSign);
        return appSign;
    }

    /**
     * Maps each element's tag name to its text. For example, "<xml><a>1</a><b>2</b></xml>" gives
     * {a=1, b=2}. A repeated tag keeps its last value. Any parse error, including an element that
     * holds child elements (nextText rejects these), is logged and turns the result into null.
     */
    public Map<String, String> decodeXml(String content) {

        try {
            Map<String, String> xml = new HashMap<String, String>();
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(content));
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {

                String nodeName = parser.getName();
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:

                        break;
                    case XmlPullParser.START_TAG:

                        // The root element has no text of its own, so it is skipped.
                        if (!"xml".equals(nodeName)) {
                            // nextText leaves the parser on this element's END_TAG, so the next()
                            // that follows moves on to the next sibling.
                            xml.put(nodeName, parser.nextText());
                        }
                        break;
                    case XmlPullParser.END_TAG:

                        break;
                }
                event = parser.next();
            }

            return xml;
        } catch (Exception e) {
            LogUtil.e("orion", e.toString());
        }
        return null;

    }

    /**
     * Every field, including sign, is copied unchanged from the server-supplied payStr; nothing is
     * computed locally.
     */
    private void genPayReq() {
        req.appId = mWxPayStr.appid;
        req.partnerId = mWxPayStr.partnerid;
        req.prepayId = mWxPayStr.prepayid;
        req.packageValue = mWxPayStr.packageName;
        req.nonceStr = mWxPayStr.noncestr;
        req.timeStamp = mWxPayStr.timestamp;
        req.sign = mWxPayStr.sign;
    }

    private void sendPayReq() {
        // Registers again before sending, using the app ID from the current payStr.
        msgApi.registerApp(mWxPayStr.appid);
        msgApi.sendReq(req);
    }

}
