/*
 * Checks the three ways the splash can go on after its delay: to the guide on first run, to
 * register when there is no token, and to MainActivity when a token is stored. The splash helper
 * also checks that back cannot close the splash, and it waits past the delay. The server is
 * started once for the class, and the user is cleared before each test.
 */
package com.example.blke.activity;

import android.content.Intent;

import com.example.blke.BaseApp;
import com.example.blke.activity.my.RegisterActivityOne;
import com.example.blke.model.MobileUser;
import com.example.blke.run.Screens;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** S1: the splash's three routes after its two seconds. */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        Screens.startServer();
    }

    @Before
    public void loggedOut() {
        MobileUser.clearInstance();
    }

    private Screens splash() {
        Screens screens = new Screens();
        screens.launch(new Intent(BaseApp.mApp, StartActivity.class));
        // A short idle lets the splash settle before back is pressed, and it stays well below the
        // two-second delay.
        screens.idle(300);
        assertTrue(screens.current() instanceof StartActivity);
        screens.back();
        assertTrue("back is blocked", screens.current() instanceof StartActivity);
        // Waiting 2100 ms passes the splash's two-second delay, so the next screen is open when
        // the helper returns.
        screens.idleFor(2100);
        return screens;
    }

    @Test
    public void firstRunShowsGuide() {
        Screens screens = splash();
        assertEquals(GuideActivity.class, screens.current().getClass());
        // The splash marks the guide with "notfinish", so that the guide goes on to register
        // afterwards.
        assertEquals("notfinish", screens.current().getIntent().getStringExtra("isAboutBlkActivity"));
    }

    @Test
    public void loggedOutGoesToRegister() {
        // With the first run already done and no token stored, the splash goes to register.
        BaseApp.mApp.getKv().put("isFirstIn", false).commit();
        assertEquals(RegisterActivityOne.class, splash().current().getClass());
    }

    @Test
    public void storedTokenGoesToMainAndUpdatesDevice() throws Exception {
        String token = Screens.register("13900000001", "secret1");
        // This stores the token and user in the same keys that login uses, so the splash treats
        // the user as logged in.
        BaseApp.mApp.getKv().put("isFirstIn", false).put("token", token)
                .put("mUserBean", "{\"token\":\"" + token + "\"}").commit();
        // The current log size marks where this test begins, so only requests made after the
        // splash started are checked.
        int mark = Screens.server.log().size();
        Screens screens = splash();
        assertEquals(MainActivity.class, screens.current().getClass());
        // The test waits for an adv request logged with the answer 100001 and for an update_device
        // request, both made by the app once MainActivity opens.
        assertTrue(screens.waitFor(() -> Screens.server.log().stream().skip(mark).anyMatch(l -> l.contains("common/adv -> 100001"))));
        assertTrue(screens.waitFor(() -> Screens.server.log().stream().skip(mark).anyMatch(l -> l.contains("update_device"))));
    }
}
