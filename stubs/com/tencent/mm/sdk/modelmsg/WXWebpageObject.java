/*
 * Stand-in for the WeChat SDK's com.tencent.mm.sdk.modelmsg.WXWebpageObject; it is not Tencent's code.
 * A web page link to share.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;
}
