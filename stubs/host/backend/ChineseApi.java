/*
 * Stand-in for the backend's Chinese book city calls: the home modules and their data, "see more", the category and
 * age labels, the reading history, the paged, filtered and sorted book list (also the search by name), a series,
 * a book's detail and adding a book to the child's shelf (ShelfApi keeps it; code 2002 when it is already there).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

public class ChineseApi {
    /** Each child's recently read books, latest first (the reading record adds to it through read()). */
    private static final Map<Integer, LinkedList<String>> HISTORY = new ConcurrentHashMap<>();

    private final BackendServer server;
    private final Catalogue catalogue = Catalogue.get();

    public ChineseApi(BackendServer server) {
        this.server = server;
        server.on("v1/app/book/model/list", call -> catalogue.modules.stream().map(m -> Map.of(
                "tempModel", m.get("tempModel").getAsString(), "configId", m.get("configId").getAsString()))
                .collect(Collectors.toList()));
        server.on("v1/app/book/model/data", call -> moduleData(module(call.param("configId"))));
        server.on("v1/app/book/model/data/more", call -> page(catalogue.briefs(server,
                module(call.param("configId")).getAsJsonArray("books")), call));
        server.on("v1/app/book/getLabel", call -> {
            JsonArray labels = catalogue.labels.getAsJsonArray(call.param("type"));
            return labels == null ? List.of() : labels;
        });
        server.on("v1/app/shelf/read/history", call -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (String bookId : HISTORY.getOrDefault(call.child().userId, new LinkedList<>())) {
                list.add(catalogue.brief(server, catalogue.book(bookId)));
            }
            return list;
        });
        server.on("v1/app/book/getList", this::bookList);
        server.on("v1/app/book/getSeriesInfo", call -> {
            JsonObject series = catalogue.series.get(call.param("seriesId"));
            if (series == null) {
                throw new BackendServer.ApiError(1001, "系列不存在");
            }
            Map<String, Object> map = new LinkedHashMap<>();
            map.put("seriesName", series.get("seriesName").getAsString());
            map.put("coverUrl", Catalogue.file(server, series.get("cover")));
            map.put("introduction", series.get("introduction").getAsString());
            map.put("appBookVos", catalogue.briefs(server, series.getAsJsonArray("books")));
            map.put("picUrlList", Catalogue.files(server, series.getAsJsonArray("pictures")));
            map.put("videoUrlList", Catalogue.files(server, series.getAsJsonArray("videos")));
            return map;
        });
        server.on("v1/app/book/add/shelf", call -> {
            String bookId = catalogue.book(call.param("bookId")).get("bookId").getAsString();
            if (!ShelfApi.add(call.child(), bookId)) {
                throw new BackendServer.ApiError(2002, "该书已在书架中");
            }
            return null;
        });
        server.on("v1/app/book/bookInfo", call -> {
            JsonObject book = catalogue.book(call.param("bookId"));
            Map<String, Object> map = catalogue.brief(server, book);
            Accounts.Child child = server.accounts.byToken(call.token);
            map.put("shelfStatus", child != null && ShelfApi.contains(child, book.get("bookId").getAsString()) ? 1 : 0);
            map.put("freeEndTime", Catalogue.freeEnd(book));
            map.put("subjectLabelList", Catalogue.strings(book.getAsJsonArray("labels")).stream()
                    .map(name -> Map.of("name", name)).collect(Collectors.toList()));
            map.put("recommendBookList", catalogue.books.values().stream()
                    .filter(b -> b != book && b.get("typeId").equals(book.get("typeId")))
                    .map(b -> catalogue.brief(server, b)).collect(Collectors.toList()));
            map.put("picUrlList", Catalogue.files(server, book.getAsJsonArray("pictures")));
            map.put("videoUrlList", Catalogue.files(server, book.getAsJsonArray("videos")));
            return map;
        });
    }

    /** The reading record's part: the child read this book (it moves to the front of the history). */
    public static void read(Accounts.Child child, String bookId) {
        LinkedList<String> list = HISTORY.computeIfAbsent(child.userId, c -> new LinkedList<>());
        synchronized (list) {
            list.remove(bookId);
            list.addFirst(bookId);
        }
    }

    private JsonObject module(String configId) {
        return catalogue.modules.stream().filter(m -> m.get("configId").getAsString().equals(configId)).findFirst()
                .orElseThrow(() -> new BackendServer.ApiError(1001, "模块不存在"));
    }

    private Map<String, Object> moduleData(JsonObject module) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("configId", module.get("configId").getAsString());
        map.put("tempModel", module.get("tempModel").getAsInt());
        for (String key : new String[]{"title", "subtitle", "buttonMoreValue", "moreTitle", "moreIntroduction"}) {
            map.put(key, module.has(key) ? module.get(key).getAsString() : null);
        }
        map.put("buttonMore", module.has("buttonMore") ? module.get("buttonMore").getAsInt() : 0);
        map.put("moreUrl", Catalogue.file(server, module.get("moreUrl")));
        map.put("freeEndTime", Catalogue.freeEnd(module));
        map.put("bookVoList", catalogue.briefs(server, module.getAsJsonArray("books")));
        List<Map<String, Object>> items = new ArrayList<>();
        if (module.has("items")) {
            module.getAsJsonArray("items").forEach(e -> {
                JsonObject item = e.getAsJsonObject();
                items.add(Map.of("url", Catalogue.file(server, item.get("url")), "turnType", item.get("turnType").getAsInt(),
                        "turnValue", item.get("turnValue").getAsString()));
            });
        }
        map.put("indexModelItemVos", items);
        return map;
    }

    /**
     * All books, or those whose name holds searchValue; typeId/ageId filter (0 = all); sort 0 catalogue order,
     * 1 books free for now first, 2 most read first.
     */
    private Object bookList(BackendServer.Call call) {
        int typeId = call.intParam("typeId", 0);
        int ageId = call.intParam("ageId", 0);
        int sort = call.intParam("sort", 0);
        String search = call.param("searchValue");
        List<JsonObject> books = catalogue.books.values().stream()
                .filter(b -> typeId == 0 || b.get("typeId").getAsInt() == typeId)
                .filter(b -> ageId == 0 || b.get("ageId").getAsInt() == ageId)
                .filter(b -> search == null || b.get("name").getAsString().contains(search))
                .collect(Collectors.toList());
        if (sort == 1) {
            books.sort(Comparator.comparing((JsonObject b) -> b.get("freeDays").getAsInt() == 0));
        } else if (sort == 2) {
            books.sort(Comparator.comparing((JsonObject b) -> -b.get("reads").getAsInt()));
        }
        return page(books.stream().map(b -> catalogue.brief(server, b)).collect(Collectors.toList()), call);
    }

    /** One page (page from 1) of a list, in the {list: [...]} shape; a page past the end is empty. */
    private static Map<String, Object> page(List<Map<String, Object>> all, BackendServer.Call call) {
        int page = Math.max(1, call.intParam("page", 1));
        int size = call.intParam("pageSize", 10);
        size = size <= 0 ? 10 : size;
        int from = Math.min(all.size(), (page - 1) * size);
        return Map.of("list", all.subList(from, Math.min(all.size(), from + size)));
    }
}
