/*
 * Exercises the wallet, bill list, order list and message screens under Robolectric against a
 * local server started once for the class. Each test logs in a fresh phone through
 * MyPagesTest.login, then builds server state directly with post: exchange-code top-ups, task
 * rewards and purchases. It then opens a screen and compares its list rows and detail screens with
 * that state. count reads the server log to show which requests the screens made, and list and
 * tapRow act on the ahedy_lv list that these screens share, whose adapter count is two more than
 * the number of items.
 */
package com.example.blke.activity.my;

import android.app.Activity;
import android.content.Intent;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.example.blke.BaseApp;
import com.example.blke.activity.AlertDialogActivity;
import com.example.blke.activity.my.bill.BillDetailActivity;
import com.example.blke.activity.my.bill.BillDetailMissionActivity;
import com.example.blke.activity.my.bill.BillDetailRefundActivity;
import com.example.blke.activity.my.bill.BillListActivity;
import com.example.blke.activity.my.news.NewsActivity;
import com.example.blke.activity.my.news.NewsDetailActivity;
import com.example.blke.activity.my.order.OrderDetailActivity;
import com.example.blke.activity.my.order.OrderListActivity;
import com.example.blke.base.AWebActivity;
import com.example.blke.model.MobileUser;
import com.example.blke.model.NewsInform;
import com.example.blke.run.Screens;
import com.example.blke.util.data.TimeFormatUtil;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayResp;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.SimpleTimeZone;
import java.util.TimeZone;

import static com.example.blke.activity.my.MyPagesTest.login;
import static com.example.blke.activity.my.MyPagesTest.text;
import static com.example.blke.activity.my.MyPagesTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** P3 wallet, P4 bills, P5 orders, P6 messages. */
@RunWith(RobolectricTestRunner.class)
public class WalletAndListsTest {
    /**
     * Driver for the current screen; token is a field so that post and the waitFor lambdas can use
     * it.
     */
    Screens s;
    String token;

    @BeforeClass
    public static void server() throws Exception {
        Screens.startServer();
    }

    @Before
    public void loggedOut() {
        MobileUser.clearInstance();
    }

    Activity open(Class<? extends Activity> cls) {
        // A fresh driver each time, plus an 800 ms idle so the screen settles before assertions.
        s = new Screens();
        s.launch(new Intent(BaseApp.mApp, cls));
        s.idle(800);
        return s.current();
    }

    JSONObject post(String path, String args) throws Exception {
        // Places the token first in the JSON body, so args must be one or more "key":value pairs
        // without braces.
        return new JSONObject(Screens.post(path, "{\"token\":\"" + token + "\"," + args + "}"));
    }

    /** A balance-paid purchase of goods 1 at machine A1002; answers the order's sn. */
    String buy() throws Exception {
        // Both requests go straight to the server; the payment must answer result_code 100001 or
        // the test stops here.
        String sn = post("Order/new_order", "\"oid\":\"A1002\",\"goods_id\":\"1\"").getJSONObject("result").getString("sn");
        assertEquals(100001, post("Order/pay_order", "\"sn\":\"" + sn + "\",\"pay\":\"4\"").getInt("result_code"));
        return sn;
    }

    static long count(String logged) {
        // The log is shared across the class, so tests compare counts taken before and after a
        // step rather than absolute counts.
        return Screens.server.log().stream().filter(l -> l.contains(logged)).count();
    }

    ListView list() {
        // Every list screen here uses the id ahedy_lv, so this reads the list of whichever screen
        // is current.
        return (ListView) s.current().findViewById(Screens.id("ahedy_lv"));
    }

    /** Taps list row i (0 = first item; the footer is the last position). */
    void tapRow(int i) {
        ListView lv = list();
        // Adding the header count makes i count from the first item; follow then moves the driver
        // to any screen the click started.
        lv.performItemClick(null, lv.getHeaderViewsCount() + i, 0);
        s.follow();
    }

    @Test
    public void rechargeIsLeftUnpaidByAlipayAndWeChat() throws Exception {
        token = login("13730000011");
        // Counts the successful recharge requests logged so far, so that only this test's attempts
        // are compared below.
        long before = count("wallet/recharge -> 100001");
        Activity wallet = open(MyAccountActivity.class);
        // A new account starts at ¥1.00, which the bill test shows as the registration reward.
        assertTrue(s.waitFor(() -> text(wallet, "money_tv").equals("¥1.00")));
        s.type(Screens.id("pay_count_et"), "20");
        // Alipay and then WeChat: each creates a recharge request on the server, but the payment
        // is cancelled, so there are two more logged requests, the balance stays ¥1.00 and the
        // wallet stays open.
        s.tap(Screens.id("ali_rl"));
        s.tap(Screens.id("button"));
        assertTrue(s.waitFor(() -> "用户取消支付".equals(toast())));
        s.tap(Screens.id("weixin_rl"));
        s.tap(Screens.id("button"));
        assertTrue(s.waitFor(() -> "取消支付".equals(toast())));
        assertEquals(wallet, s.current());
        assertEquals(before + 2, count("wallet/recharge -> 100001"));
        assertEquals("¥1.00", text(wallet, "money_tv"));
    }

    @Test
    public void rechargeAmountChecksAndPaidAnswer() throws Exception {
        token = login("13730000012");
        open(MyAccountActivity.class);
        // Each amount and its toast: empty, no digits before the point, no digits after it, and
        // zero.
        String[][] checks = {{"", "请输入充值金额"}, {".5", "输入金额格式错误"}, {"5.", "输入金额格式错误"}, {"0.00", "充值金额不能为0"}};
        for (String[] check : checks) {
            s.type(Screens.id("pay_count_et"), check[0]);
            s.tap(Screens.id("button"));
            assertEquals(check[1], toast());
        }
        // The field keeps at most two decimals, so typing 12.345 leaves 12.34.
        s.type(Screens.id("pay_count_et"), "12.345");
        assertEquals("12.34", text(s.current(), "pay_count_et"));
        // A successful WeChat pay response is delivered by launching the pay callback activity by
        // class name; it must lead to the recharge-complete screen, whose button returns to the
        // wallet.
        PayResp paid = new PayResp();
        paid.errCode = BaseResp.ErrCode.ERR_OK;
        s.launch(new Intent().setClassName(BaseApp.mApp, "com.dortetec.dortetec.wxapi.WXPayEntryActivity").putExtra("wxapi_resp", paid));
        s.waitForScreen(MyRechargeCompleteActivity.class);
        s.tap(Screens.id("act_recharge_complete_btn"));
        assertEquals(MyAccountActivity.class, s.current().getClass());
    }

    @Test
    public void exchangeCodeRaisesTheBalanceOnce() throws Exception {
        token = login("13730000013");
        // Adds a 5.00 exchange code on the server for this user to redeem.
        Screens.server.addExchangeCode("LQ13730000013", 5.00);
        Activity wallet = open(MyAccountActivity.class);
        // change_rb switches to the exchange tab, which shows a six-digit code.
        s.tap(Screens.id("change_rb"));
        assertTrue(s.waitFor(() -> text(wallet, "take_income_show_exchange_code").matches("\\d{6}")));
        assertTrue(s.waitFor(() -> text(wallet, "money_tv").equals("¥1.00")));
        s.type(Screens.id("take_income_exchange_edit"), "LQ13730000013");
        s.tap(Screens.id("take_income_determine_use_btn"));
        // Redeeming raises the balance from ¥1.00 to ¥6.00.
        assertTrue(s.waitFor(() -> text(wallet, "money_tv").equals("¥6.00")));
        // A second use must be refused: the server logs one more used-code line, and the balance
        // stays ¥6.00 both on screen and on the server.
        long used = count("兑换码已被使用");
        s.tap(Screens.id("take_income_determine_use_btn"));
        assertTrue(s.waitFor(() -> count("兑换码已被使用") == used + 1));
        s.idle(500);
        assertEquals("¥6.00", text(wallet, "money_tv"));
        assertEquals(6.0, post("user/get_user_money", "\"x\":\"\"").getJSONObject("result").getDouble("user_money"), 0.001);
    }

    @Test
    public void billsShowTopUpsTaskRewardsAndPurchasesByType() throws Exception {
        String tel = "13730000014";
        token = login(tel);
        // Builds four bills on the server besides nothing else: a 10.00 code top-up, a task reward
        // from accepting and finishing task 1, one purchase, and the registration reward every
        // account already has.
        Screens.server.addExchangeCode("LQ13730000014", 10.00);
        post("wallet/recharge", "\"code\":\"LQ13730000014\"");
        post("task/accept", "\"id\":\"1\"");
        assertTrue(Screens.server.finishTask(tel, "1"));
        buy();
        open(BillListActivity.class);
        // Four bills plus the two extra adapter rows.
        assertTrue(s.waitFor(() -> list().getAdapter().getCount() == 4 + 2));
        // Rows are listed newest first; each gives the title, the detail screen class it opens and
        // the amount, and only the purchase has no plus sign.
        Object[][] rows = {{"可口可乐", BillDetailActivity.class, "3.00"}, {"填写饮品偏好问卷", BillDetailMissionActivity.class, "+1.50"},
                {"兑换码充值", BillDetailRefundActivity.class, "+10.00"}, {"注册奖励", BillDetailMissionActivity.class, "+1.00"}};
        for (int i = 0; i < rows.length; i++) {
            tapRow(i);
            assertEquals(rows[i][1], s.current().getClass());
            assertEquals(rows[i][0], text(s.current(), "bill_name_tv"));
            assertEquals(rows[i][2], text(s.current(), "bill_price_tv"));
            s.tap(Screens.id("nav_back_tv"));
        }
        // Position 4 is the footer, which leaves the list screen in place.
        tapRow(4);
        assertEquals(BillListActivity.class, s.current().getClass());
    }

    /** Half an hour after midnight, a bill from yesterday evening is dated yesterday. */
    @Test
    public void billTimeJustAfterMidnightIsYesterday() {
        // The offset is 30 minutes minus (now mod one day), so local time is exactly 00:30. For
        // example, if now is 10:00 into its UTC day, the offset is -9.5 h and local time is 00:30;
        // ninety minutes earlier is then 23:00 on the previous day.
        TimeZone zone = TimeZone.getDefault();
        long now = System.currentTimeMillis(), minute = 60000;
        TimeZone.setDefault(new SimpleTimeZone((int) (30 * minute - now % (1440 * minute)), "00:30 now"));
        try {
            assertEquals("昨天 23:00", TimeFormatUtil.getTimeStr(now - 90 * minute));
        } finally {
            // Restores the real zone so that later tests are not affected.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void billsPageByNextIdToTheEnd() throws Exception {
        token = login("13730000015");
        // Eleven 1.00 top-ups, with codes ending 5000 through 50010, plus the registration reward
        // make twelve bills.
        for (int i = 0; i < 11; i++) {
            Screens.server.addExchangeCode("LQ1373000001500" + i, 1.00);
            post("wallet/recharge", "\"code\":\"LQ1373000001500" + i + "\"");
        }
        long before = count("wallet/transactions");
        open(BillListActivity.class);
        // The first page holds ten bills.
        assertTrue(s.waitFor(() -> list().getAdapter().getCount() == 10 + 2));
        // Position 11 is the footer; reaching it loads the next page with the remaining two bills.
        list().setSelection(11);
        s.idleFor(100);
        assertTrue(s.waitFor(() -> list().getAdapter().getCount() == 12 + 2));
        // Reaching the footer again at 13 must not fetch more: there must be exactly two
        // transactions requests in all, one for each page.
        list().setSelection(13);
        s.idleFor(100);
        s.idle(500);
        assertEquals(before + 2, count("wallet/transactions"));
    }

    @Test
    public void ordersFromPurchasesOpenTheirDetailAndDispense() throws Exception {
        token = login("13730000016");
        // The 10.00 top-up pays for both purchases; the second order's sn is kept because the
        // newest order is listed first.
        Screens.server.addExchangeCode("LQ13730000016", 10.00);
        post("wallet/recharge", "\"code\":\"LQ13730000016\"");
        buy();
        String sn = buy();
        open(OrderListActivity.class);
        assertTrue(s.waitFor(() -> list().getAdapter().getCount() == 2 + 2));
        tapRow(0);
        Activity detail = s.current();
        assertEquals(OrderDetailActivity.class, detail.getClass());
        assertTrue(s.waitFor(() -> text(detail, "order_id_tv").equals(sn)));
        assertEquals("可口可乐", text(detail, "name_tv"));
        assertEquals("交易成功\n余额支付  3.00", text(detail, "pay_info_tv"));
        assertEquals("一键取货", text(detail, "status_btn"));
        // Pick-up goes through a dialog screen confirmed with alert_dialog_shipment; the wait that
        // follows advances the app clock 500 ms on each check until the polled status gives the
        // success toast.
        s.tap(Screens.id("status_btn"));
        s.waitForScreen(AlertDialogActivity.class);
        s.tap(Screens.id("alert_dialog_shipment"));
        // the status is polled 3 s (app clock) after each answer
        assertTrue(s.waitFor(() -> s.idleFor(500) != null && "出货成功".equals(toast())));
        assertTrue(Screens.server.log().stream().anyMatch(l -> l.contains("Order/shipment -> 100001")));
        // The question button opens a web page whose URL carries this order's sn.
        s.tap(Screens.id("question_btn"));
        assertEquals(AWebActivity.class, s.current().getClass());
        assertTrue(s.current().getIntent().getStringExtra("mUrl").contains("sn=" + sn));
        // Two backs return to the order list, where position 2 is the footer.
        s.tap(Screens.id("nav_back_tv"));
        s.tap(Screens.id("nav_back_tv"));
        tapRow(2);
        assertEquals(OrderListActivity.class, s.current().getClass());
    }

    @Test
    public void messagesOpenNoticeDetailOrWebPage() throws Exception {
        token = login("13730000017");
        Activity news = open(NewsActivity.class);
        // Two messages: row 1 opens the native detail screen with the notice's title and text, and
        // row 0 opens a web page whose URL ends with the user's token.
        assertTrue(s.waitFor(() -> list().getAdapter().getCount() == 2 + 2));
        tapRow(1);
        Activity detail = s.current();
        assertEquals(NewsDetailActivity.class, detail.getClass());
        assertTrue(s.waitFor(() -> text(detail, "nav_title_tv").equals("新品上架")));
        assertEquals("山东大学中心校区、济南火车站的售货机已上架王老吉。", text(detail, "newsdetail_content"));
        s.tap(Screens.id("nav_back_tv"));
        tapRow(0);
        assertEquals(AWebActivity.class, s.current().getClass());
        assertEquals("http://app.service.example/api/news/detail/id/4/token/" + token, s.current().getIntent().getStringExtra("mUrl"));
        s.tap(Screens.id("nav_back_tv"));
        tapRow(2);
        assertEquals(news, s.current());
        // list() finds the first page's list, so the notice list is looked up inside page 1 of the
        // ViewPager after its tab is tapped.
        s.tap(Screens.id("news_notice"));
        s.idle(300);
        ListView notices = (ListView) ((android.support.v4.view.ViewPager) news.findViewById(Screens.id("news_viewpager"))).getChildAt(1).findViewById(Screens.id("ahedy_lv"));
        assertTrue(s.waitFor(() -> notices.getAdapter().getCount() == 2 + 2));
        // For both lists, the first item's image_url is cleared and its row view rebuilt, so each
        // adapter must draw a row without an image link and not throw.
        for (ListView rows : new ListView[]{list(), notices}) {
            // a row whose answer has no image link
            BaseAdapter adapter = (BaseAdapter) ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter();
            ((NewsInform) adapter.getItem(0)).image_url = null;
            adapter.getView(0, null, rows);
        }
        // Tapping the first notice opens a detail screen titled with that notice.
        notices.performItemClick(null, notices.getHeaderViewsCount(), 0);
        s.follow();
        assertTrue(s.waitFor(() -> text(s.current(), "nav_title_tv").equals("系统维护通知")));
    }
}
