/*
 * Stand-in for the WeChat SDK's com.tencent.mm.sdk.modelmsg.SendAuth; it is not Tencent's code.
 * WeChat sign-in: Req asks for a scope; Resp carries the code to trade for an access token.
 */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class SendAuth {

    public static class Req extends BaseReq {
        public String scope;
        public String state;
    }

    public static class Resp extends BaseResp {
        public String code;
    }
}
