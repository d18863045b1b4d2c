/*
 * Stand-in for the native viewer engine behind cn.quanozo.NativeCpp's native methods (a Robolectric
 * shadow, registered in src/test/resources/robolectric.properties). It opens the book package the
 * app downloaded, <root>/<bookCode>.zip (or the unpacked <root>/<bookCode>/Iphone1334 folder):
 * Iphone1334/json.txt = {"pages":[{"image":"page1.png","text":"The cat sat.","questions":1}, ...]},
 * images beside it, all optional but "pages". Once the viewer activity resumes it reports state 0,
 * the viewer notice 0 and the pages from the start page on, turns pages (by itself every
 * PAGE_MILLIS in auto mode 1, then the book end), answers page up/down/go to/pause/resume, counts the
 * class-mode questions per page and ends the viewer activity on bookQuit. Read permission is a
 * licence server's answer, so start() refuses it (notice 12) unless a test's own grantReadPermission
 * call hands over the granted notice (11). The SDK cloud calls go to the replacement server that the
 * LANMEI_SERVICE_URL setting names; answer() and selectSubtitle() play the child's spoken answer and
 * tap on the subtitle.
 */
package engine;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ImageView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

@Implements(className = "cn.quanozo.NativeCpp", isInAndroidSdk = false)
public class ShadowNativeCpp {
    public static final long PAGE_MILLIS = 5000;
    private static final String[] FOLDERS = {"Iphone1334/", "Iphone2208/"};
    private static Handler handler;
    private static Context context;
    private static String bookPath, grant;
    private static int startPage = 1, playMode, evaluatingType, current, answered;
    private static JsonArray pages;
    private static boolean paused;
    private static final Runnable autoTurn = ShadowNativeCpp::turnOrEnd;

    @Resetter
    public static void reset() {
        context = null;
        bookPath = grant = null;
        pages = null;
        startPage = 1;
        playMode = evaluatingType = current = answered = 0;
        paused = false;
        handler = null;
    }

    /** A test's own call: the next read-permission check delivers this granted notice (11). */
    public static void grantReadPermission(String json) {
        grant = json;
    }

    /** The child's spoken answer to the current page's next class-mode question (good/great/perfect/...). */
    public static void answer(String result) {
        int questions = pages.get(current - 1).getAsJsonObject().has("questions")
                ? pages.get(current - 1).getAsJsonObject().get("questions").getAsInt() : 0;
        if (answered >= questions) {
            return;
        }
        answered++;
        String json = "{\"pageid\":" + current + ",\"questionid\":" + (current * 100 + answered)
                + ",\"result\":\"" + result + "\",\"timeoutnumber\":0,\"wrongnumber\":0}";
        post(() -> call("classModeResultCallback", ClassParameter.from(String[].class, (Object) new String[]{json})));
        if (answered == questions) {
            post(() -> call("classEndCallback"));
        }
    }

    /** The child taps the current page's subtitle: its words go to the SDK as SplitedSentences. */
    public static void selectSubtitle() {
        Class<?> type = ReflectionHelpers.loadClass(ShadowNativeCpp.class.getClassLoader(), "cn.quanozo.SplitedSentences");
        Object sentence = ReflectionHelpers.newInstance(type);
        String text = page(current, "text");
        ReflectionHelpers.setField(sentence, "vFont", text == null ? new String[0] : text.split("(?<= )|(?= )|(?=[.,!?])"));
        post(() -> call("subtitleSelect", ClassParameter.from(Object[].class, new Object[]{sentence})));
    }

    @Implementation protected static void initJNI(Context c, AssetManager assets) {
        context = c.getApplicationContext();
    }

    @Implementation protected static void initBook(String file, int index) {
        handler().removeCallbacks(autoTurn);
        bookPath = file;
        startPage = index;
        pages = null;
        current = 0;
        paused = false;
    }

    @Implementation protected static void setBookPlayMode(int mode) {
        playMode = mode;
        schedule();
    }

    @Implementation protected static int getBookPlayMode() {
        return playMode;
    }

    @Implementation protected static void start(String deviceCode) {
        checkReadPermission();
    }

    @Implementation protected static void updateReadPermission() {
        checkReadPermission();
    }

    private static void checkReadPermission() {
        String answer = grant;
        grant = null;
        post(() -> call("onReadPermissionNotice", ClassParameter.from(int.class, answer != null ? 11 : 12),
                ClassParameter.from(String.class, answer != null ? answer : "{\"remark\":\"阅读授权校验未通过\"}")));
    }

    /** Called on every resume of the viewer activity: the first one opens the book on its surface. */
    @Implementation protected static void enablePageCallback() {
        if (pages != null || bookPath == null || !(Cocos2dxHelper.sActivity instanceof Cocos2dxActivity)) {
            return;
        }
        try {
            pages = JsonParser.parseString(read("json.txt")).getAsJsonObject().getAsJsonArray("pages");
        } catch (IOException | RuntimeException e) {
            post(() -> call("onStateCodeNotice", ClassParameter.from(int.class, 6)));
            return;
        }
        if (pages.size() == 0) {
            post(() -> call("onStateCodeNotice", ClassParameter.from(int.class, 3)));
            return;
        }
        post(() -> call("onStateCodeNotice", ClassParameter.from(int.class, 0)));
        post(() -> ReflectionHelpers.callInstanceMethod(callback(), "onViewerNotice", ClassParameter.from(int.class, 0)));
        show(Math.max(1, Math.min(startPage, pages.size())));
    }

    private static void show(int page) {
        handler().removeCallbacks(autoTurn);
        post(() -> {
            call("isViewerReady", ClassParameter.from(boolean.class, false));
            current = page;
            answered = 0;
            Activity activity = Cocos2dxHelper.sActivity;
            if (activity instanceof Cocos2dxActivity) {
                ImageView surface = ((Cocos2dxActivity) activity).getSurface();
                byte[] image = null;
                try {
                    image = page(page, "image") == null ? null : bytes(page(page, "image"));
                } catch (IOException ignored) {
                }
                if (image != null) {
                    surface.setImageBitmap(BitmapFactory.decodeByteArray(image, 0, image.length));
                } else {
                    surface.setImageDrawable(null);
                    surface.setBackgroundColor(page % 2 == 0 ? Color.rgb(0xE3, 0xF2, 0xFD) : Color.rgb(0xFF, 0xF8, 0xE1));
                }
                surface.setContentDescription("page " + page);
            }
            call("isViewerReady", ClassParameter.from(boolean.class, true));
            schedule();
        });
    }

    /** Auto mode plays a page for PAGE_MILLIS, then turns it; after the last page the book ends. */
    private static void schedule() {
        handler().removeCallbacks(autoTurn);
        if (pages != null && current > 0 && playMode == 1 && !paused) {
            handler().postDelayed(autoTurn, PAGE_MILLIS);
        }
    }

    private static void turnOrEnd() {
        if (current < pages.size()) {
            show(current + 1);
        } else {
            call("bookEndCallback");
        }
    }

    @Implementation protected static void pageDown() {
        if (pages != null && current < pages.size()) {
            show(current + 1);
        }
    }

    @Implementation protected static void pageUp() {
        if (pages != null && current > 1) {
            show(current - 1);
        }
    }

    @Implementation protected static void gotoPage(int page) {
        if (pages != null && page >= 1 && page <= pages.size()) {
            show(page);
        }
    }

    @Implementation protected static void restartCurrentPage() {
        gotoPage(current);
    }

    @Implementation protected static void pausePlay(boolean isAutoPlay) {
        paused = true;
        handler().removeCallbacks(autoTurn);
    }

    @Implementation protected static void resumePlay(boolean isAutoPlay) {
        paused = false;
        schedule();
    }

    @Implementation protected static int getCurrentPage() {
        return current;
    }

    @Implementation protected static int getBookPages() {
        return pages == null ? 0 : pages.size();
    }

    @Implementation protected static boolean isLastPage() {
        return pages != null && current == pages.size();
    }

    @Implementation protected static boolean isPageReady() {
        return current > 0;
    }

    @Implementation protected static Object getQuestionQuantity() {
        HashMap<Integer, Integer> map = new HashMap<>();
        for (int i = 0; pages != null && i < pages.size(); i++) {
            JsonElement count = pages.get(i).getAsJsonObject().get("questions");
            if (count != null && count.getAsInt() > 0) {
                map.put(i + 1, count.getAsInt());
            }
        }
        return map;
    }

    @Implementation protected static Object getExercisePages() {
        HashMap<Integer, Boolean> map = new HashMap<>();
        ((HashMap<Integer, Integer>) getQuestionQuantity()).keySet().forEach(page -> map.put(page, true));
        return map;
    }

    @Implementation protected static void setEvaluatingType(int type) {
        evaluatingType = type;
    }

    @Implementation protected static int getEvaluatingType() {
        return evaluatingType;
    }

    @Implementation protected static String getVersion() {
        return "stand-in-1.0";
    }

    /** Ends the book and closes the viewer activity. */
    @Implementation protected static void bookQuit() {
        handler().removeCallbacks(autoTurn);
        pages = null;
        current = 0;
        bookPath = null;
        if (Cocos2dxHelper.sActivity != null) {
            Cocos2dxHelper.sActivity.finish();
        }
    }

    /** Unpacks the package next to it (a.zip into a/). */
    @Implementation protected static int decompressFile(String path, String key) {
        File dest = new File(path.substring(0, path.lastIndexOf('.')));
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(new File(path).toPath()))) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                File out = new File(dest, entry.getName());
                if (!out.getCanonicalPath().startsWith(dest.getCanonicalPath())) {
                    return 1;
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                } else {
                    out.getParentFile().mkdirs();
                    Files.write(out.toPath(), in.readAllBytes());
                }
            }
            return 0;
        } catch (IOException e) {
            return 1;
        }
    }

    /** Download-only mode: fetches files/books/<bookCode>.zip from the replacement server. */
    @Implementation protected static void startDownload() {
        File zip = new File(bookPath + ".zip");
        try (InputStream in = new URL(server() + "files/books/" + zip.getName()).openStream();
             OutputStream out = new FileOutputStream(zip)) {
            in.transferTo(out);
            post(() -> call("onBookDownloadProgress", ClassParameter.from(float.class, 1f)));
            post(() -> call("onBookDownloadFinish"));
        } catch (IOException e) {
            zip.delete();
            post(() -> call("onStateCodeNotice", ClassParameter.from(int.class, 8)));
        }
    }

    /**
     * The SDK cloud call: the JSON body goes to the replacement server, and its code/msg/data reply
     * comes back in the cloud's status/code/message/data shape. No server set: no reply.
     */
    @Implementation protected static String onPostHttpsRequest(String function, String params, String query) {
        String server = server();
        if (server == null || server.isEmpty()) {
            return null;
        }
        try {
            HttpURLConnection http = (HttpURLConnection) new URL(server + function.replaceFirst("^/+", "")).openConnection();
            http.setRequestMethod("POST");
            http.setDoOutput(true);
            http.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
            http.getOutputStream().write(params.getBytes(StandardCharsets.UTF_8));
            JsonObject reply = JsonParser.parseString(new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            JsonObject out = new JsonObject();
            out.addProperty("status", reply.get("code").getAsInt() == 0 ? "1" : "0");
            out.addProperty("code", reply.get("code").getAsString());
            out.add("message", reply.get("msg"));
            out.add("data", reply.get("data"));
            return out.toString();
        } catch (IOException e) {
            return null;
        }
    }

    private static String server() {
        return context == null ? null : Settings.Global.getString(context.getContentResolver(), "LANMEI_SERVICE_URL");
    }

    private static String page(int page, String key) {
        JsonElement value = pages.get(page - 1).getAsJsonObject().get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static String read(String name) throws IOException {
        return new String(bytes(name), StandardCharsets.UTF_8);
    }

    /** A file of the book: from the unpacked folder if there is one, else from the zip. */
    private static byte[] bytes(String name) throws IOException {
        for (String folder : FOLDERS) {
            File file = new File(bookPath, folder + name);
            if (file.isFile()) {
                return Files.readAllBytes(file.toPath());
            }
        }
        try (ZipFile zip = new ZipFile(bookPath + ".zip")) {
            for (String folder : FOLDERS) {
                ZipEntry entry = zip.getEntry(folder + name);
                if (entry != null) {
                    try (InputStream in = zip.getInputStream(entry)) {
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        in.transferTo(out);
                        return out.toByteArray();
                    }
                }
            }
        }
        throw new IOException("not in the book: " + name);
    }

    private static Object callback() {
        return ReflectionHelpers.callStaticMethod(ReflectionHelpers.loadClass(ShadowNativeCpp.class.getClassLoader(),
                "cn.quanozo.QuanoZoViewer"), "getBookViewerCallback");
    }

    private static void call(String method, ClassParameter<?>... args) {
        ReflectionHelpers.callStaticMethod(ReflectionHelpers.loadClass(ShadowNativeCpp.class.getClassLoader(),
                "cn.quanozo.NativeCpp"), method, args);
    }

    private static void post(Runnable runnable) {
        handler().post(runnable);
    }

    private static Handler handler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }
}
