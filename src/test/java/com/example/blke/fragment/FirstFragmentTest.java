/*
 * Checks the home tab of MainActivity for a user logged in through LoggedIn: the balance, the
 * banner pages and what a tap on each opens, the buy and scan buttons, and pull to refresh. The
 * balance comes from the server, so finishing a task there and calling the refresh listener must
 * move the shown amount from 1.00 to 3.00. Two tests feed FirstFragment.setAdView lists directly
 * to cover an empty list and an ad without a picture.
 */
package com.example.blke.fragment;

import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.TextView;

import com.example.blke.BaseApp;
import com.example.blke.activity.LoggedIn;
import com.example.blke.activity.MainActivity;
import com.example.blke.activity.MipcaActivityCapture;
import com.example.blke.activity.store.NearAutomatListActivity;
import com.example.blke.activity.task.TaskFragment;
import com.example.blke.adapter.AdvAdapter;
import com.example.blke.base.AWebActivity;
import com.example.blke.model.AdModel;
import com.example.blke.model.MobileUser;
import com.example.blke.run.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** M2: the home tab's balance, banner, buttons and pull to refresh. */
@RunWith(RobolectricTestRunner.class)
public class FirstFragmentTest {

    @Test
    public void balanceBannerAndRefresh() throws Exception {
        String token = LoggedIn.login("13710000021");
        Screens s = LoggedIn.home();
        TextView money = (TextView) s.current().findViewById(Screens.id("money_tv"));
        // The balance arrives after the screen shows, so the text is polled; a newly registered
        // user reads 1.00.
        assertTrue(s.waitFor(() -> "1.00".equals(money.getText().toString())));
        // shown also needs a height above zero, so this fails when the layout leaves these views
        // without size.
        assertTrue("balance and buttons have the window's size", LoggedIn.shown(s.current().findViewById(Screens.id("money_v")))
                && LoggedIn.shown(s.current().findViewById(Screens.id("code_tv"))));
        ViewPager banner = (ViewPager) s.current().findViewById(Screens.id("adv_vp"));
        // The server's banner list gives four pages here.
        assertEquals(4, banner.getAdapter().getCount());

        // a task done elsewhere; pulling down asks for the balance again
        Screens.post("task/accept", "{\"token\":\"" + token + "\",\"id\":\"2\",\"style\":\"2\"}");
        // With task 2 accepted first, finishing it on the server raises the balance from 1.00 to
        // 3.00, so the refresh below must show 3.00.
        Screens.server.finishTask(LoggedIn.tel, "2");
        // The listener is read from the layout's mListener field and called directly, as a pull
        // down would.
        SwipeRefreshLayout srl = (SwipeRefreshLayout) s.current().findViewById(Screens.id("ahedy_srl"));
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(srl, "mListener")).onRefresh();
        assertTrue(s.waitFor(() -> "3.00".equals(money.getText().toString())));

        // the session gone, a pull opens the login and the spinner stops
        BaseApp.mApp.getKv().put("mUserBean", "").commit();
        // Both the stored user and the MobileUser instance are cleared, leaving no session; the
        // spinner, set on by hand, must then be turned off by the refresh.
        MobileUser.clearInstance();
        srl.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(srl, "mListener")).onRefresh();
        s.idle(100);
        assertFalse(srl.isRefreshing());
    }

    /** Banner lists the server may send: none (one blank page), or a last ad without a picture (dropped on a tap). */
    @Test
    public void emptyBannerAndAdWithoutPicture() throws Exception {
        LoggedIn.login("13710000023");
        Screens s = LoggedIn.home();
        FirstFragment home = LoggedIn.fragment(s, FirstFragment.class);
        ViewPager banner = (ViewPager) s.current().findViewById(Screens.id("adv_vp"));
        // An empty list still leaves one page in the adapter.
        home.setAdView(new ArrayList<>());
        s.idle(100);
        assertEquals(1, banner.getAdapter().getCount());

        ArrayList<AdModel> ads = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            AdModel ad = new AdModel();
            // Only the last of the three ads has an empty picture path; each has paramType 2,
            // which bannerTapsAndButtons shows opening the task tab.
            ad.pic = i < 2 ? "/files/banner_" + (i + 1) + ".png" : "";
            ad.paramType = 2;
            ads.add(ad);
        }
        home.setAdView(ads);
        s.idle(100);
        // The tap is what drops the pictureless ad: afterwards the adapter counts two pages, and
        // asking for page 2 settles on page 1, the last one left.
        assertTrue(((AdvAdapter) banner.getAdapter()).getImageViews()[0].performClick());
        s.idle(100);
        banner.setCurrentItem(2, false);
        s.idle(100);
        assertEquals(2, banner.getAdapter().getCount());
        assertEquals(1, banner.getCurrentItem());
    }

    /** Banner taps by param_type: 1 web page, 2 task tab, 3 task page, 0 nothing; buy and scan. */
    @Test
    public void bannerTapsAndButtons() throws Exception {
        String token = LoggedIn.login("13710000022");
        Screens s = LoggedIn.home();
        ViewPager banner = (ViewPager) s.current().findViewById(Screens.id("adv_vp"));

        // Page 0 opens a web page, page 2 a task page whose url ends with the token, page 3 does
        // nothing and page 1 switches to the task tab.
        tapAd(s, banner, 0);
        assertEquals("http://app.service.example/activity/summer", s.waitForScreen(AWebActivity.class).mUrl);
        s.tap(Screens.id("nav_back_tv"));
        // The pager is looked up again on the MainActivity waited for after coming back.
        tapAd(s, s.waitForScreen(MainActivity.class).findViewById(Screens.id("adv_vp")), 2);
        AWebActivity page = s.waitForScreen(AWebActivity.class);
        assertEquals("https://app.service.example/task/task/detail/id/1/style/1/token/" + token, page.mUrl);
        assertEquals("填写饮品偏好问卷", ((TextView) page.findViewById(Screens.id("nav_title_tv"))).getText().toString());
        s.tap(Screens.id("nav_back_tv"));
        banner = (ViewPager) s.waitForScreen(MainActivity.class).findViewById(Screens.id("adv_vp"));
        banner.setCurrentItem(3, false);
        s.idleFor(100);
        // performClick answers false when the view has no click listener, which is how the type-0
        // ad shows that it does nothing.
        assertFalse(((AdvAdapter) banner.getAdapter()).getImageViews()[3].performClick());
        tapAd(s, banner, 1);
        assertTrue(s.waitFor(() -> LoggedIn.fragment(s, TaskFragment.class) != null
                && LoggedIn.fragment(s, TaskFragment.class).isVisible()));

        // radio0 brings the home tab back after the banner switched to the task tab, so its buy
        // and scan views can be tapped.
        s.tap(Screens.id("radio0"));
        s.tap(Screens.id("main_buy_tv"));
        s.waitForScreen(NearAutomatListActivity.class);
        s.back();
        s.waitForScreen(MainActivity.class).findViewById(Screens.id("code_tv")).performClick();
        s.waitForScreen(MipcaActivityCapture.class);
    }

    /**
     * Shows page i without animation, runs the clock so the page is in place, asserts its image
     * handled the click, then idles so a screen it opens can start.
     */
    private static void tapAd(Screens s, android.view.View pager, int i) {
        ViewPager vp = (ViewPager) pager;
        vp.setCurrentItem(i, false);
        s.idleFor(100);
        assertTrue(((AdvAdapter) vp.getAdapter()).getImageViews()[i].performClick());
        s.idle(100);
    }
}
