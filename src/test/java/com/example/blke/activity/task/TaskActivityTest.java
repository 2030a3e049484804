/*
 * Checks that TaskActivity holds the task hall. A first launch is closed at once, so the server's
 * answers reach a finished screen. A second launch must then list the server's four tasks under
 * the header and footer.
 */
package com.example.blke.activity.task;

import android.widget.ListView;

import com.example.blke.run.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.example.blke.activity.OtherVersions.launch;
import static com.example.blke.activity.OtherVersions.login;
import static com.example.blke.activity.OtherVersions.text;
import static com.example.blke.run.Screens.id;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** TaskActivity started directly: it holds TaskFragment, the task hall, with the server's tasks. */
@RunWith(RobolectricTestRunner.class)
public class TaskActivityTest {

    @Test
    public void holdsTheTaskHall() throws Exception {
        login("13740000040");
        Screens s = new Screens();
        // closed at once: the hall's answers come after it has left
        int mark = Screens.server.log().size();
        // Finished straight after launch; follow then moves Screens on to whatever is current.
        launch(s, TaskActivity.class).finish();
        s.follow();
        // Waits until the hall's task/navigate request has reached the server after the mark.
        assertTrue(s.waitFor(() -> Screens.server.log().stream().skip(mark).anyMatch(l -> l.contains("task/navigate"))));
        // Gives the late answers time to arrive at the closed screen.
        s.idle(300);

        launch(s, TaskActivity.class);
        ListView list = (ListView) s.current().findViewById(id("ahedy_lv"));
        // Counts only task rows: the adapter count minus headers and footers.
        assertTrue(s.waitFor(() -> list.getAdapter() != null
                && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 4));
        assertEquals("任务", text(s, "nav_title_tv"));
    }
}
