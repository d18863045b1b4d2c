/*
 * Stand-in for the reader SDK's cloud (the calls the native viewer sends for EllaNet): book rental,
 * word and sentence lookup from a dictionary data file of its own (stubs/data/reader/dictionary.json),
 * and a plain Chinese word segmentation. Rental is a licence server's answer, so it is refused.
 */
package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ReaderApi {
    private final JsonObject dictionary;

    ReaderApi() {
        try {
            dictionary = JsonParser.parseString(Files.readString(new File(BackendServer.DATA, "reader/dictionary.json").toPath(),
                    StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    void install(BackendServer server) {
        server.on("rest/api/service/cloudorder/order/rent/book", call -> {
            throw new BackendServer.ApiError(40001040, "租书需要授权服务确认，未获得授权");
        });
        server.on("clouduser/word/v1/queryWord", call -> "1".equals(call.param("type"))
                ? sentence(call.param("word")) : word(call.param("word")));
        server.on("rest/api/service/clouduser/alinlp/v1/chineseSegmentation", call -> segment(call.param("queryText")));
    }

    private Map<String, Object> word(String word) {
        String key = word == null ? "" : word.trim().toLowerCase(Locale.ROOT);
        JsonObject entry = dictionary.getAsJsonObject("words").getAsJsonObject(key);
        if (entry == null) {
            throw new BackendServer.ApiError(40004001, "词典未收录：" + word);
        }
        Map<String, Object> data = details(key);
        for (String field : entry.keySet()) {
            data.put(field, entry.get(field).getAsString());
        }
        return data;
    }

    private Map<String, Object> sentence(String text) {
        String key = text == null ? "" : text.trim();
        if (!dictionary.getAsJsonObject("sentences").has(key)) {
            throw new BackendServer.ApiError(40004002, "暂无此句翻译");
        }
        Map<String, Object> data = details(key);
        data.put("wordDesc", dictionary.getAsJsonObject("sentences").get(key).getAsString());
        return data;
    }

    private static Map<String, Object> details(String word) {
        Map<String, Object> data = new LinkedHashMap<>();
        for (String field : new String[]{"explains", "initial", "phonetic", "ukPhonetic", "ukSpeech", "usPhonetic",
                "usSpeech", "wordDesc", "chSpeech"}) {
            data.put(field, "");
        }
        data.put("word", word);
        return data;
    }

    /** Each "#"-ended sentence split into its characters (a run of letters or digits stays one word), "#" after each. */
    private static List<String> segment(String text) {
        List<String> words = new ArrayList<>();
        for (String sentence : (text == null ? "" : text).split("#")) {
            for (String word : sentence.split("(?<![A-Za-z0-9])|(?![A-Za-z0-9])")) {
                if (!word.isEmpty()) {
                    words.add(word);
                }
            }
            words.add("#");
        }
        return words;
    }
}
