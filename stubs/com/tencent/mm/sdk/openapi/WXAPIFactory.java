/*
 * Stand-in for the WeChat SDK's com.tencent.mm.sdk.openapi.WXAPIFactory; it is not Tencent's code.
 * The IWXAPI it makes reports WeChat as installed, so the app's requests reach it. A request
 * handed to sendReq is answered as WeChat would answer it when nothing is done there: sign-in
 * refused, payment cancelled, share cancelled. The answer goes, as an Intent extra, to the
 * app's <package>.wxapi.WXPayEntryActivity (payment) or <package>.wxapi.WXEntryActivity (the
 * rest), which passes the Intent to handleIntent, which calls the handler's onResp.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new WXApi(context, appId);
    }

    private static class WXApi implements IWXAPI {
        private static final String EXTRA_RESP = "wxapi_resp";

        private final Context context;
        private String appId;

        WXApi(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            this.appId = appId;
            return true;
        }

        @Override
        public boolean isWXAppInstalled() {
            return true;
        }

        @Override
        public boolean isWXAppSupportAPI() {
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            BaseResp resp;
            String entry = ".wxapi.WXEntryActivity";
            if (req instanceof PayReq) {
                resp = new PayResp();
                resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
                entry = ".wxapi.WXPayEntryActivity";
            } else if (req instanceof SendAuth.Req) {
                resp = new SendAuth.Resp();
                resp.errCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
            } else if (req instanceof SendMessageToWX.Req) {
                resp = new SendMessageToWX.Resp();
                resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
            } else {
                return false;
            }
            resp.transaction = req.transaction;
            Intent intent = new Intent()
                    .setClassName(context, context.getPackageName() + entry)
                    .putExtra(EXTRA_RESP, resp)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            BaseResp resp = intent == null ? null : (BaseResp) intent.getSerializableExtra(EXTRA_RESP);
            if (resp == null) {
                return false;
            }
            handler.onResp(resp);
            return true;
        }
    }
}
