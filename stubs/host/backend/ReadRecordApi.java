/*
 * Stand-in for the backend's reading calls from the reader (EllaReaderUseImpl): the Chinese and English reading
 * records (each stored as a session; a Chinese one also puts the book at the front of the Chinese home's history and
 * counts its pages for the reading plan, an English one keeps the page to resume at), the class-mode answers of an
 * English book (coins per question, paid once for the best answer, into the child's coin account) and the English
 * book's end (passed when this run's coins reach the level's standard).
 */
package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ReadRecordApi {
    /** Each child's reading sessions, oldest first: the record's fields and "language" (CHINESE or ENGLISH). */
    private static final Map<Integer, List<Map<String, Object>>> SESSIONS = new ConcurrentHashMap<>();
    /** Best points per child, level and question id. */
    private static final Map<String, Map<Integer, Integer>> ANSWERS = new ConcurrentHashMap<>();

    public ReadRecordApi(BackendServer server) {
        server.on("v1/app/user/read/record", call -> {
            Map<String, Object> session = record(call, "CHINESE");
            String bookId = call.param("bookId") != null ? call.param("bookId") : Catalogue.get().books.values().stream()
                    .filter(b -> b.get("number").getAsString().equals(session.get("bookNumber")))
                    .findFirst().orElseThrow(() -> new BackendServer.ApiError(1001, "图书不存在")).get("bookId").getAsString();
            ChineseApi.read(call.child(), bookId);
            PlanApi.read(call.child(), bookId, (Integer) session.get("readPage"));
            return null;
        });
        server.on("v1/app/english/read/record", call -> {
            record(call, "ENGLISH");
            String levelKey = EnglishApi.checkpoint(call.param("levelKey")).get("id").getAsString();
            EnglishApi.progress(call.child()).pages.put(levelKey, call.intParam("readPage", 0));
            return null;
        });
        server.on("v1/app/english/read/testReport", call -> {
            Accounts.Child child = call.child();
            JsonObject book = EnglishApi.checkpoint(call.param("levelKey"));
            String levelKey = book.get("id").getAsString();
            int point = call.intParam("point", 0);
            int page = call.intParam("questionPage", 0);
            Map<Integer, Integer> best = ANSWERS.computeIfAbsent(child.userId + "/" + levelKey, k -> new ConcurrentHashMap<>());
            int gained = Math.max(0, point - best.getOrDefault(call.intParam("questionId", 0), 0));
            if (gained > 0) {
                best.merge(call.intParam("questionId", 0), point, Math::max);
                EnglishApi.progress(child).pageCoins.computeIfAbsent(levelKey, k -> new ConcurrentHashMap<>()).merge(page, gained, Integer::sum);
                child.addCoins(gained, book.get("name").getAsString());
            }
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("levelKey", levelKey);
            result.put("status", 1);
            result.put("currentCoinNum", gained);
            result.put("coinNum", EnglishApi.progress(child).coins(levelKey));
            result.put("allCoinNum", child.coins);
            return result;
        });
        server.on("v1/app/english/read/done", call -> {
            Accounts.Child child = call.child();
            JsonObject book = EnglishApi.checkpoint(call.param("levelKey"));
            String levelKey = book.get("id").getAsString();
            boolean passed = call.intParam("currentPoint", 0) >= book.get("standardCoin").getAsInt();
            if (passed) {
                EnglishApi.progress(child).passed.add(levelKey);
            }
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("status", passed ? 1 : 0);
            result.put("allCoinNum", child.coins);
            result.put("coinNum", EnglishApi.progress(child).coins(levelKey));
            return result;
        });
    }

    /** A child's reading sessions, oldest first (each a map of the record's fields). */
    public static List<Map<String, Object>> sessions(Accounts.Child child) {
        List<Map<String, Object>> sessions = SESSIONS.getOrDefault(child.userId, List.of());
        synchronized (sessions) {
            return new ArrayList<>(sessions);
        }
    }

    private static Map<String, Object> record(BackendServer.Call call, String language) {
        Map<String, Object> session = new LinkedHashMap<>();
        session.put("language", language);
        for (String key : new String[]{"bookId", "bookName", "bookNumber", "levelKey"}) {
            session.put(key, call.param(key));
        }
        for (String key : new String[]{"startTime", "endTime"}) {
            session.put(key, call.param(key) == null ? 0L : Long.parseLong(call.param(key)));
        }
        session.put("readPage", call.intParam("readPage", 0));
        List<Map<String, Object>> sessions = SESSIONS.computeIfAbsent(call.child().userId, c -> new ArrayList<>());
        synchronized (sessions) {
            sessions.add(session);
        }
        return session;
    }
}
