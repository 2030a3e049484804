/*
 * Covers the promotion list with its paging, the coupon detail screen, my coupons, and the
 * write-off keypad. The test server starts once for the class, and the cached user is cleared
 * before each test. login registers a number and writes the token and a minimal user bean into the
 * app's key-value store. Activities started for a result are driven with Child: it builds the
 * started activity from the parent's recorded request and, once that activity finishes, hands its
 * result back to the parent by hand. login, toast and text are public and static so
 * ShoppingScreensTest can use them.
 */
package com.example.blke.activity.promo;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.blke.BaseApp;
import com.example.blke.R;
import com.example.blke.model.MobileUser;
import com.example.blke.run.Screens;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** O4: promotions (paged), getting a coupon, my coupons and a coupon's code, the write-off keypad. */
@RunWith(RobolectricTestRunner.class)
public class PromoScreensTest {
    @BeforeClass
    public static void server() throws Exception {
        // One server serves every test in the class and keeps its accounts, so each test registers
        // its own phone number.
        Screens.startServer();
    }

    @Before
    public void loggedOut() {
        // Without clearing the cached user, a login from an earlier test would still be in effect.
        MobileUser.clearInstance();
    }

    /** Registers tel on the stand-in server and stores the logged-in state; answers the token. */
    public static String login(String tel) throws Exception {
        String token = Screens.register(tel, "secret1");
        // mUserBean holds only the token, which is all the screens under test read from it.
        BaseApp.mApp.getKv().put("token", token).put("mUserBean", "{\"token\":\"" + token + "\"}").commit();
        return token;
    }

    /** The text of the app's latest toast (MessageUtil shows it in its own view). */
    public static String toast() {
        // There is no null check: a caller must know a toast was shown, or getLatestToast gives
        // null and this throws.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_msg)).getText().toString();
    }

    public static String text(Screens screens, String id) {
        return ((TextView) screens.current().findViewById(Screens.id(id))).getText().toString();
    }

    /**
     * The screen an activity started for a result, run beside Screens' stack: Screens hands a result
     * back with an empty Intent, which Robolectric refuses ("No intent matches").
     */
    public static final class Child {
        final Activity parent;
        /**
         * The recorded start-for-result request; its intent is handed back with the result so
         * Robolectric can match it to the request.
         */
        final ShadowActivity.IntentForResult started;
        final ActivityController<? extends Activity> controller;

        @SuppressWarnings("unchecked")
        public Child(Activity parent) throws Exception {
            this.parent = parent;
            // This takes the next recorded start off the parent's shadow, so a Child must be built
            // right after the click that started the activity.
            started = shadowOf(parent).getNextStartedActivityForResult();
            // The activity class comes from the intent's component name; setup runs create, start
            // and resume, and visible attaches the window so clicks reach views.
            controller = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(started.intent.getComponent().getClassName()),
                    started.intent).setup().visible();
        }

        public Activity get() {
            return controller.get();
        }

        public void tap(String id) {
            get().findViewById(Screens.id(id)).performClick();
            // Idling the main looper runs what the click posted before the caller checks state.
            shadowOf(Looper.getMainLooper()).idle();
        }

        /** A real BACK key, then the result goes back to the parent if the screen finished. */
        public void back() {
            get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            shadowOf(Looper.getMainLooper()).idle();
            returnIfFinished();
        }

        public void returnIfFinished() {
            if (get().isFinishing()) {
                // The result code and result intent are read from the finished child and delivered
                // with the original request intent.
                shadowOf(parent).receiveResult(started.intent, shadowOf(get()).getResultCode(), shadowOf(get()).getResultIntent());
                // The finished child is taken through the rest of its lifecycle, so it does not
                // linger beside the parent.
                controller.pause().stop().destroy();
            }
        }
    }

    private static Child openRow(ListView lv, int index) throws Exception {
        // Adding the header count turns a promo index into a list position; the view and id passed
        // are null and 0.
        lv.performItemClick(null, index + lv.getHeaderViewsCount(), 0);
        // The list's context is the activity hosting it, which recorded the start-for-result.
        return new Child((Activity) lv.getContext());
    }

    private static int indexOf(java.util.List<com.example.blke.model.PromoInfo> list, String id) {
        // Linear scan by promo id; -1 when absent, which the list test uses to show a taken coupon
        // has gone.
        for (int i = 0; i < list.size(); i++) if (list.get(i).id.equals(id)) return i;
        return -1;
    }

    @Test
    public void promoListPagesAndGetsACoupon() throws Exception {
        login("13750000001");
        Screens screens = new Screens();
        PromoListActivity list = (PromoListActivity) screens.launch(new Intent(BaseApp.mApp, PromoListActivity.class));
        // The first page holds 4 promotions; scrolling to the last row asks for the next page,
        // which brings the total to 6.
        assertTrue(screens.waitFor(() -> list.promoList.size() == 4));
        ListView lv = list.findViewById(Screens.id("ahedy_lv"));
        lv.setSelection(lv.getCount() - 1);
        // idleFor is placed inside the condition so the clock moves on at each poll while the page
        // loads.
        assertTrue("second page", screens.waitFor(() -> screens.idleFor(20) != null && list.promoList.size() == 6));

        // The row is found by promo id, not by position, so it does not depend on order.
        Child child = openRow(lv, indexOf(list.promoList, "4"));
        PromoDetailActivity detail = (PromoDetailActivity) child.get();
        assertTrue(screens.waitFor(() -> detail.promo != null));
        assertEquals("咖啡买一送一", ((TextView) detail.findViewById(Screens.id("promo_detail_empty_text"))).getText().toString());
        assertEquals("放入优惠口袋", detail.getButton.getText().toString());
        child.tap("promo_detail_get");
        assertTrue(screens.waitFor(() -> detail.gotCoupon));
        assertEquals("领取成功", toast());
        // Once taken, the detail reloads and the get button's text becomes empty.
        assertTrue("reloaded as taken", screens.waitFor(() -> detail.getButton.getText().length() == 0));

        child.back();
        // Back on the list, the taken coupon is dropped: 6 - 1 = 5 rows, none with id "4".
        assertTrue("the coupon taken leaves the list", screens.waitFor(() -> list.promoList.size() == 5 && indexOf(list.promoList, "4") < 0));
        screens.tap(Screens.id("nav_right_tv"));
        screens.waitForScreen(MyPromoListActivity.class);
    }

    @Test
    public void myCouponsShowTheirCode() throws Exception {
        Screens first = new Screens();
        login("13750000002");
        first.launch(new Intent(BaseApp.mApp, MyPromoListActivity.class));
        // A new account with no coupons shows the list's empty message.
        assertTrue(first.waitFor(() -> "还没有领取优惠券哦，快去领取吧".equals(text(first, "list_empty"))));

        // A second account takes coupons 1 and 6 through the server and reads coupon 6's code,
        // which the detail screen must then show.
        String token = login("13750000003");
        Screens.post("promo/get", "{\"token\":\"" + token + "\",\"id\":\"1\"}");
        Screens.post("promo/get", "{\"token\":\"" + token + "\",\"id\":\"6\"}");
        String code = new JSONObject(Screens.post("promo/coupon", "{\"token\":\"" + token + "\",\"id\":\"6\"}"))
                .getJSONObject("result").getString("code");
        Screens screens = new Screens();
        MyPromoListActivity mine = (MyPromoListActivity) screens.launch(new Intent(BaseApp.mApp, MyPromoListActivity.class));
        assertTrue(screens.waitFor(() -> mine.promoList.size() == 2));
        // Coupon 6, taken last, is listed first.
        assertEquals("6", mine.promoList.get(0).id);

        Child child = openRow((ListView) mine.findViewById(Screens.id("ahedy_lv")), 0);
        PromoDetailActivity detail = (PromoDetailActivity) child.get();
        assertTrue(screens.waitFor(() -> detail.promo != null));
        // ifgot 1 marks a coupon already taken; tapping the get button then shows its code in
        // statusText.
        assertEquals(1, detail.promo.ifgot);
        child.tap("promo_detail_get");
        assertTrue(screens.waitFor(() -> code.equals(detail.statusText.getText().toString())));
        child.back();
        // Coming back from a taken coupon's detail leaves both coupons in the list.
        assertEquals("kept in the pocket", 2, mine.promoList.size());
    }

    /** Getting a coupon: none left; taken on the agent's page (with and without a page). */
    @Test
    public void couponsThatCannotBeTakenHere() throws Exception {
        String other = login("13750000004");
        // Another account takes coupon 2 first, so the next account finds none left.
        Screens.post("promo/get", "{\"token\":\"" + other + "\",\"id\":\"2\"}");
        login("13750000005");

        Screens screens = new Screens();
        // Type "1": tapping get leaves a toast, the button clickable again and gotCoupon false.
        PromoDetailActivity detail = open(screens, "2", "1");
        screens.tap(Screens.id("promo_detail_get"));
        assertTrue(screens.waitFor(() -> detail.getButton.isClickable()));
        assertEquals("优惠券已领完", toast());
        assertFalse(detail.gotCoupon);

        // Type "2" sends the tap to a browser VIEW intent for the agent page of that promo id.
        PromoDetailActivity agent = open(new Screens(), "3", "2");
        agent.findViewById(Screens.id("promo_detail_get")).performClick();
        Intent browser = shadowOf(agent).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://app.service.example/promo/agent/3", browser.getDataString());

        // Type "3" on promo 5 starts nothing, and the button stays clickable.
        PromoDetailActivity noPage = open(new Screens(), "5", "3");
        noPage.findViewById(Screens.id("promo_detail_get")).performClick();
        assertNull(shadowOf(noPage).getNextStartedActivity());
        assertTrue(noPage.getButton.isClickable());
    }

    private static PromoDetailActivity open(Screens screens, String id, String type) {
        // The promo id goes under the empty-string key, which the detail screen reads.
        Intent intent = new Intent(BaseApp.mApp, PromoDetailActivity.class)
                .putExtra("", id).putExtra("type", type).putExtra("detailtype", "1").putExtra("isgetCoupon", false);
        PromoDetailActivity detail = (PromoDetailActivity) screens.launch(intent);
        assertTrue(screens.waitFor(() -> detail.promo != null));
        return detail;
    }

    @Test
    public void writeOffKeypadTakesFourDigits() throws Exception {
        PromoWriteOffActivity keypad = (PromoWriteOffActivity) new Screens().launch(new Intent(BaseApp.mApp, PromoWriteOffActivity.class));
        // Keys 1, 2, 3, delete, 4 leave three digits (1, 2, 4), so slot 3 is filled and slot 4
        // empty.
        for (String key : new String[]{"1", "2", "3", "_delete", "4"}) {
            keypad.findViewById(Screens.id("shopping_keyboard" + key)).performClick();
        }
        assertTrue(filled(keypad, "bin3"));
        assertFalse(filled(keypad, "bin4"));
        // The fourth digit completes the code and starts the success screen for a result.
        keypad.findViewById(Screens.id("shopping_keyboard5")).performClick();
        Child success = new Child(keypad);
        assertTrue(success.get() instanceof PromoWriteOffSuccessActivity);

        // BACK from the success screen returns to the keypad, which stays open.
        success.back();
        assertFalse(keypad.isFinishing());
        // The four digits are still in place, so a fifth key is ignored and starts nothing.
        keypad.findViewById(Screens.id("shopping_keyboard7")).performClick();
        assertNull("no fifth digit", shadowOf(keypad).getNextStartedActivityForResult());
        keypad.findViewById(Screens.id("shopping_keyboard_delete")).performClick();
        assertFalse("delete clears the fourth digit", filled(keypad, "bin4"));
        assertTrue(filled(keypad, "bin3"));
        // Delete then 6 completes four digits again; confirming on the success screen finishes it,
        // and its result closes the keypad.
        keypad.findViewById(Screens.id("shopping_keyboard6")).performClick();
        success = new Child(keypad);
        success.tap("success_confirm");
        success.returnIfFinished();
        assertTrue(keypad.isFinishing());
    }

    private static boolean filled(PromoWriteOffActivity keypad, String bin) {
        View v = keypad.findViewById(Screens.id(bin));
        // An empty slot has a plain ColorDrawable background; any other background counts as
        // filled.
        return !(v.getBackground() instanceof ColorDrawable);
    }
}
