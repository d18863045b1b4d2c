package com.quanozo.saassdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;
import android.provider.Settings;

import backend.BackendServer;
import com.mivezo.utils.MD5Utils;
import com.quanozo.saassdk.Utils.CipherUtils;
import com.quanozo.saassdk.data.WordDetails;
import engine.ShadowNativeCpp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/**
 * Drives the reader SDK against the local BackendServer. Each test gets a fresh server, a signed
 * package and the book package B100.zip already in the SDK's root path.
 */
@RunWith(RobolectricTestRunner.class)
public class ReaderSdkTest {
    private static final String SIGN = "{\"bookCode\":\"B100\",\"appKey\":\"YOUR_APP_KEY\"}";
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> calls = new CopyOnWriteArrayList<>();
    private BackendServer server;
    private IEllaReaderControl controller;
    private Activity caller;

    @Before
    public void setUp() throws IOException {
        server = BackendServer.start();
        // The SDK's requests go to the address in this global setting, here the local server's.
        Settings.Global.putString(context.getContentResolver(), "LANMEI_SERVICE_URL", server.url());
        // Gives the package a signing certificate for the SDK's checks to read.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).signatures =
                new Signature[]{new Signature("0123456789abcdef")};
        Robolectric.setupContentProvider(EllaContentProvider.class); // what the system does at process start
        EllaReaderApi.getInstance().init(context);
        // Cleared so this test's first startReader does not fall within a second of an earlier
        // start.
        ReflectionHelpers.setField(EllaReaderApi.getInstance(), "lastStartMillis", 0L); // one start a second
        caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The book is laid down as if already downloaded: B100.zip holding Iphone1334/json.txt.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(EllaReaderApi.getInstance().getRootPath(), "B100.zip")))) {
            zip.putNextEntry(new ZipEntry("Iphone1334/json.txt"));
            // Three pages: one with text, one with a single question, one empty. So getTotalPage()
            // gives 3 and getQuestionQuantity() gives {2=1}, counts keyed by page number from 1.
            zip.write("{\"pages\":[{\"text\":\"The cat sat.\"},{\"questions\":1},{}]}".getBytes(StandardCharsets.UTF_8));
        }
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void deviceCodeIsMd5OfDeviceIdAndPackageAndStaysStored() {
        Settings.System.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        String code = EllaReaderApi.getInstance().getDeviceId(context);
        // The code hashes "ella_" + ANDROID_ID + "_" + this package name.
        assertEquals(MD5Utils.getStrMD5("ella_a1b2c3_group.qinxin.reading"), code);
        String stored = context.getSharedPreferences("ellaSdkSP", Context.MODE_PRIVATE).getString("ellaDeviceId", "");
        // What is stored is the encrypted raw id, not the MD5 code.
        assertEquals("a1b2c3", CipherUtils.decrypt(stored, "xxxxxxxxxxxxxxxxxxxxxxxxxxxxxx"));
        // After the first call the stored id wins, so a changed ANDROID_ID leaves the code as it
        // was.
        Settings.System.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "other");
        assertEquals(code, EllaReaderApi.getInstance().getDeviceId(context));
    }

    @Test
    public void readPermissionAndRentalAreRefusedByTheLicenceStandIn() {
        EllaReaderApi.getInstance().startReader(caller, "B100", SIGN, 1, readerUse());
        // Callbacks arrive on other threads. waitFor also runs the main looper, so callbacks
        // posted there are delivered.
        waitFor(() -> calls.stream().anyMatch(c -> c.startsWith("onError")));
        // With no read permission granted, startReader reports 1040 and starts no activity.
        assertTrue(calls.toString(), calls.contains("onError[1040, 阅读授权校验未通过]"));
        assertEquals(null, shadowOf(caller).getNextStartedActivity());

        EllaReaderApi.getInstance().requestOrder(caller, "B100", SIGN, new IRequestListener() {
            public void onSuccess(String bookCode) {
                calls.add("rented " + bookCode);
            }

            public void onError(String bookCode, String errorCode, String msg) {
                calls.add("rent refused " + errorCode);
            }
        });
        waitFor(() -> calls.stream().anyMatch(c -> c.startsWith("rent")));
        // The order request carries the refusal as error code 40001040.
        assertTrue(calls.contains("rent refused 40001040"));
    }

    @Test
    public void grantedReaderOpensTheDownloadedBookTurnsPagesAndQuits() {
        ShadowNativeCpp.grantReadPermission("{\"data\":{\"bookMode\":\"BOOK_PLAY,BOOK_READ,BOOK_CLASS\",\"readType\":\"FORMAL_READ\"}}");
        EllaReaderApi.getInstance().startReader(caller, "B100", SIGN, 0, readerUse());
        waitFor(() -> calls.contains("onSuccess[]"));
        Intent intent = shadowOf(caller).getNextStartedActivity();
        // Robolectric only records the started intent, so the reader activity is built from it by
        // hand.
        ActivityController<EllaReaderActivity> viewer = Robolectric.buildActivity(EllaReaderActivity.class, intent).setup();
        // Progress is reported with 1-based pages against the total of 3.
        waitFor(() -> calls.contains("onProgressChanged[B100, 1, 3]"));
        // The reader must report success before the load completes.
        assertTrue(calls.toString(), calls.indexOf("onReaderSuccess[]") < calls.indexOf("onLoadComplete[null]"));
        IEllaReaderControl control = controller;
        assertEquals(3, control.getTotalPage());
        assertEquals("{2=1}", control.getQuestionQuantity().toString());

        control.nextPage();
        waitFor(() -> calls.contains("onProgressChanged[B100, 2, 3]"));
        control.lastPage();
        // lastIndexOf finds the second report of page 1, which must come after the page 2 report.
        waitFor(() -> calls.lastIndexOf("onProgressChanged[B100, 1, 3]") > calls.indexOf("onProgressChanged[B100, 2, 3]"));
        control.exit();
        // exit() leaves the activity finishing. onExit is checked only after pause, stop and
        // destroy have been driven.
        assertTrue(viewer.get().isFinishing());
        viewer.pause().stop().destroy();
        assertTrue(calls.contains("onExit[]"));
    }

    @Test
    public void wordLookupAnswersFromTheDictionaryAndReportsUnknownWords() {
        EllaReaderApi.getInstance().translate(caller, SIGN, "cat", 0, translateListener());
        waitFor(() -> calls.stream().anyMatch(c -> c.startsWith("word")));
        EllaReaderApi.getInstance().translate(caller, SIGN, "zebra", 0, translateListener());
        waitFor(() -> calls.stream().anyMatch(c -> c.startsWith("lookup failed")));
        // Both lookups in one list fixes their order: the known word first with its two meanings,
        // then the unknown one as 40004001.
        assertEquals("[word cat [\"n. 猫\",\"n. 猫科动物\"], lookup failed 40004001]", calls.toString());
    }

    private ITranslateListener translateListener() {
        return new ITranslateListener() {
            public void onSuccess(WordDetails details) {
                calls.add("word " + details.word + " " + details.explains);
            }

            public void onError(String code, String msg) {
                calls.add("lookup failed " + code);
            }
        };
    }

    /** The app's reader use, recording each callback as name[args]. */
    private IEllaReaderUse readerUse() {
        // A dynamic proxy records every IEllaReaderUse callback without naming each method,
        // including any added later.
        return (IEllaReaderUse) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{IEllaReaderUse.class}, (proxy, method, args) -> {
            calls.add(method.getName() + Arrays.toString(args == null ? new Object[0] : args));
            if (method.getName().equals("onControllerReady")) {
                // Keeps the control handed over by onControllerReady for the page-turn test.
                controller = (IEllaReaderControl) args[0];
            }
            // Callbacks returning int get 0, since a null return for a primitive return type
            // throws.
            return method.getReturnType() == int.class ? 0 : null;
        });
    }

    /**
     * Polls for up to 10 s and idles the main looper each round so posted callbacks run. A timeout
     * fails the test.
     */
    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
