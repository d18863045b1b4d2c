/*
 * Stand-in for the backend's English calls: the map of levels and units, a unit's checkpoints (books and unit or
 * promotion tests), a checkpoint's book, the download record, coins per question page, a test's questions and its
 * grading (pass from the right count against the test's threshold, coins for a better result), the coin account,
 * and the Lexile level test (first test or not, the report, the child's level). The map, books, questions and
 * Lexile levels are stubs/data/english/english.json; book packages and the cover are stubs/data/files/english/.
 * Progress is kept per child: the reader's English calls (read/testReport, read/done, read/record) write it through
 * progress(child) and read the checkpoint through checkpoint(levelKey).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class EnglishApi {

    /** One child's English progress. */
    public static class Progress {
        /** Checkpoint ids passed: books by the reader's read/done, tests by unionTestReport. */
        public final Set<String> passed = ConcurrentHashMap.newKeySet();
        /** Coins gained per book checkpoint id and question page. */
        public final Map<String, Map<Integer, Integer>> pageCoins = new ConcurrentHashMap<>();
        /** The page to resume each book checkpoint at. */
        public final Map<String, Integer> pages = new ConcurrentHashMap<>();
        /** Best right count per test checkpoint id, which coins were paid for. */
        public final Map<String, Integer> bestRight = new ConcurrentHashMap<>();
        public final Set<String> downloaded = ConcurrentHashMap.newKeySet();
        /** The last Lexile test's level ("310L"), score and right count; level null until a test is reported. */
        public String lexileLevel;
        public int lexileScore;
        public int lexileCorrect;

        public int coins(String levelKey) {
            return pageCoins.getOrDefault(levelKey, Map.of()).values().stream().mapToInt(Integer::intValue).sum();
        }
    }

    private static final JsonObject DATA = load();
    private static final Map<Accounts.Child, Progress> PROGRESS = new ConcurrentHashMap<>();

    private final BackendServer server;

    public EnglishApi(BackendServer server) {
        this.server = server;
        server.on("v1/app/english/getMapList", call -> map(progress(call.child())));
        server.on("v1/app/english/getCheckPointList", call -> {
            Progress progress = progress(call.child());
            JsonObject unit = unit(call.param("mapKey"));
            List<Map<String, Object>> list = new ArrayList<>();
            for (JsonElement point : unit.getAsJsonArray("checkpoints")) {
                list.add(checkPoint(point.getAsJsonObject(), progress));
            }
            return list;
        });
        server.on("v1/app/english/getCheckPointInfo", call -> checkPoint(checkpoint(call.param("levelKey")), progress(call.child())));
        server.on("v1/app/english/downLoad", call -> {
            progress(call.child()).downloaded.add(checkpoint(call.param("levelKey")).get("id").getAsString());
            return null;
        });
        server.on("v1/app/english/getCoinDistribution", call -> {
            JsonObject point = checkpoint(call.param("levelKey"));
            Map<Integer, Integer> gained = progress(call.child()).pageCoins.getOrDefault(point.get("id").getAsString(), Map.of());
            List<Map<String, Object>> list = new ArrayList<>();
            for (String page : point.getAsJsonObject("questionPages").keySet()) {
                int pageNum = Integer.parseInt(page);
                list.add(Map.of("pageNum", pageNum, "gainCoinNum", gained.getOrDefault(pageNum, 0)));
            }
            return list;
        });
        server.on("v1/app/english/getTestTopicList", call -> checkpoint(call.param("levelKey")).getAsJsonArray("questions"));
        server.on("v1/app/english/read/unionTestReport", this::unionTestReport);
        server.on("v1/app/user/coin/getAccount", call -> {
            Map<String, Object> account = new LinkedHashMap<>();
            account.put("allCoinNum", call.child().coins);
            account.put("expireCoin", 0);
            // 1 would ask the child to agree to a changed user agreement again; it has not changed.
            account.put("protocolFlag", 0);
            return account;
        });
        server.on("v1/app/english/lanSi/getExplain", call -> Map.of("firstTest", progress(call.child()).lexileLevel == null ? 1 : 0));
        server.on("v1/app/english/lanSi/testReport", call -> {
            Progress progress = progress(call.child());
            progress.lexileCorrect = call.intParam("correctNum", 0);
            progress.lexileScore = call.intParam("score", 0);
            progress.lexileLevel = call.param("level");
            return Map.of("level", lexileLevel(progress.lexileScore).get("level").getAsString());
        });
        server.on("v1/app/english/lanSi/getLevelInfo", call -> levelInfo(call.param("readLevel"), progress(call.child())));
    }

    public static Progress progress(Accounts.Child child) {
        return PROGRESS.computeIfAbsent(child, c -> new Progress());
    }

    /** The checkpoint (book or test) whose id is levelKey. */
    public static JsonObject checkpoint(String levelKey) {
        for (JsonObject unit : units()) {
            for (JsonElement point : unit.getAsJsonArray("checkpoints")) {
                if (point.getAsJsonObject().get("id").getAsString().equals(levelKey)) {
                    return point.getAsJsonObject();
                }
            }
        }
        throw new BackendServer.ApiError(1001, "关卡不存在");
    }

    /** Units open: the first one, one after a passed unit, and the first unit of each level up to the Lexile level. */
    private static boolean open(JsonObject unit, Progress progress) {
        List<JsonObject> units = units();
        int index = units.indexOf(unit);
        int lexile = progress.lexileLevel == null ? 0 : Integer.parseInt(lexileLevel(progress.lexileScore).get("level").getAsString().replace("Level ", ""));
        return index == 0 || passed(units.get(index - 1), progress)
                || unit.get("first").getAsBoolean() && unit.get("level").getAsInt() <= lexile;
    }

    /** A unit is passed when its tests are. */
    private static boolean passed(JsonObject unit, Progress progress) {
        for (JsonElement point : unit.getAsJsonArray("checkpoints")) {
            JsonObject p = point.getAsJsonObject();
            if (isTest(p) && !progress.passed.contains(p.get("id").getAsString())) {
                return false;
            }
        }
        return true;
    }

    private static Map<String, Object> map(Progress progress) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (JsonElement level : DATA.getAsJsonArray("levels")) {
            List<Map<String, Object>> list = new ArrayList<>();
            for (JsonElement u : level.getAsJsonObject().getAsJsonArray("units")) {
                JsonObject unit = u.getAsJsonObject();
                int books = 0;
                int passedBooks = 0;
                int gain = 0;
                int all = 0;
                for (JsonElement point : unit.getAsJsonArray("checkpoints")) {
                    JsonObject p = point.getAsJsonObject();
                    if (!isTest(p)) {
                        String id = p.get("id").getAsString();
                        books++;
                        passedBooks += progress.passed.contains(id) ? 1 : 0;
                        gain += progress.coins(id);
                        all += p.get("allCoin").getAsInt();
                    }
                }
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("mapKey", unit.get("mapKey").getAsString());
                item.put("status", passed(unit, progress) ? "1" : open(unit, progress) ? "2" : "0");
                item.put("gainPoint", gain);
                item.put("allPoint", all);
                item.put("unlockLevel", passedBooks);
                item.put("allLevel", books);
                list.add(item);
            }
            map.put("LV" + level.getAsJsonObject().get("level").getAsInt() + "List", list);
        }
        return map;
    }

    /** A checkpoint as the list and the entry screen read it: book status 1 passed, 2 open, 0 locked. */
    private Map<String, Object> checkPoint(JsonObject point, Progress progress) {
        String id = point.get("id").getAsString();
        JsonObject unit = unitOf(id);
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("id", id);
        map.put("name", point.get("name").getAsString());
        map.put("type", point.get("type").getAsInt());
        int status = progress.passed.contains(id) ? 1 : 0;
        if (status == 0 && open(unit, progress)) {
            JsonArray points = unit.getAsJsonArray("checkpoints");
            JsonObject before = null;
            for (JsonElement p : points) {
                if (p.getAsJsonObject() == point) {
                    break;
                }
                before = isTest(p.getAsJsonObject()) ? before : p.getAsJsonObject();
            }
            status = isTest(point) || before == null || progress.passed.contains(before.get("id").getAsString()) ? 2 : 0;
        }
        map.put("status", status);
        map.put("marginTopValue", (Integer.parseInt(id) % 2) * 60);
        if (!isTest(point)) {
            String number = point.get("number").getAsString();
            map.put("number", number);
            map.put("coverUrl", server.url() + "files/english/cover.png");
            map.put("resourceUrl", server.url() + "files/english/" + number + ".zip");
            map.put("currentPage", progress.pages.getOrDefault(id, 0));
            map.put("allPage", point.get("allPage").getAsInt());
            map.put("currentCoin", progress.coins(id));
            map.put("allCoin", point.get("allCoin").getAsInt());
            map.put("standardCoin", point.get("standardCoin").getAsInt());
            // The entry screen hands this to the reader as the key of its reports, so it is the checkpoint's own.
            map.put("mapLevel", id);
            map.put("introduction", point.get("introduction").getAsString());
        }
        return map;
    }

    private Object unionTestReport(BackendServer.Call call) {
        Accounts.Child child = call.child();
        Progress progress = progress(child);
        JsonObject test = checkpoint(call.param("levelKey"));
        String id = test.get("id").getAsString();
        int rightNum = call.intParam("rightNum", 0);
        int standardNum = test.get("standardNum").getAsInt();
        int gained = 0;
        if (rightNum >= standardNum) {
            gained = Math.max(0, rightNum - progress.bestRight.getOrDefault(id, 0));
            progress.bestRight.merge(id, rightNum, Math::max);
            progress.passed.add(id);
            if (gained > 0) {
                child.addCoins(gained, test.get("name").getAsString());
            }
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("levelKey", id);
        result.put("status", rightNum >= standardNum ? 1 : 0);
        result.put("currentCoinNum", gained);
        result.put("coinNum", gained);
        result.put("allCoinNum", child.coins);
        result.put("standardNum", standardNum);
        return result;
    }

    /** The Lexile level of readLevel ("Level 3"), or else of the child's last test; the map level's counts. */
    private static Map<String, Object> levelInfo(String readLevel, Progress progress) {
        JsonObject level = null;
        for (JsonElement l : DATA.getAsJsonArray("lexileLevels")) {
            if (l.getAsJsonObject().get("level").getAsString().equals(readLevel)) {
                level = l.getAsJsonObject();
            }
        }
        if (level == null) {
            if (progress.lexileLevel == null) {
                throw new BackendServer.ApiError(1001, "请先完成兰思测评");
            }
            level = lexileLevel(progress.lexileScore);
        }
        String name = level.get("level").getAsString();
        int books = 0;
        int tests = 0;
        for (JsonObject unit : units()) {
            if (("Level " + unit.get("level").getAsInt()).equals(name)) {
                for (JsonElement p : unit.getAsJsonArray("checkpoints")) {
                    tests += isTest(p.getAsJsonObject()) ? 1 : 0;
                    books += isTest(p.getAsJsonObject()) ? 0 : 1;
                }
            }
        }
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("level", name);
        map.put("readAbility", readLevel == null ? progress.lexileLevel : "");
        map.put("allLevel", books);
        map.put("allTest", tests);
        for (String key : new String[]{"vocabularyNum", "grammarNum", "readingNum"}) {
            map.put(key, level.get(key).getAsInt());
        }
        map.put("levelAbilityDesc", level.get("levelAbilityDesc").getAsString());
        map.put("introduction", level.get("introduction").getAsString());
        return map;
    }

    /** Level n spans up to 105L + 100L * (n - 1); lower scores (BR) are Level 1, higher ones the top level. */
    private static JsonObject lexileLevel(int score) {
        JsonObject found = null;
        for (JsonElement l : DATA.getAsJsonArray("lexileLevels")) {
            found = l.getAsJsonObject();
            if (score <= found.get("upTo").getAsInt()) {
                break;
            }
        }
        return found;
    }

    private static boolean isTest(JsonObject point) {
        int type = point.get("type").getAsInt();
        return type == 2 || type == 3;
    }

    private static List<JsonObject> units() {
        List<JsonObject> units = new ArrayList<>();
        for (JsonElement level : DATA.getAsJsonArray("levels")) {
            for (JsonElement unit : level.getAsJsonObject().getAsJsonArray("units")) {
                units.add(unit.getAsJsonObject());
            }
        }
        return units;
    }

    private static JsonObject unit(String mapKey) {
        for (JsonObject unit : units()) {
            if (unit.get("mapKey").getAsString().equals(mapKey)) {
                return unit;
            }
        }
        throw new BackendServer.ApiError(1001, "地图不存在");
    }

    private static JsonObject unitOf(String id) {
        for (JsonObject unit : units()) {
            for (JsonElement point : unit.getAsJsonArray("checkpoints")) {
                if (point.getAsJsonObject().get("id").getAsString().equals(id)) {
                    return unit;
                }
            }
        }
        throw new BackendServer.ApiError(1001, "关卡不存在");
    }

    private static JsonObject load() {
        try {
            JsonObject data = JsonParser.parseString(Files.readString(new File(BackendServer.DATA, "english/english.json").toPath())).getAsJsonObject();
            // Each unit learns its level and whether it is the level's first.
            for (JsonElement level : data.getAsJsonArray("levels")) {
                JsonArray list = level.getAsJsonObject().getAsJsonArray("units");
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).getAsJsonObject().addProperty("level", level.getAsJsonObject().get("level").getAsInt());
                    list.get(i).getAsJsonObject().addProperty("first", i == 0);
                }
            }
            return data;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
