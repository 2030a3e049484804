/*
 * Stand-in for the WeChat SDK's com.tencent.mm.sdk.modelbase.BaseReq; it is not Tencent's code.
 * A request sent to WeChat through IWXAPI.sendReq; transaction comes back in the answer.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;
}
