package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

/**
 * Stand-in for the app's API server (the real one cannot be had). It answers every endpoint that
 * com.example.blke.network.realizeapi sends (the endpoint table in
 * shared/notes/network-config-model-wx-api.md) on http://127.0.0.1:port/api/, with state kept in
 * memory: users and tokens, SMS codes (written to the log instead of sent), wallet and bills,
 * machines and stock, orders and pickup codes, tasks, DNA answers, invitations, exchange codes and
 * avatars. Fixed data comes from catalogue.json beside this class.
 * Requests are POSTs with a flat JSON body of strings; every answer is HTTP 200 with
 * {"result_code","result_msg","result"}; 100001 is success, errors use the codes of NetStatus.
 */
public class ApiServer {
    static final int OK = 100001, EXCEPTION = 100000, TOKEN_ERROR = 100003, WRONG_METHOD = 100004;
    static final int PAGE = 10;
    /** Served for any /files/ path that was not uploaded: a 1x1 grey PNG. */
    static final byte[] PLACEHOLDER_PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAAAAAA6fptVAAAACklEQVR4nGM4AAAAwgDBUl5XUQAAAABJRU5ErkJggg==");

    static class ApiError extends Exception {
        final int code;

        ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** One request: its arguments, its raw body, and the success message a handler may set. */
    static class Req {
        Map<String, String> p = new HashMap<>();
        byte[] raw;
        String contentType;
        String msg = "操作成功";

        String s(String key) {
            String v = p.get(key);
            return v == null ? "" : v;
        }
    }

    interface Handler {
        Object handle(Req r) throws ApiError;
    }

    /** array: the app casts `result` to a JSONArray, so an error answers [] instead of {}. */
    static class Route {
        final boolean array;
        final Handler handler;

        Route(boolean array, Handler handler) {
            this.array = array;
            this.handler = handler;
        }
    }

    static class User {
        int id, sex;
        String tel, passwd, token, username, avatar = "", wechat = "", inviteCode;
        int inviter;
        long money;
        Map<String, List<String>> dna = new LinkedHashMap<>();
        Map<String, Long> accepted = new LinkedHashMap<>(), finished = new LinkedHashMap<>();
    }

    static class Txn {
        int id, userId, type, third;
        String title, subject, body;
        long money, thirdMoney, date;
    }

    static class Order {
        int id, userId, goodsId, pay, payStatus, delivery;
        String sn, oid, source, code = "";
        long price, balance, third, date;
    }

    static class TopUp {
        String sn;
        int userId, pay;
        long amount;
        boolean paid;
    }

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Route> routes = new HashMap<>();
    private final List<String> log = new ArrayList<>();
    private HttpServer http;
    private String host;
    private JsonObject cat;

    private final List<User> users = new ArrayList<>();
    private final Map<String, User> byToken = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final List<Txn> txns = new ArrayList<>();
    private final List<Order> orders = new ArrayList<>();
    private final Map<String, TopUp> topUps = new HashMap<>();
    private final Map<String, Map<Integer, Integer>> stock = new HashMap<>();
    private final Set<String> usedExchangeCodes = new HashSet<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private String latestVersion, latestUrl;
    private boolean latestForced;

    public static ApiServer start(int port) throws IOException {
        ApiServer s = new ApiServer();
        s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.host = "http://127.0.0.1:" + s.port();
        s.load();
        s.http.createContext("/", s::exchange);
        s.http.start();
        return s;
    }

    public static void main(String[] args) throws IOException {
        ApiServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("[stub-api] listening on " + s.baseUrl());
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return host + "/api/";
    }

    public void stop() {
        http.stop(0);
    }

    /** User/update_device offers url when the app_version sent is older than version ("1.1", "2"...). */
    public synchronized void setLatestVersion(String version, String url, boolean forced) {
        latestVersion = version;
        latestUrl = url;
        latestForced = forced;
    }

    /** Issues one more exchange code worth yuan (each code can be redeemed once). */
    public synchronized void addExchangeCode(String code, double yuan) {
        cat.getAsJsonObject("exchange_codes").addProperty(code, yuan);
    }

    /** The requests and SMS lines so far, e.g. "[stub-api] SMS to 13800000000 type 1: code 123456". */
    public synchronized List<String> log() {
        return new ArrayList<>(log);
    }

    /**
     * Stands in for the payment provider's notice that a top-up or an Alipay/WeChat order with this
     * sn was paid: the top-up is credited, or the order is charged and gets its pickup code.
     */
    public synchronized boolean paid(String sn) {
        TopUp t = topUps.get(sn);
        if (t != null && !t.paid) {
            t.paid = true;
            userById(t.userId).money += t.amount;
            addTxn(userById(t.userId), t.amount, 1, "钱包充值", "充值 " + money(t.amount) + " 元", sn, t.pay, t.amount);
            return true;
        }
        for (Order o : orders) {
            if (o.sn.equals(sn) && o.payStatus == 0 && (o.pay == 1 || o.pay == 2)) {
                User u = userById(o.userId);
                o.balance = Math.min(o.balance, u.money);
                o.third = o.price - o.balance;
                markPaid(u, o);
                return true;
            }
        }
        return false;
    }

    /** Stands in for the task web page reporting the task done: the reward goes to the wallet. */
    public synchronized boolean finishTask(String tel, String taskId) {
        User u = userByTel(tel);
        JsonObject task = task(taskId);
        if (u == null || task == null || !u.accepted.containsKey(taskId)) return false;
        u.accepted.remove(taskId);
        u.finished.put(taskId, now());
        u.money += cents(task.get("reward").getAsDouble());
        addTxn(u, cents(task.get("reward").getAsDouble()), 2, task.get("title").getAsString(), "任务奖励", "任务 " + taskId, 0, 0);
        return true;
    }

    private void load() throws IOException {
        try (InputStream in = ApiServer.class.getResourceAsStream("catalogue.json")) {
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            cat = JsonParser.parseString(text.replace("\"/files/", "\"" + host + "/files/")).getAsJsonObject();
        }
        for (JsonElement m : cat.getAsJsonArray("machines")) {
            Map<Integer, Integer> s = new LinkedHashMap<>();
            for (JsonElement g : m.getAsJsonObject().getAsJsonArray("stock")) {
                s.put(g.getAsJsonObject().get("goods_id").getAsInt(), g.getAsJsonObject().get("surplus").getAsInt());
            }
            stock.put(str(m, "oid"), s);
        }
        route("user/login", false, this::login);
        route("user/update_device", false, this::updateDevice);
        route("user/send_code", false, this::sendCode);
        route("user/verify_code", false, r -> {
            checkCode(r.s("tel"), r.s("type"), r.s("code"));
            return obj();
        });
        route("user/register", false, this::register);
        route("user/quit", false, r -> {
            byToken.remove(user(r).token);
            return obj();
        });
        route("user/reset_pwd", false, this::resetPwd);
        route("user/update_pwd", false, this::updatePwd);
        route("user/get_user_info", false, this::userInfo);
        route("user/update_tel", false, this::updateTel);
        route("user/update_username", false, this::updateUsername);
        route("user/get_user_money", false, r -> obj("user_money", user(r).money / 100.0));
        route("user/banner", true, r -> {
            user(r);
            JsonElement list = cat.getAsJsonObject("banners").get(r.s("type"));
            return list == null ? new JsonArray() : list;
        });
        route("user/upload_avatar", false, this::uploadAvatar);
        route("user/bind_sns", false, this::bindSns);
        route("user/unbind_sns", false, this::unbindSns);
        route("user/my_invite", false, this::myInvite);
        route("task/new_dna", false, this::myDna);
        route("task/update_dna", false, this::updateDna);
        route("automat/near_list", true, this::nearList);
        route("automat/get_goods", false, this::getGoods);
        route("automat/get_goods_info", false, this::getGoodsInfo);
        route("automat/info", false, r -> {
            user(r);
            JsonObject m = machine(r.s("oid"));
            return obj("oid", str(m, "oid"), "address", str(m, "address"), "title", str(m, "title"),
                    "no", str(m, "no"), "online", str(m, "online"));
        });
        route("wallet/recharge", false, r -> r.p.containsKey("pay") || r.p.containsKey("amount") ? topUp(r) : exchangeCode(r));
        route("wallet/random", false, r -> {
            user(r);
            return obj("random", digits(6));
        });
        route("wallet/transactions", false, this::transactions);
        route("task/lists", false, r -> taskList(r, false));
        route("task/my_lists", false, r -> taskList(r, true));
        route("task/accept", false, this::acceptTask);
        route("task/giveup", false, this::giveupTask);
        route("task/navigate", true, r -> {
            user(r);
            return cat.get("task_navigate");
        });
        route("order/lists", false, this::orderList);
        route("order/detail", false, this::orderDetail);
        route("order/new_order", false, this::newOrder);
        route("order/pay_order", false, this::payOrder);
        route("order/order_status", false, r -> {
            Order o = order(user(r), r.s("sn"));
            return obj("pay_status", o.payStatus, "goods_status", o.delivery);
        });
        route("order/shipment", false, this::shipment);
        route("order/refund", false, this::refund);
        route("common/adv", false, r -> cat.get("adv"));
        route("user/notice_center", false, this::noticeCenter);
        route("user/notice_info", false, this::noticeInfo);
        routePromoAllianceShopping();
    }

    private void route(String path, boolean array, Handler h) {
        routes.put(path, new Route(array, h));
    }

    // ---------------------------------------------------------------- HTTP

    private synchronized void exchange(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/files/")) {
                byte[] data = files.get(path.substring(7));
                send(ex, path.endsWith(".png") || data == null ? "image/png" : "image/jpeg", data == null ? PLACEHOLDER_PNG : data);
                return;
            }
            if (!path.startsWith("/api/")) {
                ex.sendResponseHeaders(404, -1);
                return;
            }
            String rel = path.substring(5).replaceAll("/+$", "");
            Req r = new Req();
            r.contentType = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            InputStream in = ex.getRequestBody();
            if ("gzip".equalsIgnoreCase(ex.getRequestHeaders().getFirst("Content-Encoding"))) in = new GZIPInputStream(in);
            r.raw = in.readAllBytes();
            String key = rel.toLowerCase(Locale.ROOT);
            if (key.startsWith("user/upload_avatar/token/")) {
                r.p.put("token", rel.substring("user/upload_avatar/token/".length()));
                key = "user/upload_avatar";
            }
            Route route = routes.get(key);
            int code = OK;
            String msg;
            Object result;
            try {
                if (route == null) throw new ApiError(EXCEPTION, "接口不存在");
                if (!ex.getRequestMethod().equals("POST")) throw new ApiError(WRONG_METHOD, "请求方式错误");
                if (r.contentType.contains("json") && r.raw.length > 0) {
                    for (Map.Entry<String, JsonElement> e : JsonParser.parseString(new String(r.raw, StandardCharsets.UTF_8)).getAsJsonObject().entrySet()) {
                        if (e.getKey().equals("_elapsed") || e.getValue().isJsonNull()) continue;
                        r.p.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
                    }
                }
                result = route.handler.handle(r);
                msg = r.msg;
            } catch (ApiError e) {
                code = e.code;
                msg = e.getMessage();
                result = route != null && route.array ? new JsonArray() : new JsonObject();
            } catch (RuntimeException e) {
                e.printStackTrace();
                code = EXCEPTION;
                msg = "服务器异常";
                result = route != null && route.array ? new JsonArray() : new JsonObject();
            }
            String line = "[stub-api] " + ex.getRequestMethod() + " " + rel + " -> " + code + " " + msg;
            System.out.println(line);
            log.add(line);
            send(ex, "application/json; charset=utf-8",
                    gson.toJson(obj("result_code", code, "result_msg", msg, "result", result)).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    // ---------------------------------------------------------------- account

    private Object login(Req r) throws ApiError {
        User u = userByTel(r.s("account"));
        if (u == null) throw new ApiError(110401, "该手机号未注册");
        if (!u.passwd.equalsIgnoreCase(r.s("passwd"))) throw new ApiError(110402, "密码错误");
        r.msg = "登录成功";
        return obj("token", newToken(u));
    }

    private Object updateDevice(Req r) throws ApiError {
        user(r);
        boolean older = latestUrl != null && compareVersions(r.s("app_version"), latestVersion) < 0;
        return obj("update", older && latestForced ? 1 : 0, "url", older ? latestUrl : null,
                "msg", older ? "发现新版本 " + latestVersion : "");
    }

    private Object sendCode(Req r) throws ApiError {
        String tel = r.s("tel"), type = r.s("type");
        if (!tel.matches("1\\d{10}")) throw new ApiError(110304, "手机号格式错误");
        if (!type.matches("[123]")) throw new ApiError(110101, "发送短信失败");
        boolean known = userByTel(tel) != null;
        if (type.equals("1") && known) throw new ApiError(110302, "该手机号已注册");
        if (type.equals("2") && !known) throw new ApiError(110701, "该手机号码未注册");
        if (type.equals("3") && known) throw new ApiError(111002, "该手机号已被绑定");
        // 4 digits: ObtainCodeActivity's keypad has four slots (the other code screens take any length)
        String code = digits(4);
        codes.put(tel + "/" + type, code);
        String line = "[stub-api] SMS to " + tel + " type " + type + ": code " + code;
        System.out.println(line);
        log.add(line);
        r.msg = "验证码已发送";
        return obj();
    }

    private void checkCode(String tel, String type, String code) throws ApiError {
        if (code.isEmpty() || !code.equals(codes.get(tel + "/" + type))) throw new ApiError(110203, "验证码错误");
    }

    private Object register(Req r) throws ApiError {
        String tel = r.s("tel"), invite = r.s("invite");
        if (!tel.matches("1\\d{10}")) throw new ApiError(110304, "手机号格式错误");
        if (userByTel(tel) != null) throw new ApiError(110302, "该手机号已注册");
        checkCode(tel, "1", r.s("code"));
        User inviter = null;
        if (!invite.isEmpty()) {
            if (!invite.matches("\\d{9}")) throw new ApiError(110305, "邀请码只能填九位数字");
            for (User x : users) if (x.inviteCode.equals(invite)) inviter = x;
            if (inviter == null) throw new ApiError(110305, "邀请码不存在");
        }
        codes.remove(tel + "/1");
        User u = new User();
        u.id = users.size() + 1;
        u.tel = tel;
        u.passwd = r.s("passwd");
        u.username = "乐取" + tel.substring(7);
        do u.inviteCode = digits(9); while (u.inviteCode.startsWith("0"));
        users.add(u);
        JsonObject rewards = cat.getAsJsonObject("rewards");
        long reward = cents(rewards.get("register").getAsDouble());
        if (inviter != null) {
            u.inviter = inviter.id;
            reward += cents(rewards.get("invitee").getAsDouble());
            inviter.money += cents(rewards.get("inviter").getAsDouble());
            addTxn(inviter, cents(rewards.get("inviter").getAsDouble()), 3, "邀请奖励", "邀请好友注册",
                    "邀请 " + tel.substring(0, 3) + "****" + tel.substring(7), 0, 0);
        }
        u.money += reward;
        addTxn(u, reward, 3, "注册奖励", "新用户注册奖励", "注册", 0, 0);
        JsonObject res = cat.getAsJsonObject("register_result").deepCopy();
        res.addProperty("token", newToken(u));
        res.addProperty("reward", reward / 100.0);
        r.msg = "注册成功";
        return res;
    }

    private Object resetPwd(Req r) throws ApiError {
        User u = userByTel(r.s("tel"));
        if (u == null) throw new ApiError(110701, "该手机号码未注册");
        checkCode(u.tel, "2", r.s("code"));
        codes.remove(u.tel + "/2");
        u.passwd = r.s("passwd");
        r.msg = "密码已重置";
        return obj();
    }

    private Object updatePwd(Req r) throws ApiError {
        User u = user(r);
        if (!u.passwd.equalsIgnoreCase(r.s("old_passwd"))) throw new ApiError(110801, "旧密码错误");
        u.passwd = r.s("passwd");
        r.msg = "密码修改成功";
        return obj("token", newToken(u));
    }

    private Object userInfo(Req r) throws ApiError {
        User u = user(r);
        return obj("id", "" + u.id, "username", u.username, "tel", u.tel, "sex", u.sex, "avatar", u.avatar,
                "oauth", obj("wechat", obj("openid", u.wechat), "weibo", obj("openid", "")), "token", u.token);
    }

    private Object updateTel(Req r) throws ApiError {
        User u = user(r);
        String tel = r.s("tel");
        if (!tel.matches("1\\d{10}")) throw new ApiError(111003, "手机格式不正确");
        if (userByTel(tel) != null) throw new ApiError(111002, "该手机号已被绑定");
        checkCode(tel, "3", r.s("code"));
        codes.remove(tel + "/3");
        u.tel = tel;
        r.msg = "手机号修改成功";
        return obj("token", u.token);
    }

    private Object updateUsername(Req r) throws ApiError {
        User u = user(r);
        String name = r.s("username");
        if (name.equals(u.username)) throw new ApiError(111201, "用户名不能与原用户名相同");
        for (User x : users) if (x != u && name.equals(x.username)) throw new ApiError(111202, "该用户名已被其他会员使用，请更换");
        u.username = name;
        r.msg = "用户名修改成功";
        return obj();
    }

    private Object uploadAvatar(Req r) throws ApiError {
        User u = user(r);
        byte[] image = multipartPart(r.raw, r.contentType, "image");
        if (image == null || image.length == 0) throw new ApiError(EXCEPTION, "没有收到图片");
        String name = "avatar_" + u.id + "_" + (files.size() + 1) + ".jpg";
        files.put(name, image);
        u.avatar = host + "/files/" + name;
        r.msg = "头像上传成功";
        return obj("path", u.avatar);
    }

    private Object bindSns(Req r) throws ApiError {
        User u = user(r);
        String openid = r.s("openid");
        if (!r.s("type").equals("wechat") || openid.isEmpty()) throw new ApiError(EXCEPTION, "绑定失败");
        for (User x : users) if (x != u && openid.equals(x.wechat)) throw new ApiError(EXCEPTION, "该微信已绑定其他账号");
        u.wechat = openid;
        r.msg = "绑定成功";
        return obj();
    }

    private Object unbindSns(Req r) throws ApiError {
        User u = user(r);
        if (!r.s("type").equals("wechat") || u.wechat.isEmpty()) throw new ApiError(EXCEPTION, "尚未绑定微信");
        u.wechat = "";
        r.msg = "解绑成功";
        return obj();
    }

    private Object myInvite(Req r) throws ApiError {
        User u = user(r);
        JsonObject rewards = cat.getAsJsonObject("rewards"), invite = cat.getAsJsonObject("invite");
        long inviterReward = cents(rewards.get("inviter").getAsDouble());
        int invited = 0;
        for (User x : users) if (x.inviter == u.id) invited++;
        return obj("reward", money(invited * inviterReward), "invite_code", u.inviteCode,
                "reg_reward", money(cents(rewards.get("invitee").getAsDouble())), "inviter_reward", money(inviterReward),
                "share_link", str(invite, "share_link") + u.inviteCode, "share_title", str(invite, "share_title"),
                "share_description", str(invite, "share_description"));
    }

    private Object myDna(Req r) throws ApiError {
        User u = user(r);
        List<Object> mine = new ArrayList<>();
        for (Map.Entry<String, List<String>> e : u.dna.entrySet()) mine.add(obj("keyword", e.getKey(), "value", e.getValue()));
        return obj("dnaData", cat.get("dna"), "myDna", mine);
    }

    private Object updateDna(Req r) throws ApiError {
        User u = user(r);
        for (JsonElement c : cat.getAsJsonArray("dna")) {
            String keyword = str(c, "keyword");
            if (!r.s(keyword).isEmpty()) u.dna.put(keyword, List.of(r.s(keyword).split(",")));
        }
        r.msg = "保存成功";
        return obj();
    }

    // ---------------------------------------------------------------- machines

    private Object nearList(Req r) throws ApiError {
        user(r);
        double lng, lat;
        try {
            lng = Double.parseDouble(r.s("longitude"));
            lat = Double.parseDouble(r.s("latitude"));
        } catch (NumberFormatException e) {
            throw new ApiError(120101, "获取附近售货机失败");
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonElement m : cat.getAsJsonArray("machines")) {
            JsonObject o = m.getAsJsonObject();
            list.add(obj("oid", str(o, "oid"), "address", str(o, "address"), "title", str(o, "title"), "no", str(o, "no"),
                    "distance", distance(lng, lat, o.get("lng").getAsDouble(), o.get("lat").getAsDouble()), "isRecord", false));
        }
        list.sort((a, b) -> (Integer) a.get("distance") - (Integer) b.get("distance"));
        return list;
    }

    private Object getGoods(Req r) throws ApiError {
        user(r);
        JsonObject m = machine(r.s("oid"));
        List<Object> goods = new ArrayList<>();
        for (Map.Entry<Integer, Integer> e : stock.get(str(m, "oid")).entrySet()) {
            goods.add(obj("surplus", e.getValue(), "goods", goods(e.getKey())));
        }
        return obj("no", str(m, "no"), "oid", str(m, "oid"), "online", m.get("online").getAsInt(), "goods_info", goods);
    }

    private Object getGoodsInfo(Req r) throws ApiError {
        user(r);
        Integer surplus = stock.get(str(machine(r.s("oid")), "oid")).get(toInt(r.s("goods_id")));
        if (surplus == null) throw new ApiError(120301, "获取货道商品信息失败");
        return obj("surplus", surplus, "goods", goods(toInt(r.s("goods_id"))));
    }

    // ---------------------------------------------------------------- wallet

    private Object topUp(Req r) throws ApiError {
        User u = user(r);
        int pay = toInt(r.s("pay"));
        if (pay != 1 && pay != 2) throw new ApiError(150502, "请选择支付方式");
        long amount;
        try {
            amount = cents(Double.parseDouble(r.s("amount")));
        } catch (NumberFormatException e) {
            amount = 0;
        }
        if (amount <= 0) throw new ApiError(150503, "充值金额不正确");
        TopUp t = new TopUp();
        t.sn = "R" + now() + (topUps.size() + 1);
        t.userId = u.id;
        t.pay = pay;
        t.amount = amount;
        topUps.put(t.sn, t);
        if (pay == 2) return obj("pay", 2, "code", "", "sn", t.sn, "pay_str", wxPayStr(t.sn));
        return obj("pay", 1, "pay_str", alipayStr(t.sn, "钱包充值", amount));
    }

    /** The code typed by the user (`code`), or else `random`, is looked up among the catalogue's exchange codes. */
    private Object exchangeCode(Req r) throws ApiError {
        User u = user(r);
        String code = r.s("code").isEmpty() ? r.s("random") : r.s("code");
        JsonElement value = cat.getAsJsonObject("exchange_codes").get(code);
        if (value == null) throw new ApiError(EXCEPTION, "兑换码无效");
        if (!usedExchangeCodes.add(code)) throw new ApiError(EXCEPTION, "兑换码已被使用");
        long amount = cents(value.getAsDouble());
        u.money += amount;
        addTxn(u, amount, 1, "兑换码充值", "兑换码 " + code, code, 0, 0);
        r.msg = "兑换成功，" + money(amount) + "元已存入钱包";
        return obj();
    }

    private Object transactions(Req r) throws ApiError {
        User u = user(r);
        int nextId = toInt(r.s("next_id"));
        List<Object> list = new ArrayList<>();
        boolean more = false;
        for (int i = txns.size() - 1; i >= 0; i--) {
            Txn t = txns.get(i);
            if (t.userId != u.id || (nextId > 0 && t.id >= nextId)) continue;
            if (list.size() == PAGE) {
                more = true;
                break;
            }
            list.add(obj("id", t.id, "title", t.title, "type", t.type, "third", t.third, "money", money(t.money),
                    "third_money", money(t.thirdMoney), "date", "" + t.date, "body", t.body, "subject", t.subject));
        }
        return obj("next_id", more ? lastId(list) : 0, "list", list);
    }

    // ---------------------------------------------------------------- tasks

    private Object taskList(Req r, boolean mine) throws ApiError {
        User u = user(r);
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement t : cat.getAsJsonArray("tasks")) {
            String id = str(t, "id");
            boolean taken = u.accepted.containsKey(id) || u.finished.containsKey(id);
            if (mine ? taken : !u.finished.containsKey(id)) all.add(t.getAsJsonObject());
        }
        if (mine) all.sort((a, b) -> Long.compare(taskTime(u, str(b, "id")), taskTime(u, str(a, "id"))));
        int page = Math.max(0, toInt(r.s("page"))), total = (all.size() + PAGE - 1) / PAGE;
        List<Object> list = new ArrayList<>();
        for (JsonObject t : all.subList(Math.min(page * PAGE, all.size()), Math.min(page * PAGE + PAGE, all.size()))) {
            String id = str(t, "id");
            int occup = takers(id);
            list.add(obj("id", id, "left", t.get("total").getAsInt() - occup, "title", str(t, "title"),
                    "reward", t.get("reward").getAsDouble(), "publish_time", t.get("publish_time").getAsInt(),
                    "logo", str(t, "logo"), "style", t.get("style").getAsInt(), "style_name", str(t, "style_name"),
                    "passed", u.finished.containsKey(id) ? 1 : 0, "occup", occup, "process", u.accepted.containsKey(id) ? 1 : 0,
                    "finish", u.finished.containsKey(id) ? u.finished.get(id) : 0));
        }
        return obj("total_pages", total, "next", page + 1 < total ? page + 1 : 0, "list", list);
    }

    /**
     * type 1: accepted (or already in progress), the app opens the task page; 2: already done;
     * 3: another task is in progress, the app offers to give it up; 5: no places left.
     */
    private Object acceptTask(Req r) throws ApiError {
        User u = user(r);
        String id = r.s("id");
        JsonObject task = task(id);
        if (task == null) throw new ApiError(140101, "领取任务失败，请刷新任务列表");
        Map<String, Object> data = obj("style", "" + task.get("style").getAsInt(), "id", id);
        if (u.finished.containsKey(id)) return obj("type", 2, "msg", "您已完成过该任务", "data", data);
        if (u.accepted.containsKey(id)) return obj("type", 1, "msg", "", "data", data);
        if (!u.accepted.isEmpty()) {
            String other = u.accepted.keySet().iterator().next();
            return obj("type", 3, "msg", "您有一个进行中的任务「" + str(task(other), "title") + "」，是否放弃该任务？",
                    "data", obj("style", "" + task(other).get("style").getAsInt(), "id", other));
        }
        if (takers(id) >= task.get("total").getAsInt()) return obj("type", 5, "msg", "该任务已被领完", "data", data);
        u.accepted.put(id, now());
        r.msg = "领取成功";
        return obj("type", 1, "msg", "", "data", data);
    }

    private Object giveupTask(Req r) throws ApiError {
        User u = user(r);
        if (u.accepted.remove(r.s("id")) == null) throw new ApiError(140102, "您还没有此任务，请重新刷新任务列表");
        r.msg = "已放弃任务";
        return obj();
    }

    // ---------------------------------------------------------------- orders

    private Object newOrder(Req r) throws ApiError {
        User u = user(r);
        JsonObject m = machine(r.s("oid"));
        if (m.get("online").getAsInt() != 1) throw new ApiError(150401, "提交订单失败，售货机已离线，请尝试购买其他售货机物品");
        int goodsId = toInt(r.s("goods_id"));
        Integer surplus = stock.get(str(m, "oid")).get(goodsId);
        if (surplus == null || surplus <= 0) throw new ApiError(150402, "提交订单失败，售货机已无此商品，请尝试购买其他售货机物品");
        Order o = new Order();
        o.id = orders.size() + 1;
        o.sn = "S" + now() + String.format("%04d", o.id);
        o.userId = u.id;
        o.oid = str(m, "oid");
        o.goodsId = goodsId;
        o.source = r.s("source");
        o.price = cents(goods(goodsId).get("price").getAsDouble());
        o.date = now();
        orders.add(o);
        return orderAnswer(o, "");
    }

    private Object payOrder(Req r) throws ApiError {
        User u = user(r);
        Order o = order(u, r.s("sn"));
        if (o.payStatus != 0) throw new ApiError(150503, "支付失败，订单已支付");
        int pay = toInt(r.s("pay"));
        if (pay == 4) {
            if (u.money < o.price) throw new ApiError(150503, "支付失败，余额不足");
            o.pay = 4;
            o.balance = o.price;
            o.third = 0;
            markPaid(u, o);
            r.msg = "支付成功";
            return orderAnswer(o, "");
        }
        if (pay != 1 && pay != 2) throw new ApiError(150502, "请选择支付方式");
        o.pay = pay;
        o.balance = Math.min(u.money, o.price);
        o.third = o.price - o.balance;
        if (pay == 2) return obj("pay", 2, "code", "", "sn", o.sn, "pay_str", wxPayStr(o.sn));
        return orderAnswer(o, alipayStr(o.sn, str(goods(o.goodsId), "name"), o.third));
    }

    private Object shipment(Req r) throws ApiError {
        User u = user(r);
        String code = r.s("code");
        for (Order o : orders) {
            if (o.userId != u.id || o.payStatus != 1 || code.isEmpty() || !code.equals(o.code)) continue;
            if (o.delivery == 1) throw new ApiError(150701, "该订单已出货");
            Map<Integer, Integer> s = stock.get(o.oid);
            if (s.getOrDefault(o.goodsId, 0) <= 0) throw new ApiError(150702, "售货机已无此商品");
            s.put(o.goodsId, s.get(o.goodsId) - 1);
            o.delivery = 1;
            r.msg = "出货成功，请取走商品";
            return obj();
        }
        throw new ApiError(150601, "订单状态不正确，无法核销");
    }

    /**
     * Refunds a paid order not yet dispensed (OrderDetailNewActivity): the balance part goes back to
     * the wallet (a third-party part would go back through its provider, which has no stand-in).
     */
    private Object refund(Req r) throws ApiError {
        User u = user(r);
        Order o = order(u, r.s("sn"));
        if (o.payStatus != 1 || o.delivery != 0) throw new ApiError(150601, "订单状态不正确，无法退款");
        o.payStatus = 2;
        o.delivery = 3;
        u.money += o.balance;
        addTxn(u, o.balance, 1, "订单退款", str(goods(o.goodsId), "name"), "订单 " + o.sn, 0, 0);
        r.msg = "退款成功";
        return obj();
    }

    private Object orderList(Req r) throws ApiError {
        User u = user(r);
        int nextId = toInt(r.s("next_id"));
        List<Object> list = new ArrayList<>();
        boolean more = false;
        for (int i = orders.size() - 1; i >= 0; i--) {
            Order o = orders.get(i);
            if (o.userId != u.id || (nextId > 0 && o.id >= nextId)) continue;
            if (list.size() == PAGE) {
                more = true;
                break;
            }
            JsonObject g = goods(o.goodsId);
            list.add(obj("id", o.id, "title", str(g, "name"), "image", g.getAsJsonObject("image").get("small_url").getAsString(),
                    "money", money(o.price), "delivery_status", o.delivery, "date", o.date));
        }
        return obj("next_id", more ? lastId(list) : 0, "list", list);
    }

    private Object orderDetail(Req r) throws ApiError {
        User u = user(r);
        for (Order o : orders) {
            if (o.userId != u.id || o.id != toInt(r.s("id"))) continue;
            JsonObject g = goods(o.goodsId), m = machine(o.oid);
            return obj("id", o.id, "order_sn", o.sn, "title", str(g, "name"), "image", g.getAsJsonObject("image").get("small_url").getAsString(),
                    "money", money(o.price), "date", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new Date(o.date * 1000)),
                    "pay", o.pay, "pay_status", o.payStatus, "source", o.source, "delivery_code", o.code, "delivery_status", o.delivery,
                    "automat_sn", str(m, "no"), "automat_site", str(m, "address"), "balance_amount", money(o.balance),
                    "third_amount", money(o.third), "automat_title", str(m, "title"));
        }
        throw new ApiError(150201, "订单已不存在");
    }

    private Map<String, Object> orderAnswer(Order o, String payStr) {
        return obj("sn", o.sn, "buy_mod", 0, "order_id", o.id, "pay", o.pay, "pay_status", o.payStatus,
                "code", o.code, "text", "", "pay_str", payStr);
    }

    /** Charges the balance part, books the purchase and issues a 6-digit pickup code. */
    private void markPaid(User u, Order o) {
        o.payStatus = 1;
        Set<String> open = new HashSet<>();
        for (Order x : orders) if (x.delivery == 0) open.add(x.code);
        do o.code = digits(6); while (open.contains(o.code));
        u.money -= o.balance;
        addTxn(u, o.price, 4, str(goods(o.goodsId), "name"), str(findMachine(o.oid), "title"), "订单 " + o.sn, o.third > 0 ? o.pay : 0, o.third);
    }

    // ---------------------------------------------------------------- notices

    private Object noticeCenter(Req r) throws ApiError {
        user(r);
        int nextId = toInt(r.s("next_id"));
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement n : cat.getAsJsonArray("notices")) {
            JsonObject o = n.getAsJsonObject();
            if (str(o, "category").equals(r.s("type")) && (nextId <= 0 || o.get("id").getAsInt() < nextId)) all.add(o);
        }
        all.sort((a, b) -> b.get("id").getAsInt() - a.get("id").getAsInt());
        List<Object> list = new ArrayList<>();
        for (JsonObject n : all.subList(0, Math.min(PAGE, all.size()))) {
            list.add(obj("id", str(n, "id"), "title", str(n, "title"), "date", str(n, "date"), "sub_title", str(n, "sub_title"),
                    "description", str(n, "description"), "image_url", str(n, "image_url"), "type", str(n, "type"), "url", str(n, "url")));
        }
        return obj("next_id", all.size() > PAGE ? lastId(list) : 0, "list", list);
    }

    private Object noticeInfo(Req r) throws ApiError {
        user(r);
        for (JsonElement n : cat.getAsJsonArray("notices")) {
            JsonObject o = n.getAsJsonObject();
            if (!str(o, "id").equals(r.s("id"))) continue;
            return obj("id", o.get("id").getAsInt(), "title", str(o, "title"), "date", o.get("date").getAsInt(),
                    "sub_title", str(o, "sub_title"), "description", str(o, "description"), "image_url", str(o, "image_url"));
        }
        throw new ApiError(EXCEPTION, "消息不存在");
    }

    // ---------------------------------------------------------------- promotions, alliance tasks, shopping

    /** Per user id: promotion id -> coupon code; alliance task id -> finish time; liked goods ids, newest first. */
    private final Map<Integer, Map<String, String>> coupons = new HashMap<>();
    private final Map<Integer, Map<String, Long>> allianceDone = new HashMap<>();
    private final Map<Integer, List<String>> likes = new HashMap<>();
    static final int SHOP_PAGE = 4;

    private void routePromoAllianceShopping() {
        route("promo/lists", false, r -> promoList(r, false));
        route("promo/my_lists", false, r -> promoList(r, true));
        route("promo/detail", false, this::promoDetail);
        route("promo/get", false, this::getCoupon);
        route("promo/coupon", false, r -> {
            String code = coupons(user(r)).get(r.s("id"));
            if (code == null) throw new ApiError(EXCEPTION, "您还没有领取该优惠券");
            return obj("code", code);
        });
        route("alliance/lists", true, r -> {
            user(r);
            List<Object> list = new ArrayList<>();
            for (JsonElement t : cat.getAsJsonArray("alliance_tasks")) {
                list.add(obj("id", str(t, "id"), "name", str(t, "name"), "nav", str(t, "nav"), "url", str(t, "url")));
            }
            return list;
        });
        route("alliance/my_lists", false, this::myAllianceList);
        route("shopping/categories", true, r -> {
            user(r);
            return cat.getAsJsonObject("shopping").get("categories");
        });
        route("shopping/goods", false, this::shoppingGoods);
        route("shopping/like_status", false, r -> obj("status", likes(user(r)).contains(shopGoods(r.s("goods_id")).get("id").getAsString()) ? "0" : "1"));
        route("shopping/like", false, this::toggleLike);
        route("shopping/my_likes", false, this::myLikes);
    }

    /** Stands in for the alliance partner reporting a task done: it is recorded and its reward goes to the wallet. */
    public synchronized boolean finishAllianceTask(String tel, String taskId) {
        User u = userByTel(tel);
        JsonObject task = find("alliance_tasks", taskId);
        if (u == null || task == null || allianceDone(u).containsKey(taskId)) return false;
        allianceDone(u).put(taskId, now());
        long reward = cents(task.get("reward").getAsDouble());
        u.money += reward;
        addTxn(u, reward, 2, str(task, "name"), "联盟任务奖励", "联盟任务 " + taskId, 0, 0);
        return true;
    }

    /** Promotions the user has not taken (mine: has taken), newest first, SHOP_PAGE at a time below next_id. */
    private Object promoList(Req r, boolean mine) throws ApiError {
        Map<String, String> got = coupons(user(r));
        int nextId = toInt(r.s("next_id"));
        List<Object> list = new ArrayList<>();
        boolean more = false;
        JsonArray promos = cat.getAsJsonArray("promos");
        for (int i = promos.size() - 1; i >= 0; i--) {
            JsonObject p = promos.get(i).getAsJsonObject();
            if (got.containsKey(str(p, "id")) != mine || (nextId > 0 && p.get("id").getAsInt() >= nextId)) continue;
            if (list.size() == SHOP_PAGE) {
                more = true;
                break;
            }
            list.add(obj("id", str(p, "id"), "name", str(p, "name"), "agent_name", str(p, "agent_name"), "image", str(p, "image"), "type", str(p, "type")));
        }
        return obj("next_id", more ? lastId(list) : 0, "list", list);
    }

    private Object promoDetail(Req r) throws ApiError {
        User u = user(r);
        JsonObject p = promo(r.s("id"));
        return obj("id", str(p, "id"), "type", str(p, "type"), "name", str(p, "name"), "image", str(p, "image"),
                "use_introduction", str(p, "use_introduction"), "begin_time", str(p, "begin_time"), "end_time", str(p, "end_time"),
                "enable_shop", str(p, "enable_shop"), "coupons_num", "" + couponsLeft(p), "agent_url", str(p, "agent_url"),
                "ifgot", coupons(u).containsKey(str(p, "id")) ? 1 : 0);
    }

    private Object getCoupon(Req r) throws ApiError {
        User u = user(r);
        JsonObject p = promo(r.s("id"));
        if (!str(p, "type").equals("1")) throw new ApiError(EXCEPTION, "该优惠请到商家页面领取");
        if (coupons(u).containsKey(str(p, "id"))) throw new ApiError(EXCEPTION, "您已领取过该优惠券");
        if (couponsLeft(p) <= 0) throw new ApiError(EXCEPTION, "优惠券已领完");
        coupons(u).put(str(p, "id"), digits(8));
        r.msg = "领取成功";
        return obj();
    }

    private Object myAllianceList(Req r) throws ApiError {
        User u = user(r);
        List<Map.Entry<String, Long>> done = new ArrayList<>(allianceDone(u).entrySet());
        done.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
        int page = Math.max(1, toInt(r.s("page"))), total = (done.size() + SHOP_PAGE - 1) / SHOP_PAGE;
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, Long> e : done.subList(Math.min((page - 1) * SHOP_PAGE, done.size()), Math.min(page * SHOP_PAGE, done.size()))) {
            JsonObject t = find("alliance_tasks", e.getKey());
            list.add(obj("id", str(t, "id"), "title", str(t, "name"), "style", str(t, "style"), "reward", str(t, "reward"),
                    "image", str(t, "nav"), "finish", "" + e.getValue()));
        }
        return obj("total_pages", total, "list", list);
    }

    /** Goods of category_id (0: all), newest first, SHOP_PAGE at a time below next_id. */
    private Object shoppingGoods(Req r) throws ApiError {
        user(r);
        int category = toInt(r.s("category_id")), nextId = toInt(r.s("next_id"));
        List<Object> list = new ArrayList<>();
        boolean more = false;
        JsonArray goods = cat.getAsJsonObject("shopping").getAsJsonArray("goods");
        for (int i = goods.size() - 1; i >= 0; i--) {
            JsonObject g = goods.get(i).getAsJsonObject();
            if ((category != 0 && g.get("category_id").getAsInt() != category) || (nextId > 0 && g.get("id").getAsInt() >= nextId)) continue;
            if (list.size() == SHOP_PAGE) {
                more = true;
                break;
            }
            list.add(shopGoodsAnswer(g));
        }
        return obj("next_id", more ? lastId(list) : 0, "list", list);
    }

    private Object toggleLike(Req r) throws ApiError {
        List<String> liked = likes(user(r));
        String id = shopGoods(r.s("goods_id")).get("id").getAsString();
        boolean like = !liked.remove(id);
        if (like) liked.add(0, id);
        r.msg = like ? "已添加到我的喜欢" : "已取消喜欢";
        return obj("status", like ? "0" : "1");
    }

    private Object myLikes(Req r) throws ApiError {
        List<String> liked = likes(user(r));
        int page = Math.max(0, toInt(r.s("page"))), total = (liked.size() + SHOP_PAGE - 1) / SHOP_PAGE;
        List<Object> list = new ArrayList<>();
        for (String id : liked.subList(Math.min(page * SHOP_PAGE, liked.size()), Math.min(page * SHOP_PAGE + SHOP_PAGE, liked.size()))) {
            list.add(shopGoodsAnswer(shopGoods(id)));
        }
        return obj("total_pages", total, "list", list);
    }

    private Map<String, Object> shopGoodsAnswer(JsonObject g) {
        return obj("id", str(g, "id"), "name", str(g, "name"), "image", str(g, "image"), "type", str(g, "type"),
                "shop_price", str(g, "shop_price"), "market_price", str(g, "market_price"), "discount", str(g, "discount"),
                "is_shipping", str(g, "is_shipping"), "buy_num", g.get("buy_num").getAsInt(), "url", str(g, "url"));
    }

    private int couponsLeft(JsonObject promo) {
        int taken = 0;
        for (Map<String, String> c : coupons.values()) if (c.containsKey(str(promo, "id"))) taken++;
        return promo.get("total").getAsInt() - taken;
    }

    private JsonObject promo(String id) throws ApiError {
        JsonObject p = find("promos", id);
        if (p == null) throw new ApiError(EXCEPTION, "优惠活动不存在");
        return p;
    }

    private JsonObject shopGoods(String id) throws ApiError {
        for (JsonElement g : cat.getAsJsonObject("shopping").getAsJsonArray("goods")) if (str(g, "id").equals(id)) return g.getAsJsonObject();
        throw new ApiError(EXCEPTION, "商品不存在");
    }

    private JsonObject find(String list, String id) {
        for (JsonElement e : cat.getAsJsonArray(list)) if (str(e, "id").equals(id)) return e.getAsJsonObject();
        return null;
    }

    private Map<String, String> coupons(User u) {
        return coupons.computeIfAbsent(u.id, k -> new HashMap<>());
    }

    private Map<String, Long> allianceDone(User u) {
        return allianceDone.computeIfAbsent(u.id, k -> new LinkedHashMap<>());
    }

    private List<String> likes(User u) {
        return likes.computeIfAbsent(u.id, k -> new ArrayList<>());
    }

    // ---------------------------------------------------------------- state helpers

    private User user(Req r) throws ApiError {
        User u = byToken.get(r.s("token"));
        if (u == null) throw new ApiError(TOKEN_ERROR, "登录已失效，请重新登录");
        return u;
    }

    private User userByTel(String tel) {
        for (User u : users) if (u.tel.equals(tel)) return u;
        return null;
    }

    private User userById(int id) {
        return users.get(id - 1);
    }

    private String newToken(User u) {
        if (u.token != null) byToken.remove(u.token);
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        u.token = sb.toString();
        byToken.put(u.token, u);
        return u.token;
    }

    /** Books a bill line; the caller moves the money. */
    private void addTxn(User u, long amount, int type, String title, String subject, String body, int third, long thirdMoney) {
        Txn t = new Txn();
        t.id = txns.size() + 1;
        t.userId = u.id;
        t.money = amount;
        t.type = type;
        t.title = title;
        t.subject = subject;
        t.body = body;
        t.third = third;
        t.thirdMoney = thirdMoney;
        t.date = now();
        txns.add(t);
    }

    private JsonObject machine(String oid) throws ApiError {
        JsonObject m = findMachine(oid);
        if (m == null) throw new ApiError(120301, "售货机不存在");
        return m;
    }

    private JsonObject findMachine(String oid) {
        for (JsonElement m : cat.getAsJsonArray("machines")) if (str(m, "oid").equals(oid)) return m.getAsJsonObject();
        return null;
    }

    private JsonObject goods(int id) {
        for (JsonElement g : cat.getAsJsonArray("goods")) if (g.getAsJsonObject().get("id").getAsInt() == id) return g.getAsJsonObject();
        return null;
    }

    private JsonObject task(String id) {
        for (JsonElement t : cat.getAsJsonArray("tasks")) if (str(t, "id").equals(id)) return t.getAsJsonObject();
        return null;
    }

    private int takers(String taskId) {
        int n = 0;
        for (User u : users) if (u.accepted.containsKey(taskId) || u.finished.containsKey(taskId)) n++;
        return n;
    }

    private static long taskTime(User u, String id) {
        return u.finished.containsKey(id) ? u.finished.get(id) : u.accepted.get(id);
    }

    private Order order(User u, String sn) throws ApiError {
        for (Order o : orders) if (o.userId == u.id && o.sn.equals(sn)) return o;
        throw new ApiError(150201, "订单已不存在");
    }

    // ---------------------------------------------------------------- small helpers

    private String alipayStr(String sn, String subject, long amount) {
        // The partner, seller_id and sign fields hold fixed "stub" text rather than an order
        // signed with RSA for Alipay, which Alipay's payment service would reject. The top-up or
        // order here is credited only through paid(sn).
        return "partner=\"stub\"&seller_id=\"stub\"&out_trade_no=\"" + sn + "\"&subject=\"" + subject
                + "\"&total_fee=\"" + money(amount) + "\"&notify_url=\"" + host + "/notify\"&service=\"mobile.securitypay.pay\""
                + "&payment_type=\"1\"&_input_charset=\"utf-8\"&sign=\"stub\"&sign_type=\"RSA\"";
    }

    private Map<String, Object> wxPayStr(String sn) {
        // The appid, partnerid and sign fields are fixed text rather than values issued and signed
        // by WeChat Pay, which WeChat Pay would not accept. As with Alipay, the top-up or order is
        // settled only by calling paid(sn).
        return obj("appid", "wx_stub", "partnerid", "stub", "prepayid", "wx" + sn, "package", "Sign=WXPay",
                "noncestr", digits(16), "timestamp", "" + now(), "sign", "stub");
    }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    @SuppressWarnings("unchecked")
    private static int lastId(List<Object> list) {
        Object id = ((Map<String, Object>) list.get(list.size() - 1)).get("id");
        return Integer.parseInt(id.toString());
    }

    private static String str(JsonElement o, String key) {
        JsonElement v = o.getAsJsonObject().get(key);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }

    private static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static long cents(double yuan) {
        return Math.round(yuan * 100);
    }

    private static String money(long cents) {
        return BigDecimal.valueOf(cents, 2).toPlainString();
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(random.nextInt(10));
        return sb.toString();
    }

    /** "1.0" < "1.0.1" < "1.2" < "2": numbers compared part by part, missing parts are 0. */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Integer.compare(i < x.length ? toInt(x[i].replaceAll("\\D", "")) : 0, i < y.length ? toInt(y[i].replaceAll("\\D", "")) : 0);
            if (c != 0) return c;
        }
        return 0;
    }

    /** Metres between two points (haversine). */
    static int distance(double lng1, double lat1, double lng2, double lat2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return (int) Math.round(2 * 6371000 * Math.asin(Math.sqrt(a)));
    }

    /** The bytes of the form-data part `name` of a multipart body, or null. */
    static byte[] multipartPart(byte[] body, String contentType, String name) {
        int b = contentType.indexOf("boundary=");
        if (b < 0) return null;
        String boundary = contentType.substring(b + 9).split(";")[0].replace("\"", "").trim();
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote("--" + boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0 || !part.substring(0, head).contains("name=\"" + name + "\"")) continue;
            String data = part.substring(head + 4);
            if (data.endsWith("\r\n")) data = data.substring(0, data.length() - 2);
            return data.getBytes(StandardCharsets.ISO_8859_1);
        }
        return null;
    }
}
