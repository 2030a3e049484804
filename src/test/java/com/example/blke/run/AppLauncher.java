package com.example.blke.run;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

/**
 * Starts the app from its launcher under Robolectric (not a test: RunApp runs it), prints each
 * screen it shows and saves a screenshot, then takes commands from standard input:
 * show | tap ID | swipe ID | type ID TEXT | back | wait SECONDS | clock SECONDS | shot FILE | log | quit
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
                        screens.tap(Screens.id(cmd[1]));
                        screens.idle(500);
                        break;
                    case "swipe":
                        screens.swipe(Screens.id(cmd[1]));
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
                            System.out.println("commands: show | tap ID | swipe ID | type ID TEXT | back | wait S | clock S | shot FILE | log | quit");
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
            } catch (Throwable t) {
                System.out.println("! " + t);
            }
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
