/*
 * Tests the nearby machine list, a machine's goods grid, the pay screen, pickup and dispensing,
 * and QR scanning, against the test server. setUp clears the cached user and MyRecordUtil's
 * singleton, so machine records and the context it holds do not carry over between tests. login
 * registers an account, can top up the wallet through a recharge the server marks as paid, writes
 * the login state and makes the Screens instance. Later helpers rely on the token and screens
 * fields it sets. Other helpers read adapter rows without headers, ask the server for the balance
 * and stock, and feed a made-up QR frame to the capture screen's camera.
 */
package com.example.blke.activity.store;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.LocationManagerProxy;
import com.dortetec.dortetec.R;
import com.example.blke.BaseApp;
import com.example.blke.activity.AlertDialogActivity;
import com.example.blke.activity.MainActivity;
import com.example.blke.activity.MipcaActivityCapture;
import com.example.blke.activity.MipcaCaptureShowActivity;
import com.example.blke.model.GoodsInfo;
import com.example.blke.model.MobileUser;
import com.example.blke.model.NearAutomatModel;
import com.example.blke.network.DortetecHTTPRequest;
import com.example.blke.network.realizeapi.OrderNewOrderApi;
import com.example.blke.network.realizeapi.OrderPayOrderApi;
import com.example.blke.network.realizeapi.OrderStatusApi;
import com.example.blke.run.Screens;
import com.example.blke.service.MyLocationService;
import com.example.blke.util.data.MyRecordUtil;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** V1–V5: nearby machines, a machine's goods, paying, pickup and scanning, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class VendingTest {
    /**
     * Machine QR codes carry the machine's oid and number; the tests append goods_id to open one
     * goods directly.
     */
    private static final String QR_A1001 = "http://app.service.example/automat/scan?oid=A1001&no=10001";
    private static final String QR_A1002 = "http://app.service.example/automat/scan?oid=A1002&no=10002";

    /**
     * Set by login; helpers that use screens or build JSON need login to have run first.
     */
    private Screens screens;
    private String token;

    @BeforeClass
    public static void server() throws Exception {
        Screens.startServer();
    }

    @Before
    public void setUp() throws Exception {
        MobileUser.clearInstance();
        newProcess();
    }

    /** A new process: MyRecordUtil's instance (and the context it keeps) is gone. */
    private static void newProcess() throws Exception {
        Field f = MyRecordUtil.class.getDeclaredField("myRecordUtil");
        f.setAccessible(true);
        // The static field is set to null, so the next getInstance call makes a new instance.
        f.set(null, null);
    }

    /** A registered, logged-in user with topUp yuan in the wallet (a top-up the server is told was paid). */
    private void login(String tel, String topUp) throws Exception {
        token = Screens.register(tel, "secret1");
        if (topUp != null) {
            // A recharge with pay "2" gets an sn from the server, and the server is told that sn
            // was paid, so the amount reaches the wallet.
            String sn = result(Screens.post("wallet/recharge", json("pay", "2", "amount", topUp))).getString("sn");
            assertTrue(Screens.server.paid(sn));
        }
        BaseApp.mApp.getKv().put("isFirstIn", false).put("token", token).put("mUserBean", "{\"token\":\"" + token + "\"}").commit();
        screens = new Screens();
        // Idling once lets the app's location service connect before any screen asks for a
        // position.
        screens.idle(0); // the app's location service connects
    }

    /** The host's position: the last known GPS fix. */
    private static void at(double lat, double lng) {
        Location loc = new Location(LocationManager.GPS_PROVIDER);
        loc.setLatitude(lat);
        loc.setLongitude(lng);
        // The fix gets the current time as its timestamp.
        loc.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) BaseApp.mApp.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, loc);
    }

    private AdapterView<?> openList() {
        screens.launch(new Intent(BaseApp.mApp, NearAutomatListActivity.class));
        AdapterView<?> list = screens.current().findViewById(R.id.ahedy_lv);
        // The list is filled after the location and server answers arrive, so the helper waits for
        // at least one machine row.
        assertTrue(screens.waitFor(() -> items(list).size() > 0));
        return list;
    }

    private AdapterView<?> openGoods(String oid, String no) {
        // Only oid and num are set; the goods screen reads the machine from this serializable
        // extra.
        NearAutomatModel machine = new NearAutomatModel();
        machine.oid = oid;
        machine.num = no;
        screens.launch(new Intent(BaseApp.mApp, AutomatProductActivity.class).putExtra("NearAutomatModel", machine));
        AdapterView<?> grid = screens.current().findViewById(R.id.gridview);
        assertTrue(screens.waitFor(() -> grid.getCount() > 0));
        return grid;
    }

    /** The rows of a list, without header and footer views. */
    @SuppressWarnings("unchecked")
    private static <T> List<T> items(AdapterView<?> list) {
        List<T> items = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            // Only machine and goods models count as rows, so header and footer items are skipped.
            if (item instanceof NearAutomatModel || item instanceof GoodsInfo) {
                items.add((T) item);
            }
        }
        return items;
    }

    private static List<String> oids(AdapterView<?> list) {
        List<String> oids = new ArrayList<>();
        for (Object m : items(list)) {
            oids.add(((NearAutomatModel) m).oid);
        }
        return oids;
    }

    private static int indexOf(AdapterView<?> grid, String shortName) {
        List<GoodsInfo> goods = items(grid);
        for (int i = 0; i < goods.size(); i++) {
            if (goods.get(i).goods.shortName.equals(shortName)) {
                return i;
            }
        }
        // Fails the test with the name when the grid has no such goods.
        throw new AssertionError(shortName);
    }

    private static int headers(AdapterView<?> list) {
        // Only ListView has header views here; the goods grid has none.
        return list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0;
    }

    /** The row the adapter shows for item i (i counted without headers). */
    private static View row(AdapterView<?> list, int i) {
        // A null convertView makes the adapter build a fresh row for item i.
        return list.getAdapter().getView(headers(list) + i, null, list);
    }

    private void tapItem(AdapterView<?> list, int i) {
        // The click goes to the adapter position after the headers; the idle lets the started
        // screen come up.
        list.performItemClick(null, headers(list) + i, 0);
        screens.idle(0);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private String text(int id) {
        return text(screens.current().getWindow().getDecorView(), id);
    }

    private static String toast() {
        Toast t = ShadowToast.getLatestToast();
        // Gives null when no toast has been shown yet, so waitForToast keeps polling.
        return t == null ? null : text(t.getView(), R.id.toast_msg);
    }

    private boolean waitForToast(String msg) {
        return screens.waitFor(() -> msg.equals(toast()));
    }

    /** A goods item from the grid on the pay screen, once the balance has come. */
    private void toPay(AdapterView<?> grid, String shortName) {
        tapItem(grid, indexOf(grid, shortName));
        screens.waitForScreen(PayActivity.class);
        // The pay amount starts with ¥ only once the balance has loaded, so later checks see the
        // final split.
        assertTrue(screens.waitFor(() -> text(R.id.pay_tv).startsWith("¥")));
    }

    private String json(String... kv) {
        StringBuilder sb = new StringBuilder("{\"token\":\"" + token + "\"");
        for (int i = 0; i < kv.length; i += 2) {
            // Every value is written as a JSON string after the token; an odd number of arguments
            // makes kv[i + 1] go out of bounds.
            sb.append(",\"").append(kv[i]).append("\":\"").append(kv[i + 1]).append('"');
        }
        return sb.append('}').toString();
    }

    private static JSONObject result(String body) throws Exception {
        return new JSONObject(body).getJSONObject("result");
    }

    private double money() throws Exception {
        return result(Screens.post("user/get_user_money", json())).getDouble("user_money");
    }

    private int surplus(String oid, int goodsId) throws Exception {
        // Stock is read from the server, not from the grid, so it shows what dispensing really
        // did.
        JSONArray goods = result(Screens.post("automat/get_goods", json("oid", oid))).getJSONArray("goods_info");
        for (int i = 0; i < goods.length(); i++) {
            if (goods.getJSONObject(i).getJSONObject("goods").getInt("id") == goodsId) {
                return goods.getJSONObject(i).getInt("surplus");
            }
        }
        throw new AssertionError(goodsId);
    }

    /** Shows the scanner a camera preview frame with this text as a QR code. */
    private void scan(String text) throws Exception {
        // code_tv on the main screen opens the QR capture screen, whose camera field the test then
        // reads.
        screens.tap(R.id.code_tv);
        Activity capture = screens.waitForScreen(MipcaActivityCapture.class);
        Field f = MipcaActivityCapture.class.getDeclaredField("camera");
        f.setAccessible(true);
        Camera camera = (Camera) f.get(capture);
        Camera.Size size = camera.getParameters().getPreviewSize();
        BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.width, size.height);
        // NV21 has a luma plane of width*height bytes and then an interleaved chroma plane of half
        // that size; for 640x480 that is 307200 + 153600 = 460800 bytes.
        byte[] nv21 = new byte[size.width * size.height * 3 / 2];
        // 128 is neutral chroma, so the frame is plain grey with no colour.
        Arrays.fill(nv21, (byte) 128);
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                // Only the luma plane is drawn: dark modules 0, light ones 255.
                nv21[y * size.width + x] = qr.get(x, y) ? 0 : (byte) 255;
            }
        }
        // The frame goes through the camera's preview callback, the same way a real preview frame
        // reaches the decoder.
        shadowOf(camera).invokePreviewCallback(nv21);
        screens.idle(0);
    }

    private void openMain() {
        screens.launch(new Intent(BaseApp.mApp, MainActivity.class));
        // Gives the main screen time to finish starting before scan taps it.
        screens.idle(300);
    }

    @Test
    public void nearbyMachinesNearestFirstAndOpenOne() throws Exception {
        login("13720000001", null);
        at(36.6704, 116.9925); // by 济南火车站 (A1003)
        AdapterView<?> list = openList();
        // The machines are sorted nearest first from the fix set above.
        assertEquals(Arrays.asList("A1003", "A1001", "A1002", "A1004"), oids(list));
        assertEquals("附近", text(row(list, 0), R.id.tag_tag_tv));
        assertEquals("济南火车站", text(row(list, 0), R.id.title_tv));
        // Distances under 1 km show whole metres; larger ones show km with two decimals.
        assertEquals("863m", text(row(list, 0), R.id.distance_tv));
        assertEquals("2.67km", text(row(list, 1), R.id.distance_tv));

        tapItem(list, 1);
        AutomatProductActivity goods = screens.waitForScreen(AutomatProductActivity.class);
        assertEquals("A1001", ((NearAutomatModel) goods.getIntent().getSerializableExtra("NearAutomatModel")).oid);
    }

    @Test
    public void usedMachinesListedFirstNewestFirstWhileTheListIsOpen() throws Exception {
        login("13720000002", null);
        at(36.6704, 116.9925);
        AdapterView<?> list = openList();
        // Index 2 in the nearest-first order is A1002.
        tapItem(list, 2); // A1002
        screens.back();
        // The used machine gets a record row at the top with its own tag, and it also stays in its
        // nearby place.
        assertEquals(Arrays.asList("A1002", "A1003", "A1001", "A1002", "A1004"), oids(list));
        assertEquals("最近使用", text(row(list, 0), R.id.tag_tag_tv));
        assertEquals("附近", text(row(list, 1), R.id.tag_tag_tv));

        tapItem(list, 2); // A1001
        screens.back();
        assertEquals(Arrays.asList("A1001", "A1002"), oids(list).subList(0, 2));
        // Index 1 is A1002's nearby row; using it again moves its record to the front instead of
        // adding a third.
        tapItem(list, 1); // the A1002 record moves to the front
        screens.back();
        assertEquals(Arrays.asList("A1002", "A1001", "A1003"), oids(list).subList(0, 3));
        // A1003 is taken from index 2, after the two records; a third used machine pushes out the
        // oldest record (A1001).
        tapItem(list, 2); // A1003: only the two newest are kept
        screens.back();
        assertEquals(Arrays.asList("A1003", "A1002", "A1003"), oids(list).subList(0, 3));

        screens.back(); // leaving the list clears the records, saved ones too
        list = openList();
        assertEquals(Arrays.asList("A1003", "A1001", "A1002", "A1004"), oids(list));
    }

    @Test
    public void goodsGridShowsPriceAndStockThenPayScreen() throws Exception {
        login("13720000003", null);
        AdapterView<?> grid = openGoods("A1002", "10002");
        // Machine A1002 offers 3 goods.
        assertEquals(3, grid.getCount());
        View cola = row(grid, indexOf(grid, "可乐"));
        assertEquals("¥ 3.00", text(cola, R.id.price_tv));
        assertEquals(View.GONE, cola.findViewById(R.id.status_iv).getVisibility());

        ((GoodsInfo) items(grid).get(indexOf(grid, "王老吉"))).goods.image = null; // a goods sent without its image
        ((AutomatProductActivity) screens.current()).onRefresh(); // tapped while a reload is under way
        tapItem(grid, indexOf(grid, "王老吉"));
        PayActivity pay = screens.waitForScreen(PayActivity.class);
        assertEquals("王老吉", text(R.id.name_tv));
        assertEquals("310ml", text(R.id.size_tv));
        assertEquals("¥ 3.50", text(R.id.price_tv));
        assertEquals("10002", pay.getIntent().getStringExtra("num"));
        // online is the machine flag from the last goods load, passed on to the pay screen.
        assertEquals("the machine's flag from the last load", 1, pay.getIntent().getIntExtra("online", -1));
        assertTrue(screens.waitFor(() -> text(R.id.pay_tv).startsWith("¥")));
        screens.tap(R.id.button);
        // With no balance the pay button takes the outside payment, which ends with the cancelled
        // toast.
        assertTrue(waitForToast("用户取消支付"));
    }

    @Test
    public void soldOutCannotBeBought() throws Exception {
        login("13720000004", "10");
        AdapterView<?> grid = openGoods("A1001", "10001");
        int chips = indexOf(grid, "薯片");
        // The sold-out marker shows, and tapping the goods opens nothing.
        assertEquals(View.VISIBLE, row(grid, chips).findViewById(R.id.status_iv).getVisibility());
        tapItem(grid, chips);
        assertTrue(screens.current() instanceof AutomatProductActivity);

        // the slot's code, scanned, opens the pay screen; the server refuses the order
        screens.back();
        openMain();
        scan(QR_A1001 + "&goods_id=4");
        screens.waitForScreen(PayActivity.class);
        assertTrue(screens.waitFor(() -> text(R.id.pay_tv).startsWith("¥")));
        screens.tap(R.id.button);
        assertTrue(waitForToast("提交订单失败，售货机已无此商品，请尝试购买其他售货机物品"));
        assertTrue(screens.current() instanceof PayActivity);
        // 10 topped up plus the 1.00 from sign-up is 11.00, unchanged because the order was
        // refused.
        assertEquals(11.0, money(), 0.001);
    }

    @Test
    public void buyWithBalanceGetPickupCodeAndDispense() throws Exception {
        login("13720000005", "10");
        double money = money();
        int stock = surplus("A1001", 1);
        toPay(openGoods("A1001", "10001"), "可乐");
        // The 3.00 balance covers the 3.00 price, so nothing is left to pay elsewhere.
        assertEquals("¥ 3.00", text(R.id.balance_tv));
        assertEquals("¥ 0.00", text(R.id.pay_tv));

        screens.tap(R.id.button);
        screens.waitForScreen(PaySuccessActivity.class);
        assertTrue(text(R.id.code_tv).matches("取货码：\\d{6}"));
        assertEquals(money - 3, money(), 0.001);
        JSONObject bill = result(Screens.post("wallet/transactions", json("next_id", "0"))).getJSONArray("list").getJSONObject(0);
        // The newest transaction is the purchase: type 4 for 3.00.
        assertEquals(4, bill.getInt("type"));
        assertEquals("3.00", bill.getString("money"));

        screens.tap(R.id.out_tv);
        screens.waitForScreen(AlertDialogActivity.class);
        assertEquals("售货机编号：10001", text(R.id.alert_dialog_code));
        screens.tap(R.id.alert_dialog_shipment);
        screens.waitForScreen(PaySuccessActivity.class);
        // the order status is checked 1 s after the shipment answer
        assertTrue(screens.waitFor(() -> {
            // Each poll moves the clock on 200 ms, so the status check that runs 1 s after
            // shipment gets to run.
            screens.idleFor(200);
            return "出货成功".equals(toast());
        }));
        // Dispensing takes one unit off the server's stock.
        assertEquals(stock - 1, surplus("A1001", 1));

        // again_tv returns to the machine's goods grid.
        screens.tap(R.id.again_tv);
        assertTrue(screens.current() instanceof AutomatProductActivity);
    }

    @Test
    public void tooLittleBalance() throws Exception {
        // The balance when the pay screen opens is 4.00, so it shows nothing to pay elsewhere.
        login("13720000006", "3"); // 4.00 with the sign-up reward
        toPay(openGoods("A1001", "10001"), "可乐");
        assertEquals("¥ 0.00", text(R.id.pay_tv));
        // meanwhile 2.00 of the 4.00 is spent on another machine
        String sn = result(Screens.post("Order/new_order", json("oid", "A1002", "goods_id", "2", "source", "1"))).getString("sn");
        Screens.post("Order/pay_order", json("sn", sn, "pay", "4"));

        screens.tap(R.id.button);
        assertTrue(waitForToast("支付失败，余额不足"));
        assertTrue(screens.current() instanceof PayActivity);
        assertEquals(2.0, money(), 0.001);

        // now the balance covers part of the price and Alipay the rest
        screens.back();
        // A fresh pay screen reloads the balance: 2.00 from the wallet, 1.00 elsewhere, with that
        // option checked.
        toPay((AdapterView<?>) screens.current().findViewById(R.id.gridview), "可乐");
        assertEquals("¥ 2.00", text(R.id.balance_tv));
        assertEquals("¥ 1.00", text(R.id.pay_tv));
        assertTrue(((CompoundButton) screens.current().findViewById(R.id.ali_rb)).isChecked());
    }

    @Test
    public void alipayAndWechatPayEndUnpaid() throws Exception {
        login("13720000007", null);
        toPay(openGoods("A1002", "10002"), "矿泉水");
        // With no balance, the pay screen starts with that option checked.
        assertTrue(((CompoundButton) screens.current().findViewById(R.id.ali_rb)).isChecked());
        screens.tap(R.id.button);
        assertTrue(waitForToast("用户取消支付"));

        // Switching to weixin_rl takes the other external pay path, which ends with its own
        // cancelled toast and no screen change.
        screens.tap(R.id.weixin_rl);
        screens.tap(R.id.button);
        assertTrue(waitForToast("取消支付"));
        assertTrue(screens.current() instanceof PayActivity);
        JSONObject order = result(Screens.post("Order/lists", json("next_id", "0"))).getJSONArray("list").getJSONObject(0);
        // The server still has the newest order unpaid.
        assertEquals(0, result(Screens.post("Order/detail", json("id", order.getString("id")))).getInt("pay_status"));
    }

    @Test
    public void scanMachineCodeOpensPayOrGoods() throws Exception {
        login("13720000008", null);
        openMain();
        // A code with goods_id opens the pay screen for that goods, carrying the machine number.
        scan(QR_A1001 + "&goods_id=1");
        PayActivity pay = screens.waitForScreen(PayActivity.class);
        assertTrue(screens.waitFor(() -> "可口可乐".equals(text(R.id.name_tv))));
        assertEquals("10001", pay.getIntent().getStringExtra("no"));

        screens.back();
        // A code without goods_id opens the machine's goods grid with its oid.
        scan(QR_A1002);
        AutomatProductActivity goods = screens.waitForScreen(AutomatProductActivity.class);
        assertEquals("A1002", goods.getIntent().getStringExtra("oid"));
    }

    @Test
    public void scanOtherTextShowsIt() throws Exception {
        login("13720000009", null);
        openMain();
        // Text that is not a machine code is shown as it stands.
        scan("http://example.com/hello?a=1");
        screens.waitForScreen(MipcaCaptureShowActivity.class);
        assertEquals("http://example.com/hello?a=1", text(R.id.capture_show_message));
    }

    /** The location request the service starts when created is removed when it is destroyed. */
    @Test
    public void locationServiceStopsItsRequestWhenDestroyed() {
        LocationManager lm = (LocationManager) BaseApp.mApp.getSystemService(Context.LOCATION_SERVICE);
        // Clearing the proxy's static instance makes the service start its own location request.
        ReflectionHelpers.setStaticField(LocationManagerProxy.class, "instance", null); // none left by an earlier test
        ServiceController<MyLocationService> service = Robolectric.buildService(MyLocationService.class).create();
        assertTrue(requests(lm) > 0);
        service.destroy();
        assertEquals(0, requests(lm));
    }

    private static int requests(LocationManager lm) {
        // Requests on the GPS and network providers are added together, so a request left on
        // either one fails the zero check.
        return shadowOf(lm).getLocationRequests(LocationManager.GPS_PROVIDER).size()
                + shadowOf(lm).getLocationRequests(LocationManager.NETWORK_PROVIDER).size();
    }

    /** Order, pay and status answers that do not parse into their models are failures, not empty models. */
    @Test
    public void payAnswersThatDoNotParseAreFailures() throws Exception {
        // One answer body that the test expects none of the three APIs to parse into its model.
        JSONObject answer = new JSONObject("{\"result_code\":100001,\"result_msg\":\"ok\",\"result\":{\"sn\":\"1\",\"pay_status\":\"paid\"}}");
        for (DortetecHTTPRequest api : new DortetecHTTPRequest[]{new OrderNewOrderApi(BaseApp.mApp, "A1001", 1, "1"),
                new OrderPayOrderApi(BaseApp.mApp, "1", 4), new OrderStatusApi(BaseApp.mApp, "1")}) {
            api.handleResponse(answer);
            // Each API must set an error after handling it; the class name labels which one
            // failed.
            assertNotNull(api.getClass().getSimpleName(), api.getError());
        }
    }
}
