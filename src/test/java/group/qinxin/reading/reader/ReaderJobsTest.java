package group.qinxin.reading.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.Signature;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import backend.Accounts;
import backend.EnglishApi;
import backend.ReadRecordApi;
import engine.ShadowNativeCpp;

import cn.quanozo.QuanoZoViewer;

import com.priberio.lib_public.Constans;
import com.priberio.lib_public.util.PrefUtils;
import com.quanozo.saassdk.EllaReaderActivity;
import com.quanozo.saassdk.EllaContentProvider;
import com.quanozo.saassdk.EllaReaderApi;

import group.qinxin.reading.Backend;
import group.qinxin.reading.R;
import group.qinxin.reading.db.DbChineseBookInfo;
import group.qinxin.reading.db.DbEnglishBookInfo;
import group.qinxin.reading.util.DbChineseHelper;
import group.qinxin.reading.util.DbEnglishHelper;
import group.qinxin.reading.view.bookenglish.EnglishFightIndexActivity;
import group.qinxin.reading.view.detail.BookDetailActivity;
import group.qinxin.reading.view.ella.participle.SplitedWordDialogFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ReaderJobsTest {
    /**
     * The read grant handed to the native stub before each start tap; it lists three book modes
     * and a formal read type. The refusal test never hands it over.
     */
    private static final String GRANT = "{\"data\":{\"bookMode\":\"BOOK_PLAY,BOOK_READ,BOOK_CLASS\",\"readType\":\"FORMAL_READ\"}}";
    private final Application app = RuntimeEnvironment.getApplication();
    private Accounts.Child child;
    private ActivityController<EllaReaderActivity> viewer;

    @Before
    public void setUp() {
        // A fresh number per test, so each test logs in a child of its own on the shared server.
        child = Backend.login("139" + System.nanoTime() % 100_000_000L);
        // the test's own calls: VIP prefs; the SDK lets one reader start a second
        PrefUtils.setInt(app, "CNVIP", 1);
        PrefUtils.setInt(app, "ENVIP", 1);
        // Zero clears the SDK singleton's record of the last start, which would otherwise carry
        // over from an earlier test.
        ReflectionHelpers.setField(EllaReaderApi.getInstance(), "lastStartMillis", 0L);
        Robolectric.setupContentProvider(EllaContentProvider.class); // as the system does at process start
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature("0123456789abcdef")}; // an installed app is signed
    }

    /** The system ends the viewer activity (its finish() or the test's end); the books' rows go (the store outlives a test). */
    @After
    public void tearDown() {
        // Null when the test never opened a reader, as in the refusal test.
        if (viewer != null) {
            // The lifecycle runs in order even when the exit button already made the activity
            // finish.
            viewer.pause().stop().destroy();
        }
        DbChineseHelper.deleteDbByBookId("1");
        // Null when the test never stored the English row, so it is checked before deleting.
        DbEnglishBookInfo english = DbEnglishHelper.queryDbByCode("EN0001");
        if (english != null) {
            DbEnglishHelper.deleteDb(english);
        }
    }

    @Test
    public void chineseBookFromItsDetailIsRefusedAtTheLicenceCheckAndTriesAnOrder() {
        BookDetailActivity detail = chineseDetail();
        detail.findViewById(R.id.btn_start_read).performClick();
        // The order call answers asynchronously; this toast carries the server's refusal text.
        Backend.await(() -> "租书订单失败：租书需要授权服务确认，未获得授权".equals(ShadowToast.getTextOfLatestToast()));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("阅读器启动失败", shadowOf(dialog).getTitle());
        assertEquals("阅读授权校验未通过", shadowOf(dialog).getMessage());
        // The refusal must stop before any reader activity is launched.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void grantedChineseReaderTurnsPagesEndsWithThePopupRereadsAndExitsWithItsRecords() {
        EllaReaderActivity reader = openChinese();
        TextView pages = reader.findViewById(R.id.pages);
        // The book has three pages. On page 1 the up button is invisible, not gone.
        Backend.await(() -> "1/3".equals(pages.getText().toString()));
        assertEquals(View.INVISIBLE, reader.findViewById(R.id.up).getVisibility());
        reader.findViewById(R.id.down).performClick();
        Backend.await(() -> "2/3".equals(pages.getText().toString()));
        reader.findViewById(R.id.up).performClick();
        Backend.await(() -> "1/3".equals(pages.getText().toString()));
        reader.findViewById(R.id.down).performClick();
        Backend.await(() -> "2/3".equals(pages.getText().toString()));
        reader.findViewById(R.id.down).performClick();
        Backend.await(() -> "3/3".equals(pages.getText().toString()));
        // Reaching the last page opens the end popup.
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());

        popup.getContentView().findViewById(R.id.btn_reader_reread).performClick();
        Backend.await(() -> "1/3".equals(pages.getText().toString()));
        reader.findViewById(R.id.exit).performClick();
        assertTrue(reader.isFinishing());
        // One session is written for the first read, which reached page 3, and one for the reread,
        // which ended on page 1.
        Backend.await(() -> ReadRecordApi.sessions(child).size() == 2);
        List<Map<String, Object>> sessions = ReadRecordApi.sessions(child);
        assertEquals("CN0001", sessions.get(0).get("bookNumber"));
        assertEquals(3, sessions.get(0).get("readPage"));
        assertEquals(1, sessions.get(1).get("readPage"));
        // The local row keeps the page of the last session, not the furthest one.
        assertEquals(1, DbChineseHelper.queryDbByCode("CN0001").getReadPage());
    }

    @Test
    public void modeChooserSwitchesTheReadingMode() {
        EllaReaderActivity reader = openChinese();
        TextView pages = reader.findViewById(R.id.pages);
        Backend.await(() -> "1/3".equals(pages.getText().toString()));
        // The test later expects 0 after picking hand mode, so 1 is the opening mode that shows
        // the pause view.
        assertEquals(1, QuanoZoViewer.getBookPlayMode());
        // Auto mode's pause view stops the page turns, and a second tap resumes them.
        View pause = reader.findViewById(R.id.pause);
        assertEquals(View.VISIBLE, pause.getVisibility());
        pause.performClick();
        // While paused, three page lengths of clock time must leave the page unchanged.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(3 * ShadowNativeCpp.PAGE_MILLIS));
        assertEquals("1/3", pages.getText().toString());
        pause.performClick();
        // After resuming, one page length turns exactly one page.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(ShadowNativeCpp.PAGE_MILLIS));
        Backend.await(() -> "2/3".equals(pages.getText().toString()));
        reader.findViewById(R.id.menu).performClick();
        // Lets the menu fragment come up before its radio button is tapped.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        reader.findViewById(R.id.rb_play_mode_hand).performClick();
        Backend.await(() -> QuanoZoViewer.getBookPlayMode() == 0);
        assertEquals(View.GONE, reader.findViewById(R.id.pause).getVisibility());
        // Picking a mode also closes the chooser.
        assertNull(reader.getFragmentManager().findFragmentByTag("reader_mode"));
    }

    @Test
    public void englishBookOpensInClassModeAtItsSavedPageAnswersEarnCoinsAndTheLastPageReportsDone() throws IOException {
        EllaReaderActivity reader = openEnglish(1);
        TextView coins = reader.findViewById(R.id.tv_coin_statistics);
        // One saved coin still shows 0 of the 6 on offer when the book opens.
        assertEquals("0/6", coins.getText().toString());
        assertEquals(5, QuanoZoViewer.getBookPlayMode());
        // The reader resumes at page 2, the page stored in the child's server progress.
        Backend.await(() -> QuanoZoViewer.getCurrentPage() == 2);
        reader.findViewById(R.id.ll_coin_statistics).performClick(); // the pages with questions
        Backend.await(() -> reader.getFragmentManager().findFragmentByTag("lanbi_fenbu") != null);
        reader.findViewById(R.id.close).performClick();
        Backend.await(() -> reader.getFragmentManager().findFragmentByTag("lanbi_fenbu") == null);

        // One perfect answer on page 2 moves the count to 3/6 and credits the child the same 3
        // coins.
        ShadowNativeCpp.answer("perfect");
        Backend.await(() -> "3/6".equals(coins.getText().toString()));
        assertEquals(3, child.coins);
        // The fragment is found before its view exists, so both are awaited before the result text
        // is read.
        Backend.await(() -> reader.getFragmentManager().findFragmentByTag("fight_result") != null
                && reader.getFragmentManager().findFragmentByTag("fight_result").getView() != null);
        Fragment result = reader.getFragmentManager().findFragmentByTag("fight_result");
        // The result is shown on page 3, the book's last page.
        assertEquals(3, QuanoZoViewer.getCurrentPage());
        assertEquals("闯关成功", ((TextView) result.getView().findViewById(R.id.tv_result_status)).getText().toString());
        assertTrue(EnglishApi.progress(child).passed.contains("1"));
    }

    @Test
    public void subtitleWordIsLookedUpAndItsMeaningShown() throws IOException {
        EllaReaderActivity reader = openEnglish(0);
        Backend.await(() -> QuanoZoViewer.getCurrentPage() == 2);
        // Page 2 holds "The cat sat.", so its translation is awaited next.
        ShadowNativeCpp.selectSubtitle();
        Backend.await(() -> reader.findViewById(R.id.sentencesLayout) != null);
        TextView translation = reader.findViewById(R.id.tvSentenceContentTranslate);
        Backend.await(() -> "猫坐下了。".equals(translation.getText().toString()));
        ViewGroup chips = reader.findViewById(R.id.sentencesLayout);
        // If no chip reads "cat", nothing is tapped and the meaning await below fails.
        for (int i = 0; i < chips.getChildCount(); i++) {
            if ("cat".equals(((TextView) chips.getChildAt(i)).getText().toString())) {
                chips.getChildAt(i).performClick();
            }
        }
        TextView meaning = reader.findViewById(R.id.tvWordDes);
        Backend.await(() -> "n. 猫\nn. 猫科动物".equals(meaning.getText().toString()));
        assertEquals(View.VISIBLE, reader.findViewById(R.id.nsWord).getVisibility());
        reader.findViewById(R.id.ivBack).performClick();
        // Back removes the sentence layout from the hierarchy, not just hides it.
        assertNull(reader.findViewById(R.id.sentencesLayout));
    }

    /** The Chinese book 1 (CN0001) downloaded and paid as the shelf keeps it, its detail screen loaded. */
    private BookDetailActivity chineseDetail() {
        try {
            new File(Constans.DOWNLOAD_PATH).mkdirs();
            // REPLACE_EXISTING because an earlier test may have left the file in the shared
            // download folder.
            Files.copy(new File("stubs/data/files/books/CN0001.zip").toPath(), new File(Constans.DOWNLOAD_PATH, "CN0001.zip").toPath(),
                    StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            // Rethrown unchecked so callers need no throws clause.
            throw new AssertionError(e);
        }
        // Clears every row so only this child's CN0001 row and the one below exist.
        DbChineseHelper.deleteAllDb();
        DbChineseBookInfo row = new DbChineseBookInfo();
        row.setBookId("1");
        row.setBookCode("CN0001");
        row.setIsPay(true);
        row.setIsDownload(true);
        DbChineseHelper.insertDb(row, false);
        DbChineseBookInfo otherChildsRow = new DbChineseBookInfo(); // the same book on another child's shelf of this pad
        otherChildsRow.setBookId("1");
        otherChildsRow.setBookCode("CN0001");
        // Adding 1 guarantees a child id different from the logged-in one.
        otherChildsRow.setChildId(child.userId + 1);
        DbChineseHelper.insertShelfDb(otherChildsRow);
        BookDetailActivity detail = Robolectric.buildActivity(BookDetailActivity.class,
                new Intent(app, BookDetailActivity.class).putExtra("BOOKID", "1")).setup().get();
        // The detail screen fills bookCode only after its load finishes.
        Backend.await(() -> "CN0001".equals(detail.bookCode));
        return detail;
    }

    private EllaReaderActivity openChinese() {
        BookDetailActivity detail = chineseDetail();
        // The grant must be in place before the tap, or the licence check refuses as in the first
        // test.
        ShadowNativeCpp.grantReadPermission(GRANT);
        detail.findViewById(R.id.btn_start_read).performClick();
        return reader();
    }

    /**
     * The English book of checkpoint 1 (EN0001, questions on pages 2 and 3), downloaded, last read up to page 2 with
     * savedCoins coins; its checkpoint screen resumes it there.
     */
    private EllaReaderActivity openEnglish(int savedCoins) throws IOException {
        new File(Constans.DOWNLOAD_PATH).mkdirs();
        // Written fresh each time. The JSON has three pages, and only pages 2 and 3 carry
        // questions.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(Constans.DOWNLOAD_PATH, "EN0001.zip")))) {
            zip.putNextEntry(new ZipEntry("Iphone1334/json.txt"));
            zip.write(("{\"pages\":[{\"text\":\"Tom has a red ball.\"},{\"text\":\"The cat sat.\",\"questions\":1},"
                    + "{\"text\":\"The dog runs to get it.\",\"questions\":1}]}").getBytes(StandardCharsets.UTF_8));
        }
        DbEnglishHelper.deleteAllDb();
        DbEnglishBookInfo row = new DbEnglishBookInfo();
        row.setBookId("1");
        row.setBookCode("EN0001");
        row.setGetCoinNum(savedCoins);
        DbEnglishHelper.insertDb(row);
        // A saved page of 2 makes the checkpoint screen offer to continue from there.
        EnglishApi.progress(child).pages.put("1", 2);
        EnglishFightIndexActivity index = Robolectric.buildActivity(EnglishFightIndexActivity.class,
                new Intent(app, EnglishFightIndexActivity.class).putExtra("fightLevel", "1")).setup().get();
        // Read by reflection. The checkpoint screen is ready once it is set.
        Backend.await(() -> "EN0001".equals(ReflectionHelpers.getField(index, "bookCode")));
        ShadowNativeCpp.grantReadPermission(GRANT);
        index.findViewById(R.id.start_read).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick(); // go on from page 2
        return reader();
    }

    private EllaReaderActivity reader() {
        // A one-slot array so the lambda can hand the intent out.
        Intent[] started = new Intent[1];
        Backend.await(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(EllaReaderActivity.class.getName(), started[0].getComponent().getClassName());
        // Kept in the field so tearDown can destroy the reader.
        viewer = Robolectric.buildActivity(EllaReaderActivity.class, started[0]).setup();
        return viewer.get();
    }
}
