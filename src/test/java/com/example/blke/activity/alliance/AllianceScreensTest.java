/*
 * Exercises the alliance task list, the task web page it opens and the my alliance records screen
 * against the shared test server. Each test starts logged out and logs in through
 * PromoScreensTest.login before launching a screen. The records test finishes tasks on the server
 * directly and pulls them in with onRefresh. The last test launches TaskWebActivity alone with an
 * outside URL. An app page gets the JS bridge and an outside page does not, the title follows the
 * page, and only the back key closes it.
 */
package com.example.blke.activity.alliance;

import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.blke.BaseApp;
import com.example.blke.activity.promo.PromoScreensTest;
import com.example.blke.base.TaskWebActivity;
import com.example.blke.model.MobileUser;
import com.example.blke.run.Screens;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** O5: alliance tasks and their pages, my alliance task records; the task web page they open. */
@RunWith(RobolectricTestRunner.class)
public class AllianceScreensTest {
    /**
     * The server starts once for the class, and every test here talks to it.
     */
    @BeforeClass
    public static void server() throws Exception {
        Screens.startServer();
    }

    @Before
    public void loggedOut() {
        // Clearing the user keeps one test's login from leaking into the next.
        MobileUser.clearInstance();
    }

    @Test
    public void allianceTasksOpenTheirPagesAndRecords() throws Exception {
        PromoScreensTest.login("13750000011");
        Screens screens = new Screens();
        AllianceActivity alliance = (AllianceActivity) screens.launch(new Intent(BaseApp.mApp, AllianceActivity.class));
        // The task list loads asynchronously, so the test polls until all three tasks are in
        // alliance.tasks before reading a name.
        assertTrue(screens.waitFor(() -> alliance.tasks.size() == 3));
        assertEquals("注册理财App", alliance.tasks.get(0).name);

        ListView list = alliance.findViewById(Screens.id("listview"));
        // The row at child position 1 opens the page for task 2, as the loaded URL below shows.
        list.getChildAt(1).findViewById(Screens.id("alliance_top_item")).performClick();
        TaskWebActivity page = screens.waitForScreen(TaskWebActivity.class);
        WebView web = page.findViewById(Screens.id("activity_webview_new_contentWebView"));
        assertEquals("http://app.service.example/alliance/task/2", shadowOf(web).getLastLoadedUrl());
        assertNotNull("an app page gets the JS bridge", shadowOf(web).getJavascriptInterface("javatoJs"));
        screens.tap(Screens.id("nav_back_tv"));
        // Back from the web page returns to the same AllianceActivity instance rather than a new
        // one.
        assertEquals(alliance, screens.current());

        // The right-hand nav entry leads to the user's own records.
        screens.tap(Screens.id("nav_right_tv"));
        screens.waitForScreen(MyAllianceActivity.class);
    }

    @Test
    public void myAllianceRecordsNewestFirst() throws Exception {
        PromoScreensTest.login("13750000012");
        Screens screens = new Screens();
        MyAllianceActivity mine = (MyAllianceActivity) screens.launch(new Intent(BaseApp.mApp, MyAllianceActivity.class));
        // A fresh user has no records, so the list shows its empty text first.
        assertTrue(screens.waitFor(() -> "您还没有做过任务".equals(PromoScreensTest.text(screens, "list_empty"))));

        // Two tasks are finished on the server, task 3 first and task 1 second.
        assertTrue(Screens.server.finishAllianceTask("13750000012", "3"));
        // The pause makes the two finish times differ, so newest-first ordering has one definite
        // answer.
        Thread.sleep(1100);
        assertTrue(Screens.server.finishAllianceTask("13750000012", "1"));
        mine.onRefresh();
        ListView list = mine.findViewById(Screens.id("ahedy_lv"));
        // The adapter count includes header and footer views, so both are subtracted to count only
        // the two records.
        assertTrue(screens.waitFor(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2));
        // The row at child 1 holds the record finished last, task 1, whose name matches the first
        // alliance task checked earlier.
        TextView title = list.getChildAt(1).findViewById(Screens.id("my_alliance_title"));
        TextView reward = list.getChildAt(1).findViewById(Screens.id("my_alliance_reward"));
        assertEquals("注册理财App", title.getText().toString());
        assertEquals("+3.00元", reward.getText().toString());
        // The empty text is hidden once records arrive.
        assertEquals(android.view.View.GONE, mine.findViewById(Screens.id("list_empty")).getVisibility());
    }

    /** The task page: other sites get no JS bridge; the page title; the back key, and no other, closes it. */
    @Test
    public void taskPageRules() {
        Screens screens = new Screens();
        TaskWebActivity page = (TaskWebActivity) screens.launch(new Intent(BaseApp.mApp, TaskWebActivity.class)
                .putExtra("mUrl", "http://example.org/survey"));
        WebView web = page.findViewById(Screens.id("activity_webview_new_contentWebView"));
        assertEquals("http://example.org/survey", shadowOf(web).getLastLoadedUrl());
        assertNull(shadowOf(web).getJavascriptInterface("javatoJs"));
        // The chrome client is called directly, as the page would on load, to push a title into
        // the screen's title view.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "出行问卷");
        assertEquals("出行问卷", PromoScreensTest.text(screens, "activity_webview_titleTextView"));
        // The key must hold "0", which differs from the empty default passed here, so it has been
        // stored by the time the page is open.
        assertEquals("0", BaseApp.mApp.getKv().getString("finished_task_state", ""));
        // A volume key goes through dispatchKeyEvent directly and must leave the page open.
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse(page.isFinishing()); // only back closes it
        screens.back();
        assertTrue(page.isFinishing());
    }
}
