/*
 * Shows the service agreement in the shared web activity, with the inherited mUrl set to
 * Api.ABOUT_AGREEMENT followed by the token kept in the app's key-value store.
 */
package com.example.blke.activity.about;

import com.example.blke.BaseApp;
import com.example.blke.base.AWebActivity;
import com.example.blke.config.Api;

public class AboutAgreementActivity extends AWebActivity {

    @Override
    public void doConfig() {
        super.doConfig();
        mUrl	= Api.ABOUT_AGREEMENT+ BaseApp.mApp.getKv().getString("token","");
    }

    @Override
    public void initUi() {
        super.initUi();
        navTitleTv.setText("服务协议");
    }
}
