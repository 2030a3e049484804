/*
 * Stand-in for the WeChat SDK's com.tencent.mm.sdk.modelbase.BaseResp; it is not Tencent's code.
 * WeChat's answer to a BaseReq, carried to the app's entry activity as an Intent extra.
 */
package com.tencent.mm.sdk.modelbase;

import java.io.Serializable;

public abstract class BaseResp implements Serializable {

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_COMM = -1;
        int ERR_USER_CANCEL = -2;
        int ERR_AUTH_DENIED = -4;
    }

    public int errCode;
    public String transaction;
}
