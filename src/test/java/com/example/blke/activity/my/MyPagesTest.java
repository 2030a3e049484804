/*
 * Drives the My tab and the account detail screens under Robolectric against a local server that
 * is started once for the whole class, and checks what the screens show against the server's own
 * records. Each test registers a phone number no other test uses. login stores that user's token
 * in the app's key-value store, so screens open already signed in. open starts a screen through a
 * new Screens driver kept in s. Small helpers read toasts and text views by resource name, and
 * userInfo fetches the server's user record, so assertions can compare the UI with the server's
 * state.
 */
package com.example.blke.activity.my;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.widget.TextView;
import android.widget.Toast;

import com.example.blke.BaseApp;
import com.example.blke.activity.MainActivity;
import com.example.blke.activity.about.AboutLQDnaActivity;
import com.example.blke.activity.about.ServiceCenterActivity;
import com.example.blke.activity.my.invite.InviteFriends;
import com.example.blke.activity.my.news.NewsActivity;
import com.example.blke.activity.my.order.OrderListActivity;
import com.example.blke.activity.setting.SettingActivity;
import com.example.blke.model.MobileUser;
import com.example.blke.run.Screens;
import com.facebook.drawee.view.SimpleDraweeView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** P1, P2: the My tab and the account detail screens (avatar, name, phone, WeChat). */
@RunWith(RobolectricTestRunner.class)
public class MyPagesTest {
    /**
     * Password for every account the tests register; it is typed again when logging in after the
     * phone change.
     */
    static final String PW = "secret1";
    /**
     * Driver for the current test's screens, replaced by each open call; token is a field rather
     * than a local so the waitFor lambdas can read it.
     */
    Screens s;
    String token;

    @BeforeClass
    public static void server() throws Exception {
        Screens.startServer();
    }

    @Before
    public void loggedOut() {
        // Drops any cached user, so a profile loaded in an earlier test cannot show up on the next
        // test's screens.
        MobileUser.clearInstance();
        // the host's external storage, where the avatar is scaled and saved before upload
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** A user registered on the server and logged in as the app stores it. */
    static String login(String tel) throws Exception {
        // Registers on the server first, then writes the keys the app reads at start; mUserBean is
        // a JSON object that carries only the token, and commit persists all three keys together.
        String token = Screens.register(tel, PW);
        BaseApp.mApp.getKv().put("isFirstIn", false).put("token", token)
                .put("mUserBean", "{\"token\":\"" + token + "\"}").commit();
        return token;
    }

    static String toast() {
        // Answers null when no toast has been shown; otherwise the text comes from the toast's
        // custom view toast_msg, not from a plain toast message.
        Toast t = ShadowToast.getLatestToast();
        return t == null ? null : ((TextView) t.getView().findViewById(Screens.id("toast_msg"))).getText().toString();
    }

    static String text(Activity a, String id) {
        // Looks the view up by resource name in the given activity, so the id must exist there and
        // be a TextView, or the cast or call fails.
        return ((TextView) a.findViewById(Screens.id(id))).getText().toString();
    }

    static JSONObject userInfo(String token) {
        // Posts the token to the user-info endpoint and answers its result object; checked
        // exceptions are rethrown unchecked so the helper can run inside waitFor lambdas.
        try {
            return new JSONObject(Screens.post("user/get_user_info", "{\"token\":\"" + token + "\"}")).getJSONObject("result");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    Activity open(Class<? extends Activity> cls) {
        // A fresh driver on each call means s always tracks the most recently opened screen; the
        // 800 ms idle lets it settle before the first tap.
        s = new Screens();
        s.launch(new Intent(BaseApp.mApp, cls));
        s.idle(800);
        return s.current();
    }

    @Test
    public void myTabShowsUserAndOpensEveryLink() throws Exception {
        login("13730000001");
        Activity main = open(MainActivity.class);
        // radio2 selects the My tab; name and phone are filled in asynchronously, so the test
        // waits for the name, which is 乐取 followed by the phone's last four digits (13730000001
        // gives 乐取0001).
        s.tap(Screens.id("radio2"));
        assertTrue(s.waitFor(() -> text(main, "name_tv").equals("乐取0001")));
        assertEquals("13730000001", text(main, "phone_tv"));
        // Each pair is a view id on the My tab and the screen class that tapping it must open.
        Object[][] links = {{"my_v", MyDetailActivity.class}, {"order_v", OrderListActivity.class},
                {"account_v", MyAccountActivity.class}, {"invite_v", InviteFriends.class},
                {"dna_v", AboutLQDnaActivity.class}, {"service_center_v", ServiceCenterActivity.class},
                {"setting_v", SettingActivity.class}, {"nav_right_btn", NewsActivity.class}};
        for (Object[] link : links) {
            s.tap(Screens.id((String) link[0]));
            assertEquals(link[1], s.current().getClass());
            // Finishing the opened screen and following returns the driver to MainActivity, so
            // every link is tapped from the same starting screen.
            s.current().finish();
            s.follow();
            assertEquals(MainActivity.class, s.current().getClass());
        }
    }

    @Test
    public void avatarFromGalleryIsUploadedAndShown() throws Exception {
        token = login("13730000002");
        Activity detail = open(MyDetailActivity.class);
        s.tap(Screens.id("avatar_v"));
        // Item 1 of the avatar chooser starts a gallery pick; the started intent is captured so
        // that a result can be delivered back to it.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent pick = shadowOf(detail).getNextStartedActivityForResult().intent;
        // A text file returned as the picked image must produce a toast and no upload.
        File notPicture = new File(BaseApp.mApp.getCacheDir(), "notes.txt");
        Files.write(notPicture.toPath(), "not a picture".getBytes());
        shadowOf(detail).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(notPicture)));
        assertEquals("获取不到图片", toast());
        // Tapping again opens a fresh chooser, and this time the pick must be a GET_CONTENT
        // request.
        s.tap(Screens.id("avatar_v"));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        pick = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File picture = new File(BaseApp.mApp.getCacheDir(), "gallery.png");
        // A 640×960 solid-colour PNG saved in the cache dir serves as a readable picture for the
        // second pick result.
        Bitmap bitmap = Bitmap.createBitmap(640, 960, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(detail).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The upload is asynchronous; the server's avatar field changing to a /files/avatar_ path
        // shows that the upload arrived.
        assertTrue(s.waitFor(() -> userInfo(token).optString("avatar").contains("/files/avatar_")));
        String avatar = userInfo(token).getString("avatar");
        // The cached MobileUser must then hold the same URL, and the drawee controller's
        // description must mention it, so the screen loads the uploaded image.
        assertTrue(s.waitFor(() -> avatar.equals(MobileUser.getInstance().getAvatar())));
        assertEquals("头像上传成功", toast());
        SimpleDraweeView shown = (SimpleDraweeView) detail.findViewById(Screens.id("avatar_sdv"));
        assertTrue(String.valueOf(shown.getController()).contains(avatar));
    }

    @Test
    public void changeNameChecksThenUpdates() throws Exception {
        token = login("13730000003");
        Activity detail = open(MyDetailActivity.class);
        // The current name is awaited first so that the unchanged-name check below uses the name
        // the server really assigned.
        assertTrue(s.waitFor(() -> text(detail, "name_tv").equals("乐取0003")));
        s.tap(Screens.id("name_v"));
        assertEquals(ChangeUserNameActivity.class, s.current().getClass());
        // Each pair is an input and its expected toast: empty, unchanged, 1 character, 25
        // characters, and a name already taken; the two lengths sit just outside the 2 to 24
        // range.
        String[][] checks = {{"", "用户名不能为空，请重新输入"}, {"乐取0003", "新用户名不能与当前用户名相同"},
                {"a", "用户名长度应在2-24个字符之间"}, {"abcdefghijklmnopqrstuvwxy", "用户名长度应在2-24个字符之间"},
                {"乐取0004", "该用户名已被其他会员使用，请更换"}};
        // Registering 13730000004 creates the user whose default name 乐取0004 collides with the
        // last check.
        Screens.register("13730000004", PW);
        for (String[] check : checks) {
            s.type(Screens.id("change_name_edit"), check[0]);
            s.tap(Screens.id("change_name_btn"));
            // The waitFor result is ignored; the assertEquals that follows fails if the toast
            // never matched.
            s.waitFor(() -> check[1].equals(toast()));
            assertEquals(check[1], toast());
        }
        s.type(Screens.id("change_name_edit"), "小明");
        s.tap(Screens.id("change_name_btn"));
        // A valid name returns to the detail screen, which must show it, and the server must have
        // stored it.
        assertEquals(MyDetailActivity.class, s.waitForScreen(MyDetailActivity.class).getClass());
        assertEquals("小明", text(detail, "name_tv"));
        assertEquals("小明", userInfo(token).getString("username"));
    }

    @Test
    public void changePhoneChecksThenLogsInWithTheNewPhone() throws Exception {
        token = login("13730000005");
        open(MyDetailActivity.class);
        s.tap(Screens.id("phone_v"));
        assertEquals(SendCodeActivity.class, s.current().getClass());
        // Pressing next with no code entered is refused before any phone check.
        s.tap(Screens.id("next_btn"));
        assertEquals("请输入正确的验证码", toast());
        // Requesting a code with an empty phone, a 7-digit phone, or the user's own phone (already
        // bound) each gives its own toast.
        String[][] checks = {{"", "手机号填写不正确"}, {"1373000", "手机号格式不正确"}, {"13730000005", "该手机号已被绑定"}};
        for (String[] check : checks) {
            s.type(Screens.id("phone_et"), check[0]);
            s.tap(Screens.id("send_tv"));
            assertTrue(s.waitFor(() -> check[1].equals(toast())));
        }
        s.type(Screens.id("phone_et"), "13730000006");
        s.tap(Screens.id("send_tv"));
        // A successful send starts the resend countdown on send_tv at 45 seconds.
        assertTrue(s.waitFor(() -> text(s.current(), "send_tv").equals("45秒")));
        s.type(Screens.id("code_et"), "0");
        s.tap(Screens.id("next_btn"));
        assertTrue(s.waitFor(() -> "验证码错误".equals(toast())));
        // The real code is read back from the server for the new number.
        s.type(Screens.id("code_et"), Screens.smsCode("13730000006", "3"));
        s.tap(Screens.id("next_btn"));
        // A correct code changes the phone and logs the user out, so the stored token is empty;
        // the old token still reads the server record, which now has the new phone.
        s.waitForScreen(LoginActivity.class);
        assertEquals("", BaseApp.mApp.getKv().getString("token", ""));
        assertEquals("13730000006", userInfo(token).getString("tel"));
        // Logging in with the new phone and the same password must give a token whose record also
        // carries the new phone.
        s.type(Screens.id("username_et"), "13730000006");
        s.type(Screens.id("password_et"), PW);
        s.tap(Screens.id("login_btn"));
        s.waitForScreen(MainActivity.class);
        assertEquals("13730000006", userInfo(BaseApp.mApp.getKv().getString("token", "")).getString("tel"));
    }

    @Test
    public void weChatBindIsRefusedByTheSignInStandIn() throws Exception {
        login("13730000007");
        // Clears the log so the refusal line checked below can only come from this tap.
        ShadowLog.clear();
        Activity detail = open(MyDetailActivity.class);
        assertTrue(s.waitFor(() -> text(detail, "weixin_tv").equals("未绑定微信")));
        // For an unbound user the tap starts WeChat sign-in; the refusal shows up only as a log
        // line, and both the screen and its unbound label must stay as they were.
        s.tap(Screens.id("weixin_v"));
        s.idle(300);
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> "用户拒绝授权".equals(l.msg)));
        assertEquals(detail, s.current());
        assertEquals("未绑定微信", text(detail, "weixin_tv"));
    }

    @Test
    public void weChatUnbindForABoundUser() throws Exception {
        token = login("13730000008");
        // Binds an openid directly on the server so the detail screen opens in the bound state.
        Screens.post("user/bind_sns", "{\"token\":\"" + token + "\",\"type\":\"wechat\",\"openid\":\"wx-13730000008\"}");
        Activity detail = open(MyDetailActivity.class);
        assertTrue(s.waitFor(() -> text(detail, "weixin_tv").equals("已绑定微信")));
        s.tap(Screens.id("weixin_v"));
        // Unbinding asks for confirmation first; the positive button confirms it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(s.waitFor(() -> text(detail, "weixin_tv").equals("未绑定微信")));
        assertEquals("解绑成功", toast());
        // After unbinding, the server still has the wechat entry, but its openid is empty.
        assertEquals("", userInfo(token).getJSONObject("oauth").getJSONObject("wechat").getString("openid"));
    }
}
