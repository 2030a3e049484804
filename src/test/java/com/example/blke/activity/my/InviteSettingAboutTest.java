/*
 * Checks the invite page, the share sheet, settings and the about pages, logged in through
 * MyPagesTest.login and reusing its text and toast helpers. open builds a fresh Screens for one
 * screen and lets it settle. opens taps an entry, checks the class and mUrl extra of the screen
 * reached, then taps back. shareAnswered skips started activities until it finds the share answer
 * for WXEntryActivity, then runs it. The invite QR bitmap is decoded with ZXing and compared with
 * the share link the server reports.
 */
package com.example.blke.activity.my;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.webkit.WebView;
import android.widget.ImageView;

import com.dortetec.dortetec.wxapi.WXEntryActivity;
import com.example.blke.BaseApp;
import com.example.blke.activity.GuideActivity;
import com.example.blke.activity.about.AboutActivity;
import com.example.blke.activity.about.AboutAgreementActivity;
import com.example.blke.activity.about.AboutBlkActivity;
import com.example.blke.activity.about.ServiceCenterActivity;
import com.example.blke.activity.my.invite.InviteFriends;
import com.example.blke.activity.my.invite.ShareFriend;
import com.example.blke.activity.setting.SettingActivity;
import com.example.blke.base.AWebActivity;
import com.example.blke.config.Api;
import com.example.blke.model.MobileUser;
import com.example.blke.run.Screens;
import com.example.blke.util.data.FileUtil;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.RandomAccessFile;

import static com.example.blke.activity.my.MyPagesTest.login;
import static com.example.blke.activity.my.MyPagesTest.text;
import static com.example.blke.activity.my.MyPagesTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** P7 invite, P8 settings, P9 about pages. */
@RunWith(RobolectricTestRunner.class)
public class InviteSettingAboutTest {
    /**
     * Replaced by open or set directly in a test; opens and taps act on whichever Screens was made
     * last.
     */
    Screens s;
    String token;

    @BeforeClass
    public static void server() throws Exception {
        Screens.startServer();
    }

    @Before
    public void loggedOut() throws Exception {
        MobileUser.clearInstance();
    }

    Activity open(Class<? extends Activity> cls) {
        s = new Screens();
        s.launch(new Intent(BaseApp.mApp, cls));
        // The 800 idle lets the screen's loading work run before it is inspected.
        s.idle(800);
        return s.current();
    }

    /** Taps id and checks the screen it opens, then comes back with the screen's back button. */
    void opens(String id, Class<? extends Activity> cls, String url) {
        s.tap(Screens.id(id));
        assertEquals(cls, s.current().getClass());
        // url is null for screens that are not web pages, which skips the extra check.
        if (url != null) {
            assertEquals(url, s.current().getIntent().getStringExtra("mUrl"));
        }
        s.tap(Screens.id("nav_back_tv"));
    }

    /** The share answer the WeChat stand-in sends back, run through the app's WXEntryActivity. */
    static void shareAnswered() {
        Intent answer;
        do {
            // Started activities are queued, so earlier entries are skipped until the one aimed at
            // WXEntryActivity.
            answer = shadowOf(BaseApp.mApp).getNextStartedActivity();
        } while (!answer.getComponent().getClassName().equals(WXEntryActivity.class.getName()));
        assertTrue(answer.getSerializableExtra("wxapi_resp") instanceof SendMessageToWX.Resp);
        // Running the answer through WXEntryActivity must leave it finishing straight away.
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get().isFinishing());
    }

    @Test
    public void inviteShowsCodeAndQrOfTheShareLinkAndShares() throws Exception {
        token = login("13730000021");
        // The server's own invite data is the reference for both the shown code and the QR
        // content.
        JSONObject invite = new JSONObject(Screens.post("User/my_invite", "{\"token\":\"" + token + "\"}")).getJSONObject("result");
        Activity a = open(InviteFriends.class);
        assertTrue(s.waitFor(() -> text(a, "invite_code_text").equals(invite.optString("invite_code"))));
        assertEquals("还没有获得补贴", text(a, "invite_reward"));
        ImageView qr = (ImageView) a.findViewById(Screens.id("invite_two_code"));
        assertTrue(s.waitFor(() -> qr.getDrawable() instanceof BitmapDrawable));
        Bitmap b = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        // getPixels fills one int per pixel row by row, the layout RGBLuminanceSource reads for
        // decoding.
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        String decoded = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
        assertEquals(invite.getString("share_link"), decoded);
        // The description page URL is the API constant with the token appended.
        opens("nav_right_tv", AWebActivity.class, Api.INVITE_DESCRIPTION + token);
        // Each share button produces exactly one share answer to consume.
        s.tap(Screens.id("invite_friendcircle"));
        shareAnswered();
        s.tap(Screens.id("invite_dialogbox"));
        shareAnswered();
    }

    @Test
    public void shareSheetSharesAndCloses() {
        s = new Screens();
        s.launch(new Intent(BaseApp.mApp, ShareFriend.class).putExtra("info", "乐取").putExtra("link", "http://app.service.example/invite"));
        s.tap(Screens.id("share_dialogbox"));
        shareAnswered();
        s.tap(Screens.id("share_friendcircle"));
        shareAnswered();
        Activity sheet = s.current();
        // Tapping the top area dismisses the sheet.
        s.tap(Screens.id("share_top"));
        assertTrue(sheet.isFinishing());
    }

    @Test
    public void settingsClearsCacheOpensPagesAndLogsOut() throws Exception {
        token = login("13730000022");
        File junk = new File(BaseApp.mApp.getCacheDir(), "junk.bin");
        try (RandomAccessFile f = new RandomAccessFile(junk, "rw")) {
            // Setting the length to 3 MB makes the cache size non-zero without writing data.
            f.setLength(3 * 1024 * 1024);
        }
        // The app's own formatted size is the label settings must show.
        String size = FileUtil.getCacheNum();
        assertNotEquals("0.00M", size);
        Activity setting = open(SettingActivity.class);
        assertTrue(s.waitFor(() -> text(setting, "cache_size_tv").equals(size)));
        s.tap(Screens.id("clean_tv"));
        assertEquals("清理成功", toast());
        assertEquals("0.00M", text(setting, "cache_size_tv"));
        // The label drops to 0.00M at once, while the file's removal is waited for.
        assertTrue(s.waitFor(() -> !junk.exists()));
        setting.findViewById(Screens.id("password_tv")).performClick();
        // The password entry starts for a result, so it is read off the started intents rather
        // than navigated.
        assertEquals(SettingPassActivity.class.getName(),
                shadowOf(setting).getNextStartedActivityForResult().intent.getComponent().getClassName());
        opens("business_tv", AWebActivity.class, Api.BUSINESS_URL + token);
        opens("about_tv", AboutBlkActivity.class, null);
        s.tap(Screens.id("exit_tv"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Logging out finishes settings, clears the token and ends the session on the server,
        // which then answers 100003.
        assertTrue(s.waitFor(() -> setting.isFinishing()));
        assertEquals("", BaseApp.mApp.getKv().getString("token", ""));
        assertTrue(Screens.server.log().stream().anyMatch(l -> l.contains("user/quit -> 100001")));
        assertEquals(100003, new JSONObject(Screens.post("user/get_user_info", "{\"token\":\"" + token + "\"}")).getInt("result_code"));
    }

    @Test
    public void aboutPagesShowVersionCheckUpdatesAndOpenWebPages() throws Exception {
        token = login("13730000023");
        Activity about = open(AboutBlkActivity.class);
        assertEquals("版本 1.0", text(about, "blk_system_edition"));
        s.tap(Screens.id("blk_system_edition"));
        // With no newer version on the server, tapping the version shows the up-to-date toast.
        assertTrue(s.waitFor(() -> "已是最新版本".equals(toast())));
        opens("blk_user_agreement", AWebActivity.class, Api.ABOUT_AGREEMENT + token);
        opens("blk_disclaimer_of_liability", AWebActivity.class, Api.SERVICE_DISCLAIMER + token);
        s.tap(Screens.id("blk_welcome_page"));
        assertEquals(GuideActivity.class, s.current().getClass());
        // The welcome page opens GuideActivity with isAboutBlkActivity set to "finish".
        assertEquals("finish", s.current().getIntent().getStringExtra("isAboutBlkActivity"));
        // Pairs of page class and expected URL; only the about-us URL carries no token.
        Object[][] pages = {{AboutActivity.class, Api.ABOUT_ABOUTUS}, {AboutAgreementActivity.class, Api.ABOUT_AGREEMENT + token},
                {ServiceCenterActivity.class, Api.ABOUT_INDEX + token}};
        for (Object[] page : pages) {
            @SuppressWarnings("unchecked")
            Activity web = open((Class<? extends Activity>) page[0]);
            // Each page loads its URL into the ahedy_webview view.
            assertEquals(page[1], shadowOf((WebView) web.findViewById(Screens.id("ahedy_webview"))).getLastLoadedUrl());
        }
    }
}
