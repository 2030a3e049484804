/*
 * Stand-in for the WeChat SDK's com.tencent.mm.sdk.modelpay.PayReq; it is not Tencent's code.
 * A payment request, filled from the order the server prepared.
 */
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;
}
