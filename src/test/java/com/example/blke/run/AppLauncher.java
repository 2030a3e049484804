package com.example.blke.run;

import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dortetec.dortetec.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
 * shot FILE | log | quit. A toast shown since the last command is printed as "(toast) TEXT".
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
                    case "item": {
                        AdapterView<?> list = screens.current().findViewById(Screens.id(cmd[1]));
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
                            System.out.println("commands: show | tap ID | swipe ID | type ID TEXT | item ID N | location LAT LNG | scan TEXT | back | wait S | clock S | shot FILE | log | quit");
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
                printToast();
            } catch (Throwable t) {
                System.out.println("! " + t);
            }
        }
    }

    /** Hands the current screen's camera a preview frame (NV21) showing text as a QR code. */
    private static void scan(Screens screens, String text) throws Exception {
        for (Field f : screens.current().getClass().getDeclaredFields()) {
            if (f.getType() == Camera.class) {
                f.setAccessible(true);
                Camera camera = (Camera) f.get(screens.current());
                Camera.Size size = camera.getParameters().getPreviewSize();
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

    private static Object lastToast;

    /** A toast shown since the last command (toasts are not part of the screen's views). */
    private static void printToast() {
        Toast toast = ShadowToast.getLatestToast();
        Object shown = toast == null || toast.getView() == null ? toast : toast.getView();
        if (shown != null && shown != lastToast) {
            lastToast = shown;
            View v = toast.getView();
            TextView text = v instanceof TextView ? (TextView) v : v == null ? null : v.findViewById(R.id.toast_msg);
            System.out.println("(toast) " + (text != null ? text.getText() : ShadowToast.getTextOfLatestToast()));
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
