/*
 * Stand-in for the backend's user-centre calls: the storage (OSS) credentials and the storage service itself (the
 * avatar's PUT object request lands here, at the endpoint getOssParam hands out, on the bucket's domain path
 * /user-avator/, and the object is kept and served back), the VIP shop's products, pre-pay orders (always unpaid: no payment service answers here) and the exchange
 * codes (none is valid), the child's orders, the daily sign-in and the coin record (the coin account itself is
 * EnglishApi's), the manager's phone, the account's logout, and the latest client version with an apk of its own
 * under stubs/data/files/user/.
 */
package backend;

import com.google.gson.JsonElement;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class UserApi {

    /** The folder of the avatars the app uploads (its object keys are user-avator/<ms>.png). */
    static final String FOLDER = "user-avator/";

    /** The latest client version getLatestClientVersion answers: the app's own (1.0.0) unless a test sets another. */
    public static String latestVersion = "1.0.0";
    public static int authUpdate = 0;

    /** Uploaded objects by key (user-avator/<ms>.png). */
    public static final Map<String, byte[]> OBJECTS = new ConcurrentHashMap<>();
    /** Orders by child id, oldest first; each with the OrderInfoEntity fields. */
    public static final Map<Integer, List<Map<String, Object>>> ORDERS = new ConcurrentHashMap<>();

    private final Map<Integer, LocalDate> lastSign = new ConcurrentHashMap<>();
    private final Map<Integer, Integer> streak = new ConcurrentHashMap<>();
    private final AtomicInteger orderSeq = new AtomicInteger();
    private final List<Map<String, Object>> products = new ArrayList<>();

    public UserApi(BackendServer server, HttpServer http) {
        product(1, 1, "中文会员月卡", "30", "45");
        product(2, 1, "中文会员年卡", "298", "398");
        product(3, 2, "英文会员月卡", "30", "45");
        product(4, 2, "英文会员年卡", "298", "398");
        server.on("v1/read/machine/getOssParam", call -> Map.of("accessKeyId", "stand-in-ak", "accessKeySecret", "stand-in-sk",
                "securityToken", "stand-in-token", "expiration", "2099-12-31T00:00:00Z", "endpoint", endpoint(server)));
        http.createContext("/" + FOLDER, exchange -> {
            String key = exchange.getRequestURI().getPath().substring(1);
            byte[] body = exchange.getRequestBody().readAllBytes();
            int status = 200;
            if ("PUT".equals(exchange.getRequestMethod())) {
                OBJECTS.put(key, body);
                // This ETag is the hex of the body's Java hash code. OSS gives the object's MD5
                // for a simple upload.
                exchange.getResponseHeaders().set("ETag", "\"" + Integer.toHexString(java.util.Arrays.hashCode(body)) + "\"");
            } else {
                // Any method other than PUT, DELETE included, only reads the object here, where
                // OSS would delete it. A missing key gets a bare 404, where OSS sends a NoSuchKey
                // XML error body.
                body = OBJECTS.get(key);
                status = body == null ? 404 : 200;
            }
            exchange.getResponseHeaders().set("x-oss-request-id", "req-" + System.nanoTime());
            System.out.println("[backend] oss " + exchange.getRequestMethod() + " " + key + " -> " + status);
            boolean content = "GET".equals(exchange.getRequestMethod()) && body != null && body.length > 0;
            exchange.sendResponseHeaders(status, content ? body.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                if (content) {
                    out.write(body);
                }
            }
        });
        server.on("v1/pad/app/data/getLatestClientVersion", call -> Map.of("versionCode", latestVersion,
                "authUpdate", authUpdate, "apkUrl", server.url() + "files/user/app_update.apk"));

        server.on("v1/app/book/vip/getVipProduct", call -> Map.of("cnVipProduct", products.subList(0, 2),
                "enVipProduct", products.subList(2, 4)));
        server.on("v1/app/book/vip/exchange", call -> {
            throw new BackendServer.ApiError(3002, "兑换码无效或已使用");
        });
        server.on("v1/app/book/vip/getWxPrePay", call -> prePay(call.child(), call.body == null ? null : call.body.get("productIds")));
        server.on("v1/app/profile/order/list", call -> ORDERS.getOrDefault(call.child().userId, List.of()));
        server.on("v1/app/profile/order/info", call -> {
            for (Map<String, Object> order : ORDERS.getOrDefault(call.child().userId, List.of())) {
                if (order.get("orderNo").equals(call.param("orderNo"))) {
                    return order;
                }
            }
            throw new BackendServer.ApiError(3003, "订单不存在");
        });

        server.on("v1/app/user/sign/getTodayRecord", call -> {
            int id = call.child().userId;
            LocalDate today = LocalDate.now();
            boolean signed = today.equals(lastSign.get(id));
            int days = signed || today.minusDays(1).equals(lastSign.get(id)) ? streak.get(id) : 0;
            return Map.of("serialSignNum", days, "status", signed ? 1 : 0,
                    "coin", reward(signed ? days : days + 1), "nextCoin", reward(signed ? days + 1 : days + 2));
        });
        server.on("v1/app/user/sign/add", call -> {
            Accounts.Child child = call.child();
            synchronized (child) {
                LocalDate today = LocalDate.now();
                LocalDate last = lastSign.get(child.userId);
                if (today.equals(last)) {
                    throw new BackendServer.ApiError(2001, "今日已签到，明天再来吧");
                }
                int days = today.minusDays(1).equals(last) ? streak.get(child.userId) + 1 : 1;
                streak.put(child.userId, days);
                lastSign.put(child.userId, today);
                child.addCoins(reward(days), "每日签到（连续" + days + "天）");
            }
            return null;
        });
        server.on("v1/app/user/coin/getDetail", call -> {
            Accounts.Child child = call.child();
            int page = call.intParam("page", 1);
            int size = call.intParam("pageSize", 10);
            List<Map<String, Object>> list = new ArrayList<>();
            synchronized (child) {
                for (int i = child.coinRecords.size() - 1 - (page - 1) * size; i >= 0 && list.size() < size; i--) {
                    Map<String, Object> record = child.coinRecords.get(i);
                    list.add(Map.of("createTime", record.get("createTime"), "remark", record.get("reason"), "coin", record.get("num")));
                }
            }
            return Map.of("list", list);
        });

        server.on("v1/read/machine/getManagerParent", call -> Map.of("phone", call.child().phone));
        server.on("v1/app/profile/destroy/account", call -> {
            Accounts.Child child = call.child();
            String code = call.param("verifyCode");
            if (code == null || !code.equals(server.accounts.lastCode(child.phone))) {
                throw new BackendServer.ApiError(1002, "验证码错误");
            }
            server.accounts.remove(child);
            ORDERS.remove(child.userId);
            return null;
        });
    }

    /**
     * This server by a host name: the OSS client takes a name that is not one of the storage service's own hosts for
     * the bucket's own domain (a CNAME), and puts and links each object at <endpoint>/<key>.
     */
    static String endpoint(BackendServer server) {
        return server.url().replace("127.0.0.1", "localhost");
    }

    /** The sign-in reward of the streak's n-th day: 5 coins a day more, up to 35 from the seventh day on. */
    static int reward(int day) {
        return Math.min(Math.max(day, 1), 7) * 5;
    }

    private void product(int id, int vipType, String name, String price, String crossedPrice) {
        Map<String, Object> product = new LinkedHashMap<>();
        product.put("productId", id);
        product.put("productName", name);
        product.put("vipType", vipType);
        product.put("price", price);
        product.put("crossed", 1);
        product.put("crossedPrice", crossedPrice);
        product.put("status", 1);
        products.add(product);
    }

    /** A WeChat pre-pay order for the chosen products: kept as unpaid, since no payment ever reaches this stand-in. */
    private Map<String, Object> prePay(Accounts.Child child, JsonElement productIds) {
        List<String> names = new ArrayList<>();
        double price = 0;
        Iterable<JsonElement> ids = productIds == null || !productIds.isJsonArray() ? List.of() : productIds.getAsJsonArray();
        for (JsonElement id : ids) {
            Map<String, Object> product = products.get(id.getAsInt() - 1);
            names.add((String) product.get("productName"));
            price += Double.parseDouble((String) product.get("price"));
        }
        if (names.isEmpty()) {
            throw new BackendServer.ApiError(3001, "请选择会员套餐");
        }
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("orderNo", "VIP" + System.currentTimeMillis() + orderSeq.incrementAndGet());
        order.put("productName", String.join("、", names));
        order.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        order.put("endTime", "-");
        order.put("price", String.format("%.2f", price));
        order.put("payStatus", 0);
        order.put("codeUrl", "weixin://wxpay/bizpayurl?pr=" + order.get("orderNo"));
        ORDERS.computeIfAbsent(child.userId, k -> new ArrayList<>()).add(order);
        return order;
    }
}
