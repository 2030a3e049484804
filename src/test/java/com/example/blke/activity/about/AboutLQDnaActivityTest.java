/*
 * Drives the DNA questionnaire in Robolectric as a logged-in user. open taps the my tab and the
 * DNA entry, then waits until the activity's private gridList holds three pages. The test picks
 * options page by page. It checks that next refuses an empty page, that a second tap takes a
 * multi-choice option back out, and that back returns one page. After finishing, it reads the
 * saved answers straight from the server. It then reopens the screen to check that the same
 * options come back checked.
 */
package com.example.blke.activity.about;

import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.example.blke.activity.LoggedIn;
import com.example.blke.activity.MainActivity;
import com.example.blke.run.Screens;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** T4: the DNA questionnaire from the my tab: questions, picks page by page, saved answers. */
@RunWith(RobolectricTestRunner.class)
public class AboutLQDnaActivityTest {

    private static AboutLQDnaActivity open(Screens s) {
        s.tap(Screens.id("radio2"));
        s.tap(Screens.id("dna_v"));
        AboutLQDnaActivity dna = s.waitForScreen(AboutLQDnaActivity.class);
        // The grids are filled in only after the questions arrive, so waiting on their count keeps
        // option from indexing a page that does not exist yet.
        assertTrue(s.waitFor(() -> ((List<?>) ReflectionHelpers.getField(dna, "gridList")).size() == 3));
        s.idleFor(100);
        return dna;
    }

    /**
     * page is the zero-based grid index and i the child position inside that grid; getChildAt
     * gives null for a child that is not laid out, so callers run after open has settled the
     * screen.
     */
    private static RadioButton option(Screens s, int page, int i) {
        List<GridView> pages = ReflectionHelpers.getField(s.current(), "gridList");
        return (RadioButton) pages.get(page).getChildAt(i).findViewById(Screens.id("dna_radio_button"));
    }

    private static String title(Screens s) {
        return ((TextView) s.current().findViewById(Screens.id("nav_title_tv"))).getText().toString();
    }

    private static void tap(Screens s, String id) {
        s.tap(Screens.id(id));
        s.idleFor(100);
    }

    @Test
    public void answerPageByPageThenSeeSavedAnswers() throws Exception {
        String token = LoggedIn.login("13710000071");
        Screens s = LoggedIn.home();
        open(s);
        assertEquals("您的年龄段", title(s));
        tap(s, "dna_next_btn"); // nothing picked: stays
        assertEquals("您的年龄段", title(s));
        // Picks the second option of the first page so that next can move on.
        option(s, 0, 1).performClick();
        tap(s, "dna_next_btn");
        assertEquals("您的兴趣爱好", title(s));
        option(s, 1, 0).performClick();
        option(s, 1, 2).performClick();
        option(s, 1, 3).performClick();
        option(s, 1, 3).performClick(); // a second tap takes it out again
        assertTrue(!option(s, 1, 3).isChecked());
        tap(s, "dna_next_btn");
        assertEquals("您常喝的饮料", title(s));
        // On the last page the next button carries the finish label, and tapping it returns to
        // MainActivity.
        assertEquals("完成", ((TextView) s.current().findViewById(Screens.id("dna_next_btn"))).getText().toString());
        tap(s, "nav_back_tv"); // one page back, and on again
        assertEquals("您的兴趣爱好", title(s));
        tap(s, "dna_next_btn");
        option(s, 2, 1).performClick();
        tap(s, "dna_next_btn");
        s.waitForScreen(MainActivity.class);

        // Expected array traced from the picks: page 0 option 1 gives age ["2"]; page 1 options 0
        // and 2 give hobby ["5","7"] because option 3 was toggled off; page 2 option 1 gives drink
        // ["12"].
        JSONObject saved = new JSONObject(Screens.post("task/new_dna", "{\"token\":\"" + token + "\"}")).getJSONObject("result");
        assertEquals("[{\"keyword\":\"age\",\"value\":[\"2\"]},{\"keyword\":\"hobby\",\"value\":[\"5\",\"7\"]},{\"keyword\":\"drink\",\"value\":[\"12\"]}]",
                saved.getJSONArray("myDna").toString());

        // Reopening loads the saved answers, so exactly the picked indices must be checked and
        // their neighbours not.
        open(s);
        assertTrue(option(s, 0, 1).isChecked() && !option(s, 0, 0).isChecked());
        tap(s, "dna_next_btn"); // the saved answer counts as picked
        assertEquals("您的兴趣爱好", title(s));
        assertTrue(option(s, 1, 0).isChecked() && option(s, 1, 2).isChecked());
        assertTrue(!option(s, 1, 1).isChecked() && !option(s, 1, 3).isChecked());
    }
}
