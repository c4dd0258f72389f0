/*
 * Stands for the Mooda backend (the "api/Main/..." HTTP API the app's Retrofit services call, plus the
 * pay-order sign URL). A small working replacement: an HTTP server on 127.0.0.1 (JDK com.sun.net.httpserver
 * and Gson) with in-memory state. Every reply is the envelope {Code, Msg, Data} (Code 200 = success, the
 * names of com.solnevik.mooda.beans.BaseBean) built from what was stored or sent. Users are found by the
 * OpenId query parameter. Payment never completes: orders are created, nothing is ever paid, no VIP granted.
 * Materials come from data/materials.json; their images are placeholder PNGs drawn by this server. Star notices
 * and mood bubble texts come from data/content.json.
 * Start: MoodaServer.start(port) (0 = a free port) or main([port]).
 */
package server;

import com.google.gson.*;
import com.sun.net.httpserver.*;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.Executors;

public class MoodaServer {
    private static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private HttpServer http;
    private String base = "http://127.0.0.1/";
    private long seq = 1000, clock = 0;

    // ---- state ----
    private final Map<String, JsonObject> users = new LinkedHashMap<>();          // OpenId -> user
    private final Map<String, String> pushTokens = new HashMap<>();
    private final Map<String, Map<String, JsonObject>> diaries = new HashMap<>(); // OpenId -> LocalId -> diary
    private final Map<String, Map<String, JsonObject>> notes = new HashMap<>();
    private final Map<String, Map<String, JsonObject>> bubbles = new HashMap<>();
    private final Map<Long, Map<Long, JsonObject>> oldDiaries = new HashMap<>(); // older screens: user Id -> diary Id -> diary
    private final List<JsonObject> feedbacks = new ArrayList<>();
    private final Map<String, JsonObject> settings = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final List<JsonObject> stars = new ArrayList<>();      // internal keys prefixed with _
    private final List<JsonObject> comments = new ArrayList<>();
    private final List<JsonObject> reports = new ArrayList<>();
    private final List<JsonObject> orders = new ArrayList<>();
    private final List<JsonObject> logs = new ArrayList<>();
    private final List<JsonObject> daySentences = new ArrayList<>();
    private final Map<String, Set<String>> likes = new HashMap<>();   // "type:id" -> OpenIds
    private final Map<String, Set<String>> follows = new HashMap<>(); // OpenId -> followed OpenIds
    private final Map<String, Long> followTime = new HashMap<>();     // "a>b" -> time
    private final Map<String, Set<String>> signIns = new HashMap<>(); // OpenId -> yyyy-MM-dd
    private final Map<String, Map<String, String>> signOrder = new HashMap<>(); // day -> OpenId -> time, in the order signed that day
    private final Map<String, String> phoneCodes = new HashMap<>();   // "areaCode phone" -> the code last sent
    private final List<JsonObject> outbox = new ArrayList<>();        // mails and text messages sent: {To, Content, Time}
    private final List<JsonObject> updateReports = new ArrayList<>(); // the updater's reports, with _Report (which) and _Time
    private final Map<String, Integer> taskDone = new HashMap<>();    // "OpenId|day|Key" -> count
    private final Map<String, Integer> levels = new HashMap<>();      // "OpenId|badge|Key" / "OpenId|frame|Key"
    private final Map<String, Set<String>> events = new HashMap<>();  // OpenId -> startup / boot / login records
    private JsonObject materials, content;
    private String latestAv = "1.9.7", latestDescription = ""; // the app's own version until one is published
    private boolean latestForced;
    private static final String[][] AREA_CODES = { // Index, Name, Code
            {"A", "澳大利亚", "61"}, {"A", "澳门", "853"}, {"D", "德国", "49"}, {"E", "俄罗斯", "7"}, {"F", "法国", "33"},
            {"H", "韩国", "82"}, {"J", "加拿大", "1"}, {"M", "美国", "1"}, {"R", "日本", "81"}, {"T", "台湾", "886"},
            {"X", "香港", "852"}, {"X", "新加坡", "65"}, {"Y", "英国", "44"}, {"Z", "中国", "86"}};

    private static final String[][] TASKS = { // Key, Name, GoldNum, Exp, IsOneTime
            {"SignIn", "每日签到", "10", "10", "0"}, {"Diary", "写一篇日记", "10", "10", "0"},
            {"Notes", "添加一个日程", "5", "5", "0"}, {"NotesFinish", "完成一个日程", "5", "5", "0"},
            {"Share", "分享一次", "5", "5", "0"}, {"OpenPush", "开启推送", "20", "20", "1"}};
    private static final Map<String, String> APP_TASK_KEYS = Map.of("Diary", "CreateDiary", "Notes", "CreateNotes", "NotesFinish", "CompletedNotes"); // TaskData.Key as the app reads it
    private static final String[][] MEDALS = { // Key, Name
            {"CreateDiary", "日记达人"}, {"SignIn", "坚持签到"}, {"CompletedNotes", "日程完成者"}}; // the app's task keys
    private static final int[] LEVEL_NEED = {1, 7, 30, 100};
    private static final int MAKE_UP_GOLD = 20;

    public synchronized int start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.start();
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        return http.getAddress().getPort();
    }

    public void stop() { if (http != null) http.stop(0); }

    public String baseUrl() { return base; }

    /** Releases a version: GetVersion answers it from now on (Status true = the update is forced). */
    public synchronized void publishVersion(String av, String description, boolean forced) {
        latestAv = av;
        latestDescription = description;
        latestForced = forced;
    }

    /** Attaches the installable package of the published version: the updater's check offers it for download. */
    public synchronized void publishApk(byte[] apk) { files.put(apkKey(), apk); }

    /** The updater's reports received so far (api/Update/Report*), each with _Report naming which. */
    public synchronized List<JsonObject> updateReports() { return new ArrayList<>(updateReports); }

    /** What was sent to this email address or phone ("+86 13800000000"), oldest first. */
    public synchronized List<String> sentTo(String to) {
        List<String> l = new ArrayList<>();
        for (JsonObject m : outbox) if (to.equals(str(m, "To"))) l.add(str(m, "Content"));
        return l;
    }

    /** The push token bound to this OpenId (BindingUToken), or null. */
    public synchronized String pushToken(String openId) { return pushTokens.get(openId); }

    /** The feedback texts this OpenId sent (CreateFeedback), oldest first. */
    public synchronized List<String> feedback(String openId) {
        List<String> l = new ArrayList<>();
        for (JsonObject f : feedbacks) if (openId.equals(str(f, "OpenId"))) l.add(str(f, "Content"));
        return l;
    }

    public static void main(String[] args) throws IOException {
        int port = new MoodaServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Mooda server on http://127.0.0.1:" + port + "/");
    }

    // ---- plumbing ----
    private static class Req {
        String path, method; Map<String, String> q = new HashMap<>(); JsonElement body = JsonNull.INSTANCE;
        Map<String, String> form = new HashMap<>(); byte[] fileBytes; String fileName;
        String s(String k) { // query first, then a body field in either capitalisation
            if (q.containsKey(k)) return q.get(k);
            if (form.containsKey(k)) return form.get(k);
            if (body.isJsonObject()) for (Map.Entry<String, JsonElement> e : body.getAsJsonObject().entrySet())
                if (e.getKey().equalsIgnoreCase(k) && !e.getValue().isJsonNull())
                    return e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString();
            return null;
        }
        String s(String k, String d) { String v = s(k); return v == null || v.isEmpty() ? d : v; }
        int i(String k, int d) { try { return Integer.parseInt(s(k)); } catch (Exception e) { return d; } }
        JsonObject obj() { return body.isJsonObject() ? body.getAsJsonObject() : new JsonObject(); }
    }

    private static class Fail extends RuntimeException { Fail(String m) { super(m); } }

    private void handle(HttpExchange ex) throws IOException {
        try {
            Req r = new Req();
            r.method = ex.getRequestMethod();
            r.path = ex.getRequestURI().getPath();
            String rq = ex.getRequestURI().getRawQuery();
            if (rq != null) parseForm(rq, r.q);
            byte[] raw = ex.getRequestBody().readAllBytes();
            String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (ct.contains("multipart/form-data")) parseMultipart(raw, ct, r);
            else if (ct.contains("x-www-form-urlencoded")) parseForm(new String(raw, StandardCharsets.UTF_8), r.form);
            else if (raw.length > 0) r.body = JsonParser.parseString(new String(raw, StandardCharsets.UTF_8));
            if (r.path.startsWith("/files/") || r.path.startsWith("/img/")) { serveFile(ex, r.path); return; }
            Object data; JsonElement tree;
            int code = 200; String msg = "ok";
            synchronized (this) { // answers may hold stored objects: written out before another request changes them
                try { data = route(r); } catch (Fail f) { code = 400; msg = f.getMessage(); data = null; }
                tree = GSON.toJsonTree(data);
            }
            if (data == NOT_FOUND) { send(ex, 404, "text/plain", ("no endpoint " + r.path).getBytes()); return; }
            if (r.path.startsWith("/api/Update/")) { // the updater's own envelope (UpdateInfoBean): {result, success, error}
                JsonObject up = o("result", tree, "success", code == 200, "error", code == 200 ? null : o("code", code, "message", msg));
                send(ex, 200, "application/json; charset=utf-8", GSON.toJson(up).getBytes(StandardCharsets.UTF_8));
                return;
            }
            JsonObject env = new JsonObject();
            env.addProperty("Code", code);
            env.addProperty("Msg", msg);
            env.add("Data", tree);
            send(ex, 200, "application/json; charset=utf-8", GSON.toJson(env).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            System.err.println("MoodaServer " + ex.getRequestURI().getPath() + ": " + e);
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if (ex.getRequestMethod().equals("HEAD")) { // the headers of a GET, with no body (a download asks for the length first)
            ex.getResponseHeaders().set("Content-Length", String.valueOf(b.length)); ex.sendResponseHeaders(status, -1); ex.close(); return;
        }
        ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
        try (OutputStream o = ex.getResponseBody()) { o.write(b); }
    }

    private static void parseForm(String s, Map<String, String> into) {
        for (String p : s.split("&")) {
            if (p.isEmpty()) continue;
            int eq = p.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? p : p.substring(0, eq), StandardCharsets.UTF_8);
            String v = eq < 0 ? "" : URLDecoder.decode(p.substring(eq + 1), StandardCharsets.UTF_8);
            into.putIfAbsent(k, v);
        }
    }

    private static void parseMultipart(byte[] raw, String ct, Req r) {
        String boundary = "--" + ct.substring(ct.indexOf("boundary=") + 9).replace("\"", "").trim();
        String text = new String(raw, StandardCharsets.ISO_8859_1);
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int he = part.indexOf("\r\n\r\n");
            if (he < 0) continue;
            String head = part.substring(0, he);
            String content = part.substring(he + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            String name = attr(head, "name"), fn = attr(head, "filename");
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (fn != null || r.fileBytes == null && "file".equals(name)) { r.fileBytes = bytes; r.fileName = fn != null ? fn : name; }
            else if (name != null) r.form.put(name, new String(bytes, StandardCharsets.UTF_8));
        }
    }

    private static String attr(String head, String a) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + a + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private void serveFile(HttpExchange ex, String path) throws IOException {
        byte[] b;
        synchronized (this) { b = files.get(path.substring(1)); }
        if (b == null && path.startsWith("/img/")) b = placeholder(path.substring(5));
        if (b == null && path.equals("/files/feedback.html")) synchronized (this) { b = content().get("FeedbackPage").getAsString().getBytes(StandardCharsets.UTF_8); }
        if (b == null && path.startsWith("/files/font_")) b = Files.readAllBytes(dataFile("font.ttf")); // every font material is this one font
        if (b == null) { send(ex, 404, "text/plain", "no file".getBytes()); return; }
        String type = path.endsWith(".png") ? "image/png" : path.endsWith(".gif") ? "image/gif" : path.endsWith(".jpg") ? "image/jpeg" : path.endsWith(".html") ? "text/html; charset=utf-8" : "application/octet-stream";
        send(ex, 200, type, b);
    }

    /** A 48x48 PNG (a GIF for a name ending .gif) in a colour derived from the name less its extension. */
    private static byte[] placeholder(String name) throws IOException {
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(48, 48, java.awt.image.BufferedImage.TYPE_INT_RGB);
        int rgb = name.replaceFirst("\\.\\w+$", "").hashCode() & 0xFFFFFF | 0x404040;
        for (int x = 0; x < 48; x++) for (int y = 0; y < 48; y++) img.setRGB(x, y, (x + y) % 12 < 6 ? rgb : rgb ^ 0x202020);
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, name.endsWith(".gif") ? "gif" : "png", o);
        return o.toByteArray();
    }

    // ---- helpers ----
    private static final Object NOT_FOUND = new Object();
    private long tick() { clock = Math.max(clock + 1, System.currentTimeMillis()); return clock; }
    private static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }
    private static String day(long t) { return new SimpleDateFormat("yyyy-MM-dd").format(new Date(t)); }
    private static String today() { return day(System.currentTimeMillis()); }
    private static JsonObject o(Object... kv) {
        JsonObject j = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) j.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
        return j;
    }
    private static String str(JsonObject j, String k) { JsonElement e = j.get(k); return e == null || e.isJsonNull() ? null : e.getAsString(); }
    private static long num(JsonObject j, String k) { JsonElement e = j.get(k); return e == null || e.isJsonNull() ? 0 : e.getAsLong(); }
    private static JsonObject pub(JsonObject j) { // copy without the internal "_" fields
        JsonObject c = new JsonObject();
        for (Map.Entry<String, JsonElement> e : j.entrySet()) if (!e.getKey().startsWith("_")) c.add(e.getKey(), e.getValue());
        return c;
    }
    private String img(String name) { return base + "img/" + name + ".png"; }
    private static JsonObject vpy(String name) { return o("V", name, "P", "9", "Y", "", "L", name); }
    private JsonObject price(String goodsId, boolean permanent) {
        return o("UnselectedPricePicture", img(goodsId), "SelectedPricePicture", img(goodsId + "_selected"), "PayButtonPicture", img("pay_button"),
                "LabelPicture", img("label"), "GoodsId", goodsId, "IsPermanent", permanent);
    }

    private String openId(Req r) { return r.s("OpenId", r.s("openId", null)); }
    private JsonObject user(Req r) {
        String id = openId(r);
        JsonObject u = id == null ? null : users.get(id);
        if (u == null) throw new Fail("用户不存在");
        return u;
    }
    private JsonObject userById(long id) {
        for (JsonObject u : users.values()) if (num(u, "Id") == id) return u;
        throw new Fail("用户不存在");
    }
    private JsonObject extra(JsonObject u) {
        List<JsonObject> badges = new ArrayList<>();
        String b = str(u, "_Badge");
        if (b != null) badges.add(o("Key", b, "Picture", img("badge_" + b + "_" + levels.getOrDefault(str(u, "OpenId") + "|badge|" + b, 0))));
        String f = str(u, "_Frame");
        return o("UserId", num(u, "Id"), "BadgeData", badges, "HeadPhotoFramePicture", f == null ? null : img("frame_" + f),
                "Level", 1 + num(u, "Exp") / 100, "IsVip", false);
    }
    private JsonObject userOut(JsonObject u) {
        JsonObject c = pub(u);
        c.addProperty("NextLevelExp", (1 + num(u, "Exp") / 100) * 100);
        c.add("UserExtraData", extra(u));
        return c;
    }
    private void addGold(JsonObject u, long gold, long exp) {
        u.addProperty("GoldNum", num(u, "GoldNum") + gold);
        u.addProperty("Exp", num(u, "Exp") + exp);
    }
    private static <T> List<T> page(List<T> all, Req r) {
        int rows = Math.max(1, r.i("Rows", 20)), p = Math.max(1, r.i("Page", 1));
        return all.subList(Math.min(all.size(), (p - 1) * rows), Math.min(all.size(), p * rows));
    }
    private static JsonObject paged(String listName, List<?> all, Req r) { return o("TotalCount", all.size(), listName, page(all, r)); }

    // ---- routes ----
    private Object route(Req r) throws IOException {
        String p = r.path.replaceFirst("^/+", "");
        if (p.equals("api/payorder/getnewsignstr")) { // pay sign: answers an order that stays unpaid
            return o("type", r.s("type", r.s("PayType", "0")), "data", null, "orderId", r.s("OrderID", r.s("orderId", "")));
        }
        if (p.startsWith("api/Update/")) return update(p.substring(11), r);
        if (!p.startsWith("api/Main/")) return NOT_FOUND;
        String ep = p.substring(9);
        switch (ep) {
            // ---- user ----
            case "CreateOrUpdateUser": {
                String id = openId(r);
                if (id == null || id.isEmpty()) throw new Fail("缺少OpenId");
                JsonObject u = users.get(id);
                if (u == null) {
                    u = o("Id", ++seq, "OpenId", id, "NickName", r.s("NickName", "用户" + seq), "Headimgurl", r.s("Headimgurl", ""),
                            "Email", null, "IsVip", false, "VipExpirationTime", null, "Exp", 0, "GoldNum", 0,
                            "LoginType", r.i("LoginType", 0), "Password", "", "IsBubbles", 1, "PasswordStatus", 0);
                    users.put(id, u);
                } else {
                    for (String k : new String[]{"NickName", "Headimgurl"}) if (r.s(k) != null && !r.s(k).isEmpty()) u.addProperty(k, r.s(k));
                    u.addProperty("LoginType", r.i("LoginType", (int) num(u, "LoginType")));
                }
                for (String k : new String[]{"Country", "Province", "City", "Sex", "UnionId"}) if (r.s(k) != null) u.addProperty("_" + k, r.s(k));
                return userOut(u);
            }
            case "GetUser": return userOut(user(r));
            case "UpdateNickName": { String n = r.s("NickName"); if (n == null || n.trim().isEmpty()) throw new Fail("昵称不能为空"); user(r).addProperty("NickName", n.trim()); return null; }
            case "UpdateHeadimgurl": user(r).addProperty("Headimgurl", r.s("Headimgurl", "")); return null;
            case "UpdateRecommend": user(r).addProperty("PersonRecom", r.i("PersonRecom", 0)); return null;
            case "Cancellation": {
                String id = openId(r); user(r);
                users.remove(id); diaries.remove(id); notes.remove(id); bubbles.remove(id); signIns.remove(id); follows.remove(id);
                for (JsonObject s : stars) if (id.equals(str(s, "_OpenId"))) s.addProperty("_Deleted", true);
                return null;
            }
            case "BindingUToken": pushTokens.put(user(r).get("OpenId").getAsString(), r.s("uToken", "")); return null;
            case "BindingEmail": user(r).addProperty("Email", r.s("Email", "")); return null;
            case "RetrievePassword": { // a new password, mailed to the bound email
                JsonObject u = user(r); String email = str(u, "Email"), pwd = r.s("NewPassword", "");
                if (email == null || email.isEmpty()) throw new Fail("未绑定邮箱");
                if (pwd.isEmpty()) throw new Fail("新密码不能为空");
                u.addProperty("Password", pwd); u.addProperty("PasswordStatus", 1);
                outbox.add(o("To", email, "Content", "你的新密码：" + pwd, "Time", now()));
                return null;
            }
            case "UpdateLicense": { // the profile card: sex, life stage, name and avatar
                JsonObject u = user(r); String name = r.s("Nickname", "").trim();
                if (name.isEmpty()) throw new Fail("昵称不能为空");
                u.addProperty("NickName", name); u.addProperty("Headimgurl", r.s("Headimgurl", ""));
                u.addProperty("Sex", r.i("Sex", 0)); u.addProperty("LifeStage", r.i("LifeStage", 0)); u.addProperty("ZeroGuide", true);
                return null;
            }
            case "GetAreaCodes": {
                Map<String, List<JsonObject>> byIndex = new TreeMap<>();
                for (String[] a : AREA_CODES) byIndex.computeIfAbsent(a[0], k -> new ArrayList<>()).add(o("Name", a[1], "Code", a[2]));
                List<JsonObject> l = new ArrayList<>();
                for (Map.Entry<String, List<JsonObject>> e : byIndex.entrySet()) l.add(o("Index", e.getKey(), "Details", e.getValue()));
                return o("DetailData", l);
            }
            // No text message leaves this server: the code is kept only in phoneCodes and the
            // outbox, which sentTo reads, whereas a real verification service texts it to the
            // phone.
            case "GetPhoneCode": { // a text message with a new 4-digit code
                String area = r.s("AreaCode", "").replace("+", ""), phone = r.s("Phone", "").trim();
                if (area.isEmpty() || !phone.matches("\\d{5,15}")) throw new Fail("手机号格式不正确");
                String code = String.format("%04d", new Random().nextInt(10000));
                phoneCodes.put(area + " " + phone, code);
                outbox.add(o("To", "+" + area + " " + phone, "Content", "你的验证码：" + code, "Time", now()));
                return null;
            }
            case "BindPhone": {
                JsonObject u = user(r); String area = r.s("AreaCode", "").replace("+", ""), phone = r.s("Phone", "").trim();
                String sent = phoneCodes.get(area + " " + phone);
                if (sent == null || !sent.equals(r.s("Code", ""))) throw new Fail("验证码错误");
                for (JsonObject o : users.values()) if (o != u && phone.equals(str(o, "Phone")) && area.equals(str(o, "AreaCode"))) throw new Fail("该手机号已绑定其他账号");
                phoneCodes.remove(area + " " + phone);
                u.addProperty("Phone", phone); u.addProperty("AreaCode", area);
                return null;
            }
            case "CreateTranslationLog": case "ReportUserLoginStatistics": case "ReceiveStartUp": case "CreateBoot": {
                String id = openId(r) == null ? "device:" + r.s("Did", "?") : openId(r);
                events.computeIfAbsent(id, k -> new LinkedHashSet<>()).add(ep + "@" + tick() + ":" + r.body);
                return null;
            }
            // ---- config ----
            case "GetMainData": return o("BootImg", img("boot"), "BootImgStartTime", today() + " 00:00:00", "BootImgEndTime", today() + " 23:59:59",
                    "BindPullUrl", base + "bind", "PopupGoldNum", TASKS[0][2], "FeedBackUrl", base + "files/feedback.html");
            case "GetAdConfig": return o("AdSwitch", false, "AdPlatform", 0);
            case "GetVersion": return o("Id", 1, "IsOpen", true, "Av", latestAv, "Cid", r.s("Cid", ""), "Title", "新版本 " + latestAv,
                    "Description", latestDescription, "Url", "", "Status", latestForced, "IsComment", false, "CanSkip", true, "ShowFaceTitle", true, "IsFree", false);
            case "GetVipConfig": return o("Id", 1, "IsOpen", true, "PayPicture", img("vip_pay"), "VipWindow", true, "ExperienceNum", "1",
                    "Av", r.s("Av", ""), "Cid", r.s("Cid", ""), "Picture", List.of(price("vip_month", false), price("vip_forever", true)));
            case "GetVipWindow": return o("Status", 0, "IsPeopleNumOpenSpell", false, "NewUserTime", today() + " 00:00:00", "OtherUserData", List.of());
            case "GetVipInfo": { JsonObject u = user(r); return o("Vip", false, "IsSvip", false, "VipStartTime", "", "VipEndTime", str(u, "VipExpirationTime")); }
            case "GetDaySentences": return paged("DetailsData", daySentences, r);
            case "CreateDaySentence": { JsonObject u = user(r); String c = r.s("Content", "").trim();
                if (c.length() > 30) return o("Type", 1); // too long: the app explains the 30-character limit
                for (JsonObject d : daySentences) if (num(d, "UserId") == num(u, "Id") && today().equals(str(d, "Time"))) return o("Type", 2); // one a day
                if (c.isEmpty() || c.length() > 30) throw new Fail("每日一句为1到30个字");
                daySentences.add(0, o("UserId", num(u, "Id"), "NickName", str(u, "NickName"), "Headimgurl", str(u, "Headimgurl"), "Content", c, "Time", today()));
                return o("Type", 0); }
            case "GetCalendarData": {
                int y = Calendar.getInstance().get(Calendar.YEAR);
                Map<String, String> vacations = new LinkedHashMap<>(); // yyyyMMdd -> "1" day off, "2" working day moved
                // Every year gets these same dates here, whereas China's published holiday
                // schedule, moved working days included, differs from year to year.
                for (String d : new String[]{"0101", "0501", "0502", "0503", "1001", "1002", "1003"}) vacations.put(y + d, "1");
                vacations.put(y + "0428", "2");
                Map<String, List<JsonObject>> solar = new LinkedHashMap<>(), lunar = new LinkedHashMap<>(); // MMdd / lunar MMdd
                for (String[] f : new String[][]{{"0101", "元旦"}, {"0501", "劳动节"}, {"1001", "国庆节"}}) solar.put(f[0], List.of(vpy(f[1])));
                for (String[] f : new String[][]{{"0101", "春节"}, {"0815", "中秋节"}, {"0505", "端午节"}}) lunar.put(f[0], List.of(vpy(f[1])));
                return o("VacationsData", o("data", vacations), "FestivalData", o("data", o("R", "", "S", solar, "L", lunar, "W", Map.of())));
            }
            case "GetWeather": return weather(Double.parseDouble(r.s("Lng", "0")), Double.parseDouble(r.s("Lat", "0")));
            case "GetSystemMessageList": case "GetSystemMessage": {
                List<JsonObject> l = new ArrayList<>();
                JsonObject u = users.get(String.valueOf(openId(r)));
                if (u != null) l.add(o("Id", num(u, "Id"), "Type", 1, "Title", "欢迎使用", "Describe", "你好，" + str(u, "NickName"),
                        "CreateTime", now(), "Content", "今天已签到" + signIns.getOrDefault(str(u, "OpenId"), Set.of()).size() + "天", "Url", ""));
                return l;
            }
            case "CustomerService": return List.of(o("Id", 1, "Headimgurl", img("service"), "Name", "客服", "No", "400-000-0000", "Wx", "mooda_service", "QqGroup", "",
                    "Content", "本地服务", "IsOpen", true, "Av", r.s("Av", ""), "Cid", r.s("Cid", ""), "Sort", 1, "IsDeleted", false, "PictureUrl", img("service")));
            case "GetSetting": { JsonObject u = user(r); return o("Id", num(u, "Id"),
                    "PasswordStatus", num(u, "PasswordStatus"), "IsBubbles", num(u, "IsBubbles"), "NoticeData", List.of()); }
            case "GetMaterial": return material(r.i("Type", 1), r.s("Key", ""));
            case "UpdateBubbles": { JsonObject u = user(r); u.addProperty("IsBubbles", r.i("IsBubbles", 0)); return o("IsBubbles", num(u, "IsBubbles")); }
            case "GetBubblesNew": {
                Map<String, JsonObject> m = bubbles.computeIfAbsent(user(r).get("OpenId").getAsString(), k -> seedBubbles());
                long since = Long.parseLong(r.s("LastSynTime", "0"));
                JsonElement in = r.obj().get("BubblesData");
                if (in != null && in.isJsonArray()) for (JsonElement e : in.getAsJsonArray()) {
                    JsonObject b = e.getAsJsonObject().deepCopy(); b.addProperty("_t", tick());
                    m.put(str(b, "localId") != null ? str(b, "localId") : String.valueOf(++seq), b);
                }
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject b : m.values()) if (num(b, "_t") > since) out.add(pub(b));
                return o("LastSynTime", tick(), "BubblesData", out);
            }
            // ---- sync and files ----
            case "SynDiary": case "SynAllDiary": return sync(r, diaries, "DiaryData", ep.startsWith("SynAll"));
            case "SynNotes": case "SynAllNotes": return sync(r, notes, "NotesData", ep.startsWith("SynAll"));
            case "PutFile": {
                if (r.fileBytes == null) throw new Fail("没有文件");
                String n = r.fileName == null ? "file" : r.fileName.replaceAll("[^A-Za-z0-9._-]", "_");
                String key = "files/" + (++seq) + "_" + n;
                files.put(key, r.fileBytes);
                return o("Url", base + key);
            }
            // ---- older screens (ui/*): diaries kept on the server, feedback, the server PIN ----
            case "GetDiaryMonth": case "GetHaveDiary": case "CreateOrUpdateDiary": case "GetDiary": case "GetDiaryByDetailsFromNum": case "DeleteDiary":
            case "CreateFeedback": case "VerifyPassword": case "CreateOrUpdatePassword": return older(ep, r);
            // ---- tasks, sign-in, medals, frames ----
            case "GetUserTaskList": return taskList(user(r));
            case "GetTaskStatus": { List<JsonObject> t = taskList(user(r)); int open = 0;
                for (JsonElement e : t.get(0).getAsJsonArray("TaskData")) if (!e.getAsJsonObject().get("IsComplete").getAsBoolean()) open++;
                return o("Status", open == 0); }
            case "CompleteTaskByDiary": return complete(user(r), "Diary");
            case "CompleteTaskByNotes": return complete(user(r), "Notes");
            case "CompleteTaskByNotesFinish": return complete(user(r), "NotesFinish");
            case "CompleteTaskByShare": return complete(user(r), "Share");
            case "CompleteTaskByOpenPush": return complete(user(r), "OpenPush");
            case "SetUserGold": { JsonObject u = user(r); int type = r.i("Type", 1); addGold(u, 10L * Math.max(1, type), 0); return null; }
            case "GetSignInDetails": { JsonObject u = user(r); Set<String> s = signIns.getOrDefault(str(u, "OpenId"), Set.of());
                return o("NeedGoldNum", MAKE_UP_GOLD, "VipSignInNum", 0, "GoldNum", num(u, "GoldNum"), "Days", new TreeSet<>(s),
                        "SignInDays", streak(s), "AdSignInNum", 0); }
            case "CreateSignIn": return signIn(user(r), r.s("Time", today()), r.i("Type", 1));
            case "GetSignInRanking": { // today's check-ins in the order made, with each one's place yesterday
                JsonObject me = user(r); List<JsonObject> l = new ArrayList<>(); JsonObject mine = null; int n = 0;
                String yesterday = day(System.currentTimeMillis() - 86400000L);
                for (Map.Entry<String, String> e : signOrder.getOrDefault(today(), Map.of()).entrySet()) {
                    JsonObject u = users.get(e.getKey()); if (u == null) continue;
                    JsonObject j = o("NickName", str(u, "NickName"), "Headimgurl", str(u, "Headimgurl"), "SignInTime", e.getValue(),
                            "Ranking", ++n, "YesterRanking", place(yesterday, e.getKey()), "UserExtraData", extra(u));
                    if (u == me) mine = j;
                    if (n <= 1000) l.add(j);
                }
                if (mine == null) mine = o("NickName", str(me, "NickName"), "Headimgurl", str(me, "Headimgurl"), "SignInTime", null,
                        "Ranking", 0, "YesterRanking", place(yesterday, str(me, "OpenId")), "UserExtraData", extra(me));
                return o("MyRanking", mine, "RankingData", l);
            }
            case "GetDisciplineRanking": { // the longest check-in streaks
                JsonObject me = user(r); List<JsonObject> l = new ArrayList<>();
                for (JsonObject u : users.values()) { int n = streak(signIns.getOrDefault(str(u, "OpenId"), Set.of()));
                    if (n > 0 || u == me) l.add(o("NickName", str(u, "NickName"), "Headimgurl", str(u, "Headimgurl"), "ContinuousNum", n,
                            "Ranking", 0, "UserExtraData", extra(u), "_OpenId", str(u, "OpenId"))); }
                l.sort((a, b) -> Long.compare(num(b, "ContinuousNum"), num(a, "ContinuousNum")));
                List<JsonObject> ranked = new ArrayList<>(); JsonObject mine = null;
                for (JsonObject j : l) {
                    if (num(j, "ContinuousNum") > 0 && ranked.size() < 1000) { j.addProperty("Ranking", ranked.size() + 1); ranked.add(pub(j)); }
                    if (str(me, "OpenId").equals(str(j, "_OpenId"))) mine = j;
                }
                return o("MyRanking", pub(mine), "RankingData", ranked, "IsComplete", signIns.getOrDefault(str(me, "OpenId"), Set.of()).contains(today()));
            }
            case "GetTodayLuck": user(r); return o("IsSetBirthday", false, "Xz", null, "Yunshi_today", null); // no call stores a birthday
            case "GetBadgeList": return medals(user(r), "badge");
            case "GetHeadPhotoFrameList": return medals(user(r), "frame");
            case "UpAchievementLevel": {
                JsonObject u = user(r); String key = r.s("Key", "");
                String lk = str(u, "OpenId") + "|badge|" + key; int lv = levels.getOrDefault(lk, 0);
                if (lv >= LEVEL_NEED.length || count(u, key) < LEVEL_NEED[lv]) throw new Fail("未达到升级条件");
                levels.put(lk, lv + 1); levels.put(str(u, "OpenId") + "|frame|" + key, lv + 1); addGold(u, 0, 20);
                return null;
            }
            case "SetBadge": { JsonObject u = user(r); owned(u, "badge", r.s("Key", "")); u.addProperty("_Badge", r.s("Key")); return null; }
            case "RemoveBadge": user(r).remove("_Badge"); return null;
            case "SetHeadPhotoFrame": { JsonObject u = user(r); owned(u, "frame", r.s("Key", "")); u.addProperty("_Frame", r.s("Key")); return null; }
            case "RemoveHeadPhotoFrame": user(r).remove("_Frame"); return null;
            // ---- VIP and pay ----
            case "CreateOrder": {
                JsonObject u = user(r);
                JsonObject ord = o("ID", ++seq, "OrderID", "MO" + tick(), "GoodsID", r.s("goodsID", "vip_month"), "Price", 0,
                        "ExtraData", "unpaid", "PosID", r.s("posID", ""), "MchCode", "local", "ParterID", "local", "AppId", "local");
                ord.addProperty("_OpenId", str(u, "OpenId")); ord.addProperty("_Paid", false);
                orders.add(ord);
                return pub(ord);
            }
            case "FreeUpVip": throw new Fail("本地服务不开通会员");
            default: return star(ep, r);
        }
    }

    // ---- the updater's server (com.solnevik.updater): the check and its three reports ----
    private Object update(String ep, Req r) {
        if (r.s("appKey", "").isEmpty()) throw new Fail("缺少appKey");
        switch (ep) {
            case "CheckUpdate": { // ReqParams: the published version when it is newer than versionName, else no result
                if (versionCode(latestAv) <= versionCode(r.s("versionName", "0"))) return null;
                byte[] apk = files.get(apkKey());
                return o("title", "新版本 " + latestAv, "describe", latestDescription, "url", apk == null ? null : base + apkKey(),
                        "fileMd5", apk == null ? null : md5(apk), "upType", latestForced ? 0 : 2, "fileType", apk == null ? 2 : 0, // no package: the market
                        "versionName", latestAv, "versionCode", String.valueOf(versionCode(latestAv)), "useCache", 1);
            }
            case "ReportDownloadStart": case "ReportDownloadComplete": case "ReportCancelInstall": {
                JsonObject rep = r.obj().deepCopy(); rep.addProperty("_Report", ep); rep.addProperty("_Time", now());
                updateReports.add(rep);
                return null;
            }
            default: return NOT_FOUND;
        }
    }
    private String apkKey() { return "files/mooda-" + latestAv + ".apk"; }
    private static long versionCode(String name) { // "2.0.1" -> 20001
        String[] p = (name + ".0.0").split("\\.");
        long c = 0;
        for (int i = 0; i < 3; i++) c = c * 100 + (p[i].matches("\\d+") ? Math.min(99, Long.parseLong(p[i])) : 0);
        return c;
    }
    private static String md5(byte[] b) {
        try { return String.format("%032x", new java.math.BigInteger(1, java.security.MessageDigest.getInstance("MD5").digest(b))); }
        catch (java.security.NoSuchAlgorithmException e) { throw new IllegalStateException(e); }
    }

    private JsonObject weather(double lng, double lat) {
        // Deterministic from the coordinates: colder towards the poles, varying with longitude and the day.
        int doy = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        double t = 30 - Math.abs(lat) * 0.5 + 8 * Math.sin((doy - 100) / 58.0) * Math.signum(lat == 0 ? 1 : lat) + (Math.abs(lng) % 7) - 3;
        int code = (int) Math.abs(Math.floor(lat * 7 + lng * 3 + doy)) % 4;
        return o("CurrentTemperature", Math.round(t * 10) / 10.0, "WeatherCode", new int[]{0, 1, 2, 7}[code]); // sunny, cloudy, overcast, light rain
    }

    private JsonObject material(int type, String key) throws IOException {
        if (materials == null) {
            materials = JsonParser.parseString(Files.readString(dataFile("materials.json"))).getAsJsonObject();
        }
        JsonArray groups = materials.has(String.valueOf(type)) ? materials.getAsJsonArray(String.valueOf(type)) : new JsonArray();
        String k = Integer.toHexString(groups.toString().hashCode());
        List<JsonObject> main = new ArrayList<>();
        if (!k.equals(key)) {
            int gi = 0;
            for (JsonElement ge : groups) {
                JsonObject g = ge.getAsJsonObject(); List<JsonObject> items = new ArrayList<>(); int ii = 0;
                for (JsonElement ie : g.getAsJsonArray("Items")) { // a name (its own code), or a name with a code and whether it is for VIPs
                    JsonObject it = ie.isJsonObject() ? ie.getAsJsonObject() : o("Name", ie.getAsString());
                    String n = str(it, "Name"), code = it.has("Code") ? str(it, "Code") : n; ii++;
                    items.add(o("Id", type * 1000 + gi * 100 + ii, "Code", code, "Name", n, "CoverPicture", img(n), "Picture", img(n),
                            "GifPicture", base + "img/" + n + ".gif", "FileUrl", type == 4 ? base + "files/font_" + n + ".ttf" : img(n), "Width", 48, "Height", 48, "Sort", ii, "CreateTime", "2024-01-01 00:00:00",
                            "IsVip", it.has("IsVip") && it.get("IsVip").getAsBoolean()));
                }
                gi++;
                main.add(o("Id", type * 100 + gi, "Name", str(g, "Name"), "CoverPicture", items.isEmpty() ? null : items.get(0).get("Picture").getAsString(),
                        "Sort", gi, "CreateTime", "2024-01-01 00:00:00", "IsNew", false, "MaterialData", items));
            }
        }
        return o("Key", k, "MainData", main);
    }

    private static Path dataFile(String name) {
        Path f = Paths.get(System.getProperty("mooda.serverData", "stubs/server/data"), name);
        return Files.exists(f) ? f : Paths.get("data", name);
    }

    /** Server content from data/content.json: the star notices and the mood bubble texts. */
    private JsonObject content() {
        if (content == null) try { content = JsonParser.parseString(Files.readString(dataFile("content.json"))).getAsJsonObject(); }
        catch (IOException e) { throw new UncheckedIOException(e); }
        return content;
    }

    private List<JsonObject> starNotices() { // each notice's page is served under files/
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : content().getAsJsonArray("StarNotices")) {
            JsonObject n = e.getAsJsonObject(); String page = "files/notice_" + str(n, "Id") + ".html";
            files.putIfAbsent(page, str(n, "Page").getBytes(StandardCharsets.UTF_8));
            l.add(o("Id", str(n, "Id"), "MainId", "", "ParentCommentsId", null, "Type", 0, "Title", str(n, "Title"), "Url", base + page,
                    "NickName", str(n, "NickName"), "Headimgurl", img("notice"), "MsgType", 1, "CreateTime", str(n, "CreateTime")));
        }
        return l;
    }

    private Map<String, JsonObject> seedBubbles() { // a user's bubbles start as one of the few texts of each mood face
        Map<String, JsonObject> m = new LinkedHashMap<>(); Random rnd = new Random();
        for (JsonElement e : content().getAsJsonArray("Bubbles")) {
            JsonArray texts = e.getAsJsonObject().getAsJsonArray("Texts");
            for (JsonElement code : e.getAsJsonObject().getAsJsonArray("Codes"))
                m.put("face:" + code.getAsString(), o("Id", ++seq, "FaceCode", code.getAsString(), "Content", texts.get(rnd.nextInt(texts.size())).getAsString(), "_t", tick()));
        }
        return m;
    }

    private JsonObject sync(Req r, Map<String, Map<String, JsonObject>> store, String listName, boolean all) {
        JsonObject u = user(r);
        Map<String, JsonObject> m = store.computeIfAbsent(str(u, "OpenId"), k -> new LinkedHashMap<>());
        long since = all ? 0 : Long.parseLong(r.s("LastSynTime", "0"));
        Set<String> sent = new HashSet<>();
        JsonElement in = r.obj().get(listName);
        if (in != null && in.isJsonArray()) for (JsonElement e : in.getAsJsonArray()) {
            JsonObject d = e.getAsJsonObject().deepCopy();
            String id = str(d, "LocalId");
            if (id == null) { id = String.valueOf(++seq); d.addProperty("LocalId", id); }
            JsonObject old = m.get(id);
            if (old != null && num(old, "LastUpdateTime") > num(d, "LastUpdateTime")) continue; // the newer copy wins
            d.addProperty("_t", tick());
            m.put(id, d); sent.add(id);
        }
        List<JsonObject> out = new ArrayList<>(); int live = 0;
        for (JsonObject d : m.values()) {
            boolean deleted = d.has("IsDeleted") && !d.get("IsDeleted").isJsonNull() && d.get("IsDeleted").getAsBoolean();
            if (!deleted) live++;
            if (all ? !deleted : num(d, "_t") > since && !sent.contains(str(d, "LocalId"))) out.add(pub(d));
        }
        return o("LastSynTime", tick(), listName, out, "Num", live);
    }

    /** "2026-1", "2026-01-05" or "2026-01-05 00:00:00" as "2026-01" (parts 2) or "2026-01-05" (parts 3). */
    private static String date(String t, int parts) {
        String[] p = String.valueOf(t).trim().split("\\D+");
        if (p.length < parts || p[0].length() != 4) throw new Fail("时间格式错误");
        StringBuilder s = new StringBuilder(p[0]);
        for (int i = 1; i < parts; i++) s.append(String.format("-%02d", Integer.parseInt(p[i])));
        return s.toString();
    }

    private static JsonObject diary(Map<Long, JsonObject> m, Req r) {
        JsonObject d = null;
        try { d = m.get(Long.parseLong(r.s("Id", ""))); } catch (NumberFormatException ignored) { }
        if (d == null) throw new Fail("日记不存在");
        return d;
    }

    /** The older screens: one diary a day with a numeric Id, months of diaries, feedback and the server PIN. */
    private Object older(String ep, Req r) {
        JsonObject u = user(r);
        Map<Long, JsonObject> m = oldDiaries.computeIfAbsent(num(u, "Id"), k -> new HashMap<>());
        List<JsonObject> all = new ArrayList<>(m.values()); // by day
        all.sort(Comparator.comparing((JsonObject d) -> str(d, "Time")).thenComparingLong(d -> num(d, "Id")));
        boolean up = !"isBottom".equals(r.s("Method")), self = Boolean.parseBoolean(r.s("IncludeOneself"));
        switch (ep) {
            case "GetHaveDiary": { String day = date(r.s("Time"), 3); return all.stream().anyMatch(d -> str(d, "Time").startsWith(day)); }
            case "CreateOrUpdateDiary": {
                JsonObject d = r.i("Id", 0) == 0 ? null : diary(m, r);
                String time = date(r.s("Time"), 3) + " 00:00:00";
                if (d == null) {
                    if (all.stream().anyMatch(x -> str(x, "Time").equals(time))) throw new Fail("这一天已经有日记了");
                    d = o("Id", ++seq, "OpenId", str(u, "OpenId"));
                    m.put(num(d, "Id"), d);
                }
                for (String k : new String[]{"FaceCode", "Title", "Content", "Week"}) d.addProperty(k, r.s(k, ""));
                d.addProperty("Time", time);
                d.addProperty("FontDataId", r.i("FontDataId", 0));
                d.addProperty("FontType", r.i("FontType", 0));
                d.addProperty("_t", tick());
                return o("Id", num(d, "Id"));
            }
            case "GetDiary": return pub(diary(m, r));
            case "DeleteDiary": m.remove(num(diary(m, r), "Id")); return null;
            case "GetDiaryMonth": { // the Num months with diaries before (isUp) or after (isBottom) Time, oldest first
                TreeMap<String, List<JsonObject>> months = new TreeMap<>();
                for (JsonObject d : all) {
                    JsonObject e = pub(d); // as DiaryEntity reads it
                    e.addProperty("id", num(d, "Id"));
                    e.addProperty("LocalId", String.valueOf(num(d, "Id")));
                    e.addProperty("LastUpdateTime", num(d, "_t"));
                    e.addProperty("IsDeleted", false);
                    months.computeIfAbsent(str(d, "Time").substring(0, 7), k -> new ArrayList<>()).add(e);
                }
                String at = date(r.s("Time"), 2);
                List<String> keys = new ArrayList<>((up ? months.headMap(at, self) : months.tailMap(at, self)).keySet());
                int n = Math.max(1, r.i("Num", 10));
                keys = up ? keys.subList(Math.max(0, keys.size() - n), keys.size()) : keys.subList(0, Math.min(n, keys.size()));
                List<JsonObject> out = new ArrayList<>();
                for (String k : keys) out.add(o("Time", k, "DiaryData", months.get(k)));
                return out;
            }
            case "GetDiaryByDetailsFromNum": { // the Num diaries before (isUp) or after (isBottom) the diary Id, oldest first
                int at = all.indexOf(diary(m, r)), n = Math.max(1, r.i("Num", 5));
                int end = up ? (self ? at + 1 : at) : Math.min(all.size(), (self ? at : at + 1) + n);
                int from = up ? Math.max(0, end - n) : (self ? at : at + 1);
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject d : all.subList(from, end)) out.add(pub(d));
                return out;
            }
            case "CreateFeedback": {
                String c = r.s("Content", "").trim();
                if (c.isEmpty()) throw new Fail("反馈内容不能为空");
                feedbacks.add(o("OpenId", str(u, "OpenId"), "Content", c, "Time", now()));
                return null;
            }
            case "VerifyPassword":
                if (num(u, "PasswordStatus") != 1 || !r.s("Password", "").equals(str(u, "_Pin"))) throw new Fail("密码错误");
                return null;
            case "CreateOrUpdatePassword": { // status 1 with a 4-digit PIN turns it on or changes it; 0 turns it off
                String pin = r.s("Password", ""); int status = r.i("PasswordStatus", 0);
                if (status == 1 && !pin.matches("\\d{4}")) throw new Fail("密码为4位数字");
                if (status == 1) u.addProperty("_Pin", pin); else u.remove("_Pin");
                u.addProperty("PasswordStatus", status);
                return null;
            }
            default: return NOT_FOUND;
        }
    }

    private int done(JsonObject u, String key, String day) { return taskDone.getOrDefault(str(u, "OpenId") + "|" + day + "|" + key, 0); }

    private List<JsonObject> taskList(JsonObject u) {
        List<JsonObject> daily = new ArrayList<>(), once = new ArrayList<>(); int i = 0;
        for (String[] t : TASKS) {
            boolean one = t[4].equals("1");
            int n = one ? done(u, t[0], "once") : t[0].equals("SignIn") ? (signIns.getOrDefault(str(u, "OpenId"), Set.of()).contains(today()) ? 1 : 0) : done(u, t[0], today());
            (one ? once : daily).add(o("Id", ++i, "Key", APP_TASK_KEYS.getOrDefault(t[0], t[0]), "Name", t[1], "Remarks", "+" + t[2] + "金币", "Picture", img("task_" + t[0]),
                    "Exp", Integer.parseInt(t[3]), "GoldNum", Integer.parseInt(t[2]), "DayNum", 1, "IsOneTime", one, "Sort", i,
                    "CompleteNum", n, "IsComplete", n > 0, "SignInDays", streak(signIns.getOrDefault(str(u, "OpenId"), Set.of()))));
        }
        return List.of(o("Id", 1, "Name", "每日任务", "TaskData", daily), o("Id", 2, "Name", "新手任务", "TaskData", once));
    }

    private Object complete(JsonObject u, String key) {
        boolean one = key.equals("OpenPush");
        String k = str(u, "OpenId") + "|" + (one ? "once" : today()) + "|" + key;
        int n = taskDone.getOrDefault(k, 0);
        taskDone.put(k, n + 1);
        String all = str(u, "OpenId") + "|all|" + key;
        taskDone.put(all, taskDone.getOrDefault(all, 0) + 1);
        if (n == 0) for (String[] t : TASKS) if (t[0].equals(key)) addGold(u, Integer.parseInt(t[2]), Integer.parseInt(t[3]));
        return null;
    }

    private static int streak(Set<String> days) {
        int n = 0; long t = System.currentTimeMillis();
        if (!days.contains(day(t))) t -= 86400000L; // today not signed yet: count up to yesterday
        while (days.contains(day(t))) { n++; t -= 86400000L; }
        return n;
    }

    private Object signIn(JsonObject u, String time, int type) {
        String d = time.length() >= 10 ? time.substring(0, 10) : time;
        if (d.compareTo(today()) > 0) throw new Fail("不能签到未来的日期");
        Set<String> s = signIns.computeIfAbsent(str(u, "OpenId"), k -> new HashSet<>());
        if (s.contains(d)) throw new Fail("已经签到过了");
        if (!d.equals(today())) { // make-up sign-in
            if (type == 2) {
                if (num(u, "GoldNum") < MAKE_UP_GOLD) throw new Fail("金币不足");
                addGold(u, -MAKE_UP_GOLD, 0);
            } else throw new Fail("补签需要金币");
        } else if (type == 4 || type == 5) throw new Fail("不可用的签到方式");
        s.add(d);
        if (d.equals(today())) { addGold(u, 10, 10); signOrder.computeIfAbsent(d, k -> new LinkedHashMap<>()).put(str(u, "OpenId"), now().substring(11, 16)); }
        return null;
    }

    private int place(String day, String openId) { // 1-based place among that day's check-ins, 0 = none
        int n = 0;
        for (String id : signOrder.getOrDefault(day, Map.of()).keySet()) if (users.containsKey(id)) { n++; if (id.equals(openId)) return n; }
        return 0;
    }

    private int count(JsonObject u, String key) {
        for (Map.Entry<String, String> e : APP_TASK_KEYS.entrySet()) if (e.getValue().equals(key)) key = e.getKey(); // a medal's key: its task
        if (key.equals("SignIn")) return streak(signIns.getOrDefault(str(u, "OpenId"), Set.of()));
        if (key.equals("Diary")) { int n = 0; for (JsonObject d : diaries.getOrDefault(str(u, "OpenId"), Map.of()).values())
            if (!(d.has("IsDeleted") && d.get("IsDeleted").getAsBoolean())) n++; return Math.max(n, taskDone.getOrDefault(str(u, "OpenId") + "|all|Diary", 0)); }
        return taskDone.getOrDefault(str(u, "OpenId") + "|all|" + key, 0);
    }

    private void owned(JsonObject u, String kind, String key) {
        if (levels.getOrDefault(str(u, "OpenId") + "|" + kind + "|" + key, 0) == 0) throw new Fail("尚未获得");
    }

    private List<JsonObject> medals(JsonObject u, String kind) {
        List<JsonObject> l = new ArrayList<>(); int i = 0;
        for (String[] m : MEDALS) {
            int lv = levels.getOrDefault(str(u, "OpenId") + "|" + kind + "|" + m[0], 0), n = count(u, m[0]);
            int need = LEVEL_NEED[Math.min(lv, LEVEL_NEED.length - 1)];
            List<JsonObject> lvls = new ArrayList<>();
            for (int k = 0; k < LEVEL_NEED.length; k++)
                lvls.add(o("Remarks", m[1] + " " + LEVEL_NEED[k], "Picture", img(kind + "_" + m[0] + "_" + (k + 1)), "ReceiveTime", k < lv ? today() : null,
                        "IsReceive", k < lv, "Level", k + 1));
            JsonObject j = o("Id", ++i, "Key", m[0], "Name", m[1], "DayNum", need, "NowLevel", lv, "CompleteNum", n, "MinNum", need,
                    "IsOpen", m[0].equals(str(u, kind.equals("badge") ? "_Badge" : "_Frame")), "Picture", img(kind + "_" + m[0] + "_" + Math.max(1, lv)), "Content", m[1] + "：累计" + need,
                    "BadgeContent", m[1], "HeadPhotoFrameContent", m[1] + "头像框", "Sort", i);
            if (kind.equals("badge")) { j.addProperty("NowBadgePicture", lv > 0 ? img("badge_" + m[0] + "_" + lv) : null); j.add("BadgeData", GSON.toJsonTree(lvls)); }
            else { j.addProperty("NowHeadPhotoFrameId", lv); j.addProperty("NowHeadPhotoFramePicture", lv > 0 ? img("frame_" + m[0]) : null);
                j.addProperty("ReceiveTime", lv > 0 ? today() : null); j.addProperty("IsReceive", lv > 0); }
            l.add(j);
        }
        return l;
    }

    // ---- stars (星语): posts, comments, likes, follows ----
    private static final String[] LABELS = {"心情", "学习", "工作", "生活", "情感"};

    private JsonObject label(long id) { return o("Id", id, "Name", LABELS[(int) ((id - 1 + LABELS.length) % LABELS.length)], "Picture", img("label_" + id),
            "SelectedPicture", img("label_on_" + id), "Sort", id); }

    private JsonObject findStar(String id) {
        for (JsonObject s : stars) if (str(s, "Id").equals(id) && !s.has("_Deleted")) return s;
        throw new Fail("星语不存在");
    }
    private JsonObject findComment(String id) {
        for (JsonObject c : comments) if (str(c, "Id").equals(id) && !c.has("_Deleted")) return c;
        throw new Fail("评论不存在");
    }
    private Set<String> likesOf(String kind, String id) { return likes.computeIfAbsent(kind + ":" + id, k -> new HashSet<>()); }

    private JsonObject starOut(JsonObject s, String viewer) {
        JsonObject u = users.get(str(s, "_OpenId"));
        JsonObject c = pub(s);
        Set<String> l = likesOf("s", str(s, "Id"));
        int n = 0; long last = 0;
        for (JsonObject cm : comments) if (str(cm, "MainId").equals(str(s, "Id")) && !cm.has("_Deleted")) { n++; last = Math.max(last, num(cm, "_t")); }
        c.addProperty("IsLike", l.contains(viewer)); c.addProperty("LikeNum", l.size()); c.addProperty("CommentsNum", n);
        c.addProperty("NickName", u == null ? "已注销" : str(u, "NickName")); c.addProperty("Headimgurl", u == null ? "" : str(u, "Headimgurl"));
        c.addProperty("UserId", u == null ? 0 : num(u, "Id")); c.addProperty("IsDeleted", false);
        c.addProperty("LastCommentsTime", last == 0 ? str(s, "CreateTime") : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(last)));
        c.add("LabelData", label(num(s, "_LabelId"))); c.add("UserExtraData", u == null ? JsonNull.INSTANCE : extra(u));
        return c;
    }

    private JsonObject commentOut(JsonObject c, String viewer) {
        JsonObject u = users.get(str(c, "_OpenId")), by = users.get(String.valueOf(str(c, "_ByOpenId")));
        JsonObject j = pub(c);
        Set<String> l = likesOf("c", str(c, "Id"));
        List<JsonObject> subs = new ArrayList<>();
        for (JsonObject s : comments) if (str(c, "Id").equals(str(s, "_ParentId")) && !s.has("_Deleted")) subs.add(commentOut(s, viewer));
        j.addProperty("NickName", u == null ? "已注销" : str(u, "NickName")); j.addProperty("Headimgurl", u == null ? "" : str(u, "Headimgurl"));
        j.addProperty("UserId", u == null ? 0 : num(u, "Id"));
        j.addProperty("ByNickName", by == null ? null : str(by, "NickName")); j.addProperty("ByHeadimgurl", by == null ? null : str(by, "Headimgurl"));
        j.addProperty("IsLike", l.contains(viewer)); j.addProperty("LikeNum", l.size()); j.addProperty("IsTop", false);
        j.addProperty("CommentsNum", subs.size()); j.add("SecondaryCommentsData", GSON.toJsonTree(subs));
        j.add("UserExtraData", u == null ? JsonNull.INSTANCE : extra(u));
        return j;
    }

    private List<JsonObject> starsOf(String openId, String viewer) {
        List<JsonObject> l = new ArrayList<>();
        for (int i = stars.size() - 1; i >= 0; i--) { JsonObject s = stars.get(i);
            if (!s.has("_Deleted") && (openId == null || openId.equals(str(s, "_OpenId")))) l.add(starOut(s, viewer)); }
        return l;
    }
    private List<JsonObject> likedBy(String openId, String viewer) {
        List<JsonObject> l = new ArrayList<>();
        for (int i = stars.size() - 1; i >= 0; i--) { JsonObject s = stars.get(i);
            if (!s.has("_Deleted") && likesOf("s", str(s, "Id")).contains(openId)) l.add(starOut(s, viewer)); }
        return l;
    }
    private List<JsonObject> joinedBy(String openId) { // comments the user wrote, with what they answered
        List<JsonObject> l = new ArrayList<>();
        for (int i = comments.size() - 1; i >= 0; i--) { JsonObject c = comments.get(i);
            if (c.has("_Deleted") || !openId.equals(str(c, "_OpenId"))) continue;
            JsonObject u = users.get(openId); JsonObject st = null;
            for (JsonObject s : stars) if (str(s, "Id").equals(str(c, "MainId"))) st = s;
            JsonObject owner = st == null ? null : users.get(str(st, "_OpenId"));
            l.add(o("Id", str(c, "Id"), "MainId", str(c, "MainId"), "Type", num(c, "Type"), "Content", str(c, "Content"), "CreateTime", str(c, "CreateTime"),
                    "IsDeleted", false, "UserId", num(u, "Id"), "NickName", str(u, "NickName"), "Headimgurl", str(u, "Headimgurl"), "UserExtraData", extra(u),
                    "ByContent", st == null ? null : str(st, "Content"), "ByIsDeleted", st == null || st.has("_Deleted"),
                    "ByUserId", owner == null ? 0 : num(owner, "Id"), "ByNickName", owner == null ? null : str(owner, "NickName"),
                    "ByHeadimgurl", owner == null ? null : str(owner, "Headimgurl")));
        }
        return l;
    }
    private JsonObject userCard(JsonObject u, String viewer) {
        Set<String> fans = new HashSet<>(); for (Map.Entry<String, Set<String>> e : follows.entrySet()) if (e.getValue().contains(str(u, "OpenId"))) fans.add(e.getKey());
        int likesGot = 0; for (JsonObject s : stars) if (str(u, "OpenId").equals(str(s, "_OpenId"))) likesGot += likesOf("s", str(s, "Id")).size();
        JsonObject pv = settings.getOrDefault("privacy:" + str(u, "OpenId"), o("ShPrivacy", 0, "GzPrivacy", 0, "FsPrivacy", 0, "CyPrivacy", 0));
        JsonObject j = o("CreateTime", str(u, "_Created") == null ? today() : str(u, "_Created"), "LikeNum", likesGot,
                "FocusNum", follows.getOrDefault(str(u, "OpenId"), Set.of()).size(), "FansNum", fans.size(),
                "IsFocus", follows.getOrDefault(viewer, Set.of()).contains(str(u, "OpenId")), "IsDeleted", false,
                "UserExtraData", extra(u), "NickName", str(u, "NickName"), "Headimgurl", str(u, "Headimgurl"));
        for (Map.Entry<String, JsonElement> e : pv.entrySet()) j.add(e.getKey(), e.getValue());
        return j;
    }
    private JsonObject focusList(String openId, boolean fans, String viewer, Req r) {
        List<JsonObject> l = new ArrayList<>();
        String name = r.s("NickName", "");
        for (JsonObject u : users.values()) {
            String other = str(u, "OpenId");
            boolean rel = fans ? follows.getOrDefault(other, Set.of()).contains(openId) : follows.getOrDefault(openId, Set.of()).contains(other);
            if (!rel || !str(u, "NickName").contains(name)) continue;
            long ft = followTime.getOrDefault(fans ? other + ">" + openId : openId + ">" + other, 0L);
            l.add(o("CreateTime", today(), "Exp", num(u, "Exp"), "FocusTime", String.valueOf(ft), "HeadPhotoFrame", extra(u).get("HeadPhotoFramePicture"),
                    "Headimgurl", str(u, "Headimgurl"), "IsFocus", follows.getOrDefault(viewer, Set.of()).contains(other), "IsVip", false,
                    "NickName", str(u, "NickName"), "UserExtraData", extra(u), "UserId", num(u, "Id")));
        }
        l.sort((a, b) -> Long.compare(Long.parseLong(str(b, "FocusTime")), Long.parseLong(str(a, "FocusTime"))));
        long before = Long.parseLong(r.s("FocusTime", "0").replaceAll("\\D", "").isEmpty() ? "0" : r.s("FocusTime", "0").replaceAll("\\D", ""));
        if (before > 0) l.removeIf(j -> Long.parseLong(str(j, "FocusTime")) >= before);
        return o("TotalCount", l.size(), "DetailsData", l.subList(0, Math.min(l.size(), Math.max(1, r.i("Rows", 20)))));
    }

    private Object star(String ep, Req r) {
        switch (ep) {
            case "GetSecretLabel": { List<JsonObject> l = new ArrayList<>(); for (int i = 1; i <= LABELS.length; i++) l.add(label(i)); return l; }
            case "CreateSecret": {
                JsonObject u = user(r); String content = r.s("Content", "").trim();
                if (content.isEmpty()) throw new Fail("内容不能为空");
                JsonElement pics = r.obj().get("PictureList");
                JsonObject s = o("Id", String.valueOf(++seq), "Content", content, "PictureList", pics == null || pics.isJsonNull() ? new JsonArray() : pics,
                        "LookNum", 0, "CreateTime", now(), "_OpenId", str(u, "OpenId"), "_LabelId", Long.parseLong(r.s("LabelId", "1")), "_t", tick());
                stars.add(s);
                return null;
            }
            case "DeleteSecret": { JsonObject s = findStar(r.s("Id", "")); if (!str(s, "_OpenId").equals(str(user(r), "OpenId"))) throw new Fail("无权删除");
                s.addProperty("_Deleted", true); return null; }
            case "GetSecretRandom": {
                String me = str(user(r), "OpenId"), prev = r.s("Id", "");
                if (!prev.isEmpty()) return starOut(findStar(prev), me); // with an Id: that star (the detail screen)
                List<JsonObject> pool = new ArrayList<>();
                for (JsonObject s : stars) if (!s.has("_Deleted") && !me.equals(str(s, "_OpenId")) && !str(s, "Id").equals(prev)) pool.add(s);
                if (pool.isEmpty()) for (JsonObject s : stars) if (!s.has("_Deleted") && !str(s, "Id").equals(prev)) pool.add(s);
                if (pool.isEmpty()) return null;
                JsonObject s = pool.get(new Random().nextInt(pool.size()));
                s.addProperty("LookNum", num(s, "LookNum") + 1);
                return starOut(s, me);
            }
            case "GetSecretByLabel": {
                List<String> labs = Arrays.asList(r.s("LabelId", "").replaceAll("[\\[\\]\\s]", "").split(",")); int n = r.i("DataNum", 10); // one id or a list; none = all
                List<JsonObject> l = new ArrayList<>();
                for (int i = stars.size() - 1; i >= 0 && l.size() < n; i--) { JsonObject s = stars.get(i);
                    if (s.has("_Deleted") || (!labs.get(0).isEmpty() && !labs.contains(String.valueOf(num(s, "_LabelId"))))) continue;
                    JsonObject u = users.get(str(s, "_OpenId"));
                    l.add(o("Id", str(s, "Id"), "NickName", u == null ? "" : str(u, "NickName"), "Headimgurl", u == null ? "" : str(u, "Headimgurl"))); }
                return l;
            }
            case "CreateSecretComments": {
                JsonObject u = user(r); int type = r.i("Type", 1); String id = r.s("Id", ""), content = r.s("Content", "").trim();
                if (content.isEmpty()) throw new Fail("内容不能为空");
                JsonObject c = o("Id", String.valueOf(++seq), "Content", content, "CreateTime", now(), "Type", type, "_OpenId", str(u, "OpenId"), "_t", tick());
                if (type == 2 || comments.stream().anyMatch(x -> str(x, "Id").equals(id))) { JsonObject parent = findComment(id); // a reply: to a comment id (the thread sends Type 1)
                    c.addProperty("MainId", str(parent, "MainId"));
                    c.addProperty("_ParentId", parent.has("_ParentId") ? str(parent, "_ParentId") : str(parent, "Id"));
                    c.addProperty("_ByOpenId", str(parent, "_OpenId"));
                } else { JsonObject s = findStar(id); c.addProperty("MainId", id); c.addProperty("_ByOpenId", str(s, "_OpenId")); }
                comments.add(c);
                return commentOut(c, str(u, "OpenId"));
            }
            case "DeleteSecretComments": { JsonObject c = findComment(r.s("Id", "")); if (!str(c, "_OpenId").equals(str(user(r), "OpenId"))) throw new Fail("无权删除");
                c.addProperty("_Deleted", true); return null; }
            case "GetSecretCommentsByMainList": {
                String me = openId(r), main = r.s("MainId", "");
                List<JsonObject> l = new ArrayList<>();
                for (JsonObject c : comments) if (main.equals(str(c, "MainId")) && !c.has("_ParentId") && !c.has("_Deleted")) l.add(commentOut(c, me));
                sortComments(l, r);
                JsonObject j = paged("CommentsData", l, r); j.addProperty("Id", main); return j;
            }
            case "GetSecretCommentsByDetails": {
                JsonObject c = commentOut(findComment(r.s("CommentsId", "")), openId(r));
                List<JsonObject> subs = new ArrayList<>(); c.getAsJsonArray("SecondaryCommentsData").forEach(e -> subs.add(e.getAsJsonObject()));
                sortComments(subs, r);
                c.add("SecondaryCommentsData", GSON.toJsonTree(page(subs, r)));
                return c;
            }
            case "CreateSecretLike": {
                String me = str(user(r), "OpenId"), id = r.s("Id", ""); int type = r.i("Type", 0);
                if (type == 0) findStar(id); else findComment(id);
                Set<String> l = likesOf(type == 0 ? "s" : "c", id);
                if (!l.remove(me)) l.add(me); // toggles
                return null;
            }
            case "ReportSecret": reports.add(o("By", str(user(r), "OpenId"), "Id", r.s("Id"), "Type", r.s("Type"), "ReportType", r.s("ReportType"), "Time", now())); return null;
            case "GetSecretSysMessageList": { // comments and replies on my stars and comments (MsgType 2), and the official notices (MsgType 1)
                String me = str(user(r), "OpenId"); List<JsonObject> l = new ArrayList<>();
                for (int i = comments.size() - 1; i >= 0; i--) { JsonObject c = comments.get(i);
                    if (c.has("_Deleted") || !me.equals(str(c, "_ByOpenId")) || me.equals(str(c, "_OpenId"))) continue;
                    JsonObject u = users.get(str(c, "_OpenId"));
                    l.add(o("Id", str(c, "Id"), "MainId", str(c, "MainId"), "ParentCommentsId", str(c, "_ParentId"), "Type", c.has("_ParentId") ? 2 : 1,
                            "Title", str(c, "Content"), "Url", "", "NickName", u == null ? "" : str(u, "NickName"),
                            "Headimgurl", u == null ? "" : str(u, "Headimgurl"), "MsgType", 2, "CreateTime", str(c, "CreateTime"))); }
                l.addAll(starNotices());
                l.sort((a, b) -> str(b, "CreateTime").compareTo(str(a, "CreateTime")));
                return paged("MessageData", l, r);
            }
            case "GetMyGuardianIsNewComments": {
                String me = str(user(r), "OpenId");
                long lc = 0, ls = 0, lm = 0;
                for (JsonObject c : comments) { if (c.has("_Deleted")) continue;
                    boolean onLiked = false; for (JsonObject s : likedBy(me, me)) if (str(s, "Id").equals(str(c, "MainId"))) onLiked = true;
                    if (onLiked) lc = Math.max(lc, num(c, "_t"));
                    if (me.equals(str(c, "_ByOpenId")) && !me.equals(str(c, "_OpenId"))) lm = Math.max(lm, num(c, "_t")); }
                for (JsonObject s : stars) if (!s.has("_Deleted") && follows.getOrDefault(me, Set.of()).contains(str(s, "_OpenId"))) ls = Math.max(ls, num(s, "_t"));
                return o("MyGuardian", newer(lc, r.s("LastCommentsTime")), "MyGz", newer(ls, r.s("LastSecretTime")), "MyMessage", newer(lm, r.s("LastMessageTime")));
            }
            case "GetMySecretList": { String me = str(user(r), "OpenId"); return paged("SecretData", starsOf(me, me), r); }
            case "GetMyGuardianData": { String me = str(user(r), "OpenId"); return paged("DetailsData", likedBy(me, me), r); }
            case "GetMyGuardianSecretData": { // stars of the people I follow
                String me = str(user(r), "OpenId"); List<JsonObject> l = new ArrayList<>();
                for (String f : follows.getOrDefault(me, Set.of())) l.addAll(starsOf(f, me));
                l.sort((a, b) -> str(b, "CreateTime").compareTo(str(a, "CreateTime")));
                return paged("DetailsData", l, r);
            }
            case "GetOthersSecretList": { String me = openId(r); JsonObject o = other(r); return paged("DetailsData", allowed(o, "ShPrivacy", me) ? starsOf(str(o, "OpenId"), me) : List.of(), r); }
            case "GetOthersGuardianData": { String me = openId(r); JsonObject o = other(r); return paged("DetailsData", likedBy(str(o, "OpenId"), me), r); }
            case "GetSecretCyData": return paged("DetailsData", joinedBy(str(user(r), "OpenId")), r);
            case "GetOthersSecretCyData": { JsonObject o = other(r); return paged("DetailsData", allowed(o, "CyPrivacy", openId(r)) ? joinedBy(str(o, "OpenId")) : List.of(), r); }
            case "GetSecretUserData": { JsonObject u = user(r); return userCard(u, str(u, "OpenId")); }
            case "GetOthersUserData": return userCard(other(r), openId(r));
            case "GetMyFocusData": return focusList(str(user(r), "OpenId"), false, openId(r), r);
            case "GetMyFansData": return focusList(str(user(r), "OpenId"), true, openId(r), r);
            case "GetOthersFocusData": { JsonObject o = other(r); return allowed(o, "GzPrivacy", openId(r)) ? focusList(str(o, "OpenId"), false, openId(r), r) : o("TotalCount", 0, "DetailsData", List.of()); }
            case "GetOthersFansData": { JsonObject o = other(r); return allowed(o, "FsPrivacy", openId(r)) ? focusList(str(o, "OpenId"), true, openId(r), r) : o("TotalCount", 0, "DetailsData", List.of()); }
            case "CreateFocus": case "DeleteFocus": {
                String me = str(user(r), "OpenId"), other = str(other(r), "OpenId");
                if (me.equals(other)) throw new Fail("不能关注自己");
                if (ep.equals("CreateFocus")) { follows.computeIfAbsent(me, k -> new HashSet<>()).add(other); followTime.put(me + ">" + other, tick()); }
                else { follows.getOrDefault(me, new HashSet<>()).remove(other); followTime.remove(me + ">" + other); }
                return null;
            }
            case "SetPrivacy": { JsonObject u = user(r); JsonObject pv = new JsonObject();
                for (String k : new String[]{"ShPrivacy", "GzPrivacy", "FsPrivacy", "CyPrivacy"}) pv.addProperty(k, r.i(k, 0));
                settings.put("privacy:" + str(u, "OpenId"), pv); return null; }
            default: return NOT_FOUND;
        }
    }

    private static void sortComments(List<JsonObject> l, Req r) { // l oldest first; SortType 1 = newest first, 0 = hot: most liked first, then newest
        Collections.reverse(l);
        if (r.i("SortType", 0) == 0) l.sort(Comparator.comparingLong(j -> -num(j, "LikeNum")));
    }
    private JsonObject newer(long t, String since) {
        long s; try { s = Long.parseLong(since); } catch (Exception e) { s = 0; }
        return o("LastTime", String.valueOf(t), "IsNewComments", t > s);
    }
    private JsonObject other(Req r) { return userById(Long.parseLong(r.s("OthersUserId", "0"))); }
    private boolean allowed(JsonObject owner, String key, String viewer) { // privacy 0 = public, 2 = the owner's fans, 1 = nobody
        JsonObject pv = settings.get("privacy:" + str(owner, "OpenId"));
        long v = pv == null ? 0 : num(pv, key);
        return v == 0 || v == 2 && follows.getOrDefault(viewer, Set.of()).contains(str(owner, "OpenId"));
    }
}
