/*
 * Robolectric tests for the pay screen started directly with a machine and a goods id, run against
 * the test server that Screens reaches. Each test logs in a new phone number and sets the wallet
 * with fund and buy. It opens the screen through open(), taps pay and confirms on the latest
 * dialog. It then checks the next screen, the toasts and the server balance read back by
 * money(token). The shadow toast and dialog singletons are shared across steps, so a test resets
 * them before the step it checks.
 */
package com.example.blke.activity.store.pay;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CompoundButton;

import com.dortetec.dortetec.wxapi.WXPayEntryActivity;
import com.example.blke.activity.my.account.MyAccountActivityNew;
import com.example.blke.activity.store.PaySuccessActivity;
import com.example.blke.run.Screens;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import static com.example.blke.activity.OtherVersions.buy;
import static com.example.blke.activity.OtherVersions.fund;
import static com.example.blke.activity.OtherVersions.launch;
import static com.example.blke.activity.OtherVersions.login;
import static com.example.blke.activity.OtherVersions.money;
import static com.example.blke.activity.OtherVersions.text;
import static com.example.blke.activity.OtherVersions.toast;
import static com.example.blke.activity.OtherVersions.toastIs;
import static com.example.blke.run.Screens.id;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** O2: PayActivitya started directly with the machine ("" extra) and goods_id it reads. */
@RunWith(RobolectricTestRunner.class)
public class PayActivityaTest {

    /** The screen for goods 1 (可口可乐, 3.00) of machine A1001, once its goods and the balance are in. */
    private static Screens open(String wallet) {
        Screens s = new Screens();
        // Extras are passed as key/value pairs: the machine under the key the screen reads, then
        // goods_id.
        launch(s, PayActivitya.class, "", "A1001", "goods_id", "1");
        // the goods and the balance arrive in either order
        assertTrue(s.waitFor(() -> ("钱包可用：￥" + wallet).equals(text(s, "tv_wallet_money"))
                && "可口可乐".equals(text(s, "tv_goods_name"))));
        // Returns only after both the goods row and the wallet line show, so callers can read
        // totals at once.
        return s;
    }

    /**
     * Assumes a dialog has just been shown; with none, getLatestDialog gives null and the cast
     * call fails.
     */
    private static void confirm(Screens s) {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the work posted by the click run before the caller checks the next screen.
        s.idle(50);
    }

    @Test
    public void paysByBalanceThroughTheServer() throws Exception {
        // A new user starts with 1.00, so funding 10 shows 11.00 in the wallet.
        String token = login("13740000010");
        fund(token, 10);
        Screens s = open("11.00");
        assertTrue(((CompoundButton) s.current().findViewById(id("btn_pay_by_wallet"))).isChecked());
        // The wallet covers the 3.00 goods in full, so nothing is left to pay elsewhere.
        assertEquals("0.00", text(s, "tv_goods_total_money"));
        s.tap(id("btn_pay"));
        confirm(s);
        s.waitForScreen(PaySuccessActivity.class);
        assertTrue(text(s, "code_tv").matches("取货码：\\d{6}"));
        // 11.00 - 3.00 = 8.00 on the server after paying.
        assertEquals("8.00", money(token));
    }

    @Test
    public void shortBalanceGoesToThirdPartiesWhichAnswerUnpaid() throws Exception {
        String token = login("13740000011");
        Screens s = open("1.00");
        // 1.00 in the wallet against 3.00 goods leaves 2.00 to pay elsewhere.
        assertEquals("2.00", text(s, "tv_goods_total_money"));
        s.tap(id("btn_pay"));
        confirm(s);
        assertTrue("short balance: the rest by Alipay", ((CompoundButton) s.current().findViewById(id("radio_third_party"))).isChecked());
        // Cleared so toastIs sees only the toast from this tap.
        ShadowToast.reset();
        s.tap(id("btn_pay"));
        assertTrue(toastIs(s, "用户取消支付"));
        // WeChat: the stand-in's entry activity answers "cancelled" (the code's message is blank)
        s.tap(id("alipay_byfocus"));
        ShadowToast.reset();
        s.tap(id("btn_pay"));
        assertTrue(s.waitFor(() -> "".equals(toast())));
        s.idle(300);
        // An unpaid answer keeps the user on the pay screen.
        assertTrue(s.current() instanceof PayActivitya);
        // Neither refused payment took anything from the 1.00 balance.
        assertEquals("1.00", money(token));
    }

    @Test
    public void emptyWalletOffersTopUp() throws Exception {
        String token = login("13740000012");
        // 1.00 + 2 = 3.00, and buying one 3.00 goods empties it.
        fund(token, 2);
        buy(token, "A1001", 1);
        Screens s = open("0.00");
        // With 0.00 the wallet choice is hidden and the whole 3.00 is due elsewhere.
        assertEquals(View.GONE, s.current().findViewById(id("btn_pay_by_wallet")).getVisibility());
        assertTrue(s.waitFor(() -> ((CompoundButton) s.current().findViewById(id("radio_third_party"))).isChecked()));
        assertEquals("3.00", text(s, "tv_goods_total_money"));
        s.tap(id("tv_recharge"));
        assertTrue(s.current() instanceof MyAccountActivityNew);
        // The account screen is told it was opened from paying.
        assertTrue(s.current().getIntent().getBooleanExtra("isPayActivity", false));
    }

    /** Goods the machine no longer has: the server's message; the balance that comes alone waits for goods. */
    @Test
    public void balanceWithoutTheGoods() throws Exception {
        login("13740000013");
        Screens s = new Screens();
        // Log size before launch, so only requests made by this screen are searched.
        int mark = Screens.server.log().size();
        launch(s, PayActivitya.class, "", "A1001", "goods_id", "99");
        // goods_id 99 is not in the machine, so the server's failure message is shown.
        assertTrue(toastIs(s, "获取货道商品信息失败"));
        // The balance is still fetched although the goods failed.
        assertTrue(s.waitFor(() -> Screens.server.log().stream().skip(mark).anyMatch(l -> l.contains("get_user_money"))));
        s.idle(300);
        // EventBus logs under its tag when an event finds no subscriber, so no line naming
        // UpdateUserMoneyEvent means the screen received it.
        assertTrue("the balance event is handled", ShadowLog.getLogsForTag(EventBus.TAG).stream().noneMatch(l -> l.msg.contains("UpdateUserMoneyEvent")));
    }
}
