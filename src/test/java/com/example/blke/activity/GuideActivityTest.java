/*
 * Runs the first-run guide pages and checks where leaving them goes, according to the
 * isAboutBlkActivity extra. The server is started once for the class, and the user is cleared
 * before each test.
 */
package com.example.blke.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;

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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/** S2: the first-run pages. */
@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        Screens.startServer();
    }

    @Before
    public void loggedOut() {
        // This clears any user left over from an earlier test, so the guide runs logged out.
        MobileUser.clearInstance();
    }

    private static Screens guide(String from) {
        Screens screens = new Screens();
        screens.launch(new Intent(BaseApp.mApp, GuideActivity.class).putExtra("isAboutBlkActivity", from));
        ((ViewPager) screens.current().findViewById(Screens.id("guide_vp"))).setCurrentItem(2);
        screens.tap(Screens.id("guide_start_btn"));
        return screens;
    }

    /** Leaving stores isFirstIn=false; from the splash it goes on to register, from About it just closes. */
    @Test
    public void leavingStoresFirstRunAndGoesOnByExtra() {
        // The "notfinish" extra, which the splash sends, leads on to the first register screen.
        assertEquals(RegisterActivityOne.class, guide("notfinish").current().getClass());
        assertFalse(BaseApp.mApp.getKv().getBoolean("isFirstIn", true));
        // With "finish", the guide closes without opening anything, so no activity is left.
        assertNull(guide("finish").current());
    }
}
