/*
 * Stand-in for the backend's login and profile calls: SMS codes (printed to the log in place of a text message),
 * device check, code login, the child's profile and the grade list. Children are kept in memory; the token that
 * login hands out names the child on later calls.
 */
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class Accounts {

    public static class Child {
        public int userId;
        public String phone;
        public String token;
        public String name;
        public String icon;
        public String birthday;
        public Integer grade;
        public int sex;
        public int cnVip;
        public int enVip;
        public int cnVipDay;
        public int enVipDay;
        public int completeInformation;
        public int coins;
        /** Coin gains and uses, newest last: each with num, reason and createTime. */
        public final List<Map<String, Object>> coinRecords = new ArrayList<>();

        public synchronized void addCoins(int num, String reason) {
            coins += num;
            coinRecords.add(Map.of("num", num, "reason", reason, "createTime", System.currentTimeMillis()));
        }
    }

    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final Map<String, Child> byPhone = new ConcurrentHashMap<>();
    private final Map<String, Child> byToken = new ConcurrentHashMap<>();
    private final Map<Integer, Child> byId = new ConcurrentHashMap<>();
    private final Random random = new Random();
    private int nextId = 1000;

    /** The code last sent to a phone, as the log shows it. */
    public String lastCode(String phone) {
        return codes.get(phone);
    }

    public Child byToken(String token) {
        return token == null ? null : byToken.get(token);
    }

    public Child byPhone(String phone) {
        return byPhone.get(phone);
    }

    /** Finds or makes the phone's child and hands it a new token. */
    public synchronized Child login(String phone) {
        Child child = byPhone.computeIfAbsent(phone, p -> {
            Child c = new Child();
            c.userId = ++nextId;
            c.phone = p;
            byId.put(c.userId, c);
            return c;
        });
        child.token = UUID.randomUUID().toString();
        byToken.put(child.token, child);
        return child;
    }

    /** Destroys the child's account (logout): its token and its place under the phone go, with the phone's code. */
    public synchronized void remove(Child child) {
        byPhone.remove(child.phone, child);
        byToken.remove(child.token, child);
        codes.remove(child.phone);
    }

    void install(BackendServer server) {
        server.on("v1/app/login/sendVerifyCode", call -> {
            // type 2 (the logout check) sends no phone: the code goes to the account manager's phone.
            String phone = "2".equals(call.param("type")) ? call.child().phone : call.param("phone");
            if (phone == null || phone.length() != 11) {
                throw new BackendServer.ApiError(1001, "手机号格式不正确");
            }
            String code = String.format("%06d", random.nextInt(1_000_000));
            codes.put(phone, code);
            System.out.println("[backend] SMS code for " + phone + ": " + code);
            return null;
        });
        server.on("v1/app/login/device/validate", call -> Boolean.TRUE);
        server.on("v1/app/login/codeLogin", call -> {
            String phone = call.param("phone");
            String code = call.param("verifyCode");
            if (code == null || !code.equals(codes.get(phone))) {
                throw new BackendServer.ApiError(1002, "验证码错误");
            }
            codes.remove(phone);
            return login(phone);
        });
        server.on("v1/app/profile/user/getInfo", call -> info(call.child()));
        server.on("v1/app/profile/user/modify", call -> {
            // No childId (the user centre's new child profile): a new child of the same phone, who the token now names.
            // Otherwise the child that childId names, one of the same phone's children.
            int childId = call.intParam("childId", 0);
            Child child = childId == 0 ? newChild(call.child()) : byId.get(childId);
            if (child == null || !child.phone.equals(call.child().phone)) {
                throw new BackendServer.ApiError(1001, "孩子不存在");
            }
            child.name = call.param("name");
            child.sex = call.intParam("sex", 0);
            String grade = call.param("grade");
            child.grade = grade == null ? null : Integer.valueOf(grade);
            child.birthday = call.param("birthday");
            if (call.param("icon") != null) {
                child.icon = call.param("icon");
            }
            child.completeInformation = 1;
            return null;
        });
        server.on("v1/app/user/protocol/agree", call -> null);
        server.on("v1/read/machine/getInitInfo", call -> null);
        server.on("v1/app/profile/label/getGradeList", call -> grades());
    }

    private synchronized Child newChild(Child manager) {
        Child child = new Child();
        child.userId = ++nextId;
        child.phone = manager.phone;
        child.token = manager.token;
        byId.put(child.userId, child);
        byPhone.put(child.phone, child);
        byToken.put(child.token, child);
        return child;
    }

    /** The profile as getInfo answers it: the grade as its label with its id, and an icon that is never null. */
    private static Map<String, Object> info(Child child) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("userId", child.userId);
        info.put("token", child.token);
        info.put("completeInformation", child.completeInformation);
        info.put("cnVip", child.cnVip);
        info.put("enVip", child.enVip);
        info.put("cnVipDay", child.cnVipDay);
        info.put("enVipDay", child.enVipDay);
        info.put("name", child.name);
        info.put("icon", child.icon == null ? "" : child.icon);
        info.put("sex", child.sex);
        info.put("grade", null);
        info.put("gradeId", child.grade == null ? null : String.valueOf(child.grade));
        info.put("birthday", child.birthday);
        for (Map<String, Object> stage : grades()) {
            for (Object label : (List<?>) stage.get("childLabelInfo")) {
                if (((Map<?, ?>) label).get("id").equals(child.grade)) {
                    info.put("grade", ((Map<?, ?>) label).get("name"));
                }
            }
        }
        return info;
    }

    private static List<Map<String, Object>> grades() {
        String[][] stages = {{"学前", "小班", "中班", "大班"}, {"小学", "一年级", "二年级", "三年级", "四年级", "五年级", "六年级"}};
        List<Map<String, Object>> list = new ArrayList<>();
        int id = 0;
        for (String[] stage : stages) {
            List<Map<String, Object>> children = new ArrayList<>();
            for (int i = 1; i < stage.length; i++) {
                children.add(Map.of("id", ++id, "name", stage[i]));
            }
            list.add(Map.of("name", stage[0], "childLabelInfo", children));
        }
        return list;
    }
}
