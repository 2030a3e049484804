/*
 * Shows the about-us page in the shared web activity by pointing its inherited mUrl at
 * Api.ABOUT_ABOUTUS and titling it 关于.
 */
package com.example.blke.activity.about;

import com.example.blke.base.AWebActivity;
import com.example.blke.config.Api;

public class AboutActivity extends AWebActivity {

    @Override
    public void doConfig() {
        super.doConfig();
        mUrl	= Api.ABOUT_ABOUTUS;
    }

    @Override
    public void initUi() {
        super.initUi();
        navTitleTv.setText("关于");
    }
}
