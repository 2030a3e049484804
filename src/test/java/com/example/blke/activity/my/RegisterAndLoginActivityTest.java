/*
 * Drives the combined login and register screen, launched directly, together with the
 * verification-code keypad screen and the invite screen that registration leads to, against a
 * local server started once for the class. submit types a phone and password and taps the main
 * button, which logs in or registers depending on the mode that btnaction toggles. The tests check
 * the toast for each refused input, that a token is stored after success, and the keypad's
 * four-box entry, delete key and resend countdown.
 */
package com.example.blke.activity.my;

import android.app.Activity;
import android.view.View;

import com.example.blke.BaseApp;
import com.example.blke.activity.MainActivity;
import com.example.blke.activity.about.AboutAgreementActivity;
import com.example.blke.model.MobileUser;
import com.example.blke.run.Screens;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.example.blke.activity.OtherVersions.PASSWORD;
import static com.example.blke.activity.OtherVersions.launch;
import static com.example.blke.activity.OtherVersions.text;
import static com.example.blke.activity.OtherVersions.toast;
import static com.example.blke.activity.OtherVersions.toastIs;
import static com.example.blke.run.Screens.id;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** O1: the combined login/register screen, its code screen and its invite screen, started directly. */
@RunWith(RobolectricTestRunner.class)
public class RegisterAndLoginActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        Screens.startServer();
    }

    @Before
    public void loggedOut() {
        MobileUser.clearInstance();
    }

    private static Screens open() {
        // Each call gives a new driver on a freshly launched login screen, in login mode.
        Screens s = new Screens();
        launch(s, RegisterAndLoginActivity.class);
        return s;
    }

    private static void submit(Screens s, String tel, String password) {
        // Resets toasts first, so a toast left over from an earlier submit cannot satisfy the next
        // check.
        ShadowToast.reset();
        s.type(id("acctoken"), tel);
        s.type(id("pwdtoken"), password);
        // btnswitch is the main button; its label shows the current mode.
        s.tap(id("btnswitch"));
    }

    @Test
    public void logsInWithTheServersToken() throws Exception {
        Screens.register("13740000001", PASSWORD);
        Screens s = open();
        submit(s, "13740000001", PASSWORD);
        s.waitForScreen(MainActivity.class);
        // Only checks that a token was stored; its value comes from the server.
        assertFalse(BaseApp.mApp.getKv().getString("token", "").isEmpty());
    }

    @Test
    public void registersThroughCodeAndInviteScreens() {
        Screens s = open();
        Activity login = s.current();
        // btnaction switches to register mode, which the main button shows by reading 注册.
        s.tap(id("btnaction"));
        assertEquals("注册", text(s, "btnswitch"));
        submit(s, "13740000002", PASSWORD);
        // Registering moves to the code screen, whose text names the phone the code was sent to.
        Activity code = s.waitForScreen(ObtainCodeActivity.class);
        assertEquals("13740000002的手机，播报验证码", text(s, "tel"));
        // Each digit of the code the server sent is entered by tapping the keypad button num
        // followed by that digit.
        for (char c : Screens.smsCode("13740000002", "1").toCharArray()) {
            s.tap(id("num" + c));
        }
        s.tap(id("btnsubmit"));
        s.waitForScreen(RegisterInviteActivity.class);
        s.tap(id("btninvite"));
        // the server's reward is handed to the home screen, which shows it
        s.waitForScreen(RegisterRewardActivity.class);
        // After the invite step a token is stored, and both the login screen and the code screen
        // are finishing, so going back cannot return to them.
        assertFalse(BaseApp.mApp.getKv().getString("token", "").isEmpty());
        assertTrue(login.isFinishing() && code.isFinishing());
    }

    @Test
    public void fieldChecksAndServerAnswers() throws Exception {
        Screens.register("13740000003", PASSWORD);
        Screens s = open();
        // Login-mode rows of phone, password and expected toast: empty phone, a phone with a
        // space, ten digits, empty password, and a wrong password for a registered user.
        String[][] login = {{"", PASSWORD, "手机号填写不正确"}, {"1374000 003", PASSWORD, "用户名不能包含空格"},
                {"1374000000", PASSWORD, "手机号填写不正确"}, {"13740000003", "", "密码填写不正确"},
                {"13740000003", "abc999", "密码错误"}};
        for (String[] c : login) {
            submit(s, c[0], c[1]);
            assertTrue(c[2], toastIs(s, c[2]));
        }
        s.tap(id("btnaction"));
        // In register mode, letters only and a four-character mix are refused with the same
        // password-rule toast, and a phone already registered is refused too.
        String[][] register = {{"13740000004", "abcdef", "请设置6至20位包含字母和数字的密码"},
                {"13740000004", "a1b2", "请设置6至20位包含字母和数字的密码"}, {"13740000003", PASSWORD, "该手机号已注册"}};
        for (String[] c : register) {
            submit(s, c[0], c[1]);
            assertTrue(c[2], toastIs(s, c[2]));
        }
        assertTrue(s.current() instanceof RegisterAndLoginActivity);
        s.tap(id("findpwd"));
        assertTrue(s.current() instanceof FindPassOneActivity);
        // Reopened because findpwd left the driver on the password-recovery screen.
        s = open();
        s.tap(id("btnagreement"));
        assertTrue(s.current() instanceof AboutAgreementActivity);
    }

    @Test
    public void codeScreenKeypadWrongCodeAndResend() {
        Screens s = open();
        s.tap(id("btnaction"));
        submit(s, "13740000005", PASSWORD);
        s.waitForScreen(ObtainCodeActivity.class);
        ShadowToast.reset();
        s.tap(id("btnsubmit"));
        assertEquals("请输入正确验证码", toast());
        String code = Screens.smsCode("13740000005", "1");
        // The first digit is chosen to differ from the real code's first digit. Of the five taps
        // only four boxes fill; delete then clears the last box and 4 refills it, so the entry is
        // 0124 when the code starts with 9 and 9124 otherwise, which is always wrong.
        String wrong = code.charAt(0) == '9' ? "0" : "9";
        for (String d : new String[]{wrong, "1", "2", "3", "4"}) {
            s.tap(id("num" + d));
        }
        assertEquals("a fifth digit is ignored", "3", text(s, "code4"));
        s.tap(id("delete"));
        assertEquals("", text(s, "code4"));
        s.tap(id("num4"));
        s.tap(id("btnsubmit"));
        assertTrue(toastIs(s, "验证码错误"));
        // After a wrong code, resend stays hidden until the countdown ends; sixty one-second steps
        // of the app clock bring the label to (0s) and reveal resend.
        assertEquals(View.GONE, s.current().findViewById(id("resend")).getVisibility());
        for (int i = 0; i < 60; i++) {
            s.idleFor(1000);
        }
        assertEquals("(0s)", text(s, "tvresend"));
        assertEquals(View.VISIBLE, s.current().findViewById(id("resend")).getVisibility());
        // The server's SMS log lines for this number are counted before the tap, because earlier
        // sends are already logged; a higher count afterwards proves that resend sent a new
        // message.
        long sent = Screens.server.log().stream().filter(l -> l.contains("SMS to 13740000005")).count();
        s.tap(id("resend"));
        s.waitFor(() -> Screens.server.log().stream().filter(l -> l.contains("SMS to 13740000005")).count() > sent);
        s.idle(300);
        // Once a code is resent, the countdown shows again and resend is hidden.
        assertEquals(View.VISIBLE, s.current().findViewById(id("countdownlayout")).getVisibility());
        assertEquals(View.GONE, s.current().findViewById(id("resend")).getVisibility());
    }
}
