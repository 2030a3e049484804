/*
 * Lets the user share a link to WeChat Moments or a chat, using the "info" and "link" extras of
 * the launching intent. initData reads the extras, and the click handler checks WeChat
 * availability and passes info as both title and description to WxInvite. Tapping the top area
 * closes the page.
 */
package com.example.blke.activity.my.invite;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortetec.dortetec.R;
import com.dortetec.dortetec.wxapi.WxInvite;
import com.example.blke.base.BaseActivity;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 分享页面
 */
public class ShareFriend extends BaseActivity implements View.OnClickListener {
    private RelativeLayout mShareTop;
    private TextView mFriendcircle,mDialogbox;
    private WxInvite wxInvite ;
    private String info,link;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_sharefriend);
        wxInvite =  WxInvite.getInstance(this);
    }
    @Override
        public void initUi() {
            mShareTop = (RelativeLayout)findViewById(R.id.share_top);
            mFriendcircle = (TextView)findViewById(R.id.share_friendcircle);
            mDialogbox = (TextView)findViewById(R.id.share_dialogbox);
        }

        @Override
        public void initData() {
            // Without extras both fields stay null and are passed to the share call as null.
            if (getIntent().getExtras()!=null){
                info = getIntent().getStringExtra("info");
                link = getIntent().getStringExtra("link");
            }
        }

        @Override
        public void initListener() {
            mShareTop.setOnClickListener(this);
            mFriendcircle.setOnClickListener(this);
            mDialogbox.setOnClickListener(this);
        }
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.share_top:
                    // The top area acts as a dismiss target for the page.
                    finish();
                    break;
                case R.id.share_friendcircle:
                    if (isWXAppInstalledAndSupported()) {
                    wxInvite.ShareWeb(link,info,info,WxInvite.SHARETO_FRIENDCIRCLE);
                } else {
                    showMsg("当前没有安装微信，请安装微信后尝试。");
                }
                break;
                case R.id.share_dialogbox:
                    if (isWXAppInstalledAndSupported()) {
                    wxInvite.ShareWeb(link,info,info,WxInvite.SHARETO_DIALOGBOX);
                } else {
                    showMsg("当前没有安装微信，请安装微信后尝试。");
                }
                break;
                default:
                    break;
            }
        }

        private boolean isWXAppInstalledAndSupported() {
        // A new API object is created on each check; the result is true only if WeChat is
        // installed and supports the API.
        IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
        msgApi.registerApp("YOUR_WX_APP_ID");
        return msgApi.isWXAppInstalled() && msgApi.isWXAppSupportAPI();
    }
}
