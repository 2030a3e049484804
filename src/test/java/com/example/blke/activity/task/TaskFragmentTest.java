package com.example.blke.activity.task;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.blke.BaseApp;
import com.example.blke.activity.LoggedIn;
import com.example.blke.activity.MainActivity;
import com.example.blke.base.AWebActivity;
import com.example.blke.model.TaskModel;
import com.example.blke.run.Screens;
import com.tp.lib.view.LoadingFooter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** T1: the task hall — list, custom cards, accept by answer type, give up, finished task removed. */
@RunWith(RobolectricTestRunner.class)
public class TaskFragmentTest {

    public static ListView hall(Screens s, int rows) {
        s.tap(Screens.id("radio1"));
        ListView lv = (ListView) LoggedIn.fragment(s, TaskFragment.class).getView().findViewById(Screens.id("ahedy_lv"));
        LoggedIn.waitRows(s, lv, rows);
        return lv;
    }

    static String id(ListView lv, int row) {
        return ((TaskModel) lv.getAdapter().getItem(lv.getHeaderViewsCount() + row)).id;
    }

    /** The whole way: accept a task, its page, task_finish through the bridge, gone from the hall. */
    @Test
    public void acceptFinishAndSeeItGone() throws Exception {
        String token = LoggedIn.login("13710000041");
        Screens s = LoggedIn.home();
        ListView lv = hall(s, 4);
        LoggedIn.tapRow(s, lv, 0);
        AWebActivity page = s.waitForScreen(AWebActivity.class);
        String url = "https://app.service.example/task/task/detail/id/1/style/1/token/" + token;
        assertEquals(url, shadowOf(LoggedIn.webView(s)).getLastLoadedUrl());
        assertEquals("填写饮品偏好问卷", ((TextView) page.findViewById(Screens.id("nav_title_tv"))).getText().toString());

        LoggedIn.js(s, "{\"cmd\":\"task_finish\",\"data\":{\"state\":\"1\",\"task_id\":\"1\"}}");
        assertEquals("1", BaseApp.mApp.getKv().getString("finished_task_id", ""));
        assertTrue(Screens.server.finishTask(LoggedIn.tel, "1")); // what the task page reports to the server
        s.back();
        MainActivity main = s.waitForScreen(MainActivity.class);
        LoggedIn.waitRows(s, lv, 3);
        for (int i = 0; i < 3; i++) assertTrue(!"1".equals(id(lv, i)));
        TextView money = (TextView) main.findViewById(Screens.id("money_tv"));
        assertTrue(s.waitFor(() -> "2.50".equals(money.getText().toString())));
    }

    /** The header cards of task/navigate open their pages with the token; the list ends after its last page. */
    @Test
    public void customCardsAndPagingEnd() throws Exception {
        String token = LoggedIn.login("13710000042");
        Screens s = LoggedIn.home();
        ListView lv = hall(s, 4);
        assertEquals("邀请有礼", ((TextView) lv.findViewById(Screens.id("task_custom_header_title"))).getText().toString());
        GridView cards = (GridView) lv.findViewById(Screens.id("task_header_gridview"));
        assertEquals(1, cards.getCount());
        cards.performItemClick(cards.getChildAt(0), 0, 0);
        assertEquals("http://app.service.example/task/newbie/token/" + token, s.waitForScreen(AWebActivity.class).mUrl);
        s.tap(Screens.id("nav_back_tv"));
        s.waitForScreen(MainActivity.class);
        LoadingFooter footer = ReflectionHelpers.getField(lv, "mLoadingFooter");
        assertEquals("the only page is the last", LoadingFooter.State.TheEnd, footer.getState());
        lv.setSelection(lv.getCount() - 1); // scrolled to the end: no further page
        // the scroll reaches the list at its next layout pass: move the app clock on while waiting
        assertTrue(s.waitFor(() -> s.idleFor(20) != null && footer.getState() == LoadingFooter.State.TheEnd));
        LoggedIn.waitRows(s, lv, 4);
        lv.performItemClick(null, 0, 0); // the cards' row
        lv.performItemClick(null, lv.getCount() - 1, 0); // the footer
        s.idle(300);
        assertTrue(s.current() instanceof MainActivity);
    }

    /** task/accept answers: 5 (no places) a message; 3 (another in progress) give it up and take this one, or stay if that fails. */
    @Test
    public void acceptAnswerTypes() throws Exception {
        String other = Screens.register("13710000044", "secret1");
        Screens.post("task/accept", "{\"token\":\"" + other + "\",\"id\":\"4\",\"style\":\"1\"}");
        String token = LoggedIn.login("13710000043");
        Screens.post("task/accept", "{\"token\":\"" + token + "\",\"id\":\"2\",\"style\":\"2\"}");
        Screens s = LoggedIn.home();
        ListView lv = hall(s, 4);

        ShadowAlertDialog.reset();
        LoggedIn.tapRow(s, lv, 2); // task 3, while task 2 is in progress
        assertTrue(s.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您有一个进行中的任务「下载并试用乐取天气」，是否放弃该任务？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AWebActivity page = s.waitForScreen(AWebActivity.class);
        assertEquals("https://app.service.example/task/task/detail/id/3/style/3/token/" + token, page.mUrl);
        assertTrue(Screens.server.log().stream().anyMatch(l -> l.contains("task/giveup -> 100001")));
        LoggedIn.js(s, "{\"cmd\":\"task_finish\",\"data\":{\"state\":\"1\",\"task_id\":\"3\"}}");
        Screens.server.finishTask(LoggedIn.tel, "3");
        s.back();
        s.waitForScreen(MainActivity.class);

        ShadowAlertDialog.reset();
        LoggedIn.tapRow(s, lv, 2); // task 4, taken by the other user
        assertTrue(s.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        assertEquals("该任务已被领完", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // task 1 while task 2 is in progress; task 1 is withdrawn before the give-up is confirmed
        Screens.post("task/accept", "{\"token\":\"" + token + "\",\"id\":\"2\",\"style\":\"2\"}");
        ShadowAlertDialog.reset();
        LoggedIn.tapRow(s, lv, 0);
        assertTrue(s.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        ((TaskModel) lv.getAdapter().getItem(lv.getHeaderViewsCount())).id = "99";
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(s.waitFor(() -> ShadowToast.getLatestToast() != null && "领取任务失败，请刷新任务列表".equals(LoggedIn.toast())));
        s.idle(300);
        assertTrue("no page for a task not taken", s.current() instanceof MainActivity);
    }
}
