/*
 * Stand-in for the backend's Chinese book catalogue: the books (id, bookCode, name, cover, series, category and age
 * labels, book package), the label lists, the series and the home modules, read from stubs/data/chinese/books.json.
 * File paths in the data (covers/.., books/..) are served under <server url>files/.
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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Catalogue {
    private static Catalogue instance;

    public final JsonObject labels;
    public final List<JsonObject> modules = new ArrayList<>();
    public final Map<String, JsonObject> series = new LinkedHashMap<>();
    public final Map<String, JsonObject> books = new LinkedHashMap<>();

    private Catalogue(JsonObject data) {
        labels = data.getAsJsonObject("labels");
        data.getAsJsonArray("modules").forEach(module -> modules.add(module.getAsJsonObject()));
        data.getAsJsonArray("series").forEach(s -> series.put(s.getAsJsonObject().get("seriesId").getAsString(), s.getAsJsonObject()));
        data.getAsJsonArray("books").forEach(b -> books.put(b.getAsJsonObject().get("bookId").getAsString(), b.getAsJsonObject()));
    }

    public static synchronized Catalogue get() {
        if (instance == null) {
            try {
                instance = new Catalogue(JsonParser.parseString(new String(Files.readAllBytes(
                        new File(BackendServer.DATA, "chinese/books.json").toPath()), StandardCharsets.UTF_8)).getAsJsonObject());
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return instance;
    }

    public JsonObject book(String bookId) {
        JsonObject book = bookId == null ? null : books.get(bookId);
        if (book == null) {
            throw new BackendServer.ApiError(1001, "图书不存在");
        }
        return book;
    }

    /** The book's free period end (ms), 0 when it has none; free periods run for freeDays from now. */
    public static long freeEnd(JsonObject item) {
        int days = item.has("freeDays") ? item.get("freeDays").getAsInt() : 0;
        return days == 0 ? 0 : System.currentTimeMillis() + days * 86_400_000L;
    }

    /** A book in the short shape the lists carry (BookBaseInfoEntity). */
    public Map<String, Object> brief(BackendServer server, JsonObject book) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (String key : new String[]{"bookId", "number", "name", "author", "publisher", "introduction"}) {
            map.put(key, book.get(key).getAsString());
        }
        map.put("picUrl", file(server, book.get("cover")));
        map.put("resourceUrl", packageUrl(server, book));
        map.put("totalPage", book.get("totalPage").getAsInt());
        map.put("subjectLabels", strings(book.getAsJsonArray("labels")));
        return map;
    }

    public List<Map<String, Object>> briefs(BackendServer server, JsonArray bookIds) {
        List<Map<String, Object>> list = new ArrayList<>();
        if (bookIds != null) {
            bookIds.forEach(id -> list.add(brief(server, book(id.getAsString()))));
        }
        return list;
    }

    public static String file(BackendServer server, JsonElement path) {
        return path == null || path.isJsonNull() ? null : server.url() + "files/" + path.getAsString();
    }

    /** The book's package, at a URL of its own (books may share the package file behind it). */
    public static String packageUrl(BackendServer server, JsonObject book) {
        return file(server, book.get("package")) + "?bookId=" + book.get("bookId").getAsString();
    }

    public static List<String> files(BackendServer server, JsonArray paths) {
        List<String> list = new ArrayList<>();
        paths.forEach(path -> list.add(file(server, path)));
        return list;
    }

    public static List<String> strings(JsonArray array) {
        List<String> list = new ArrayList<>();
        array.forEach(e -> list.add(e.getAsString()));
        return list;
    }
}
