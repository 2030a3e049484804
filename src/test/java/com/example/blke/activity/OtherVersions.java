package com.example.blke.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;
import android.widget.Toast;

import com.example.blke.BaseApp;
import com.example.blke.model.MobileUser;
import com.example.blke.run.Screens;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowToast;

/** Helpers for the tests of the screens from other versions (issue 7), started directly. */
public class OtherVersions {
    public static final String PASSWORD = "abc123";

    /** Registers tel on the stand-in server and stores the logged-in state (token + user) as login does. */
    public static String login(String tel) throws Exception {
        Screens.startServer();
        MobileUser.clearInstance();
        String token = Screens.register(tel, PASSWORD);
        BaseApp.mApp.getKv().put("token", token)
                .put("mUserBean", "{\"token\":\"" + token + "\",\"tel\":\"" + tel + "\"}").commit();
        return token;
    }

    /** Tops the wallet up on the server and has the stand-in "provider" report it paid. */
    public static void fund(String token, int yuan) throws Exception {
        JSONObject r = result(Screens.post("wallet/recharge", "{\"token\":\"" + token + "\",\"pay\":\"2\",\"amount\":\"" + yuan + "\"}"));
        Screens.server.paid(r.getString("sn"));
    }

    /** Buys goods_id at machine oid with the balance on the server; answers the order {id, sn, code}. */
    public static JSONObject buy(String token, String oid, int goodsId) throws Exception {
        String sn = result(Screens.post("order/new_order", "{\"token\":\"" + token + "\",\"oid\":\"" + oid
                + "\",\"goods_id\":\"" + goodsId + "\",\"source\":\"1\"}")).getString("sn");
        JSONObject paid = result(Screens.post("order/pay_order", "{\"token\":\"" + token + "\",\"sn\":\"" + sn + "\",\"pay\":\"4\"}"));
        return new JSONObject().put("sn", sn).put("id", paid.getInt("order_id")).put("code", paid.getString("code"));
    }

    public static String money(String token) throws Exception {
        return String.format("%.2f", result(Screens.post("user/get_user_money", "{\"token\":\"" + token + "\"}")).getDouble("user_money"));
    }

    public static JSONObject post(String path, String json) throws Exception {
        return new JSONObject(Screens.post(path, json));
    }

    static JSONObject result(String body) throws Exception {
        return new JSONObject(body).getJSONObject("result");
    }

    public static Activity launch(Screens s, Class<? extends Activity> cls, Object... extras) {
        Intent intent = new Intent(BaseApp.mApp, cls);
        for (int i = 0; i < extras.length; i += 2) {
            if (extras[i + 1] instanceof Integer) intent.putExtra((String) extras[i], (Integer) extras[i + 1]);
            else if (extras[i + 1] instanceof Boolean) intent.putExtra((String) extras[i], (Boolean) extras[i + 1]);
            else intent.putExtra((String) extras[i], (String) extras[i + 1]);
        }
        return s.launch(intent);
    }

    public static String text(Screens s, String id) {
        return ((TextView) s.current().findViewById(Screens.id(id))).getText().toString();
    }

    /** The text of the latest message (MessageUtil shows its own toast view); null when none. */
    public static String toast() {
        Toast t = ShadowToast.getLatestToast();
        return t == null ? null : ((TextView) t.getView().findViewById(Screens.id("toast_msg"))).getText().toString();
    }

    /** Waits until the latest message is msg. */
    public static boolean toastIs(Screens s, String msg) {
        return s.waitFor(() -> msg.equals(toast()));
    }
}
