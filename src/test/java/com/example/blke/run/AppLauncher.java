package com.example.blke.run;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app from its launcher under Robolectric (not a test: RunApp runs it), prints each
 * screen it shows and saves a screenshot, then takes commands from standard input:
 * show | tap ID | type ID TEXT | back | wait SECONDS | clock SECONDS | shot FILE | log | quit
 * | dialog TEXT (a button or item of the dialog shown last) | pick FILE (a picture for the open gallery request)
 * | row N (row N of the list shown); a toast shown since the last command is printed
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void run() throws Exception {
        Screens.startServer();
        // the host's external storage (the avatar is scaled and saved there before upload)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Screens screens = new Screens();
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        screens.launch(launch);
        screens.idle(1000);
        show(screens, System.getProperty("screenshot", "target/screen.png"));
        screens.idleFor(2100);
        screens.idle(1000);
        show(screens, System.getProperty("screenshot", "target/screen.png").replace(".png", "-next.png"));

        int toasts = 0;
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null) {
            System.out.println("> " + line);
            String[] cmd = line.trim().split("\\s+", 3);
            try {
                switch (cmd[0]) {
                    case "quit":
                        return;
                    case "show":
                        break;
                    case "tap":
                        screens.tap(Screens.id(cmd[1]));
                        screens.idle(500);
                        break;
                    case "type":
                        screens.type(Screens.id(cmd[1]), cmd.length > 2 ? cmd[2] : "");
                        break;
                    case "back":
                        screens.back();
                        screens.idle(500);
                        break;
                    case "wait":
                        screens.idle((long) (Double.parseDouble(cmd[1]) * 1000));
                        break;
                    case "clock":
                        screens.idleFor((long) (Double.parseDouble(cmd[1]) * 1000));
                        screens.idle(300);
                        break;
                    case "shot":
                        screens.screenshot(new File(cmd[1]));
                        continue;
                    case "dialog":
                        clickDialog(line.trim().substring(6).trim());
                        screens.idle(500);
                        break;
                    case "pick":
                        // answers the screen's open gallery request with the picture file
                        shadowOf(screens.current()).receiveResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"),
                                Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(cmd[1]).getAbsoluteFile())));
                        screens.idle(1500);
                        break;
                    case "row":
                        tapRow(screens, Integer.parseInt(cmd[1]));
                        screens.idle(500);
                        break;
                    case "log":
                        for (String l : Screens.server.log()) {
                            System.out.println(l);
                        }
                        continue;
                    default:
                        if (!cmd[0].isEmpty()) {
                            System.out.println("commands: show | tap ID | type ID TEXT | back | wait S | clock S | shot FILE | log | quit | dialog TEXT | pick FILE | row N");
                        }
                        continue;
                }
                if (screens.current() == null) {
                    System.out.println("(the app has closed)");
                    return;
                }
                if (!cmd[0].equals("type")) {
                    System.out.print(screens.dump());
                }
                if (ShadowToast.shownToastCount() > toasts) {
                    toasts = ShadowToast.shownToastCount();
                    System.out.println("(toast: " + toastText() + ")");
                }
            } catch (Throwable t) {
                System.out.println("! " + t);
            }
        }
    }

    /** Taps row n (0 = the first item below any headers) of the list or grid shown on the screen. */
    private static void tapRow(Screens screens, int n) {
        AdapterView<?> list = shownList(screens.current().getWindow().getDecorView());
        int position = n + (list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0);
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, list.getItemIdAtPosition(position));
        screens.follow();
    }

    private static AdapterView<?> shownList(View v) {
        if (v instanceof AdapterView && v.getGlobalVisibleRect(new Rect())) {
            return (AdapterView<?>) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            AdapterView<?> found = shownList(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The text of the toast shown last (the app's toasts carry their own view). */
    private static String toastText() {
        Toast t = ShadowToast.getLatestToast();
        TextView tv = t.getView() == null ? null : (TextView) t.getView().findViewById(Screens.id("toast_msg"));
        return tv != null ? tv.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** Taps the button or list item with this text on the dialog shown last. */
    private static void clickDialog(String text) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        for (int which : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL}) {
            if (d.getButton(which) != null && text.contentEquals(d.getButton(which).getText())) {
                d.getButton(which).performClick();
                return;
            }
        }
        CharSequence[] items = shadowOf(d).getItems();
        for (int i = 0; items != null && i < items.length; i++) {
            if (text.contentEquals(items[i])) {
                shadowOf(d).clickOnItem(i);
                return;
            }
        }
        throw new AssertionError("no \"" + text + "\" on the dialog");
    }

    private static void show(Screens screens, String file) throws Exception {
        if (screens.current() == null) {
            System.out.println("(the app has closed)");
            return;
        }
        System.out.print(screens.dump());
        screens.screenshot(new File(file));
        System.out.println("(screenshot: " + file + ")");
    }
}
