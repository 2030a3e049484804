/*
 * Drives the top-up screen and its exchange screen under Robolectric through the Screens helper.
 * Each test logs in its own new account, opens the activity with optional extras and waits for the
 * 1.00 starting balance. It then taps and types, and checks the toasts, which screen is current
 * and the wallet balance the server reports. Pay results that would come back from the WeChat SDK
 * are posted on EventBus as WxPayResultEvent, so the screen's handler runs without a real payment.
 */
package com.example.blke.activity.my.account;

import android.view.View;
import android.widget.GridView;

import com.dortetec.dortetec.wxapi.WxPayResultEvent;
import com.example.blke.activity.my.MyRechargeCompleteActivity;
import com.example.blke.activity.my.bill.BillListActivity;
import com.example.blke.run.Screens;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import de.greenrobot.event.EventBus;

import static com.example.blke.activity.OtherVersions.launch;
import static com.example.blke.activity.OtherVersions.login;
import static com.example.blke.activity.OtherVersions.money;
import static com.example.blke.activity.OtherVersions.text;
import static com.example.blke.activity.OtherVersions.toast;
import static com.example.blke.activity.OtherVersions.toastIs;
import static com.example.blke.run.Screens.id;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** O2: the top-up screen MyAccountActivityNew and its exchange screen, started directly. */
@RunWith(RobolectricTestRunner.class)
public class MyAccountActivityNewTest {

    /**
     * Waiting for the 1.00 label makes sure the balance load has finished before any tap; an
     * account whose balance is not 1.00 makes this assertion fail.
     */
    private static Screens open(Object... extras) {
        Screens s = new Screens();
        launch(s, MyAccountActivityNew.class, extras);
        assertTrue(s.waitFor(() -> "1.00".equals(text(s, "_account_text"))));
        return s;
    }

    /** The label of amount cell i of the grid. */
    private static View cell(Screens s, int i) {
        // i is a laid-out child position of the grid, not an adapter position; past the laid-out
        // children getChildAt gives null and the chained findViewById throws.
        return ((GridView) s.current().findViewById(id("_amount_grid"))).getChildAt(i).findViewById(id("_label_textview"));
    }

    private static void submit(Screens s) {
        // Clearing the recorded toasts first means the toast checked next is the one this submit
        // raised, not one left from an earlier step.
        ShadowToast.reset();
        s.tap(id("submit_button"));
    }

    @Test
    public void topsUpThroughTheStandInsWhichAnswerUnpaid() throws Exception {
        String token = login("13740000020");
        Screens s = open();
        // The grid starts with cell 1 selected, so a submit with nothing typed pays that cell's
        // amount.
        assertTrue("10 yuan is chosen first", cell(s, 1).isSelected());
        submit(s);
        assertTrue(toastIs(s, "用户取消支付"));
        // Switching the payment option sends the next submit down a different pay path, whose
        // cancelled answer gives a blank toast.
        s.tap(id("_first_account_option"));
        submit(s);
        assertTrue("WeChat's stand-in answers cancelled (blank message)", s.waitFor(() -> "".equals(toast())));
        // After the cancelled answer has settled, the screen must still be open and the server
        // balance unchanged, since nothing was paid.
        s.idle(700);
        assertTrue(s.current() instanceof MyAccountActivityNew);
        assertEquals("1.00", money(token));
        s.tap(id("header_layout"));
        assertTrue(s.current() instanceof BillListActivity);
    }

    @Test
    public void exchangesACodeThroughTheServer() throws Exception {
        String token = login("13740000021");
        Screens s = open();
        s.tap(id("nav_right_tv"));
        assertTrue(s.current() instanceof ExchangeActivity);
        // The six-digit check code is loaded after the screen opens, so the test polls for it
        // before copying it.
        assertTrue(s.waitFor(() -> text(s, "_exchange_code_button").matches("\\d{6}")));
        String random = text(s, "_exchange_code_button");
        // The exchange code goes in the field named amount; the confirm field gets the check code
        // copied from the button.
        s.type(id("_exchange_amount_input"), "LQ13740001");
        s.type(id("_exchange_confirm_input"), random);
        ShadowToast.reset();
        s.tap(id("_exchange_submit_button"));
        assertTrue(toastIs(s, "兑换成功，8.00元已存入钱包"));
        // 1.00 at the start plus the 8.00 from the code gives 9.00 on the server.
        assertEquals("9.00", money(token));
        // A successful exchange loads a fresh check code, so the button text must change from the
        // one just used.
        assertTrue("a new check code", s.waitFor(() -> !random.equals(text(s, "_exchange_code_button"))));
        s.back();
        // Going back makes the top-up screen reload its balance, which now shows 9.00.
        assertTrue(s.waitFor(() -> "9.00".equals(text(s, "_account_text"))));
    }

    @Test
    public void amountChecksAndPaidAnswer() throws Exception {
        login("13740000022");
        // With the isPayActivity extra set, a paid answer closes this screen instead of opening
        // the recharge-complete screen (compare the checks at the end).
        Screens s = open("isPayActivity", true);
        // Three amount checks in turn: zero, a number ending in a dot, and an empty field, each
        // with its own toast.
        s.type(id("amount_input"), "0");
        assertFalse("a typed amount drops the chosen cell", cell(s, 1).isSelected());
        submit(s);
        assertEquals("充值金额不能为0", toast());
        s.type(id("amount_input"), "5.");
        submit(s);
        assertEquals("输入金额格式错误", toast());
        s.type(id("amount_input"), "");
        submit(s);
        assertEquals("请输入充值金额", toast());
        cell(s, 2).performClick();
        assertTrue(cell(s, 2).isSelected() && !cell(s, 1).isSelected());
        GridView grid = (GridView) s.current().findViewById(id("_amount_grid"));
        // Binding row 1 again into its old view checks that the adapter takes the selection from
        // selectedIndex and does not bring back the old highlight.
        grid.getAdapter().getView(1, grid.getChildAt(1), grid); // row 1 bound again, as by a layout pass
        assertTrue("the choice stays", cell(s, 2).isSelected() && !cell(s, 1).isSelected());
        assertEquals(2, ((MyAccountActivityNew) s.current()).selectedIndex);
        // a paid WeChat answer: opened from the pay screen, the screen goes back to it
        EventBus.getDefault().post(new WxPayResultEvent(paid()));
        // Opened as if from the pay screen, the paid answer finishes the activity.
        assertTrue(s.current().isFinishing());
        s.idle(50);
        // A second screen opened without the extra takes the other branch: the same paid answer
        // leads to MyRechargeCompleteActivity.
        Screens t = open();
        EventBus.getDefault().post(new WxPayResultEvent(paid()));
        assertTrue(t.waitFor(() -> t.current() instanceof MyRechargeCompleteActivity));
    }

    /**
     * Only errCode is set; ERR_OK is the code the pay handler treats as paid.
     */
    private static BaseResp paid() {
        BaseResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        return resp;
    }

    @Test
    public void exchangeChecksAndServerRefusals() throws Exception {
        login("13740000023");
        Screens s = new Screens();
        launch(s, ExchangeActivity.class);
        assertTrue(s.waitFor(() -> text(s, "_exchange_code_button").matches("\\d{6}")));
        String random = text(s, "_exchange_code_button");
        // Four cases: no code, no check code, a wrong check code (chosen so it can never equal the
        // shown one, "1" when the shown code is "000000"), and a correct check code with a code
        // the server refuses.
        String[][] cases = {{"", random, ""}, {"LQ20179999", "", ""}, {"LQ20179999", "000000".equals(random) ? "1" : "000000", ""},
                {"LQ20179999", random, "兑换码无效"}};
        for (String[] c : cases) {
            s.type(id("_exchange_amount_input"), c[0]);
            s.type(id("_exchange_confirm_input"), c[1]);
            ShadowToast.reset();
            s.tap(id("_exchange_submit_button"));
            assertTrue(c[0] + "/" + c[1], toastIs(s, c[2]));
        }
    }
}
