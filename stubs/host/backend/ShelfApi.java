/*
 * Stand-in for the backend's main-screen, bookshelf and search calls: the device id report, each child's shelf
 * (books from the Chinese catalogue, folders and taking books out of them, download records, the recycle bin,
 * auto-grouping by series) and the catalogue search's hint, hot and suggested words. Shelves are kept in memory per
 * child; the hint and hot words come from stubs/data/shelf/search.json. The Chinese area's add-to-shelf route puts books on a shelf through add().
 * (The coin account, the level-test entry and the latest version are served by EnglishApi and UserApi.)
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

public class ShelfApi {

    /** A book on a shelf or in its bin, with the child's record of it. */
    static class Entry {
        final String bookId;
        String groupId;
        int readPage;
        int downloadStatus;
        long downloadTime;
        long lastReadTime;

        Entry(String bookId) {
            this.bookId = bookId;
        }
    }

    /** A child's shelf: books in the order added, folders (id to name), the bin. */
    static class Shelf {
        final Map<String, Entry> books = new LinkedHashMap<>();
        final Map<String, String> groups = new LinkedHashMap<>();
        final Map<String, Entry> bin = new LinkedHashMap<>();
        int nextGroup;
    }

    private static final Map<Integer, Shelf> SHELVES = new ConcurrentHashMap<>();
    private static final Map<String, String> ELLA_DEVICES = new ConcurrentHashMap<>();
    private static final Map<String, Integer> HITS = new ConcurrentHashMap<>();

    private final BackendServer server;
    private final Catalogue catalogue = Catalogue.get();
    private final JsonObject data;

    public ShelfApi(BackendServer server) {
        this.server = server;
        try {
            data = JsonParser.parseString(new String(Files.readAllBytes(new File(BackendServer.DATA, "shelf/search.json")
                    .toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        server.on("v1/app/user/ella/deviceId", call -> {
            call.child();
            ELLA_DEVICES.put(call.param("deviceNo"), call.param("ellaDeviceId"));
            return null;
        });
        server.on("v1/app/shelf/getList", this::list);
        server.on("v1/app/shelf/group/add/auto", call -> autoGroup(shelf(call.child())));
        server.on("v1/app/shelf/book/remove", call -> {
            Shelf shelf = shelf(call.child());
            synchronized (shelf) {
                for (String bookId : ids(call.param("bookIds"))) {
                    Entry entry = shelf.books.remove(bookId);
                    if (entry != null) {
                        entry.groupId = null;
                        shelf.bin.put(bookId, entry);
                    }
                }
                dropEmptyGroups(shelf);
            }
            return null;
        });
        server.on("v1/app/shelf/book/clear", call -> {
            Shelf shelf = shelf(call.child());
            synchronized (shelf) {
                shelf.bin.clear();
            }
            return null;
        });
        server.on("v1/app/shelf/group/add", call -> {
            Shelf shelf = shelf(call.child());
            synchronized (shelf) {
                group(shelf, call.param("id"));
                shelf.groups.put(call.param("id"), name(call.param("name")));
            }
            return null;
        });
        server.on("v1/app/shelf/group/dismiss", call -> {
            Shelf shelf = shelf(call.child());
            synchronized (shelf) {
                String groupId = group(shelf, call.param("groupId"));
                boolean delete = call.intParam("type", 0) == 1;
                for (Entry entry : new ArrayList<>(shelf.books.values())) {
                    if (groupId.equals(entry.groupId)) {
                        entry.groupId = null;
                        if (delete) {
                            shelf.books.remove(entry.bookId);
                            shelf.bin.put(entry.bookId, entry);
                        }
                    }
                }
                shelf.groups.remove(groupId);
            }
            return null;
        });
        server.on("v1/app/shelf/book/downLoad", call -> {
            Shelf shelf = shelf(call.child());
            synchronized (shelf) {
                Entry entry = shelf.books.get(call.param("bookId"));
                if (entry == null) {
                    throw new BackendServer.ApiError(1001, "书架中没有这本书");
                }
                entry.downloadStatus = 1;
                entry.downloadTime = System.currentTimeMillis();
            }
            return null;
        });
        server.on("v1/app/shelf/group/list", call -> {
            Shelf shelf = shelf(call.child());
            List<Map<String, Object>> list = new ArrayList<>();
            synchronized (shelf) {
                shelf.groups.forEach((id, name) -> {
                    Map<String, Object> group = new LinkedHashMap<>();
                    group.put("id", id);
                    group.put("groupName", name);
                    group.put("groupCover", shelf.books.values().stream().filter(e -> id.equals(e.groupId)).findFirst()
                            .map(e -> Catalogue.file(server, catalogue.book(e.bookId).get("cover"))).orElse(null));
                    list.add(group);
                });
            }
            return list;
        });
        server.on("v1/app/shelf/book/single/addGroup", call -> {
            Shelf shelf = shelf(call.child());
            synchronized (shelf) {
                String groupId = call.param("groupId");
                if (groupId == null || groupId.isEmpty()) {
                    groupId = String.valueOf(++shelf.nextGroup);
                    shelf.groups.put(groupId, name(call.param("groupName")));
                } else {
                    group(shelf, groupId);
                }
                move(shelf, call.param("bookIds"), groupId);
                return groupId;
            }
        });
        server.on("v1/app/shelf/book/addGroupAll", call -> {
            Shelf shelf = shelf(call.child());
            synchronized (shelf) {
                move(shelf, call.param("bookIds"), null);
            }
            return null;
        });
        server.on("v1/app/book/default/vague", call -> data.get("defaultVague"));
        server.on("v1/app/book/search/hotWord", call -> {
            List<String> words = Catalogue.strings(data.getAsJsonArray("hotWords"));
            words.sort(Comparator.comparing((String word) -> -HITS.getOrDefault(word, 0)));
            return words;
        });
        server.on("v1/app/book/search/vague", call -> {
            String name = call.param("name") == null ? "" : call.param("name").trim();
            return catalogue.books.values().stream().map(b -> b.get("name").getAsString())
                    .filter(n -> !name.isEmpty() && n.contains(name)).collect(Collectors.toList());
        });
        server.on("v1/app/book/search/hitWord", call -> {
            HITS.merge(call.param("name"), 1, Integer::sum);
            return null;
        });
    }

    /** Puts a catalogue book on the child's shelf (out of the bin if it lies there); false when it is already there. */
    public static boolean add(Accounts.Child child, String bookId) {
        Shelf shelf = shelf(child);
        synchronized (shelf) {
            if (shelf.books.containsKey(bookId)) {
                return false;
            }
            Entry entry = shelf.bin.remove(bookId);
            shelf.books.put(bookId, entry == null ? new Entry(bookId) : entry);
            return true;
        }
    }

    public static boolean contains(Accounts.Child child, String bookId) {
        Shelf shelf = shelf(child);
        synchronized (shelf) {
            return shelf.books.containsKey(bookId);
        }
    }

    private static Shelf shelf(Accounts.Child child) {
        return SHELVES.computeIfAbsent(child.userId, id -> new Shelf());
    }

    /**
     * status 0: the shelf, folders (with their books) first, then loose books; status 1: the bin. Pages count the
     * shelf's entries (folders and loose books); total counts the books the pages hold in all.
     */
    private Object list(BackendServer.Call call) {
        Shelf shelf = shelf(call.child());
        List<Map<String, Object>> entries = new ArrayList<>();
        int total;
        synchronized (shelf) {
            if (call.intParam("status", 0) == 0) {
                shelf.groups.forEach((id, name) -> {
                    Map<String, Object> folder = new LinkedHashMap<>();
                    folder.put("type", 0);
                    folder.put("id", id);
                    folder.put("name", name);
                    folder.put("appBookVoList", shelf.books.values().stream().filter(e -> id.equals(e.groupId))
                            .map(this::book).collect(Collectors.toList()));
                    entries.add(folder);
                });
                shelf.books.values().stream().filter(e -> e.groupId == null).forEach(e -> entries.add(book(e)));
                total = shelf.books.size();
            } else {
                shelf.bin.values().forEach(e -> entries.add(book(e)));
                total = shelf.bin.size();
            }
        }
        int page = Math.max(1, call.intParam("page", 1));
        int size = Math.max(1, call.intParam("pageSize", 50));
        int from = Math.min(entries.size(), (page - 1) * size);
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("total", total);
        reply.put("list", entries.subList(from, Math.min(entries.size(), from + size)));
        return reply;
    }

    /** A book in the shape of a shelf row and of a folder's book (both carry id and bookId). */
    private Map<String, Object> book(Entry entry) {
        JsonObject book = catalogue.book(entry.bookId);
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("type", 1);
        map.put("id", entry.bookId);
        map.put("bookId", entry.bookId);
        map.put("number", book.get("number").getAsString());
        map.put("name", book.get("name").getAsString());
        map.put("picUrl", Catalogue.file(server, book.get("cover")));
        map.put("resourceUrl", Catalogue.packageUrl(server, book));
        map.put("readPage", entry.readPage);
        map.put("totalPage", book.get("totalPage").getAsInt());
        map.put("subjectLabels", Catalogue.strings(book.getAsJsonArray("labels")));
        map.put("downloadStatus", entry.downloadStatus);
        map.put("downloadTime", entry.downloadTime);
        map.put("lastReadTime", entry.lastReadTime);
        return map;
    }

    /** Loose books of one series go into a folder named after the series (an existing folder of that name). */
    private Object autoGroup(Shelf shelf) {
        synchronized (shelf) {
            for (JsonObject series : catalogue.series.values()) {
                String name = series.get("seriesName").getAsString();
                for (JsonElement bookId : series.getAsJsonArray("books")) {
                    Entry entry = shelf.books.get(bookId.getAsString());
                    if (entry == null || entry.groupId != null) {
                        continue;
                    }
                    String groupId = shelf.groups.entrySet().stream().filter(g -> g.getValue().equals(name))
                            .map(Map.Entry::getKey).findFirst().orElse(null);
                    if (groupId == null) {
                        groupId = String.valueOf(++shelf.nextGroup);
                        shelf.groups.put(groupId, name);
                    }
                    entry.groupId = groupId;
                }
            }
        }
        return null;
    }

    /** Puts the shelf's books of these ids into the group (null: out of any), then drops the groups left empty. */
    private static void move(Shelf shelf, String bookIds, String groupId) {
        for (String bookId : ids(bookIds)) {
            Entry entry = shelf.books.get(bookId);
            if (entry != null) {
                entry.groupId = groupId;
            }
        }
        dropEmptyGroups(shelf);
    }

    private static void dropEmptyGroups(Shelf shelf) {
        shelf.groups.keySet().removeIf(id -> shelf.books.values().stream().noneMatch(e -> id.equals(e.groupId)));
    }

    private static String group(Shelf shelf, String groupId) {
        if (groupId == null || !shelf.groups.containsKey(groupId)) {
            throw new BackendServer.ApiError(1001, "分组不存在");
        }
        return groupId;
    }

    private static String name(String name) {
        if (name == null || name.trim().isEmpty()) {
            throw new BackendServer.ApiError(1001, "请输入分组名称");
        }
        return name.trim();
    }

    private static List<String> ids(String bookIds) {
        List<String> list = new ArrayList<>();
        if (bookIds != null) {
            for (String id : bookIds.split(",")) {
                if (!id.trim().isEmpty()) {
                    list.add(id.trim());
                }
            }
        }
        return list;
    }
}
