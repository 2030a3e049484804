/*
 * Drives the app's web page and its javatoJs bridge from a logged-in home screen. Plain pages are
 * opened through the first home banner; task pages are opened from a hall row. JSON commands are
 * pushed in with LoggedIn.js, and the checks read the shadow WebView: its JavaScript interface,
 * loaded URLs and back history. They also read the latest dialog or popup and the next started
 * intent, and confirm whether the page stays, finishes or leads to another screen.
 */
package com.example.blke.base;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.example.blke.BaseApp;
import com.example.blke.activity.LoggedIn;
import com.example.blke.activity.MainActivity;
import com.example.blke.activity.store.NearAutomatListActivity;
import com.example.blke.activity.task.MyTask;
import com.example.blke.activity.task.TaskFragment;
import com.example.blke.activity.task.TaskFragmentTest;
import com.example.blke.adapter.AdvAdapter;
import com.example.blke.fragment.MyFragment;
import com.example.blke.run.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** T3: the web page and the page's javatoJs bridge. */
@RunWith(RobolectricTestRunner.class)
public class AWebActivityTest {

    /** A plain (not task) page from the home tab: the first banner. */
    private static AWebActivity openPage(Screens s) {
        // Switches to the home tab, then jumps the banner to its first item without animation and
        // idles so the pager settles before the first image is clicked.
        s.tap(Screens.id("radio0"));
        ViewPager banner = (ViewPager) s.current().findViewById(Screens.id("adv_vp"));
        banner.setCurrentItem(0, false);
        s.idleFor(100);
        ((AdvAdapter) banner.getAdapter()).getImageViews()[0].performClick();
        return s.waitForScreen(AWebActivity.class);
    }

    /**
     * Sends a full down/up pair of a key the page does not treat as back, then runs the main
     * looper so any posted work happens before the caller checks.
     */
    private static void volumeKey(AWebActivity page) {
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_DOWN));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A plain page: the bridge only on the app's pages, other keys stay, back goes back a page, then closes. */
    @Test
    public void linksAndKeysOnAPlainPage() throws Exception {
        LoggedIn.login("13710000064");
        Screens s = LoggedIn.home();
        MainActivity main = (MainActivity) s.current();
        AWebActivity page = openPage(s);
        WebView web = LoggedIn.webView(s);
        assertNotNull(shadowOf(web).getJavascriptInterface("javatoJs"));
        // Loading a page off the app's host removes the bridge, and loading the app's host again
        // adds it back.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://example.org/news");
        assertEquals("http://example.org/news", shadowOf(web).getLastLoadedUrl());
        assertNull(shadowOf(web).getJavascriptInterface("javatoJs"));
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://app.service.example/activity/summer");
        assertNotNull(shadowOf(web).getJavascriptInterface("javatoJs"));

        volumeKey(page);
        assertFalse(page.isFinishing());
        // With two history entries the web view can go back, so the first back press calls goBack
        // once and the page stays.
        shadowOf(web).pushEntryToHistory("http://app.service.example/activity/summer");
        shadowOf(web).pushEntryToHistory("http://app.service.example/activity/next");
        s.back();
        assertTrue(s.current() == page && !page.isFinishing());
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        s.back(); // the first page: back closes it
        assertTrue(s.waitForScreen(MainActivity.class) == main && page.isFinishing());
        assertEquals("MainActivity", main.TAG); // the page name analytics is told on resume
    }

    @Test
    public void backOnAnUnfinishedTaskAsksToGiveUp() throws Exception {
        LoggedIn.login("13710000061");
        Screens s = LoggedIn.home();
        // Row 1 is a task not yet finished, so its page asks before leaving.
        LoggedIn.tapRow(s, TaskFragmentTest.hall(s, 4), 1);
        AWebActivity page = s.waitForScreen(AWebActivity.class);
        volumeKey(page); // other keys neither ask nor close
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() == null && !page.isFinishing());
        s.back();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定要放弃当前任务吗？", shadowOf(dialog).getMessage().toString());
        assertTrue(s.current() == page && !page.isFinishing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // 取消: stays
        s.idle(100);
        assertTrue(s.current() == page);
        // The nav back button asks again, like the back key.
        s.tap(Screens.id("nav_back_tv"));
        WebView web = LoggedIn.webView(s);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // 放弃任务
        shadowOf(Looper.getMainLooper()).idle();
        // Giving up tells the page through the bridge before the screen closes.
        assertEquals("javascript:wjbridge.callJs('{\"cmd\":\"giveup\"}')", shadowOf(web).getLastLoadedUrl());
        s.waitForScreen(MainActivity.class);
    }

    /** Commands that stay on the page; dialogs are built on the UI thread though the page calls from its own. */
    @Test
    public void commandsOnThePage() throws Exception {
        LoggedIn.login("13710000062");
        Screens s = LoggedIn.home();
        openPage(s);
        // show_msg builds its dialog on the UI thread; the left button maps to the dialog's
        // negative button and sends left_cmd back to the page.
        LoggedIn.js(s, "{\"cmd\":\"show_msg\",\"data\":{\"title\":\"提示\",\"content\":\"要离开吗\",\"left_btn\":\"离开\",\"left_cmd\":\"leave\",\"right_btn\":\"留下\"}}");
        s.idle(100);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("要离开吗", shadowOf(dialog).getMessage().toString());
        assertEquals("提示", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        s.idle(100);
        assertEquals("javascript:wjbridge.callJs('{\"cmd\":\"leave\"}')", shadowOf(LoggedIn.webView(s)).getLastLoadedUrl());

        // share shows a popup; the friend-circle entry starts the share entry activity, and
        // share_top closes the popup.
        LoggedIn.js(s, "{\"cmd\":\"share\",\"data\":{\"title\":\"乐取\",\"info\":\"赚零钱\",\"link\":\"http://app.service.example/s\"}}");
        s.idle(100);
        PopupWindow share = shadowOf(BaseApp.mApp).getLatestPopupWindow();
        assertTrue(share.isShowing());
        share.getContentView().findViewById(Screens.id("share_friendcircle")).performClick();
        assertEquals("com.dortetec.dortetec.wxapi.WXEntryActivity",
                shadowOf(s.current()).getNextStartedActivity().getComponent().getClassName());
        share.getContentView().findViewById(Screens.id("share_top")).performClick();
        LoggedIn.js(s, "{\"cmd\":\"share\",\"data\":{\"title\":\"乐取\",\"info\":\"赚零钱\",\"link\":\"http://app.service.example/t\"}}");
        s.idle(100);
        PopupWindow again = shadowOf(BaseApp.mApp).getLatestPopupWindow(); // the views the new link's listeners are on
        // A second share gets a new popup with new views, so its listeners carry the new link.
        assertTrue(again.isShowing() && again.getContentView() != share.getContentView());

        // A state other than 1 does not record task 2; the "x" default would show only if the key
        // had never been written.
        LoggedIn.js(s, "{\"cmd\":\"task_finish\",\"data\":{\"state\":\"0\",\"task_id\":\"2\"}}");
        assertEquals("", BaseApp.mApp.getKv().getString("finished_task_id", "x"));
        LoggedIn.js(s, "{\"cmd\":\"open_url\",\"data\":{\"url\":\"http://app.service.example/x\"}}");
        // open_url hands the link to a VIEW intent, and tel starts a CALL intent with the tel:
        // scheme, while the page stays open.
        Intent view = shadowOf(s.current()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " http://app.service.example/x", view.getAction() + " " + view.getDataString());
        LoggedIn.js(s, "{\"cmd\":\"tel\",\"data\":{\"number\":\"4001234567\"}}");
        Intent call = shadowOf(s.current()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL + " tel:4001234567", call.getAction() + " " + call.getDataString());
        assertTrue(s.current() instanceof AWebActivity);
    }

    /** Commands that open another screen. */
    @Test
    public void commandsThatLeave() throws Exception {
        LoggedIn.login("13710000063");
        Screens s = LoggedIn.home();
        openPage(s);
        // my_task and automat open their screens on top of the page, so back returns to it.
        LoggedIn.js(s, "{\"cmd\":\"my_task\"}");
        s.waitForScreen(MyTask.class);
        s.back();
        s.waitForScreen(AWebActivity.class);
        LoggedIn.js(s, "{\"cmd\":\"automat\"}");
        s.waitForScreen(NearAutomatListActivity.class);
        s.back();
        s.waitForScreen(AWebActivity.class);
        // task and about_me return to the main screen with the matching tab's fragment shown.
        LoggedIn.js(s, "{\"cmd\":\"task\"}");
        s.waitForScreen(MainActivity.class);
        assertTrue(s.waitFor(() -> LoggedIn.fragment(s, TaskFragment.class).isVisible()));
        openPage(s);
        LoggedIn.js(s, "{\"cmd\":\"about_me\"}");
        s.waitForScreen(MainActivity.class);
        assertTrue(s.waitFor(() -> LoggedIn.fragment(s, MyFragment.class) != null && LoggedIn.fragment(s, MyFragment.class).isVisible()));
        // home and goback each close a freshly opened page back to the main screen.
        for (String cmd : new String[]{"home", "goback"}) {
            openPage(s);
            LoggedIn.js(s, "{\"cmd\":\"" + cmd + "\"}");
            s.waitForScreen(MainActivity.class);
        }
        // The main screen survives every command.
        assertFalse(s.current().isFinishing());
    }
}
