/*
 * Covers the account flows end to end in Robolectric against the shared test server. The flows are
 * three-step registration, login, finding and changing the password, logging out, an expired
 * session and the update prompt. Each test starts logged out with isFirstIn false and drives
 * screens through the Screens helper s. Outcomes are checked three ways: the app's toasts, the
 * token and user JSON in the app's key-value store, and the server's own answers or log. Server
 * state is read with answer, which posts JSON and returns result_code; 100001 is what successful
 * calls return here.
 */
package com.example.blke.activity.my;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dortetec.dortetec.R;
import com.example.blke.BaseApp;
import com.example.blke.activity.MainActivity;
import com.example.blke.activity.about.AboutLQDnaActivity;
import com.example.blke.activity.setting.SettingActivity;
import com.example.blke.model.MobileUser;
import com.example.blke.network.realizeapi.UserLoginApi;
import com.example.blke.run.Screens;
import com.example.blke.util.UserUtil;
import com.example.blke.util.data.MD5;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A1–A7: register, log in, find and change the password, log out, expired session, update check. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own Screens and no screen
     * carries over.
     */
    private final Screens s = new Screens();

    @BeforeClass
    public static void server() throws Exception {
        Screens.startServer();
    }

    @Before
    public void loggedOut() {
        // Clearing the user and setting isFirstIn to false means every test starts from the same
        // logged-out state.
        MobileUser.clearInstance();
        BaseApp.mApp.getKv().put("isFirstIn", false).commit();
    }

    private void type(String id, String text) {
        s.type(Screens.id(id), text);
    }

    private void tap(String id) {
        s.tap(Screens.id(id));
    }

    private static String kv(String key) {
        return BaseApp.mApp.getKv().getString(key, "");
    }

    /** Runs the main looper until the condition holds (network answers arrive meanwhile). */
    private static boolean until(BooleanSupplier condition) throws InterruptedException {
        // Ten seconds bound the wait; the check after the loop decides the result, so a condition
        // met right at the deadline still counts.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // Idling the main looper runs posted UI work, and the short sleep gives background
            // network replies time to land before the next check.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return condition.getAsBoolean();
    }

    /** The text of the toast shown since the last call (the app's toasts carry their own view), waiting for a server answer. */
    private static String toast() throws InterruptedException {
        // If no toast comes before the deadline, the method returns null rather than failing, and
        // the caller's assertEquals reports it.
        until(() -> ShadowToast.getLatestToast() != null);
        Toast toast = ShadowToast.getLatestToast();
        // Resetting clears the latest toast so the next call cannot read this one again.
        ShadowToast.reset();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.toast_msg)).getText().toString();
    }

    private static String text(Activity a, String id) {
        return ((TextView) a.findViewById(Screens.id(id))).getText().toString();
    }

    private static int answer(String path, String json) throws Exception {
        // Posts straight to the server, bypassing the app, so a test can check server state
        // independently of the screens.
        return new JSONObject(Screens.post(path, json)).getInt("result_code");
    }

    private static int login(String tel, String password) throws Exception {
        // The password goes out as its MD5 hash, the same form UserLoginApi is given in the login
        // test.
        return answer("user/login", "{\"account\":\"" + tel + "\",\"passwd\":\"" + MD5.md5(password) + "\"}");
    }

    /** A user registered on the server and logged in on the device (token and user stored). */
    private static String loggedIn(String tel, String password) throws Exception {
        String token = Screens.register(tel, password);
        // The stored user JSON holds only token and tel, which lets tests start on logged-in
        // screens without going through the login UI.
        BaseApp.mApp.getKv().put("token", token).put("mUserBean", "{\"token\":\"" + token + "\",\"tel\":\"" + tel + "\"}").commit();
        return token;
    }

    /** Whether the server logs text after its first `from` lines. */
    private boolean logged(int from, String text) {
        // The server log only grows, so skipping the first from lines limits the search to
        // requests made after a mark taken earlier.
        return s.waitFor(() -> Screens.server.log().stream().skip(from).anyMatch(l -> l.contains(text)));
    }

    /** Main, then the my tab's settings; answers Main. */
    private Activity openSettings() {
        // Launching Main and tapping radio2 then setting_v reaches settings the way a user does.
        // Main is returned so tests can later check that it finishes.
        Activity main = s.launch(new Intent(BaseApp.mApp, MainActivity.class));
        tap("radio2");
        tap("setting_v");
        s.waitForScreen(SettingActivity.class);
        return main;
    }

    private void enterCode(String tel, String type, String field, String next) {
        // The code is read from the server by phone and type; in this file type "1" is used for
        // registration and "2" for finding the password.
        type(field, Screens.smsCode(tel, type));
        tap(next);
    }

    // ---------------------------------------------------------------- A1 register

    @Test
    public void registerGoesToMainWithReward() throws Exception {
        Activity one = s.launch(new Intent(BaseApp.mApp, RegisterActivityOne.class));
        type("phone_et", "13700000001");
        tap("next_btn");
        Activity two = s.waitForScreen(RegisterActivityTwo.class);
        // Step one passes the phone to step two as the tel extra.
        assertEquals("13700000001", two.getIntent().getStringExtra("tel"));
        enterCode("13700000001", "1", "register_code_edit", "register_next_btn");
        Activity three = s.waitForScreen(RegisterActivityThree.class);
        type("register_three_passworld_edit", "abc123");
        type("register_three_passworld_two_edit", "abc123");
        // The log size just before the final tap is the mark, so logged only sees requests caused
        // by that tap.
        int mark = Screens.server.log().size();
        tap("register_three_next_btn");

        Activity reward = s.waitForScreen(RegisterRewardActivity.class);
        assertEquals("1.0元", text(reward, "reward_tv"));
        assertEquals("完善我的DNA", text(reward, "dna_tv"));
        // The token is written asynchronously, so the test waits for it, then requires the same
        // token inside the stored user JSON.
        assertTrue(s.waitFor(() -> kv("token").length() > 0));
        assertEquals(kv("token"), new JSONObject(kv("mUserBean")).getString("token"));
        assertEquals(100001, answer("user/get_user_info", "{\"token\":\"" + kv("token") + "\"}"));
        // After registering, the app reports the device to the server, and that call must succeed.
        assertTrue(logged(mark, "update_device -> 100001"));
        // RESULT_OK goes back down the register steps, which close
        assertTrue(s.waitFor(() -> two.isFinishing() && one.isFinishing()));

        tap("dna_tv");
        s.waitForScreen(AboutLQDnaActivity.class);
    }

    @Test
    public void registerRefusesMistakes() throws Exception {
        // Registers a number beforehand so step one can be seen refusing it.
        Screens.register("13700000011", "abc123");
        s.launch(new Intent(BaseApp.mApp, RegisterActivityOne.class));
        tap("next_btn");
        // Empty, too short and already registered numbers each get their own message before a
        // fresh number moves on.
        assertEquals("手机号填写不正确", toast());
        type("phone_et", "1370000");
        tap("next_btn");
        assertEquals("手机号格式不正确", toast());
        type("phone_et", "13700000011");
        tap("next_btn");
        assertEquals("该手机号已注册", toast());
        type("phone_et", "13700000012");
        tap("next_btn");

        Activity two = s.waitForScreen(RegisterActivityTwo.class);
        tap("register_next_btn");
        assertEquals("请输入正确验证码", toast());
        type("register_code_edit", "x");
        tap("register_next_btn");
        assertEquals("验证码错误", toast());
        // resend after the countdown: a new code, the countdown again
        assertEquals(View.GONE, two.findViewById(Screens.id("re_send_tv")).getVisibility());
        // Idling 46 seconds outlasts the countdown, so the resend link becomes visible.
        s.idleFor(46000);
        assertEquals(View.VISIBLE, two.findViewById(Screens.id("re_send_tv")).getVisibility());
        String first = Screens.smsCode("13700000012", "1");
        tap("re_send_tv");
        // Resending asks for confirmation; confirming restarts the countdown and makes the server
        // issue a new code.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(s.waitFor(() -> two.findViewById(Screens.id("show_time_v")).getVisibility() == View.VISIBLE));
        // The code read before the resend must differ from the one the server holds now.
        assertNotEquals(first, Screens.smsCode("13700000012", "1"));
        enterCode("13700000012", "1", "register_code_edit", "register_next_btn");

        s.waitForScreen(RegisterActivityThree.class);
        tap("register_three_next_btn");
        // An empty password gets the letters-and-digits message, and so does the letters-only
        // abcdef further down.
        assertEquals("请设置包含字母和数字的密码", toast());
        type("register_three_passworld_edit", "abc123");
        type("register_three_passworld_two_edit", "abc124");
        tap("register_three_next_btn");
        assertEquals("两次输入的密码不相同，请重新输入", toast());
        type("register_three_passworld_edit", "abcdef");
        type("register_three_passworld_two_edit", "abcdef");
        tap("register_three_next_btn");
        assertEquals("请设置包含字母和数字的密码", toast());
        type("register_three_passworld_edit", "abc123");
        type("register_three_passworld_two_edit", "abc123");
        type("register_three_invite_edit", "123456789");
        tap("register_three_next_btn");
        // An unknown invite code blocks registration, so the screen stays on step three and no
        // token is stored.
        assertEquals("邀请码不存在", toast());
        assertTrue(s.current() instanceof RegisterActivityThree);
        assertEquals("", kv("token"));
    }

    // ---------------------------------------------------------------- A2 log in

    @Test
    public void loginStoresTokenAndUserAndGoesToMain() throws Exception {
        Screens.register("13700000021", "abc123");
        Activity one = s.launch(new Intent(BaseApp.mApp, RegisterActivityOne.class));
        // Login is reached from register step one, which must close once login succeeds.
        tap("login_tv");
        Activity login = s.waitForScreen(LoginActivity.class);
        type("username_et", "13700000021");
        type("password_et", "abc123");
        int mark = Screens.server.log().size();
        tap("login_btn");

        s.waitForScreen(MainActivity.class);
        assertTrue(UserUtil.isLogin());
        assertEquals("13700000021", new JSONObject(kv("mUserBean")).getString("tel"));
        assertEquals(100001, answer("user/get_user_info", "{\"token\":\"" + kv("token") + "\"}"));
        assertTrue(logged(mark, "update_device -> 100001"));
        assertTrue(s.waitFor(one::isFinishing));
    }

    @Test
    public void loginRefusesMistakesAndWrongPassword() throws Exception {
        Screens.register("13700000022", "abc123");
        s.launch(new Intent(BaseApp.mApp, LoginActivity.class));
        // Each row is phone, password and expected toast, run in order on one screen with both
        // fields overwritten. A five-character password gets a different message from a wrong
        // six-character one, and an unregistered number has its own.
        String[][] cases = {
                {"", "", "手机号填写不正确"},
                {"137 0000 0022", "", "用户名不能包含空格"},
                {"1370000002", "", "手机号填写不正确"},
                {"13700000022", "", "密码填写不正确"},
                {"13700000022", "abc12", "手机号或密码不正确，请重新输入"},
                {"13700000022", "abc124", "密码错误"},
                {"13700000029", "abc123", "该手机号未注册"}};
        for (String[] c : cases) {
            type("username_et", c[0]);
            type("password_et", c[1]);
            tap("login_btn");
            // The inputs are in the assertion message, so a failing row is easy to spot.
            assertEquals(c[0] + "/" + c[1], c[2], toast());
        }
        assertTrue(s.current() instanceof LoginActivity);
        assertFalse(UserUtil.isLogin());

        // an answer without a token is a failure, not a login
        UserLoginApi api = new UserLoginApi(s.current(), "13700000022", MD5.md5("abc123"));
        api.handleResponse(new JSONObject("{\"result_code\":100001,\"result_msg\":\"登录成功\",\"result\":{}}"));
        assertNotNull(api.getError());
    }

    // ---------------------------------------------------------------- A3 find password

    @Test
    public void findPasswordThenOnlyTheNewOneLogsIn() throws Exception {
        Screens.register("13700000031", "old111");
        Activity login = s.launch(new Intent(BaseApp.mApp, LoginActivity.class));
        tap("find_pass_tv");
        Activity one = s.waitForScreen(FindPassOneActivity.class);
        type("phone_et", "13700000031");
        tap("next_btn");
        Activity two = s.waitForScreen(FindPassTwoActivity.class);
        // Step two shows the phone number inside its prompt text.
        assertEquals("13700000031的手机，并播报验证码", text(two, "retrieve_two_phone"));
        enterCode("13700000031", "2", "code_et", "next_btn");
        Activity three = s.waitForScreen(FindPassThreeActivity.class);
        type("password2_et", "new222");
        tap("next_btn");

        s.waitForScreen(LoginActivity.class);
        // All three find-password steps close and only the login screen that started the flow
        // remains.
        assertTrue(one.isFinishing() && two.isFinishing() && three.isFinishing() && !login.isFinishing());

        // A second Screens opens its own login screen. It shows the old password refused and the
        // new one accepted; toast() is static, so it reads toasts from this screen too.
        Screens again = new Screens();
        again.launch(new Intent(BaseApp.mApp, LoginActivity.class));
        again.type(Screens.id("username_et"), "13700000031");
        again.type(Screens.id("password_et"), "old111");
        again.tap(Screens.id("login_btn"));
        assertEquals("密码错误", toast());
        again.type(Screens.id("password_et"), "new222");
        again.tap(Screens.id("login_btn"));
        again.waitForScreen(MainActivity.class);
    }

    @Test
    public void findPasswordRefusesMistakes() throws Exception {
        Screens.register("13700000032", "old111");
        s.launch(new Intent(BaseApp.mApp, FindPassOneActivity.class));
        tap("next_btn");
        assertEquals("手机号填写不正确", toast());
        type("phone_et", "1370000003");
        tap("next_btn");
        assertEquals("手机号格式不正确", toast());
        type("phone_et", "13700000039");
        tap("next_btn");
        assertEquals("该手机号码未注册", toast());
        type("phone_et", "13700000032");
        tap("next_btn");

        Activity two = s.waitForScreen(FindPassTwoActivity.class);
        // Step two here answers an empty code with a different message from registration step two.
        tap("next_btn");
        assertEquals("验证码错误，请重新输入", toast());
        type("code_et", "x");
        tap("next_btn");
        assertEquals("验证码错误", toast());
        TextView send = two.findViewById(Screens.id("send_tv"));
        // The send button stays disabled during the countdown. Afterwards it shows the resend
        // label, and a tap restarts it at 45 seconds, disabled again.
        assertFalse(send.isEnabled());
        s.idleFor(46000);
        assertEquals("重发验证码", send.getText().toString());
        String first = Screens.smsCode("13700000032", "2");
        tap("send_tv");
        assertTrue(s.waitFor(() -> "45秒".equals(send.getText().toString()) && !send.isEnabled()));
        assertNotEquals(first, Screens.smsCode("13700000032", "2"));
        enterCode("13700000032", "2", "code_et", "next_btn");

        s.waitForScreen(FindPassThreeActivity.class);
        type("password2_et", "abcdef");
        tap("next_btn");
        assertEquals("请设置包含字母和数字的密码", toast());
        // The rejected new password leaves the old one valid on the server.
        assertEquals(100001, login("13700000032", "old111"));
    }

    // ---------------------------------------------------------------- A4 change password

    @Test
    public void changePasswordSendsEveryScreenToLogin() throws Exception {
        // The user is logged in through the store, not the UI.
        loggedIn("13700000041", "old111");
        Activity main = openSettings(), setting = s.current();
        tap("password_tv");
        Activity pass = s.waitForScreen(SettingPassActivity.class);
        type("password_et", "old111");
        type("password2_et", "new222");
        type("password3_et", "new222");
        tap("next_btn");

        s.waitForScreen(LoginActivity.class);
        // A successful change finishes every open screen, clears the token and lands on login.
        assertTrue(main.isFinishing() && setting.isFinishing() && pass.isFinishing());
        assertFalse(UserUtil.isLogin());
        assertEquals("", kv("token"));
        // After the change, the old password gets 110402 and only the new one returns 100001.
        assertEquals(110402, login("13700000041", "old111"));
        assertEquals(100001, login("13700000041", "new222"));
    }

    @Test
    public void changePasswordRefusesMistakesAndWrongOldPassword() throws Exception {
        String token = loggedIn("13700000042", "old111");
        s.launch(new Intent(BaseApp.mApp, SettingPassActivity.class));
        // Each row is old, new, repeat and expected toast. The new-password rules are tried before
        // the repeat, and the wrong old password comes last with otherwise valid fields.
        String[][] cases = {
                {"", "new222", "new222", "请设置包含字母和数字的新密码"},
                {"old111", "", "", "请设置包含字母和数字的新密码"},
                {"old111", "abcdef", "abcdef", "请设置包含字母和数字的新密码"},
                {"old111", "new222", "", "请设置包含字母和数字的密码"},
                {"old111", "new222", "new223", "两次输入的新密码不相同，请重新输入"},
                {"old112", "new222", "new222", "旧密码错误"}};
        for (String[] c : cases) {
            type("password_et", c[0]);
            type("password2_et", c[1]);
            type("password3_et", c[2]);
            tap("next_btn");
            assertEquals(c[3], toast());
        }
        assertTrue(s.current() instanceof SettingPassActivity);
        // None of the refusals touches the stored token.
        assertEquals(token, kv("token"));
    }

    // ---------------------------------------------------------------- A5 log out

    @Test
    public void logOutClearsTokenAndUser() throws Exception {
        String token = loggedIn("13700000051", "abc123");
        openSettings();
        tap("exit_tv");
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否确定退出登录？", shadowOf(confirm).getMessage().toString());
        int mark = Screens.server.log().size();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        s.waitForScreen(LoginActivity.class);
        // Confirming calls user/quit on the server, after which the old token gets 100003 from
        // get_user_info.
        assertTrue(logged(mark, "user/quit -> 100001"));
        assertEquals("", kv("token"));
        assertFalse(UserUtil.isLogin());
        assertEquals(100003, answer("user/get_user_info", "{\"token\":\"" + token + "\"}"));
    }

    // ---------------------------------------------------------------- A6 expired session

    @Test
    public void expiredSessionSendsOpenScreensToRegister() throws Exception {
        loggedIn("13700000061", "old111");
        Activity main = openSettings(), setting = s.current();
        tap("password_tv");
        Activity pass = s.waitForScreen(SettingPassActivity.class);
        login("13700000061", "old111"); // a login elsewhere: the stored token is no longer valid
        type("password_et", "old111");
        type("password2_et", "new222");
        type("password3_et", "new222");
        // The change request is the first to meet the rejected token. The app then clears token
        // and user and sends every open screen to register step one, not to login as a normal
        // logout does.
        tap("next_btn");

        s.waitForScreen(RegisterActivityOne.class);
        assertEquals("登录已失效，请重新登录", toast());
        assertTrue(main.isFinishing() && setting.isFinishing() && pass.isFinishing());
        assertEquals("", kv("token"));
        assertEquals("", kv("mUserBean"));
        assertFalse(UserUtil.isLogin());
    }

    // ---------------------------------------------------------------- A7 update check

    private Activity mainWithUpdateDialog(boolean forced) {
        // The server now reports a newer version with a download URL and a forced flag, so a
        // freshly launched MainActivity shows the update dialog.
        Screens.server.setLatestVersion("9.9", "http://127.0.0.1/app.apk", forced);
        Screens screens = new Screens();
        Activity main = screens.launch(new Intent(BaseApp.mApp, MainActivity.class));
        // The dialog appears only after the version answer arrives, so the test polls for it.
        assertTrue(screens.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        assertEquals("发现新版本 9.9", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        return main;
    }

    private static void upgrade(Activity main) {
        // Confirming the upgrade must start a VIEW intent for the download URL and finish
        // MainActivity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the click's posted work before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://127.0.0.1/app.apk", view.getDataString());
        assertTrue(main.isFinishing());
    }

    @Test
    public void updateDialogOptionalOrForced() throws Exception {
        loggedIn("13700000071", "abc123");
        // The finally block resets the server's version, so later tests launching Main get no
        // update dialog.
        try {
            Activity main = mainWithUpdateDialog(false);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            // Declining an optional update closes the dialog and leaves Main open.
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(dialog.isShowing() || main.isFinishing());
            // The reset clears the latest dialog, so the next wait only sees the new one.
            ShadowAlertDialog.reset();
            upgrade(mainWithUpdateDialog(false));

            ShadowAlertDialog.reset();
            main = mainWithUpdateDialog(true);
            // In forced mode the decline button is not visible, leaving upgrade as the only way
            // on.
            assertNotEquals(View.VISIBLE, ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
            upgrade(main);
        } finally {
            Screens.server.setLatestVersion(null, null, false);
        }
    }
}
