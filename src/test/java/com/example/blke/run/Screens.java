package com.example.blke.run;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import com.example.blke.util.data.MD5;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.ApiServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app under Robolectric as a user would: the stand-in API server, a back stack of the
 * screens the app starts (Robolectric only records them), taps, typing and the view tree.
 */
public class Screens {
    /**
     * Shared by every instance and null until startServer runs, so smsCode, register and post need
     * it called first.
     */
    public static ApiServer server;

    /**
     * The stack, requestCodes and intents lists hold one entry per screen at the same index. push
     * and finish always change all three together.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * A request code of -1 marks a screen not started for a result, so finishing it delivers
     * nothing.
     */
    private final List<Integer> requestCodes = new ArrayList<>();
    private final List<Intent> intents = new ArrayList<>();

    /** Starts the stand-in API server once per JVM and points the app's base URL at it. */
    public static ApiServer startServer() throws java.io.IOException {
        // The server is started only on the first call, but the base URL property is set again on
        // every call.
        if (server == null) {
            server = ApiServer.start(0);
        }
        System.setProperty("api.base.url", server.baseUrl());
        return server;
    }

    /** The last SMS code the stand-in server logged for this phone and type. */
    public static String smsCode(String tel, String type) {
        // The whole log is scanned and the last match kept, so the newest code wins; it is null if
        // none matched. A line ending in "type 1: 4821" yields "4821", the text after the last
        // space.
        String code = null;
        for (String line : server.log()) {
            if (line.contains("SMS to " + tel + " type " + type + ":")) {
                code = line.substring(line.lastIndexOf(' ') + 1);
            }
        }
        return code;
    }

    /** Registers a user on the stand-in server as the app would and answers its token. */
    public static String register(String tel, String password) throws Exception {
        // post blocks until the answer is read, so the code is already in the log when smsCode
        // runs.
        post("User/send_code", "{\"tel\":\"" + tel + "\",\"type\":\"1\"}");
        // The password goes over the wire as its MD5 hash, as the app's own requests do.
        String body = post("user/register", "{\"tel\":\"" + tel + "\",\"code\":\"" + smsCode(tel, "1")
                + "\",\"passwd\":\"" + MD5.md5(password) + "\"}");
        return new org.json.JSONObject(body).getJSONObject("result").getString("token");
    }

    public static String post(String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        c.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        // Reading the input stream sends the request and waits for the answer. HttpURLConnection
        // throws an IOException here for an error status.
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    public Activity launch(Intent intent) {
        // Uses -1 because the first screen has nobody to return a result to.
        push(intent, -1);
        return follow();
    }

    public Activity current() {
        // Gives null when the stack is empty.
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** Runs the main looper for ms of real time (network answers arrive on other threads). */
    public Activity idle(long ms) {
        long end = System.currentTimeMillis() + ms;
        // The do-while runs at least one pass even when ms is 0. Each pass sleeps 10 ms of real
        // time.
        do {
            shadowOf(Looper.getMainLooper()).idle();
            follow();
            sleep(10);
        } while (System.currentTimeMillis() < end);
        return current();
    }

    /** Moves the fake clock on (delayed posts, countdowns). */
    public Activity idleFor(long ms) {
        // Advances Robolectric's clock and runs the posts due in that span without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms));
        return follow();
    }

    public boolean waitFor(BooleanSupplier condition) {
        // Polls every 20 ms for up to 20 seconds of real time and returns false on timeout.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            follow();
            if (condition.getAsBoolean()) {
                return true;
            }
            sleep(20);
        }
        return false;
    }

    /** Waits until a screen of the given class is on top. */
    @SuppressWarnings("unchecked")
    public <T extends Activity> T waitForScreen(Class<T> cls) {
        if (!waitFor(() -> cls.isInstance(current()))) {
            throw new AssertionError("expected " + cls.getSimpleName() + " but showing " + current());
        }
        return (T) current();
    }

    public void tap(int id) {
        View v = find(id);
        // find skips hidden views, so a view that is present but not shown counts as missing.
        if (v == null) {
            throw new AssertionError("no view " + name(id) + " on " + current());
        }
        v.performClick();
        // Idling runs the work the click posted, and follow then takes in any screen it started.
        shadowOf(Looper.getMainLooper()).idle();
        follow();
    }

    /** Swipes a pager on to its next page. */
    public void swipe(int id) {
        ViewPager pager = (ViewPager) current().findViewById(id);
        // Unlike tap, this does not call follow.
        pager.setCurrentItem(pager.getCurrentItem() + 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    public void type(int id, String text) {
        ((TextView) find(id)).setText(text);
    }

    /** The first shown view with this id in the screen's tree, as a finger finds it (kept-alive tabs hide theirs). */
    @SuppressWarnings("unchecked")
    public <T extends View> T find(int id) {
        return (T) find(current().getWindow().getDecorView(), id);
    }

    private static View find(View v, int id) {
        // A hidden view hides its whole subtree as well.
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v.getId() == id) {
            return v;
        }
        // The search runs depth-first in child order, and the first match wins.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The screen on top is destroyed and created anew from its saved state, as after a rotation. */
    public Activity recreate() {
        // Works on the top controller and does not call follow.
        stack.get(stack.size() - 1).recreate();
        shadowOf(Looper.getMainLooper()).idle();
        return current();
    }

    public void back() {
        // A back press is a down then an up; the Activity acts on back when the up arrives.
        current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        follow();
    }

    /** Takes the screens the app started or finished since the last call into the back stack. */
    public Activity follow() {
        boolean changed = true;
        // Each pass takes at most one started intent, and only when there is none does it remove
        // at most one finished screen, scanning from the top. The loop stops once a pass changes
        // nothing. Example: A starts B and finishes. Pass one pushes B, pass two removes A at
        // index 0, and pass three finds nothing.
        while (changed) {
            changed = false;
            ShadowActivity.IntentForResult next = stack.isEmpty() ? null
                    : shadowOf(current()).getNextStartedActivityForResult();
            // Only the top screen's started intents are read. An intent with no component is taken
            // off the queue and dropped.
            if (next != null && next.intent.getComponent() != null) {
                push(next.intent, next.requestCode);
                changed = true;
            }
            for (int i = stack.size() - 1; i >= 0 && !changed; i--) {
                Activity a = stack.get(i).get();
                if (a.isFinishing() || a.isDestroyed()) {
                    finish(i);
                    changed = true;
                }
            }
        }
        return current();
    }

    private void finish(int i) {
        ActivityController<? extends Activity> c = stack.remove(i);
        int requestCode = requestCodes.remove(i);
        Intent started = intents.remove(i);
        // After removal, i equals the size exactly when the removed screen was the top.
        boolean top = i == stack.size();
        ShadowActivity finished = shadowOf(c.get());
        // The teardown is skipped for a screen that is already destroyed.
        if (!c.get().isDestroyed()) {
            c.pause().stop().destroy();
        }
        // The result goes to the screen directly below, only when this one was started for a
        // result.
        if (requestCode >= 0 && i > 0) {
            shadowOf(stack.get(i - 1).get()).receiveResult(started, finished.getResultCode(), finished.getResultIntent());
        }
        if (top && !stack.isEmpty()) {
            // The uncovered screen is brought back only when the top was removed; screens below
            // keep their state.
            stack.get(stack.size() - 1).restart().start().resume().postResume();
        }
    }

    @SuppressWarnings("unchecked")
    private void push(Intent intent, int requestCode) {
        try {
            // A class that cannot be loaded turns into an AssertionError.
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            for (int i = 0; i < stack.size(); i++) {
                // When the class is already on the stack and the target reuses instances, every
                // screen above is finished and removed, and the existing one gets onNewIntent. No
                // new entry is pushed, so the request code is ignored.
                if (stack.get(i).get().getClass() == cls && reuses(intent)) {
                    while (stack.size() > i + 1) {
                        // finish() marks the screen finishing before it is torn down.
                        stack.get(stack.size() - 1).get().finish();
                        finish(stack.size() - 1);
                    }
                    stack.get(i).newIntent(intent);
                    return;
                }
            }
            if (!stack.isEmpty()) {
                // The covered screen is paused and stopped but kept alive.
                stack.get(stack.size() - 1).pause().stop();
            }
            // The screen is set up, made visible and given window focus like a shown window.
            stack.add(Robolectric.buildActivity(cls, intent).setup().visible().windowFocusChanged(true));
            requestCodes.add(requestCode);
            intents.add(intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static boolean reuses(Intent intent) {
        try {
            ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0);
            // A reuse happens for a singleTask launch mode from the manifest, or for an intent
            // with FLAG_ACTIVITY_CLEAR_TOP. It is false when the activity is not found.
            return info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK
                    || (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The shown views, one a line: class, #id, text. */
    public String dump() {
        StringBuilder sb = new StringBuilder("== " + current().getClass().getName() + "\n");
        dump(current().getWindow().getDecorView(), "", sb);
        return sb.toString();
    }

    private void dump(View v, String indent, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        sb.append(indent).append(v.getClass().getSimpleName());
        // NO_ID is -1, so only views with a real id get a name.
        if (v.getId() > 0) {
            sb.append(" #").append(name(v.getId()));
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(" \"").append(((TextView) v).getText()).append('"');
        }
        sb.append('\n');
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i), indent + "  ", sb);
            }
        }
    }

    public void screenshot(File file) throws Exception {
        View decor = current().getWindow().getDecorView();
        // Before layout the decor can be 0x0, and createBitmap rejects zero sizes, so each side is
        // at least 1.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    public static int id(String name) {
        // Looks the name up in the fixed package and gives 0 when no such id exists.
        return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", "com.dortetec.dortetec");
    }

    private static String name(int id) {
        try {
            return RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id);
        } catch (Exception e) {
            // Ids with no resource entry are shown as their number.
            return String.valueOf(id);
        }
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // The interrupt flag is restored so callers can still see it.
            Thread.currentThread().interrupt();
        }
    }
}
