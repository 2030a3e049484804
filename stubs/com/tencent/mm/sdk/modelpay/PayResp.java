/*
 * Stand-in for the WeChat SDK's com.tencent.mm.sdk.modelpay.PayResp; it is not Tencent's code.
 * The answer to a PayReq; errCode tells whether it was paid.
 */
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class PayResp extends BaseResp {
}
