package com.example.blke.run;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

/**
 * Starts the app from its launcher under Robolectric (not a test: RunApp runs it), prints each
 * screen it shows and saves a screenshot, then takes commands from standard input:
 * show | tap ID | type ID TEXT | back | wait SECONDS | clock SECONDS | shot FILE | log | quit
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void run() throws Exception {
        Screens.startServer();
        Screens screens = new Screens();
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        screens.launch(launch);
        screens.idle(1000);
        show(screens, System.getProperty("screenshot", "target/screen.png"));
        screens.idleFor(2100);
        screens.idle(1000);
        show(screens, System.getProperty("screenshot", "target/screen.png").replace(".png", "-next.png"));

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
                        tap(screens, cmd[1]);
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
                    case "log":
                        for (String l : Screens.server.log()) {
                            System.out.println(l);
                        }
                        continue;
                    default:
                        if (!cmd[0].isEmpty()) {
                            System.out.println("commands: show | tap ID | type ID TEXT | back | wait S | clock S | shot FILE | log | quit");
                        }
                        continue;
                }
                if (screens.current() == null) {
                    System.out.println("(the app has closed)");
                    return;
                }
                if (!cmd[0].equals("type")) {
                    System.out.print(screens.dump());
                    dumpDialogs();
                }
            } catch (Throwable t) {
                System.out.println("! " + t);
            }
        }
    }

    /** Taps the view on the screen, or else on a dialog it shows (the app's ids, or android's such as button1). */
    private static void tap(Screens screens, String name) {
        if (screens.current().findViewById(Screens.id(name)) != null) {
            screens.tap(Screens.id(name));
            return;
        }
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
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println("  " + v.getClass().getSimpleName() + (v.getId() > 0 ? " #" + v.getResources().getResourceEntryName(v.getId()) : "")
                    + " \"" + ((TextView) v).getText() + "\"");
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            dumpTexts(((ViewGroup) v).getChildAt(i));
        }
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
