/*
 * Shares a web link to WeChat, either to a chat or to the timeline. One lazily created instance
 * holds an SDK handle registered with the app id. ShareWeb builds a webpage message and sends it
 * through that handle.
 */
package com.dortetec.dortetec.wxapi;

import android.content.Context;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信分享网页
 */
public class WxInvite {
    /**
     * 分享给微信好友
     */
    public static final int SHARETO_DIALOGBOX = SendMessageToWX.Req.WXSceneSession;
    /**
     * 分享到朋友圈
     */
    public static final int SHARETO_FRIENDCIRCLE = SendMessageToWX.Req.WXSceneTimeline;

    /**
     * Shared by every caller. It is built with the application context, so no Activity is
     * retained.
     */
    private static WxInvite mWxInvite;
    private IWXAPI msgApi;

    private WxInvite(Context context) {
        msgApi = WXAPIFactory.createWXAPI(context, WxConstant.APP_ID);
        // Registration happens once, when the single instance is created.
        msgApi.registerApp(WxConstant.APP_ID);
    }

    public static WxInvite getInstance(Context context) {
        if (mWxInvite == null) {
            mWxInvite = new WxInvite(context.getApplicationContext());
        }
        return mWxInvite;
    }

    /**
     * @param shareTo SHARETO_DIALOGBOX 或 SHARETO_FRIENDCIRCLE
     */
    public void ShareWeb(String url, String title, String description, int shareTo) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The timestamp suffix gives each share request its own transaction id.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        // Expects one of the two SHARETO constants; the value goes to the SDK unchecked.
        req.scene = shareTo;
        msgApi.sendReq(req);
    }
}
