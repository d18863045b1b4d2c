package group.qinxin.reading;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import butterknife.internal.DebouncingOnClickListener;

import com.liulishuo.filedownloader.services.FileDownloadService;

import backend.Accounts;
import backend.BackendServer;

import com.priberio.lib_public.Constans;
import com.priberio.lib_public.util.FastDoubleClick;
import com.priberio.lib_public.util.PrefUtils;

import group.qinxin.reading.util.DbChineseHelper;
import group.qinxin.reading.util.DbEnglishHelper;
import group.qinxin.reading.util.FileUtil;

import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.function.BooleanSupplier;

/** The replacement server for tests, and waiting for its replies on the main looper. */
public final class Backend {
    /**
     * One server for the whole JVM: static, started when Backend is first used, and never stopped
     * here.
     */
    public static final BackendServer SERVER = BackendServer.start();

    private Backend() {
    }

    /**
     * Points the app's LANMEI_SERVICE_URL setting at the replacement server. Each test is a new start of the app in
     * the same JVM, so the state the app keeps for its process's life starts over too: the DAOs that the database
     * helpers keep, ButterKnife's click debounce, the app's double-tap guard, and the book packages in the download
     * folder (Constans keeps the first start's folder).
     */
    public static BackendServer use() {
        DbChineseHelper.bookInfoDao = null;
        DbEnglishHelper.dbEnglishBookInfoDao = null;
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        ReflectionHelpers.setStaticField(FastDoubleClick.class, "lastClickTime", 0L);
        // listFiles() returns null when the folder does not exist yet, hence the empty array.
        File[] books = new File(Constans.DOWNLOAD_PATH).listFiles();
        for (File book : books == null ? new File[0] : books) {
            // Books are deleted by code, the file name without ".zip", through the app's own
            // FileUtil.
            FileUtil.deleteBook(book.getName().replace(".zip", ""));
        }
        Settings.Global.putString(RuntimeEnvironment.getApplication().getContentResolver(), "LANMEI_SERVICE_URL", SERVER.url());
        return SERVER;
    }

    /** Logs a child in as LoginActivity does after a good code: the server's token and child id, stored. */
    public static Accounts.Child login(String phone) {
        Context app = RuntimeEnvironment.getApplication();
        // The server's login supplies the token and child id that are stored below.
        Accounts.Child child = use().accounts.login(phone);
        PrefUtils.setBoolean(app, "AGREEMENT", true);
        PrefUtils.setBoolean(app, "ISLOGIN", true);
        PrefUtils.setString(app, "LANMEI_TOKEN", child.token);
        PrefUtils.setInt(app, "LANMEI_CHILD_ID", child.userId);
        // The child id is stored in two places: the prefs and this global setting, which
        // StartJobsTest reads back after a real login.
        Settings.Global.putInt(app.getContentResolver(), "LANMEI_CHILD_ID", child.userId);
        return child;
    }

    /** Binds the downloader's service as the system does when the app's download asks for it. */
    public static void bindDownloader() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // The service is created in this process and registered for its component name, so the
        // downloader's bind to its separate-process service receives this binder.
        FileDownloadService service = Robolectric.setupService(FileDownloadService.SeparateProcessService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, FileDownloadService.SeparateProcessService.class), service.onBind(new Intent()));
    }

    /** The text of the app's latest toast (ToastUtils shows it in its own view). */
    public static String toast() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        // Null when no toast has been shown yet.
        return toast == null ? null : ((android.widget.TextView) toast.getView().findViewById(R.id.tv_toast_content)).getText().toString();
    }

    /** Taps a view and runs the main looper, so ButterKnife's debounced click listeners take the next tap. */
    public static void click(android.view.View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Taps a view a while after the last tap: past the app's double-tap guard (FastDoubleClick) and ButterKnife's,
     * which lets a click through once the main looper has run after the last one.
     */
    public static void tap(android.view.View view) {
        // Resetting lastClickTime clears the app's guard. Idling before the click lets
        // ButterKnife's debounce take it.
        ReflectionHelpers.setStaticField(FastDoubleClick.class, "lastClickTime", 0L);
        shadowOf(Looper.getMainLooper()).idle();
        click(view);
    }

    /** Runs the main looper until the condition holds (server replies arrive on other threads). */
    public static void await(BooleanSupplier condition) {
        // Up to 30 s. The main looper is idled before each check so replies posted to it have
        // already run.
        long end = System.currentTimeMillis() + 30_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting on the app");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
