/*
 * Checks the task-record screen against the test server. The server is first set up with one
 * finished task and one in progress for the same user. The test then opens the screen from the
 * hall's right-hand nav button and reads the rows, the paging footer and the adapter's view reuse.
 */
package com.example.blke.activity.task;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.blke.activity.LoggedIn;
import com.example.blke.run.Screens;
import com.tp.lib.view.LoadingFooter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** T2: My tasks (task/my_lists) from the hall's "记录": newest first, finished and in-progress rows, paging end. */
@RunWith(RobolectricTestRunner.class)
public class MyTaskTest {

    @Test
    public void myTasksListed() throws Exception {
        String token = LoggedIn.login("13710000051");
        // Task 1 is accepted and then finished on the server, so only one hall task remains out of
        // this user's pair.
        Screens.post("task/accept", "{\"token\":\"" + token + "\",\"id\":\"1\",\"style\":\"1\"}");
        Screens.server.finishTask(LoggedIn.tel, "1");
        Thread.sleep(1100); // the next task is taken a second later
        Screens.post("task/accept", "{\"token\":\"" + token + "\",\"id\":\"3\",\"style\":\"3\"}");
        Screens s = LoggedIn.home();
        // The hall lists 3 of its 4 tasks, because the finished task 1 is left out.
        TaskFragmentTest.hall(s, 3);
        LoggedIn.fragment(s, TaskFragment.class).getView().findViewById(Screens.id("nav_right_tv")).performClick();
        MyTask my = s.waitForScreen(MyTask.class);
        assertEquals("任务记录", ((TextView) my.findViewById(Screens.id("nav_title_tv"))).getText().toString());
        ListView lv = (ListView) my.findViewById(Screens.id("ahedy_lv"));
        LoggedIn.waitRows(s, lv, 2);
        // The footer is a private list field, read by reflection; TheEnd means no further page
        // will load.
        LoadingFooter footer = ReflectionHelpers.getField(lv, "mLoadingFooter");
        assertTrue(s.waitFor(() -> footer.getState() == LoadingFooter.State.TheEnd));
        s.idleFor(100);
        // Child 0 is the header, so child 1 is the newest row (task 3, in progress) and child 2 is
        // finished task 1 with its reward.
        assertEquals("进行中", ((TextView) lv.getChildAt(1).findViewById(Screens.id("reward_tv_my"))).getText().toString());
        assertEquals("+1.50元", ((TextView) lv.getChildAt(2).findViewById(Screens.id("reward_tv_my"))).getText().toString());
        assertEquals(2, lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount());
        // the in-progress row's view reused for the finished task
        View row = lv.getAdapter().getView(lv.getHeaderViewsCount(), null, lv);
        lv.getAdapter().getView(lv.getHeaderViewsCount() + 1, row, lv);
        assertEquals(View.GONE, row.findViewById(Screens.id("task_remain_tv_my")).getVisibility());
        assertEquals(View.GONE, row.findViewById(Screens.id("task_share_tv_my")).getVisibility());
    }
}
