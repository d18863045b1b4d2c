package group.qinxin.reading.chinese;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.priberio.lib_public.Constans;
import com.priberio.lib_public.util.PrefUtils;
import com.quanozo.saassdk.EllaContentProvider;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

import backend.Accounts;
import backend.BackendServer;
import backend.ChineseApi;
import group.qinxin.reading.Backend;
import group.qinxin.reading.R;
import group.qinxin.reading.db.DbChineseBookInfo;
import group.qinxin.reading.main.MainNewActivity;
import group.qinxin.reading.util.DbChineseHelper;
import group.qinxin.reading.util.FileUtil;
import group.qinxin.reading.view.bookchinese.AllBookMainActivity;
import group.qinxin.reading.view.bookchinese.ModelMoreBookActivity;
import group.qinxin.reading.view.bookchinese.SeriesBookMainActivity;
import group.qinxin.reading.view.customview.dialog.OpenVipDialog;
import group.qinxin.reading.view.detail.BookDetailActivity;
import group.qinxin.reading.view.detail.BookIntroduceActivity;

/**
 * The Chinese book screens against the local server: home modules, see-more, the full catalogue,
 * series, the detail screen with shelf, payment and download, and the introduction.
 */
@RunWith(RobolectricTestRunner.class)
public class ChineseBooksJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private Accounts.Child child;

    @Before
    public void logIn() {
        // nanoTime % 100000000 has at most 8 digits, giving a number such as 13912345678 and so a
        // new account for each test.
        child = Backend.login("139" + System.nanoTime() % 100_000_000L); // a fresh child: an empty shelf
        Robolectric.setupContentProvider(EllaContentProvider.class); // as the system does at process start
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature("0123456789abcdef")}; // an installed app is signed
    }

    /** Lays a list out large enough for every row, so its rows (and their inner lists) are bound. */
    private static <V extends View> V layout(V view) {
        // AT_MOST 40000 by 4000 lets a list grow to hold all its rows, so none is recycled away
        // and every row's holder exists.
        view.measure(View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        return view;
    }

    /** The home row of a module type. */
    private static View row(RecyclerView home, int type) {
        // No end bound: callers ask only for types the home shows, and the home must be laid out
        // so the holder exists.
        for (int position = 0; ; position++) {
            if (home.getAdapter().getItemViewType(position) == type) {
                return home.findViewHolderForAdapterPosition(position).itemView;
            }
        }
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private Intent started(Class<? extends Activity> expected) {
        return started(expected, null);
    }

    private Intent started(Class<? extends Activity> expected, Activity from) {
        // Reads the given activity's start queue, or the application's when none is given. Each
        // read takes the start off the queue.
        Intent intent = from == null ? shadowOf(app).getNextStartedActivity() : shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }


    private RecyclerView home() {
        MainNewActivity main = Robolectric.buildActivity(MainNewActivity.class).setup().get();
        RecyclerView home = main.findViewById(R.id.rv_chinese);
        // Waits for the server's modules before laying out, so the layout binds every row.
        Backend.await(() -> home.getAdapter().getItemCount() > 0);
        return layout(home);
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp-land")
    public void homeShowsTheModulesInTheServersOrderWithBooksBannersAndCategories() {
        // Done before home() so the first fetch of the modules already includes it.
        ChineseApi.read(child, "3");
        RecyclerView home = home();
        // The adapter's view types in the server's order: 101 and 102 come right after the banner
        // row 5.
        int[] types = {5, 101, 102, 1, 2, 3, 6, 7, 8, 9};
        assertEquals(types.length, home.getAdapter().getItemCount());
        for (int i = 0; i < types.length; i++) {
            assertEquals(types[i], home.getAdapter().getItemViewType(i));
        }
        // The banner's pager is its first child. The server sends two banners.
        ViewPager banner = (ViewPager) ((ViewGroup) row(home, 5).findViewById(R.id.banner)).getChildAt(0);
        assertEquals(2, banner.getAdapter().getCount());
        RecyclerView recommended = row(home, 5).findViewById(R.id.rv_tj_two);
        assertEquals(3, recommended.getAdapter().getItemCount());
        assertEquals("小兔子找胡萝卜", text(recommended.getChildAt(0), R.id.tv_book_name));
        RecyclerView categories = row(home, 101).findViewById(R.id.rv_nrfl);
        assertEquals("科普", text(categories.getChildAt(1), R.id.tv_nrfl_name));
        assertEquals("小恐龙去上学", text(row(home, 102), R.id.tv_book_name));
        assertEquals("每天三本好书", text(row(home, 1), R.id.tv_sub_title));
        assertEquals(10, ((RecyclerView) row(home, 6).findViewById(R.id.rv_zxsj)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, row(home, 8).findViewById(R.id.timeview).getVisibility());

        // The free-for-a-while countdown ticks, and goes on ticking after its row leaves the screen and comes back.
        ViewGroup countdown = row(home, 8).findViewById(R.id.timeview);
        // Position 8 brings the countdown's row into view, 0 scrolls it away, and 8 brings it
        // back. The text changes over 3 s exactly while the row is attached.
        for (int position : new int[]{8, 0, 8}) {
            home.scrollToPosition(position);
            shadowOf(Looper.getMainLooper()).idle();
            String shown = ((TextView) countdown.getChildAt(0)).getText().toString();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            assertEquals(position == 8, !shown.equals(((TextView) countdown.getChildAt(0)).getText().toString()));
            assertEquals(position == 8, countdown.isAttachedToWindow());
        }
    }

    @Test
    public void aBookBannerOrSeeMoreEntryOpensItsScreen() {
        RecyclerView home = home();
        ((RecyclerView) row(home, 1).findViewById(R.id.rv_tj_one)).getChildAt(0).performClick();
        assertEquals("6", started(BookDetailActivity.class).getStringExtra("BOOKID"));
        ((ViewGroup) ((ViewGroup) row(home, 5).findViewById(R.id.banner)).getChildAt(0)).getChildAt(0).performClick();
        assertEquals("2", started(BookDetailActivity.class).getStringExtra("BOOKID"));
        row(home, 3).findViewById(R.id.iv_dsn_one).performClick();
        assertEquals("2", started(SeriesBookMainActivity.class).getStringExtra("seriesId"));
        ((RecyclerView) row(home, 101).findViewById(R.id.rv_nrfl)).getChildAt(1).performClick();
        // classfyId travels as an int, while the other ids travel as strings.
        assertEquals(2, started(AllBookMainActivity.class).getIntExtra("classfyId", 0));
        row(home, 5).findViewById(R.id.tv_lsjl_detail).performClick();
        Intent more = started(ModelMoreBookActivity.class);
        assertEquals("1", more.getStringExtra("configId"));
        FragmentActivity moreScreen = Robolectric.buildActivity(ModelMoreBookActivity.class, more).setup().get();
        RecyclerView books = moreScreen.findViewById(R.id.rv_book);
        // The see-more screen fetches the books for configId 1 itself, and there are 5.
        Backend.await(() -> books.getAdapter().getItemCount() == 5);
        assertEquals("推荐阅读", text(moreScreen.getWindow().getDecorView(), R.id.tv_title));
        assertEquals("老师推荐的好书", text(moreScreen.getWindow().getDecorView(), R.id.tv_more_introduce));
    }

    @Test
    public void allBooksPagesThroughTheCatalogueAndFiltersByCategoryAgeAndSort() {
        AllBookMainActivity all = Robolectric.buildActivity(AllBookMainActivity.class).setup().get();
        RecyclerView books = all.findViewById(R.id.rv_book);
        // 20 books on the first page. Loading more adds the last 2, making 22.
        Backend.await(() -> books.getAdapter().getItemCount() == 20);
        ((SmartRefreshLayout) all.findViewById(R.id.swipe_refresh_layout)).autoLoadMore();
        Backend.await(() -> books.getAdapter().getItemCount() == 22);
        RecyclerView categories = layout((RecyclerView) all.findViewById(R.id.rv_fenlei));
        Backend.await(() -> categories.getAdapter().getItemCount() == 5);
        // Laid out again after the items arrive so the third category's view exists to click. That
        // filter leaves 6 books, and the third age then leaves 2.
        layout(categories).getChildAt(2).performClick();
        Backend.await(() -> books.getAdapter().getItemCount() == 6);
        RecyclerView ages = all.findViewById(R.id.rv_age);
        layout(ages).getChildAt(2).performClick();
        Backend.await(() -> books.getAdapter().getItemCount() == 2);
        assertEquals("会飞的种子", text(layout(books).getChildAt(0), R.id.tv_book_name));
        // tap() clears the double-tap guard left by the earlier clicks. This sort puts 天气变变变 first
        // and marks its button selected.
        Backend.tap(all.findViewById(R.id.tv_ydgd));
        Backend.await(() -> "天气变变变".equals(text(layout(books).getChildAt(0), R.id.tv_book_name)));
        assertTrue(all.findViewById(R.id.tv_ydgd).isSelected());
    }

    @Test
    public void aSeriesShowsItsBooksAndIntroductionAndAddsThemToTheShelf() {
        SeriesBookMainActivity series = Robolectric.buildActivity(SeriesBookMainActivity.class,
                new Intent(app, SeriesBookMainActivity.class).putExtra("seriesId", "1")).setup().get();
        // Waits on the count text, which is filled in when the series arrives, before reading the
        // other fields.
        Backend.await(() -> "共4本书".equals(text(series.getWindow().getDecorView(), R.id.tv_series_num)));
        assertEquals("小动物成长系列", text(series.getWindow().getDecorView(), R.id.tv_series_name));
        View content = series.findViewById(R.id.fl_content);
        assertEquals(4, ((RecyclerView) content.findViewById(R.id.rv)).getAdapter().getItemCount());
        series.findViewById(R.id.ll_introduce).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ((ViewPager) series.findViewById(R.id.gallery_viewpager)).getAdapter().getCount());
        series.findViewById(R.id.tv_add_shelf).performClick();
        Backend.await(() -> "已成功加入书架".equals(Backend.toast()));
        // The series' books go on the shelf not downloaded, checked at its first and last ids, 1
        // and 4. A second add finds them all there already.
        Backend.await(() -> DbChineseHelper.queryDbById("1") != null && DbChineseHelper.queryDbById("4") != null);
        assertFalse(DbChineseHelper.queryDbById("1").getIsDownload());
        series.findViewById(R.id.tv_add_shelf).performClick();
        Backend.await(() -> "所有的书都已经在书架中".equals(Backend.toast()));
    }

    @Test
    public void bookDetailShowsTheBookAddsItToTheShelfDownloadsItAndOffersReading() throws Exception {
        BookDetailActivity detail = Robolectric.buildActivity(BookDetailActivity.class,
                new Intent(app, BookDetailActivity.class).putExtra("BOOKID", "2")).setup().get();
        View screen = detail.getWindow().getDecorView();
        Backend.await(() -> "月亮晚安".equals(text(screen, R.id.tv_book_title)));
        assertEquals("作者:作者2", text(screen, R.id.tv_book_author));
        assertTrue(text(screen, R.id.tv_jianjie_detail).startsWith("《月亮晚安》"));
        detail.findViewById(R.id.iv_add_shelf).performClick();
        // Without CNVIP, the shelf button opens the membership dialog instead of adding the book.
        assertTrue(ShadowDialog.getLatestDialog() instanceof OpenVipDialog);
        PrefUtils.setInt(app, "CNVIP", 1);
        // tap() gets past the guard left by the first click, now with CNVIP set to 1.
        Backend.tap(detail.findViewById(R.id.iv_add_shelf));
        Backend.await(() -> "已成功加入书架".equals(Backend.toast()));
        DbChineseBookInfo row = DbChineseHelper.queryDbById("2");
        assertEquals("CN0002", row.getBookCode());
        // An added book starts unpaid. After paySuccess() and the download it reads as paid.
        assertFalse(row.getIsPay());
        // Bound before the download starts, so the downloader's service bind reaches this process.
        Backend.bindDownloader();
        Backend.tap(detail.findViewById(R.id.btn_start_read));
        // Called directly, as a successful payment would. The download and the paid flag follow
        // from it.
        detail.paySuccess();
        File book = new File(Constans.DOWNLOAD_PATH, "CN0002.zip");
        Backend.await(() -> { // the downloader hands its news to the main thread in short delayed batches
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return DbChineseHelper.queryDbById("2").getIsDownload();
        });
        assertTrue(DbChineseHelper.queryDbById("2").getIsPay());
        // Comparing lengths with the server's copy shows the whole zip arrived.
        assertEquals(new File(BackendServer.DATA, "files/books/CN0002.zip").length(), book.length());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_start_read).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.rl_download_progress).getVisibility());
        assertTrue(FileUtil.queryBook("CN0002"));
    }

    @Test
    public void theFullIntroductionOpensFromDetailAndFromABookId() {
        BookDetailActivity detail = Robolectric.buildActivity(BookDetailActivity.class,
                new Intent(app, BookDetailActivity.class).putExtra("BOOKID", "5")).setup().get();
        Backend.await(() -> "会飞的种子".equals(text(detail.getWindow().getDecorView(), R.id.tv_book_title)));
        Backend.tap(detail.findViewById(R.id.tv_chakanquanbu));
        FragmentActivity introduce = Robolectric.buildActivity(BookIntroduceActivity.class, started(BookIntroduceActivity.class)).setup().get();
        assertTrue(text(introduce.getWindow().getDecorView(), R.id.tv_introduce_detail).startsWith("《会飞的种子》"));
        // start(detail, id) opens the introduction by id, and the screen loads book 9 itself. Its
        // start is read from detail's queue.
        BookIntroduceActivity.start(detail, "9");
        FragmentActivity byId = Robolectric.buildActivity(BookIntroduceActivity.class, started(BookIntroduceActivity.class, detail)).setup().get();
        Backend.await(() -> "勇敢的小熊".equals(text(byId.getWindow().getDecorView(), R.id.tv_book_title)));
    }
}
