/*
 * Drives the developer screens under Robolectric against the local server: switching the server
 * kind, opening the log view, filtering log lines, and opening one recorded HTTP exchange with its
 * request and response tabs. Each test builds its own Screens, launches an activity by intent and
 * checks views, stored settings and BaseApp fields. The HTTP test first sends a real request
 * through DortetecHTTPManager, so that a record exists before the list of records is opened.
 */
package com.example.blke.debug;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.example.blke.BaseApp;
import com.example.blke.activity.promo.PromoScreensTest;
import com.example.blke.http.request.AllianceListRequest;
import com.example.blke.network.DortetecHTTPManager;
import com.example.blke.run.Screens;
import com.example.blke.util.LogUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** O7: the developer screens over the records util.LogUtil and the HTTP layer keep. */
@RunWith(RobolectricTestRunner.class)
public class DebugScreensTest {
    /**
     * Runs once before all tests of the class, so each test can reach the server without starting
     * it again.
     */
    @BeforeClass
    public static void server() throws Exception {
        Screens.startServer();
    }

    @Test
    public void switchesStoreTheServerAndOpenTheLog() {
        Screens screens = new Screens();
        screens.launch(new Intent(BaseApp.mApp, DebugActivity.class));
        screens.tap(Screens.id("test_server_button_id"));
        // Each switch stores its name under the "server" key and sets BaseApp.serverType: 1001
        // after the test button, 1002 after the formal one.
        assertEquals("test", BaseApp.mApp.getKv().getString("server", ""));
        assertEquals(1001, BaseApp.serverType);
        assertEquals("切换到测试服务器", PromoScreensTest.toast());
        screens.tap(Screens.id("formal_server_button_id"));
        assertEquals("formal", BaseApp.mApp.getKv().getString("server", ""));
        assertEquals(1002, BaseApp.serverType);

        screens.tap(Screens.id("log_show_button_id"));
        DebugShowActivity show = screens.waitForScreen(DebugShowActivity.class);
        // The log button opens DebugShowActivity with the same "type" extra that
        // logFilterKeepsMatchingLines passes directly.
        assertEquals("log", show.getIntent().getStringExtra("type"));
        assertEquals("log输出", PromoScreensTest.text(screens, "nav_title_tv"));
    }

    @Test
    public void logFilterKeepsMatchingLines() {
        // Two lines with different tags: filtering on one tag must leave exactly one row, while
        // the word "line", common to both, keeps at least two.
        LogUtil.e("wtf-filter", "first line");
        LogUtil.i("wtf-other", "second line");
        Screens screens = new Screens();
        screens.launch(new Intent(BaseApp.mApp, DebugShowActivity.class).putExtra("type", "log"));
        ListView list = screens.current().findViewById(Screens.id("show_list_view_id"));
        // At least two, not exactly two, since other records may already be in the log.
        assertTrue(list.getAdapter().getCount() >= 2);
        screens.type(Screens.id("log_show_filter"), "wtf-filter");
        assertEquals(1, list.getAdapter().getCount());
        screens.type(Screens.id("log_show_filter"), "line");
        assertTrue(list.getAdapter().getCount() >= 2);
    }

    @Test
    public void httpRecordOpensRequestAndResponse() throws Exception {
        PromoScreensTest.login("13750000031");
        Screens screens = new Screens();
        AllianceListRequest request = new AllianceListRequest();
        // The callback does nothing; the wait below ends once the request's list is filled, that
        // is, once the response has been parsed and recorded.
        DortetecHTTPManager.getInstance().send(r -> { }, request);
        assertTrue(screens.waitFor(() -> request.getList() != null));

        screens.launch(new Intent(BaseApp.mApp, DebugShowActivity.class).putExtra("type", "http"));
        ListView list = screens.current().findViewById(Screens.id("show_list_view_id"));
        // Idling before and after the selection lets the list lay out its rows, so the last row
        // has a child view to click.
        screens.idleFor(50);
        int last = list.getAdapter().getCount() - 1;
        list.setSelection(last);
        screens.idleFor(50);
        // getChildAt takes an index among the visible children only, hence the last position minus
        // the first visible one.
        list.getChildAt(last - list.getFirstVisiblePosition()).findViewById(Screens.id("item_container_id")).performClick();
        screens.follow();
        screens.waitForScreen(DebugDetailActivity.class);
        assertEquals("URL:alliance/lists", PromoScreensTest.text(screens, "url_text_id"));
        screens.tap(Screens.id("response_button_id"));
        assertTrue(PromoScreensTest.text(screens, "body_text_id").contains("\"result_code\":100001"));

        screens.recreate(); // the shown tab is saved and shown again, over the restored fragments
        assertTrue(((TextView) screens.find(Screens.id("body_text_id"))).getText().toString().contains("\"result_code\":100001"));
        // Only the shown tab's views are found: with the response shown there is no url view, and
        // tapping the request button swaps the two.
        assertNull(screens.find(Screens.id("url_text_id")));
        screens.tap(Screens.id("request_button_id"));
        assertNull(screens.find(Screens.id("body_text_id")));
        assertEquals("URL:alliance/lists", ((TextView) screens.find(Screens.id("url_text_id"))).getText().toString());
    }
}
