package com.example.blke.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;


import com.example.blke.BaseApp;
import com.example.blke.base.DemoJavaScriptInterface;
import com.example.blke.model.MobileUser;
import com.example.blke.run.Screens;

import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Helpers for the home and task tests (issue 4): a registered, logged-in user from the splash on. */
public class LoggedIn {
    public static String tel;

    /** Registers tel on the stand-in server and stores the logged-in state as login does. */
    public static String login(String phone) throws Exception {
        Screens.startServer();
        MobileUser.clearInstance();
        tel = phone;
        String token = Screens.register(phone, "secret1");
        BaseApp.mApp.getKv().put("isFirstIn", false).put("token", token)
                .put("mUserBean", "{\"token\":\"" + token + "\"}").put("finished_task_id", "").commit();
        return token;
    }

    /** From the splash (which gets window focus, as on a device) to the home tab with its answers in. */
    public static Screens home() {
        Screens s = new Screens();
        s.launch(new Intent(BaseApp.mApp, StartActivity.class));
        s.current().onWindowFocusChanged(true);
        s.idleFor(2100);
        s.waitForScreen(MainActivity.class);
        s.idle(800);
        return s;
    }

    /** The fragment of MainActivity of this class. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T fragment(Screens s, Class<T> cls) {
        for (Fragment f : ((FragmentActivity) s.current()).getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return (T) f;
        }
        return null;
    }

    /** Waits for a list's rows (header and footer not counted) to reach n. */
    public static void waitRows(Screens s, ListView lv, int n) {
        assertTrue("rows " + n, s.waitFor(() -> lv.getAdapter() != null
                && lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount() == n));
    }

    /** Taps row i (0 = first data row). */
    public static void tapRow(Screens s, ListView lv, int i) {
        int pos = lv.getHeaderViewsCount() + i;
        lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, pos);
        s.idle(300);
    }

    public static WebView webView(Screens s) {
        return (WebView) s.current().findViewById(Screens.id("ahedy_webview"));
    }

    /** The page calls javatoJs.sendToAndroid(json) as a page does: from the bridge's own thread. */
    public static void js(Screens s, String json) throws Exception {
        DemoJavaScriptInterface bridge = (DemoJavaScriptInterface) shadowOf(webView(s)).getJavascriptInterface("javatoJs");
        AtomicReference<Throwable> error = new AtomicReference<>();
        Thread t = new Thread(() -> {
            try {
                bridge.sendToAndroid(json);
            } catch (Throwable e) {
                error.set(e);
            }
        });
        t.start();
        t.join();
        if (error.get() != null) throw new AssertionError(error.get());
    }

    public static boolean shown(View v) {
        return v.isShown() && v.getHeight() > 0;
    }

    /** The text of the app's latest toast (MessageUtil shows it in its own view). */
    public static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(Screens.id("toast_msg"))).getText().toString();
    }
}
