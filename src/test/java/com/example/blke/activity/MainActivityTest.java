/*
 * Covers MainActivity's bottom tabs, exiting with two presses of back, routing by intent extras,
 * and the reward pop-up after registering. Each test logs in a different number through
 * LoggedIn.login and then either starts from the splash or launches MainActivity directly with
 * extras. The checks rest on which fragment is visible, which radio button is checked, and whether
 * the same MainActivity instance stays on top.
 */
package com.example.blke.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.RadioButton;

import com.example.blke.BaseApp;
import com.example.blke.activity.my.RegisterRewardActivity;
import com.example.blke.activity.task.MyTask;
import com.example.blke.activity.task.TaskFragment;
import com.example.blke.fragment.FirstFragment;
import com.example.blke.fragment.MyFragment;
import com.example.blke.run.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** M1: MainActivity's tabs, double back, intent routes and the reward pop-up. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void tabsAreKeptAndBackTwiceExits() throws Exception {
        LoggedIn.login("13710000001");
        Screens s = LoggedIn.home();
        s.tap(Screens.id("radio1"));
        s.tap(Screens.id("radio2"));
        List<Fragment> tabs = new ArrayList<>(((MainActivity) s.current()).getSupportFragmentManager().getFragments());
        assertEquals(3, tabs.size());
        s.tap(Screens.id("radio0"));
        s.tap(Screens.id("radio1"));
        // Coming back to tabs that were already visited reuses the same fragment instances, which
        // are shown and hidden rather than created again.
        assertEquals(tabs, ((MainActivity) s.current()).getSupportFragmentManager().getFragments());
        assertTrue(LoggedIn.fragment(s, TaskFragment.class).isVisible());
        assertFalse(LoggedIn.fragment(s, FirstFragment.class).isVisible());
        assertFalse(LoggedIn.fragment(s, MyFragment.class).isVisible());

        // The first back press only shows the "press again to exit" toast and keeps MainActivity
        // open. The second press finishes it, so no activity is current.
        s.back();
        assertEquals("再按一次退出程序", LoggedIn.toast());
        assertTrue(s.current() instanceof MainActivity);
        s.back();
        assertEquals(null, s.current());
    }

    /** Extras route on a cold start (initData) and again when MainActivity is open (onNewIntent). */
    @Test
    public void extrasRouteOnStartAndWhenOpen() throws Exception {
        LoggedIn.login("13710000002");
        Screens s = new Screens();
        // On a cold start, the goMytask push key opens MyTask straight away. Going back then lands
        // on MainActivity with the task tab (radio1) checked.
        s.launch(new Intent(BaseApp.mApp, MainActivity.class).putExtra("PUSHKEY", "goMytask"));
        s.waitForScreen(MyTask.class);
        s.back();
        MainActivity main = s.waitForScreen(MainActivity.class);
        assertTrue(((RadioButton) main.findViewById(Screens.id("radio1"))).isChecked());

        s.tap(Screens.id("radio0"));
        // Each tab tap first moves away from the task tab, so that seeing the task fragment proves
        // the intent switched tabs. assertSame shows that the running MainActivity received the
        // intent instead of a new instance being started.
        main.startActivity(new Intent(main, MainActivity.class).putExtra("action", 2));
        assertTrue(s.waitFor(() -> LoggedIn.fragment(s, TaskFragment.class).isVisible()));
        assertSame("the open MainActivity takes the intent", main, s.current());

        s.tap(Screens.id("radio0"));
        main.startActivity(new Intent(main, MainActivity.class).putExtra("PUSHKEY", "gototask"));
        assertTrue(s.waitFor(() -> LoggedIn.fragment(s, TaskFragment.class).isVisible()));

        // With an empty id, the goorder route opens no order and switches to the My tab instead.
        main.startActivity(new Intent(main, MainActivity.class).putExtra("PUSHKEY", "goorder").putExtra("id", ""));
        assertTrue("an order push without an id shows the My tab", s.waitFor(() -> LoggedIn.fragment(s, MyFragment.class) != null
                && LoggedIn.fragment(s, MyFragment.class).isVisible()));
        assertSame(main, s.current());
    }

    @Test
    public void rewardPopupAfterRegisteringReturnsToTasks() throws Exception {
        LoggedIn.login("13710000003");
        Screens s = new Screens();
        // The isRegist extra makes MainActivity open the reward pop-up. The other extras carry the
        // reward, type, title and description for that pop-up.
        s.launch(new Intent(BaseApp.mApp, MainActivity.class).putExtra("isRegist", true).putExtra("reward", 1.0f)
                .putExtra("type", "1").putExtra("title", "完善我的DNA").putExtra("description", "注册奖励已存入钱包"));
        s.waitForScreen(RegisterRewardActivity.class);
        // Cancelling the pop-up returns to MainActivity with the task tab checked and visible.
        s.tap(Screens.id("cancel_tv"));
        MainActivity main = s.waitForScreen(MainActivity.class);
        assertTrue(((RadioButton) main.findViewById(Screens.id("radio1"))).isChecked());
        assertTrue(LoggedIn.fragment(s, TaskFragment.class).isVisible());
    }
}
