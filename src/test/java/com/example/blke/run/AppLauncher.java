/*
 * Runs the app by hand on the host: the Robolectric runner starts it from its launch intent with
 * the local server, prints and screenshots the first screens, then reads one command per line from
 * standard input and applies it through Screens. After a command that can change the screen it
 * prints the screen dump, the texts of shown dialogs and a new toast. It stops on quit, at the end
 * of input or when no activity is left. A command that throws prints the Throwable after "!" and
 * the loop goes on with the next line. The screenshot path comes from the "screenshot" system
 * property.
 */
package com.example.blke.run;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.Arrays;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app from its launcher under Robolectric (not a test: RunApp runs it), prints each
 * screen it shows and saves a screenshot, then takes commands from standard input:
 * show | tap ID | swipe ID | type ID TEXT | item ID N (row N of a list or grid, from 0) | location LAT LNG (the
 * host's GPS fix) | scan TEXT (a QR code before the camera) | back | wait SECONDS | clock SECONDS |
 * dialog TEXT (a button or item of the dialog shown last) | pick FILE (a picture for the open
 * gallery request) | shot FILE | log | quit. A toast shown since the last command is printed as
 * "(toast) TEXT".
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
        // One second of idling shows the first screen; the clock then moves on 2.1 seconds, as
        // LoggedIn.home does from the splash, and the second screenshot gets "-next" before
        // ".png", e.g. target/screen-next.png.
        screens.idle(1000);
        show(screens, System.getProperty("screenshot", "target/screen.png"));
        screens.idleFor(2100);
        screens.idle(1000);
        show(screens, System.getProperty("screenshot", "target/screen.png").replace(".png", "-next.png"));

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null) {
            System.out.println("> " + line);
            // At most three parts keep the TEXT of "type ID TEXT" whole with its spaces; scan and
            // dialog instead cut their word off the trimmed line, as their text starts at the
            // second word.
            String[] cmd = line.trim().split("\\s+", 3);
            try {
                switch (cmd[0]) {
                    case "quit":
                        return;
                    case "show":
                        break;
                    case "tap":
                        tap(screens, cmd[1]);
                        screens.idle(500);
                        break;
                    case "swipe":
                        screens.swipe(Screens.id(cmd[1]));
                        break;
                    case "type":
                        screens.type(Screens.id(cmd[1]), cmd.length > 2 ? cmd[2] : "");
                        break;
                    case "item": {
                        AdapterView<?> list = screens.find(Screens.id(cmd[1]));
                        // N counts data rows, so a ListView's header views are added: with one
                        // header, "item ID 0" clicks position 1. The child index is that position
                        // minus the first visible one.
                        int pos = Integer.parseInt(cmd[2]) + (list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0);
                        list.performItemClick(list.getChildAt(pos - list.getFirstVisiblePosition()), pos, list.getItemIdAtPosition(pos));
                        screens.idle(500);
                        break;
                    }
                    case "location": {
                        Location loc = new Location(LocationManager.GPS_PROVIDER);
                        loc.setLatitude(Double.parseDouble(cmd[1]));
                        loc.setLongitude(Double.parseDouble(cmd[2]));
                        loc.setTime(System.currentTimeMillis());
                        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(loc);
                        // continue skips the dump and toast printing, as a location fix changes no
                        // view by itself; shot, log and unknown commands do the same.
                        continue;
                    }
                    case "scan":
                        scan(screens, line.trim().substring(4).trim());
                        screens.idle(500);
                        break;
                    case "back":
                        screens.back();
                        screens.idle(500);
                        break;
                    case "wait":
                        // wait and clock turn seconds into milliseconds, e.g. 1.5 into 1500, for
                        // Screens.idle and Screens.idleFor; clock then idles a further 300 ms.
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
                    case "log":
                        for (String l : Screens.server.log()) {
                            System.out.println(l);
                        }
                        continue;
                    default:
                        // A blank line gives an empty first word and is passed over silently; any
                        // other unknown word prints the command list.
                        if (!cmd[0].isEmpty()) {
                            System.out.println("commands: show | tap ID | swipe ID | type ID TEXT | item ID N | location LAT LNG | scan TEXT | dialog TEXT | pick FILE | back | wait S | clock S | shot FILE | log | quit");
                        }
                        continue;
                }
                // Checked after each command, since back on the last screen can leave no current
                // activity.
                if (screens.current() == null) {
                    System.out.println("(the app has closed)");
                    return;
                }
                // type prints no dump, so typing several fields in a row prints only a new toast.
                if (!cmd[0].equals("type")) {
                    System.out.print(screens.dump());
                    dumpDialogs();
                }
                printToast();
            } catch (Throwable t) {
                System.out.println("! " + t);
            }
        }
    }

    /** Hands the current screen's camera a preview frame (NV21) showing text as a QR code. */
    private static void scan(Screens screens, String text) throws Exception {
        // Every field of the current activity's class declared as Camera gets the frame; the field
        // must hold an open camera, as its parameters are read.
        for (Field f : screens.current().getClass().getDeclaredFields()) {
            if (f.getType() == Camera.class) {
                f.setAccessible(true);
                Camera camera = (Camera) f.get(screens.current());
                Camera.Size size = camera.getParameters().getPreviewSize();
                // The frame holds width×height luma bytes and half as many chroma bytes, e.g.
                // 640×480 gives 307200 + 153600 = 460800; chroma stays 128 and luma byte i, for
                // pixel (i % width, i / width), is 0 for a dark module and 255 otherwise.
                BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.width, size.height);
                byte[] frame = new byte[size.width * size.height * 3 / 2];
                Arrays.fill(frame, (byte) 128);
                for (int i = 0; i < size.width * size.height; i++) {
                    frame[i] = qr.get(i % size.width, i / size.width) ? 0 : (byte) 255;
                }
                shadowOf(camera).invokePreviewCallback(frame);
            }
        }
    }

    /**
     * The view of the toast last printed, or the toast itself when it has no view; a toast equal
     * to it is not printed again.
     */
    private static Object lastToast;

    /** A toast shown since the last command (toasts are not part of the screen's views). */
    private static void printToast() {
        Toast toast = ShadowToast.getLatestToast();
        Object shown = toast == null || toast.getView() == null ? toast : toast.getView();
        if (shown != null && shown != lastToast) {
            lastToast = shown;
            View v = toast.getView();
            // The text comes from the view when it is a TextView, from its toast_msg child
            // otherwise, and from ShadowToast's recorded text when neither gives one.
            TextView text = v instanceof TextView ? (TextView) v : v == null ? null : v.findViewById(Screens.id("toast_msg"));
            System.out.println("(toast) " + (text != null ? text.getText() : ShadowToast.getTextOfLatestToast()));
        }
    }

    /** Taps the button or list item with this text on the dialog shown last. */
    private static void clickDialog(String text) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // Buttons are tried first, in positive, negative, neutral order, then the dialog's list
        // items, each by exact text; an AlertDialog must have been shown.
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
        // Unmatched text throws, and the command loop prints it after "!".
        throw new AssertionError("no \"" + text + "\" on the dialog");
    }

    /** Taps the view on the screen, or else on a dialog it shows (the app's ids, or android's such as button1). */
    private static void tap(Screens screens, String name) {
        if (screens.find(Screens.id(name)) != null) {
            screens.tap(Screens.id(name));
            return;
        }
        // Shown dialogs are searched newest first, so the topmost one wins; a dialog no longer
        // showing is skipped, and on each the app's id is tried before android's id of that name,
        // e.g. button1.
        for (int i = ShadowDialog.getShownDialogs().size() - 1; i >= 0; i--) {
            Dialog d = ShadowDialog.getShownDialogs().get(i);
            View v = !d.isShowing() ? null : d.getWindow().getDecorView().findViewById(Screens.id(name));
            if (v == null && d.isShowing()) {
                v = d.getWindow().getDecorView().findViewById(Resources.getSystem().getIdentifier(name, "id", "android"));
            }
            if (v != null) {
                v.performClick();
                return;
            }
        }
        throw new AssertionError("no view " + name + " on " + screens.current() + " or its dialogs");
    }

    /** The shown dialogs' texts, one a line. */
    private static void dumpDialogs() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) {
                System.out.println("== dialog");
                dumpTexts(d.getWindow().getDecorView());
            }
        }
    }

    private static void dumpTexts(View v) {
        // An invisible or gone view is skipped together with all its children.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // A non-empty TextView prints its class, its resource entry name when it has a positive
        // id, and its text; each child of a group is then walked in order.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println("  " + v.getClass().getSimpleName() + (v.getId() > 0 ? " #" + v.getResources().getResourceEntryName(v.getId()) : "")
                    + " \"" + ((TextView) v).getText() + "\"");
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            dumpTexts(((ViewGroup) v).getChildAt(i));
        }
    }

    private static void show(Screens screens, String file) throws Exception {
        // Prints the dump and saves the screenshot only while an activity is current.
        if (screens.current() == null) {
            System.out.println("(the app has closed)");
            return;
        }
        System.out.print(screens.dump());
        screens.screenshot(new File(file));
        System.out.println("(screenshot: " + file + ")");
    }
}
