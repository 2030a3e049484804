/*
 * Checks what happens when a push notification is tapped, for each push type. The push helper
 * hands a JSON payload to the push agent's click handler, and the test waits for the screen it
 * should open, reads the extras or state of that screen, and goes back. It also covers payloads
 * that should open nothing, a payload delivered through the push service, and a tap while logged
 * out, which leads to the splash.
 */
package com.example.blke;

import android.content.Intent;
import android.widget.RadioButton;

import com.example.blke.activity.LoggedIn;
import com.example.blke.activity.MainActivity;
import com.example.blke.activity.StartActivity;
import com.example.blke.activity.my.news.MyPushIntentService;
import com.example.blke.activity.my.news.NewsDetailActivity;
import com.example.blke.activity.my.order.OrderDetailActivity;
import com.example.blke.activity.task.MyTask;
import com.example.blke.activity.task.TaskFragment;
import com.example.blke.base.AWebActivity;
import com.example.blke.run.Screens;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** M3: a tapped push opens its screen by type, through BaseApp's click handler. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * This builds a message whose custom field is the JSON payload and passes it to the
     * notification click handler, as a tap on the notification would.
     */
    private static void push(String custom) {
        UMessage msg = new UMessage();
        msg.custom = custom;
        PushAgent.getInstance(BaseApp.mApp).getNotificationClickHandler().handleMessage(BaseApp.mApp, msg);
    }

    @Test
    public void eachTypeOpensItsScreen() throws Exception {
        String token = LoggedIn.login("13710000031");
        Screens s = LoggedIn.home();
        MainActivity main = (MainActivity) s.current();

        push("{\"type\":\"1\",\"id\":\"1\"}");
        assertEquals("1", s.waitForScreen(NewsDetailActivity.class).getIntent().getStringExtra("id"));
        // Going back after each push returns to MainActivity, so every push starts from the same
        // screen.
        s.back();
        push("{\"type\":\"2\",\"id\":\"3\"}");
        assertEquals("3", s.waitForScreen(NewsDetailActivity.class).getIntent().getStringExtra("id"));
        s.back();
        push("{\"type\":\"3\",\"id\":\"7\"}");
        assertEquals(7, s.waitForScreen(OrderDetailActivity.class).getIntent().getIntExtra("id", 0));
        s.back();
        push("{\"type\":\"4\"}");
        // Type 4 brings back the MainActivity that is already open rather than a new one, and
        // shows the task tab.
        assertSame(main, s.waitForScreen(MainActivity.class));
        assertTrue(s.waitFor(() -> LoggedIn.fragment(s, TaskFragment.class).isVisible()));
        push("{\"type\":\"5\"}");
        s.waitForScreen(MyTask.class);
        s.back();
        push("{\"type\":\"6\",\"url\":\"http://app.service.example/activity/summer\"}");
        // The web page opens with the pushed url, with "/token/" and the login token appended.
        assertEquals("http://app.service.example/activity/summer/token/" + token, s.waitForScreen(AWebActivity.class).mUrl);
        s.tap(Screens.id("nav_back_tv"));

        // no type, or an order without its id: nothing opens
        push("{\"id\":\"1\"}");
        push("{\"type\":\"3\"}");
        // Idling gives any screen a chance to start. MainActivity still being current shows that
        // neither push opened anything.
        s.idle(100);
        assertSame(main, s.current());

        // the push service hands its message on to the same handler
        Robolectric.buildService(MyPushIntentService.class, new Intent().putExtra("body", "{\"type\":\"5\"}")).create().startCommand(0, 1);
        s.waitForScreen(MyTask.class);
    }

    @Test
    public void loggedOutOpensTheSplash() throws Exception {
        LoggedIn.login("13710000032");
        Screens s = LoggedIn.home();
        // Emptying the stored token makes the app count as logged out, even though MainActivity is
        // still open.
        BaseApp.mApp.getKv().put("token", "").commit();
        push("{\"type\":\"4\"}");
        s.waitForScreen(StartActivity.class);
    }
}
