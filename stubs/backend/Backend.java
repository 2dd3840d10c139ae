// Stand-in for the app's backend (not reachable here): the API host, the log host and the image store on the JDK's HTTP server, state in memory from stubs/backend/seed.json.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The backend the app talks to. With the JVM's http.proxyHost/http.proxyPort pointing here, the app's requests
 * arrive in absolute form (GET http://203.0.113.10/api/... HTTP/1.1) and are served by host and path
 * (origin-form requests work too, by the Host header). Host images.example is the image store (PUT/GET of bytes
 * by key); any other host is the API under /api (the log host 203.0.113.1 included). Request bodies are the form
 * field {@code data} holding JSON. Answers: {"result":true|false,"code":n,"data":...,"error":{"name":message,
 * "statusCode":n}}; a refused request is still HTTP 200 with result false; no or unknown token is HTTP 401.
 */
public final class Backend {
    static final String IMAGE_HOST = "images.example", BUCKET = "shipmentorder", SIGN_SECRET = "truckgo-stand-in";
    /** Driver status names by index (the app's StatusConstants); claim states 0 (not filed) to 4 (done). */
    static final String[] DRIVER_STATUS = {"空闲", "任务中", "休息", "请假"};
    static final String[] CLAIM_STATUS = {"等待提交", "等待审核", "等待确认", "审核未通过", "报销完成"};
    /** Figures for a claim's run costs and, on review, the salary. */
    static final double HEAVY_L_PER_KM = 0.32, EMPTY_L_PER_KM = 0.22, OIL_PRICE = 7.5,
            HEAVY_PAY_PER_KM = 0.6, EMPTY_PAY_PER_KM = 0.3, ALLOWANCE_PER_DAY = 80;
    static final String[] SALARY = {"heavyRunSalary", "emptyRunSalary", "otherSalary", "totalRunSalary", "oilDifference",
            "allowancePerDay", "allowanceDays", "driverOilReward", "allowanceFee"};
    static final String[] CLAIM_FEES = {"deliveryFee", "parkingFee", "repairFee", "penaltyFee", "tollFee", "shippingFee", "daobanfei", "otherFee"};
    static final String[] ROAD_FEES = {"deliveryFee", "parkingFee", "repairFee", "penaltyFee", "tollFee", "shippingFee", "daobanfei", "HotelFee", "ureaFee", "otherFee"};
    static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    static final DateTimeFormatter PLAIN = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final Pattern BRACKET = Pattern.compile("\\[([^\\]]*)\\]");

    private static final Object LOCK = new Object();
    private static final List<String> LOG = Collections.synchronizedList(new ArrayList<>());
    private static final SecureRandom RND = new SecureRandom();
    private static final Map<String, Integer> tokens = new HashMap<>(), codes = new HashMap<>();
    private static final Map<String, byte[]> images = new HashMap<>();
    private static final Map<String, String> imageTypes = new HashMap<>();
    private static HttpServer server;
    private static int boundPort;
    private static JsonObject db;

    private Backend() {}

    // ---------------------------------------------------------------- start, log, reset, back office

    /** Starts the server on 127.0.0.1 (port 0 = any free port) and returns the bound port; later calls return the same port. */
    public static synchronized int start(int port) {
        if (server != null) return boundPort;
        reset();
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in cannot listen on port " + port, e);
        }
        server.createContext("/", Backend::handle);
        server.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        }));
        // Started from a daemon thread, so the server's dispatcher thread is a daemon too and never keeps the JVM alive.
        Thread starter = new Thread(server::start, "backend-stand-in-start");
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        boundPort = server.getAddress().getPort();
        log("backend stand-in listening on 127.0.0.1:" + boundPort);
        return boundPort;
    }

    public static void main(String[] args) throws InterruptedException {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8080));
        Thread.currentThread().join();
    }

    /** Every log line so far, as a read-only snapshot; the SMS code is the line "code for <mobile>: <code>". */
    public static List<String> log() {
        synchronized (LOG) { return Collections.unmodifiableList(new ArrayList<>(LOG)); }
    }

    static void log(String line) {
        LOG.add(line);
        System.out.println("[backend] " + line);
    }

    /** Reloads the seed data and the seeded image store; sessions, pending codes and the log are kept. */
    public static void reset() {
        synchronized (LOCK) {
            db = JsonParser.parseString(readSeed()).getAsJsonObject();
            images.clear();
            imageTypes.clear();
            JsonObject seeded = db.remove("images").getAsJsonObject();
            byte[] png = Base64.getDecoder().decode(seeded.get("_png").getAsString());
            for (JsonElement k : seeded.getAsJsonArray("keys")) {
                images.put(k.getAsString(), png);
                imageTypes.put(k.getAsString(), "image/png");
            }
            db.add("locations", new JsonArray());
            db.add("appLogs", new JsonArray());
        }
    }

    private static String readSeed() {
        try {
            Path p = Paths.get(System.getProperty("backend.seed", "stubs/backend/seed.json"));
            if (Files.exists(p)) return Files.readString(p, StandardCharsets.UTF_8);
            try (InputStream in = Backend.class.getResourceAsStream("/backend/seed.json")) {
                if (in != null) return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read the backend seed", e);
        }
        throw new IllegalStateException("backend seed not found: run from the project root or set -Dbackend.seed=<file>");
    }

    /** The back office's review of a claim waiting for review (1): approve → 2 with the salary worked out, else → 3 with the reason. */
    public static void review(int taskId, boolean approve, String reason) {
        synchronized (LOCK) {
            JsonObject c = claimOf(taskId);
            if (c == null || num(c, "status") != 1) throw new IllegalStateException("no claim waiting for review on task " + taskId);
            if (approve) {
                double days = Math.max(1, Math.ceil((dbl(c, "heavyRunDrivingTime") + dbl(c, "emptyRunDrivingTime")) / 86400.0));
                put(c, "heavyRunSalary", dbl(c, "heavyRunMiles") * HEAVY_PAY_PER_KM);
                put(c, "emptyRunSalary", dbl(c, "emptyRunMiles") * EMPTY_PAY_PER_KM);
                for (String f : new String[]{"otherSalary", "oilDifference", "driverOilReward"}) put(c, f, 0);
                put(c, "allowancePerDay", ALLOWANCE_PER_DAY);
                put(c, "allowanceDays", days);
                put(c, "allowanceFee", days * ALLOWANCE_PER_DAY);
                put(c, "totalRunSalary", dbl(c, "heavyRunSalary") + dbl(c, "emptyRunSalary") + dbl(c, "allowanceFee"));
            }
            c.addProperty("status", approve ? 2 : 3);
            addClaimLog(c, approve ? 2 : 3, "", "审核员", approve ? "" : reason);
            log("claim " + num(c, "id") + " of task " + taskId + " reviewed: " + CLAIM_STATUS[num(c, "status")]);
        }
    }

    // ---------------------------------------------------------------- HTTP

    static final class Reply {
        final int status; final byte[] body; final String type;
        Reply(int status, String body, String type) { this(status, body.getBytes(StandardCharsets.UTF_8), type); }
        Reply(int status, byte[] body, String type) { this.status = status; this.body = body; this.type = type; }
    }

    /** A refused request: answered as result false with this message and code. */
    @SuppressWarnings("serial")
    static final class Fail extends RuntimeException {
        final int code;
        Fail(int code, String message) { super(message); this.code = code; }
    }

    static Fail fail(String message) { return new Fail(400, message); }

    private static void handle(HttpExchange ex) {
        Reply reply;
        String target = ex.getRequestURI().toString();
        try {
            URI uri = ex.getRequestURI();
            String host = uri.getHost(), h = ex.getRequestHeaders().getFirst("Host");
            if (host == null) host = h == null ? "" : h.replaceFirst(":\\d+$", "");
            String path = URLDecoder.decode(uri.getRawPath() == null ? "/" : uri.getRawPath(), StandardCharsets.UTF_8);
            byte[] body;
            try (InputStream in = ex.getRequestBody()) { body = in.readAllBytes(); }
            String method = ex.getRequestMethod().toUpperCase(), type = ex.getRequestHeaders().getFirst("Content-Type");
            synchronized (LOCK) {
                reply = IMAGE_HOST.equalsIgnoreCase(host) ? imageStore(method, path, parseForm(uri.getRawQuery()), body, type)
                        : api(method, path, parseForm(uri.getRawQuery()), body, type, ex.getRequestHeaders().getFirst("Authorization"));
            }
        } catch (Exception e) {
            log("error on " + target + ": " + e);
            reply = envelope(500, 500, null, "服务器错误: " + e.getMessage());
        }
        log(ex.getRequestMethod() + " " + target + " -> " + reply.status);
        try (OutputStream out = ex.getResponseBody()) {
            ex.getResponseHeaders().set("Content-Type", reply.type);
            ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
            out.write(reply.body);
        } catch (IOException e) {
            log("cannot answer " + target + ": " + e);
        } finally {
            ex.close();
        }
    }

    static List<String[]> parseForm(String raw) {
        List<String[]> out = new ArrayList<>();
        if (raw != null) for (String part : raw.split("&")) {
            if (part.isEmpty()) continue;
            int eq = part.indexOf('=');
            out.add(new String[]{URLDecoder.decode(eq < 0 ? part : part.substring(0, eq), StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(part.substring(eq + 1), StandardCharsets.UTF_8)});
        }
        return out;
    }

    static String first(List<String[]> pairs, String key) {
        for (String[] p : pairs) if (p[0].equals(key)) return p[1];
        return null;
    }

    /** The answer envelope; error null = result true. */
    static Reply envelope(int http, int code, JsonElement data, String error) {
        JsonObject o = jo("result", error == null, "code", code);
        if (data != null) o.add("data", data);
        if (error != null) o.add("error", jo("name", error, "message", error, "statusCode", code));
        return new Reply(http, GSON.toJson(o), "application/json; charset=utf-8");
    }

    static Reply ok(JsonElement data) { return envelope(200, 200, data, null); }

    static Reply done() { return ok(null); }

    // ---------------------------------------------------------------- image store

    static Reply imageStore(String method, String path, List<String[]> query, byte[] body, String type) {
        String key = path.replaceFirst("^/+", "");
        if (key.isEmpty()) return new Reply(400, "no object key", "text/plain");
        switch (method) {
            case "PUT":
                images.put(key, body);
                imageTypes.put(key, type == null ? "application/octet-stream" : type);
                log("image stored: " + key + " (" + body.length + " bytes)");
                return new Reply(200, new byte[0], "text/plain");
            case "GET": case "HEAD":
                String sign = first(query, "sign");
                if (sign != null && !("?sign=" + sign).equals(sign(BUCKET, key))) return new Reply(403, "bad sign", "text/plain");
                byte[] b = images.get(key);
                if (b == null) return new Reply(404, "no such object: " + key, "text/plain");
                return new Reply(200, method.equals("HEAD") ? new byte[0] : b, imageTypes.get(key));
            default:
                return new Reply(405, new byte[0], "text/plain");
        }
    }

    /** The sign of an object: a query string with a hash of bucket, key and the store's secret. */
    static String sign(String bucket, String key) {
        try {
            byte[] h = MessageDigest.getInstance("SHA-256").digest((bucket + ":" + key + ":" + SIGN_SECRET).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder("?sign=");
            for (int i = 0; i < 8; i++) sb.append(String.format("%02x", h[i]));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- API routing

    static Reply api(String method, String path, List<String[]> query, byte[] rawBody, String type, String auth) {
        String[] seg = path.replaceFirst("^/+", "").split("/+");
        if (!seg[0].equals("api")) return envelope(404, 404, null, "没有这个接口: " + path);
        List<Integer> n = new ArrayList<>();
        StringBuilder key = new StringBuilder(method).append(' ');
        for (int i = 1; i < seg.length; i++) {
            boolean id = seg[i].matches("-?\\d{1,9}");
            if (id) n.add(Integer.parseInt(seg[i]));
            key.append(i == 1 ? "" : "/").append(id ? "#" : seg[i]);
        }
        try {
            JsonElement body = parseBody(rawBody, type);
            switch (key.toString()) {
                case "GET drivers/code": return sendCode(first(query, "mobile"));
                case "POST drivers/login": return login(obj(body));
                default:
            }
            Integer me = auth != null && auth.startsWith("Bearer ") ? tokens.get(auth.substring(7).trim()) : null;
            if (me == null) return envelope(401, 401, null, "请先登录");
            JsonObject driver = find("drivers", "id", me);
            switch (key.toString()) {
                case "GET drivers/#/tasks": return tasks(me, n.get(0), query);
                case "PUT drivers/#/tasks/#/start": case "PUT drivers/#/tasks/#/emptystart":
                case "PUT drivers/#/tasks/#/emptystop": case "PUT drivers/#/tasks/#/stop":
                    return step(driver, n.get(0), n.get(1), seg[5], body);
                case "GET drivers/#/claims": return claims(me, n.get(0));
                case "GET transporttypes": return transportTypes(query);
                case "PUT driver/status": return driverStatus(driver, obj(body));
                case "PUT driver/location": return location(driver, obj(body), "report");
                case "GET tasks/#/orders": return taskDetail(me, n.get(0));
                case "POST tasks/#/orders": return createOrder(me, n.get(0), arr(body));
                case "GET tasks/#/orders/#": return ok(one(orderView(order(me, n.get(0), n.get(1)))));
                case "PATCH tasks/#/orders/#": return deleteOrder(me, n.get(0), n.get(1));
                case "PUT tasks/#/orders/expressId": return expressId(me, n.get(0), obj(body));
                case "PUT tasks/#/orders/#/recognize": return recognize(me, n.get(0), n.get(1), body);
                case "PUT tasks/#/orders/#/start": return startOrder(me, n.get(0), n.get(1), body);
                case "POST tasks/#/deliverysheets": return deliverySheets(me, n.get(0), arr(body));
                case "PUT tasks/#/images": return taskImages(me, n.get(0), obj(body));
                case "GET tasks/#/claim": return claim(me, n.get(0));
                case "POST tasks/#/claim": case "PUT tasks/#/claim": return fileClaim(driver, n.get(0), obj(body));
                case "PUT tasks/#/claim/confirm": return confirmClaim(driver, n.get(0));
                case "PUT tasks/#/claim/images": return claimImages(me, n.get(0), obj(body));
                case "PUT inventories/#/status": return inventoryStatus(me, n.get(0), obj(body));
                case "POST app/inventories/loading": return batch(driver, obj(body), true);
                case "POST app/inventories/delivery": return batch(driver, obj(body), false);
                case "POST app/logs": return appLog(me, obj(body));
                case "POST signs": return signs(arr(body));
                default: return envelope(404, 404, null, "没有这个接口: " + method + " " + path);
            }
        } catch (Fail f) {
            log("refused " + method + " " + path + ": " + f.getMessage());
            return envelope(200, f.code, null, f.getMessage());
        }
    }

    static JsonElement parseBody(byte[] raw, String type) {
        String text = new String(raw, StandardCharsets.UTF_8);
        String json = type != null && type.contains("json") ? text : first(parseForm(text), "data");
        if (json == null || json.isBlank()) return JsonNull.INSTANCE;
        try {
            return JsonParser.parseString(json);
        } catch (RuntimeException e) {
            throw fail("请求内容不是有效的JSON");
        }
    }

    static JsonObject obj(JsonElement e) {
        if (e == null || !e.isJsonObject()) throw fail("请求内容有误");
        return e.getAsJsonObject();
    }

    static JsonArray arr(JsonElement e) {
        if (e == null || !e.isJsonArray()) throw fail("请求内容有误");
        return e.getAsJsonArray();
    }

    // ---------------------------------------------------------------- state helpers

    /** A JSON object from name/value pairs. */
    static JsonObject jo(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : v instanceof Number ? new JsonPrimitive((Number) v)
                    : v instanceof Boolean ? new JsonPrimitive((Boolean) v) : v == null ? JsonNull.INSTANCE : new JsonPrimitive(v.toString()));
        }
        return o;
    }

    static JsonArray all(String table) { return db.getAsJsonArray(table); }

    static List<JsonObject> rows(String table) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : all(table)) out.add(e.getAsJsonObject());
        return out;
    }

    static JsonObject find(String table, String field, int value) {
        for (JsonObject o : rows(table)) if (num(o, field) == value) return o;
        return null;
    }

    static int nextId(String table, String field) {
        int max = 0;
        for (JsonObject o : rows(table)) max = Math.max(max, num(o, field));
        return max + 1;
    }

    static boolean has(JsonObject o, String f) {
        JsonElement e = o.get(f);
        return e != null && !e.isJsonNull() && !(e.isJsonPrimitive() && e.getAsString().isEmpty());
    }

    static String str(JsonObject o, String f) { return has(o, f) && o.get(f).isJsonPrimitive() ? o.get(f).getAsString() : ""; }

    static int num(JsonObject o, String f) { return (int) dbl(o, f); }

    static double dbl(JsonObject o, String f) {
        try {
            return has(o, f) ? o.get(f).getAsDouble() : 0;
        } catch (RuntimeException e) {
            throw fail(f + " 必须是数字");
        }
    }

    /** Stores a figure rounded to cents, as an integer when it is whole. */
    static void put(JsonObject o, String f, double v) {
        double r = Math.round(v * 100) / 100.0;
        o.addProperty(f, r == Math.rint(r) ? (Number) (long) r : (Number) r);
    }

    static String now() { return LocalDateTime.now().format(ISO); }

    static LocalDateTime time(JsonObject o, String f) { return has(o, f) ? LocalDateTime.parse(str(o, f).replace(' ', 'T')) : null; }

    static JsonArray one(JsonElement e) { JsonArray a = new JsonArray(); a.add(e); return a; }

    static JsonArray list(List<String> l) { JsonArray a = new JsonArray(); l.forEach(a::add); return a; }

    /** The task, which must exist and belong to this driver. */
    static JsonObject task(int me, int id) {
        JsonObject t = find("tasks", "id", id);
        if (t == null) throw new Fail(404, "任务不存在: " + id);
        if (num(t, "driverId") != me) throw new Fail(403, "这不是你的任务: " + id);
        return t;
    }

    /** The task, which must also be on the road (departed, not ended): orders are loaded and delivered only then. */
    static JsonObject runningTask(int me, int id) {
        JsonObject t = task(me, id);
        if (num(t, "status") != 0) throw fail("任务已结束");
        if (!has(t, "emptyRunStartTime")) throw fail("任务尚未出发");
        return t;
    }

    static List<JsonObject> ordersOf(int taskId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : rows("orders")) if (num(o, "taskId") == taskId) out.add(o);
        return out;
    }

    static JsonObject order(int me, int taskId, int orderId) {
        task(me, taskId);
        for (JsonObject o : ordersOf(taskId)) if (orderId > 0 && num(o, "id") == orderId) return o;
        throw new Fail(404, "运单不存在: " + orderId);
    }

    static JsonObject claimOf(int taskId) { return find("claims", "taskId", taskId); }

    static String label(JsonObject o) { return num(o, "id") > 0 ? "运单" + str(o, "orderId") : "车辆" + str(o, "VIN"); }

    /** A task as the app reads it (TaskItemContent): claim state in cliamed, hasOrder, ids. */
    static JsonObject taskView(JsonObject t) {
        JsonObject v = t.deepCopy();
        for (String k : new String[]{"petty", "expressId", "heavyRunMiles", "emptyRunMiles"}) v.remove(k);
        int id = num(t, "id");
        JsonObject c = claimOf(id);
        v.addProperty("taskId", id);
        v.addProperty("driverId", String.valueOf(num(t, "driverId")));
        v.addProperty("cliamed", c == null ? 0 : num(c, "status"));
        v.addProperty("hasOrder", !ordersOf(id).isEmpty());
        if (!v.has("images")) v.add("images", new JsonArray());
        return v;
    }

    /** An order as the app reads it (OrderContent): with the task's express id, the company and the sign of its image. */
    static JsonObject orderView(JsonObject o) {
        JsonObject v = o.deepCopy(), t = find("tasks", "id", num(o, "taskId"));
        if (has(t, "expressId")) v.addProperty("expressId", str(t, "expressId"));
        if (has(o, "orderImgUrl")) v.addProperty("sign", sign(BUCKET, str(o, "orderImgUrl")));
        v.addProperty("corp", str(find("companies", "id", num(find("drivers", "id", num(t, "driverId")), "corp")), "name"));
        return v;
    }

    /** Orders drive the heavy run of a task that has them: all loaded starts it, all delivered ends it. */
    static void syncRun(JsonObject t) {
        List<JsonObject> orders = ordersOf(num(t, "id"));
        if (orders.isEmpty()) return;
        boolean loaded = true, delivered = true;
        for (JsonObject o : orders) {
            loaded &= num(o, "status") >= 1;
            delivered &= num(o, "status") >= 2;
        }
        for (String f : new String[]{"heavyRunStartTime", "heavyRunEndTime"}) {
            if ((f.startsWith("heavyRunStart") ? loaded : delivered) && !has(t, f)) {
                t.addProperty(f, now());
                log("task " + num(t, "id") + ": all orders " + (f.startsWith("heavyRunStart") ? "loaded, heavy run started" : "delivered, heavy run ended"));
            }
        }
    }

    static void load(JsonObject o) {
        if (num(o, "status") != 0) throw fail(label(o) + "不在装车状态");
        o.addProperty("status", 1);
        o.addProperty("loadTime", now());
    }

    static void deliver(JsonObject o) {
        if (num(o, "status") != 1) throw fail(label(o) + "不在运输状态");
        if (o.has("cars")) for (JsonElement e : o.getAsJsonArray("cars")) deliverCar(o, e.getAsJsonObject(), new JsonObject());
        o.addProperty("status", 2);
        o.addProperty("deliveryDate", now());
    }

    /** A car handed over: damage and receiver from the sheet when it says so, else undamaged to the order's receiver. */
    static void deliverCar(JsonObject order, JsonObject car, JsonObject s) {
        if (num(car, "delivery") == 1) return;
        int damage = Math.max(0, num(s, "damage"));
        car.addProperty("delivery", 1);
        car.addProperty("damage", damage);
        car.addProperty("damageDetails", damage > 0 ? str(s, "damageDetails") : "");
        car.addProperty("contactName", has(s, "contactName") ? str(s, "contactName") : str(order, "destPerson"));
        car.addProperty("contactMobile", has(s, "contactMobile") ? str(s, "contactMobile") : str(order, "destContact"));
        car.addProperty("deliveryTime", now());
    }

    // ---------------------------------------------------------------- login

    static Reply sendCode(String mobile) {
        if (mobile == null || mobile.isBlank()) throw fail("请输入手机号");
        JsonArray corps = new JsonArray();
        for (JsonObject d : rows("drivers")) {
            if (!str(d, "mobile").equals(mobile.trim())) continue;
            JsonObject c = find("companies", "id", num(d, "corp"));
            corps.add(jo("id", num(c, "id"), "name", str(c, "name")));
        }
        if (corps.size() == 0) throw new Fail(404, "手机号未注册");
        int code = 100000 + RND.nextInt(900000);
        codes.put(mobile.trim(), code);
        log("code for " + mobile.trim() + ": " + code);
        return ok(corps);
    }

    static Reply login(JsonObject p) {
        String mobile = str(p, "mobile");
        Integer code = codes.get(mobile);
        if (code == null) throw fail("请先获取验证码");
        if (!str(p, "code").equals(String.valueOf(code))) throw fail("验证码错误");
        JsonObject driver = null;
        for (JsonObject d : rows("drivers")) if (str(d, "mobile").equals(mobile) && num(d, "corp") == num(p, "corp")) driver = d;
        if (driver == null) throw fail("该手机号不属于所选公司");
        codes.remove(mobile);
        byte[] b = new byte[16];
        RND.nextBytes(b);
        StringBuilder token = new StringBuilder();
        for (byte x : b) token.append(String.format("%02x", x));
        tokens.put(token.toString(), num(driver, "id"));
        String corp = str(find("companies", "id", num(driver, "corp")), "name");
        log("login: driver " + num(driver, "id") + " (" + mobile + ", " + corp + ")");
        return ok(jo("driver", jo("id", num(driver, "id"), "name", str(driver, "name"), "corp", corp,
                "licenseId", str(driver, "licenseId"), "mobile", mobile, "status", num(driver, "status")), "token", token.toString()));
    }

    // ---------------------------------------------------------------- tasks

    /** filter[where][f]=v, filter[where][f][neq|gt|gte|lt|lte]=v, filter[where][or][i][f]=v and [neq]...: the ands and any or-group. */
    static Reply tasks(int me, int uid, List<String[]> query) {
        if (uid != me) throw new Fail(403, "不能查看其他司机的任务");
        List<String[]> and = new ArrayList<>();
        Map<Integer, List<String[]>> or = new TreeMap<>();
        for (String[] kv : query) {
            if (!kv[0].startsWith("filter[where]")) continue;
            List<String> p = new ArrayList<>();
            for (Matcher m = BRACKET.matcher(kv[0]); m.find(); ) p.add(m.group(1));
            if (p.size() >= 4 && p.get(1).equals("or")) {
                or.computeIfAbsent(Integer.parseInt(p.get(2)), k -> new ArrayList<>()).add(new String[]{p.get(3), p.size() > 4 ? p.get(4) : "eq", kv[1]});
            } else if (p.size() >= 2) {
                and.add(new String[]{p.get(1), p.size() > 2 ? p.get(2) : "eq", kv[1]});
            }
        }
        JsonArray data = new JsonArray(), warning = new JsonArray(), express = new JsonArray();
        for (JsonObject t : rows("tasks")) {
            if (num(t, "driverId") != me) continue;
            JsonObject v = taskView(t);
            boolean any = or.isEmpty();
            for (List<String[]> group : or.values()) any |= matchAll(v, group);
            if (!any || !matchAll(v, and)) continue;
            data.add(v);
            int id = num(t, "id");
            for (JsonObject o : ordersOf(id))
                if (num(o, "warning") > 0) warning.add(jo("orderId", str(o, "orderId"), "taskId", id, "waring", num(o, "warning")));
            if (has(t, "expressId")) express.add(jo("expressId", str(t, "expressId"), "taskId", id));
        }
        JsonObject driver = find("drivers", "id", me);
        JsonObject answer = jo("result", true, "code", 200, "data", data, "location", has(driver, "location") ? str(driver, "location") : null,
                "warning", warning, "expressId", express);
        return new Reply(200, GSON.toJson(answer), "application/json; charset=utf-8");
    }

    static boolean matchAll(JsonObject v, List<String[]> conds) {
        for (String[] c : conds) {
            JsonElement e = v.get(c[0]);
            String s = e == null || e.isJsonNull() ? "null" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
            Double a = number(s), b = number(c[2]);
            int cmp = a != null && b != null ? Double.compare(a, b) : s.compareTo(c[2]);
            boolean ok;
            switch (c[1]) {
                case "eq": ok = cmp == 0; break;
                case "neq": ok = cmp != 0; break;
                case "gt": ok = cmp > 0; break;
                case "gte": ok = cmp >= 0; break;
                case "lt": ok = cmp < 0; break;
                case "lte": ok = cmp <= 0; break;
                default: throw fail("不支持的条件: " + c[1]);
            }
            if (!ok) return false;
        }
        return true;
    }

    static Double number(String s) {
        try { return Double.valueOf(s); } catch (NumberFormatException e) { return null; }
    }

    /** The run steps, in order: start → emptyRunStartTime, emptystart → heavyRunStartTime, emptystop → heavyRunEndTime, stop {status} → emptyRunStopTime. */
    static Reply step(JsonObject driver, int uid, int taskId, String step, JsonElement body) {
        int me = num(driver, "id");
        if (uid != me) throw new Fail(403, "不能操作其他司机的任务");
        JsonObject t = task(me, taskId);
        if (num(t, "status") != 0) throw fail("任务已结束");
        boolean orders = !ordersOf(taskId).isEmpty();
        switch (step) {
            case "start":
                if (has(t, "emptyRunStartTime")) throw fail("任务已出发");
                t.addProperty("emptyRunStartTime", now());
                break;
            case "emptystart":
                if (!has(t, "emptyRunStartTime")) throw fail("任务尚未出发");
                if (has(t, "heavyRunStartTime")) throw fail("已确认装车");
                if (orders) throw fail("任务有运单，请在运单中确认装车");
                t.addProperty("heavyRunStartTime", now());
                break;
            case "emptystop":
                if (!has(t, "heavyRunStartTime")) throw fail("尚未确认装车");
                if (has(t, "heavyRunEndTime")) throw fail("已确认交车");
                if (orders) throw fail("任务有运单，请在运单中确认交车");
                t.addProperty("heavyRunEndTime", now());
                break;
            default: // stop
                if (!has(t, "heavyRunEndTime")) throw fail("尚未确认交车");
                int s = driverStatusOf(obj(body));
                t.addProperty("emptyRunStopTime", now());
                t.addProperty("status", 1);
                driver.addProperty("status", s);
        }
        log("task " + taskId + ": " + step + " by driver " + me + (step.equals("stop") ? ", driver now " + DRIVER_STATUS[num(driver, "status")] : ""));
        return done();
    }

    static int driverStatusOf(JsonObject p) {
        int s = num(p, "status");
        if (!has(p, "status") || s < 0 || s >= DRIVER_STATUS.length) throw fail("司机状态有误");
        return s;
    }

    static Reply driverStatus(JsonObject driver, JsonObject p) {
        driver.addProperty("status", driverStatusOf(p));
        log("driver " + num(driver, "id") + " status: " + DRIVER_STATUS[num(driver, "status")]);
        return done();
    }

    /** filter[fields][f]=true picks the fields answered. */
    static Reply transportTypes(List<String[]> query) {
        Set<String> fields = new LinkedHashSet<>();
        for (String[] kv : query) if (kv[0].startsWith("filter[fields][") && kv[1].equals("true")) fields.add(kv[0].replaceAll("^filter\\[fields\\]\\[|\\]$", ""));
        JsonArray out = new JsonArray();
        for (JsonObject t : rows("transporttypes")) {
            JsonObject v = new JsonObject();
            for (Map.Entry<String, JsonElement> f : t.entrySet()) if (fields.isEmpty() || fields.contains(f.getKey())) v.add(f.getKey(), f.getValue());
            out.add(v);
        }
        return ok(out);
    }

    /** Keeps the driver's last location; its text (address, else description, else coordinates) is what the task list shows. */
    static Reply location(JsonObject driver, JsonObject p, String how) {
        String text = has(p, "address") ? str(p, "address") : has(p, "locationDescribe") ? str(p, "locationDescribe")
                : dbl(p, "lat") != 0 || dbl(p, "lng") != 0 ? String.format("%.6f,%.6f", dbl(p, "lat"), dbl(p, "lng")) : "";
        if (text.isEmpty()) throw fail("位置信息为空");
        driver.addProperty("location", text);
        JsonObject r = p.deepCopy();
        for (Map.Entry<String, JsonElement> e : jo("driverId", num(driver, "id"), "text", text, "time", now(), "how", how).entrySet()) r.add(e.getKey(), e.getValue());
        all("locations").add(r);
        log("location of driver " + num(driver, "id") + ": " + text + " (type " + num(p, "type")
                + (has(p, "inventoryIds") ? ", inventories " + str(p, "inventoryIds") : "") + ", " + how + ")");
        return done();
    }

    // ---------------------------------------------------------------- orders

    static Reply taskDetail(int me, int taskId) {
        JsonObject t = task(me, taskId);
        JsonArray orders = new JsonArray();
        for (JsonObject o : ordersOf(taskId)) orders.add(orderView(o));
        return ok(jo("task", taskView(t), "orders", orders));
    }

    /** A new waybill from its uploaded photos ([{orderImgUrl, type}]), before the heavy run. */
    static Reply createOrder(int me, int taskId, JsonArray photos) {
        JsonObject t = task(me, taskId);
        if (num(t, "status") != 0) throw fail("任务已结束");
        if (has(t, "heavyRunStartTime")) throw fail("任务已装车，不能新增运单");
        if (photos.size() == 0) throw fail("请上传运单图片");
        List<String> urls = new ArrayList<>();
        for (JsonElement e : photos) {
            if (!has(obj(e), "orderImgUrl")) throw fail("运单图片地址为空");
            urls.add(str(obj(e), "orderImgUrl"));
        }
        int id = nextId("orders", "id");
        String type = str(obj(photos.get(0)), "type");
        JsonObject o = jo("id", id, "iid", nextId("orders", "iid"), "taskId", taskId,
                "orderId", "YD" + LocalDateTime.now().format(DateTimeFormatter.BASIC_ISO_DATE) + id, "brand", type, "model", "",
                "status", 0, "warning", 0, "orderImgUrl", urls.get(0), "images", list(urls), "recognized", false,
                "startCity", str(t, "startCity"), "destCity", str(t, "destCity"), "startCompany", str(t, "carrier"),
                "destCompany", "", "destPerson", "", "destContact", "", "issueDate", now(), "cars", new JsonArray());
        all("orders").add(o);
        log("order " + id + " created on task " + taskId + " (" + type + ", " + urls.size() + " photo(s)"
                + (images.keySet().containsAll(urls) ? "" : ", not all in the image store") + ")");
        return ok(one(orderView(o)));
    }

    static Reply recognize(int me, int taskId, int orderId, JsonElement body) {
        JsonObject o = order(me, taskId, orderId);
        if (body.isJsonArray()) for (JsonElement e : body.getAsJsonArray()) {
            if (has(obj(e), "type")) { o.addProperty("brand", str(obj(e), "type")); break; }
        }
        o.addProperty("recognized", true);
        log("order " + orderId + " recognized as " + str(o, "brand"));
        return done();
    }

    /** No body: the order is loaded (0 → 1). A PettyParams body keeps the advances for the task's claim, and loads it if still loading. */
    static Reply startOrder(int me, int taskId, int orderId, JsonElement body) {
        JsonObject o = order(me, taskId, orderId), t = runningTask(me, taskId);
        boolean petty = body.isJsonObject();
        if (petty) {
            JsonObject p = body.getAsJsonObject(), pt = new JsonObject();
            for (String f : new String[]{"oilCard", "cash", "pettyCash"}) {
                if (dbl(p, f) < 0) throw fail("金额必须大于等于0");
                put(pt, f, dbl(p, f));
            }
            t.add("petty", pt);
            log("task " + taskId + " petty: oil card " + dbl(pt, "oilCard") + ", cash " + dbl(pt, "cash") + ", petty cash " + dbl(pt, "pettyCash"));
        }
        if (num(o, "status") == 0) {
            load(o);
            syncRun(t);
            log("order " + orderId + " loaded");
        } else if (!petty) {
            throw fail(label(o) + "不在装车状态");
        }
        return done();
    }

    static Reply deleteOrder(int me, int taskId, int orderId) {
        JsonObject o = order(me, taskId, orderId);
        if (num(o, "status") != 0) throw fail("运单已装车，不能删除");
        all("orders").remove(o);
        log("order " + orderId + " deleted from task " + taskId);
        return done();
    }

    /** [{inventoryId, (damage, damageDetails, contactName, contactMobile)}]: those cars handed over; an order whose cars are all handed over is delivered. */
    static Reply deliverySheets(int me, int taskId, JsonArray sheets) {
        JsonObject t = runningTask(me, taskId);
        if (sheets.size() == 0) throw fail("请选择交车车辆");
        List<JsonObject[]> found = new ArrayList<>();
        for (JsonElement e : sheets) {
            int inv = num(obj(e), "inventoryId");
            JsonObject[] hit = null;
            for (JsonObject o : ordersOf(taskId))
                if (o.has("cars")) for (JsonElement c : o.getAsJsonArray("cars"))
                    if (inv > 0 && num(c.getAsJsonObject(), "inventoryId") == inv) hit = new JsonObject[]{o, c.getAsJsonObject(), obj(e)};
            if (hit == null) throw fail("车辆不在该任务中: " + inv);
            if (num(hit[0], "status") != 1) throw fail(label(hit[0]) + "不在运输状态");
            if (num(hit[1], "delivery") == 1) throw fail("车辆已交车: " + str(hit[1], "VIN"));
            found.add(hit);
        }
        Set<JsonObject> touched = Collections.newSetFromMap(new java.util.IdentityHashMap<>());
        for (JsonObject[] h : found) {
            deliverCar(h[0], h[1], h[2]);
            touched.add(h[0]);
            log("car " + str(h[1], "VIN") + " (inventory " + num(h[1], "inventoryId") + ") delivered to " + str(h[1], "contactName"));
        }
        for (JsonObject o : touched) {
            boolean all = true;
            for (JsonElement c : o.getAsJsonArray("cars")) all &= num(c.getAsJsonObject(), "delivery") == 1;
            if (!all) continue;
            o.addProperty("status", 2);
            o.addProperty("deliveryDate", now());
            log("order " + num(o, "id") + " delivered");
        }
        syncRun(t);
        return done();
    }

    /** The receipt's courier number, kept on the task; delivered orders move on to 回单已发 (3). */
    static Reply expressId(int me, int taskId, JsonObject p) {
        JsonObject t = task(me, taskId);
        if (!has(t, "heavyRunEndTime")) throw fail("尚未交车，不能提交回单");
        String id = str(p, "expressId").trim();
        if (id.isEmpty()) throw fail("请输入快递单号");
        t.addProperty("expressId", id);
        for (JsonObject o : ordersOf(taskId)) if (num(o, "id") > 0 && num(o, "status") == 2) o.addProperty("status", 3);
        log("task " + taskId + " receipt sent, express id " + id);
        return done();
    }

    static JsonObject inventory(int me, int iid, boolean loading) {
        JsonObject o = iid > 0 ? find("orders", "iid", iid) : null;
        if (o == null) throw new Fail(404, "库存车辆不存在: " + iid);
        runningTask(me, num(o, "taskId"));
        if (num(o, "status") != (loading ? 0 : 1)) throw fail(label(o) + (loading ? "不在装车状态" : "不在运输状态"));
        return o;
    }

    /** internalState 1 loads, 2 delivers one inventory entry (by iid). */
    static Reply inventoryStatus(int me, int iid, JsonObject p) {
        int state = num(p, "internalState");
        if (state != 1 && state != 2) throw fail("状态有误: " + state);
        JsonObject o = inventory(me, iid, state == 1);
        if (state == 1) load(o); else deliver(o);
        syncRun(find("tasks", "id", num(o, "taskId")));
        log("inventory " + iid + (state == 1 ? " loaded" : " delivered"));
        return done();
    }

    /** Loading or delivery of the entries "iid,iid" (all or none); the location given becomes the driver's. */
    static Reply batch(JsonObject driver, JsonObject p, boolean loading) {
        List<JsonObject> picked = new ArrayList<>();
        for (String s : str(p, "ids").split(",")) {
            if (s.isBlank()) continue;
            if (!s.trim().matches("\\d{1,9}")) throw fail("车辆编号有误: " + s);
            picked.add(inventory(num(driver, "id"), Integer.parseInt(s.trim()), loading));
        }
        if (picked.isEmpty()) throw fail(loading ? "请选择需要装车的车辆" : "请选择需要交车的车辆");
        List<String> ids = new ArrayList<>();
        for (JsonObject o : picked) {
            if (loading) load(o); else deliver(o);
            syncRun(find("tasks", "id", num(o, "taskId")));
            ids.add(str(o, "iid"));
        }
        log("batch " + (loading ? "loading" : "delivery") + " of " + String.join(",", ids));
        if (p.has("location") && p.get("location").isJsonObject()) {
            JsonObject l = p.getAsJsonObject("location").deepCopy();
            l.addProperty("type", loading ? 1 : 2);
            l.addProperty("inventoryIds", String.join(",", ids));
            if (has(l, "address") || has(l, "locationDescribe") || dbl(l, "lat") != 0 || dbl(l, "lng") != 0) location(driver, l, loading ? "loading" : "delivery");
        }
        return done();
    }

    static List<String> keys(JsonObject p) {
        if (!p.has("images") || !p.get("images").isJsonArray()) throw fail("请求内容有误");
        List<String> out = new ArrayList<>();
        for (JsonElement e : p.getAsJsonArray("images")) if (e.isJsonPrimitive() && !e.getAsString().isEmpty()) out.add(e.getAsString());
        return out;
    }

    /** Adds the photos just uploaded to the task's list (the app sends only the new ones). */
    static Reply taskImages(int me, int taskId, JsonObject p) {
        JsonObject t = task(me, taskId);
        List<String> k = keys(p);
        if (t.has("images") && t.get("images").isJsonArray()) t.getAsJsonArray("images").addAll(list(k));
        else t.add("images", list(k));
        log("task " + taskId + " images: " + k);
        return done();
    }

    /** [{bucket, uri}] → [{bucket, uri, sign: ["?sign=<hash>"]}], for https://images.example/ + uri + sign. */
    static Reply signs(JsonArray req) {
        JsonArray out = new JsonArray();
        for (JsonElement e : req) {
            JsonObject i = obj(e);
            String bucket = has(i, "bucket") ? str(i, "bucket") : BUCKET;
            out.add(jo("bucket", bucket, "uri", str(i, "uri"), "sign", has(i, "uri") ? one(new JsonPrimitive(sign(bucket, str(i, "uri")))) : new JsonArray()));
        }
        return ok(out);
    }

    // ---------------------------------------------------------------- claims

    static Reply claim(int me, int taskId) {
        task(me, taskId);
        JsonObject c = claimOf(taskId);
        if (c == null) throw new Fail(404, "尚未提交报销");
        JsonArray logs = new JsonArray();
        for (JsonObject l : rows("claimLogs")) if (num(l, "claimId") == num(c, "id")) logs.add(l);
        return ok(jo("claim", c.deepCopy(), "claimLogs", logs));
    }

    /** ClaimParams without id files the ended task's claim (→ 1); with the claim's id it re-files it (→ 1) unless already approved. */
    static Reply fileClaim(JsonObject driver, int taskId, JsonObject p) {
        JsonObject t = task(num(driver, "id"), taskId), c = claimOf(taskId);
        for (String f : CLAIM_FEES) {
            if (!has(p, f)) throw fail("请输入金额");
            if (dbl(p, f) < 0) throw fail("金额必须大于等于0");
        }
        int id = num(p, "id");
        if (id <= 0) {
            if (c != null) throw fail("该任务已提交报销");
            if (!has(t, "emptyRunStopTime")) throw fail("任务尚未结束，不能报销");
            all("claims").add(c = newClaim(t));
        } else {
            if (c == null || num(c, "id") != id) throw new Fail(404, "报销不存在: " + id);
            if (num(c, "status") == 2 || num(c, "status") == 4) throw fail("报销已审核，不能修改");
        }
        for (String f : CLAIM_FEES) put(c, f, dbl(p, f));
        c.addProperty("remark", str(p, "remark"));
        if (p.has("images")) c.add("images", list(keys(p)));
        c.addProperty("status", 1);
        c.addProperty("issueTime", LocalDateTime.now().format(PLAIN));
        recompute(c);
        addClaimLog(c, 1, str(driver, "name"), "", "");
        log("claim " + num(c, "id") + " of task " + taskId + (id > 0 ? " re-filed: " : " filed: ") + CLAIM_STATUS[1]);
        return done();
    }

    /** A new claim: run times from the task's steps, fuel and oil from its miles, advances from its petty cash; salary unknown (-1) until review. */
    static JsonObject newClaim(JsonObject t) {
        JsonObject c = jo("id", Math.max(nextId("claims", "id"), 501), "taskId", num(t, "id")),
                petty = t.has("petty") ? t.getAsJsonObject("petty") : new JsonObject();
        LocalDateTime es = time(t, "emptyRunStartTime"), hs = time(t, "heavyRunStartTime"), he = time(t, "heavyRunEndTime"), ee = time(t, "emptyRunStopTime");
        put(c, "heavyRunDrivingTime", seconds(hs, he));
        put(c, "emptyRunDrivingTime", seconds(es, hs) + seconds(he, ee));
        put(c, "heavyRunMiles", dbl(t, "heavyRunMiles"));
        put(c, "emptyRunMiles", dbl(t, "emptyRunMiles"));
        put(c, "heavyRunFuel", dbl(t, "heavyRunMiles") * HEAVY_L_PER_KM);
        put(c, "emptyRunFuel", dbl(t, "emptyRunMiles") * EMPTY_L_PER_KM);
        put(c, "heavyOilFee", dbl(c, "heavyRunFuel") * OIL_PRICE);
        put(c, "emptyOilFee", dbl(c, "emptyRunFuel") * OIL_PRICE);
        put(c, "oilCard", dbl(petty, "oilCard"));
        put(c, "cash", dbl(petty, "cash"));
        put(c, "pettyCash", dbl(petty, "pettyCash"));
        put(c, "HotelFee", 0);
        put(c, "ureaFee", 0);
        for (String f : SALARY) put(c, f, -1);
        return c;
    }

    static long seconds(LocalDateTime a, LocalDateTime b) { return a == null || b == null ? 0 : Math.max(0, Duration.between(a, b).getSeconds()); }

    static void recompute(JsonObject c) {
        put(c, "totalOilFee", dbl(c, "heavyOilFee") + dbl(c, "emptyOilFee"));
        put(c, "remainingOilFee", dbl(c, "oilCard") - dbl(c, "totalOilFee"));
        double road = 0;
        for (String f : ROAD_FEES) road += dbl(c, f);
        put(c, "remainingCash", dbl(c, "cash") - road);
    }

    /** Log actions: 1 filed by the driver, 2 approved, 3 rejected (with the reason), 4 confirmed by the driver. */
    static void addClaimLog(JsonObject c, int action, String driver, String admin, String reason) {
        all("claimLogs").add(jo("id", nextId("claimLogs", "id"), "claimId", num(c, "id"), "action", action, "driver", driver,
                "admin", admin, "reason", reason == null ? "" : reason, "time", LocalDateTime.now().format(PLAIN)));
    }

    static Reply confirmClaim(JsonObject driver, int taskId) {
        task(num(driver, "id"), taskId);
        JsonObject c = claimOf(taskId);
        if (c == null) throw new Fail(404, "尚未提交报销");
        if (num(c, "status") != 2) throw fail("报销当前为" + CLAIM_STATUS[num(c, "status")] + "，不能确认");
        c.addProperty("status", 4);
        addClaimLog(c, 4, str(driver, "name"), "", "");
        log("claim " + num(c, "id") + " of task " + taskId + " confirmed: " + CLAIM_STATUS[4]);
        return done();
    }

    /** Replaces the claim's invoice list while it is not approved. */
    static Reply claimImages(int me, int taskId, JsonObject p) {
        task(me, taskId);
        JsonObject c = claimOf(taskId);
        if (c == null) throw new Fail(404, "尚未提交报销");
        if (num(c, "status") == 2 || num(c, "status") == 4) throw fail("报销已审核，不能修改发票");
        List<String> k = keys(p);
        c.add("images", list(k));
        log("claim " + num(c, "id") + " images: " + k);
        return done();
    }

    /** One row per ended task or task with a claim, newest task first; status 0 = not filed yet. */
    static Reply claims(int me, int uid) {
        if (uid != me) throw new Fail(403, "不能查看其他司机的报销");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : rows("tasks")) {
            JsonObject c = claimOf(num(t, "id"));
            if (num(t, "driverId") != me || (c == null && num(t, "status") != 1)) continue;
            out.add(jo("claimId", c == null ? 0 : num(c, "id"), "taskId", num(t, "id"), "startCity", str(t, "startCity"),
                    "destCity", str(t, "destCity"), "status", c == null ? 0 : num(c, "status"),
                    "issueTime", c != null ? str(c, "issueTime") : str(t, "emptyRunStopTime").replace('T', ' ')));
        }
        out.sort((a, b) -> num(b, "taskId") - num(a, "taskId"));
        JsonArray data = new JsonArray();
        out.forEach(data::add);
        return ok(data);
    }

    static Reply appLog(int me, JsonObject p) {
        JsonObject l = p.deepCopy();
        l.addProperty("driverId", me);
        l.addProperty("time", now());
        all("appLogs").add(l);
        log("app log [" + str(p, "type") + "] from " + str(p, "device").replace('\n', ' ') + ": " + str(p, "content"));
        return done();
    }
}
