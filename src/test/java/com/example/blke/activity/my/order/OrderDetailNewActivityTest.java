/*
 * Checks the order detail screen against server-side orders. The order helper logs in, funds the
 * wallet, buys goods 1 at machine A1001 through the server, and adds the token to the returned
 * order JSON. open starts the screen with the order id under the empty-string key and waits for
 * the goods title. status asks the server for the order's pay and goods status so each test can
 * compare it with what the screen did.
 */
package com.example.blke.activity.my.order;

import android.view.View;

import com.example.blke.activity.AlertDialogActivity;
import com.example.blke.activity.MainActivity;
import com.example.blke.base.AWebActivity;
import com.example.blke.run.Screens;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.example.blke.activity.OtherVersions.buy;
import static com.example.blke.activity.OtherVersions.fund;
import static com.example.blke.activity.OtherVersions.launch;
import static com.example.blke.activity.OtherVersions.login;
import static com.example.blke.activity.OtherVersions.money;
import static com.example.blke.activity.OtherVersions.post;
import static com.example.blke.activity.OtherVersions.text;
import static com.example.blke.activity.OtherVersions.toastIs;
import static com.example.blke.run.Screens.id;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** O3: OrderDetailNewActivity started directly with the order id under the key it reads (""). */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailNewActivityTest {

    /** A logged-in user with 10.00 more in the wallet who bought goods 1 (可口可乐, 3.00) at A1001. */
    private static JSONObject order(String tel) throws Exception {
        String token = login(tel);
        fund(token, 10);
        // put returns the same JSONObject, so the order carries its own id, sn and token for open
        // and status.
        return buy(token, "A1001", 1).put("token", token);
    }

    private static Screens open(JSONObject order) throws Exception {
        Screens s = new Screens();
        // The id is passed under the key "", which the screen reads; the after-sales test shows
        // that any other key leaves the screen with no order.
        launch(s, OrderDetailNewActivity.class, "", order.getInt("id"));
        assertTrue(s.waitFor(() -> "可口可乐".equals(text(s, "_title_text"))));
        return s;
    }

    private static int visibility(Screens s, String id) {
        return s.current().findViewById(id(id)).getVisibility();
    }

    private static String status(JSONObject order) throws Exception {
        // The body is built by string joining, so token and sn go in as they are, with no
        // escaping.
        return post("order/order_status", "{\"token\":\"" + order.getString("token") + "\",\"sn\":\"" + order.getString("sn") + "\"}")
                .getJSONObject("result").toString();
    }

    @Test
    public void showsTheServersOrderAndDispensesIt() throws Exception {
        JSONObject order = order("13740000030");
        Screens s = open(order);
        // The order and machine numbers shown must be the server's, not local values.
        assertEquals(order.getString("sn"), text(s, "_order_sn_text"));
        assertEquals("10001", text(s, "_machine_sn_text"));
        assertEquals(View.VISIBLE, visibility(s, "_notice_pickup_layout"));
        s.tap(id("_action_button"));
        s.waitForScreen(AlertDialogActivity.class);
        s.tap(id("alert_dialog_shipment"));
        ShadowToast.reset();
        // The short idle lets the shipment request go out; the longer idleFor gives the delayed
        // follow-up time to show its toast.
        s.idle(300);
        s.idleFor(3000);
        assertTrue(toastIs(s, "出货成功"));
        assertTrue(s.waitFor(() -> visibility(s, "_notice_pickup_layout") == View.GONE));
        // The server's result is compared as a literal JSON string, so key order and spacing
        // matter too.
        assertEquals("{\"pay_status\":1,\"goods_status\":1}", status(order));
    }

    @Test
    public void refundsAnOrderNotPickedUp() throws Exception {
        JSONObject order = order("13740000031");
        // 1.00 at sign-up plus 10 funded minus the 3.00 item leaves 8.00.
        assertEquals("8.00", money(order.getString("token")));
        Screens s = open(order);
        // Both screens show the same order, so the refund's effect must reach the one not tapped
        // too.
        Screens other = open(order); // a second screen on the order: the refund event reaches it too
        ShadowToast.reset();
        s.tap(id("_refund_text"));
        assertTrue(toastIs(s, "退款成功"));
        assertEquals(View.GONE, visibility(s, "_notice_pickup_layout"));
        // The 3.00 refund brings the wallet from 8.00 back to 11.00.
        assertEquals("11.00", money(order.getString("token")));
        // After a refund the order reads pay_status 2 and goods_status 3, against 1 and 1 after a
        // dispense.
        assertEquals("{\"pay_status\":2,\"goods_status\":3}", status(order));
        assertEquals(View.GONE, visibility(other, "_notice_pickup_layout"));
    }

    @Test
    public void retryAfterSalesAndBackAfterPaying() throws Exception {
        JSONObject order = order("13740000032");
        Screens r = new Screens();
        // The id under the key "id" is never read, so the screen has no order to load.
        launch(r, OrderDetailNewActivity.class, "id", order.getInt("id"));
        assertTrue("no order under the key it reads: the retry panel", r.waitFor(() -> visibility(r, "_progress_view") == View.VISIBLE));
        Screens s = open(order);
        s.tap(id("nav_right_tv"));
        assertTrue(s.current() instanceof AWebActivity);
        // The after-sales page is a web screen whose URL carries the order's sn.
        assertTrue(s.current().getIntent().getStringExtra("mUrl").contains("sn=" + order.getString("sn")));
        Screens t = new Screens();
        // With the paysuccess extra, BACK goes to MainActivity instead of the previous screen.
        launch(t, OrderDetailNewActivity.class, "", order.getInt("id"), "paysuccess", "paysuccess");
        t.back();
        assertTrue(t.current() instanceof MainActivity);
    }
}
