package group.qinxin.reading.shelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.priberio.lib_public.Constans;
import com.priberio.lib_public.util.PrefUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import backend.Accounts;
import backend.ShelfApi;
import group.qinxin.reading.Backend;
import group.qinxin.reading.R;
import group.qinxin.reading.db.DbChineseBookInfo;
import group.qinxin.reading.db.DbChineseBookInfoDao;
import group.qinxin.reading.main.BookShelfFragment;
import group.qinxin.reading.main.MainNewActivity;
import group.qinxin.reading.util.DbChineseHelper;
import group.qinxin.reading.view.bookchinese.BookFolderDetailActivity;
import group.qinxin.reading.view.bookchinese.BookGroupActivity;
import group.qinxin.reading.view.bookchinese.RubbishMainActivity;
import group.qinxin.reading.view.detail.BookDetailActivity;

/** Main screen and bookshelf jobs, against the replacement server (books 1-4 are series 1, 5-7 series 2, 8 none). */
@RunWith(RobolectricTestRunner.class)
public class ShelfJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private Accounts.Child child;
    private MainNewActivity main;

    private void login(String... bookIds) {
        child = Backend.login(String.format("139%08d", System.nanoTime() % 100_000_000L));
        child.name = "小明";
        for (String bookId : bookIds) {
            ShelfApi.add(child, bookId);
        }
    }

    /** The main screen on the shelf tab, once the sync has filled the list. */
    private void openShelf() {
        main = Robolectric.buildActivity(MainNewActivity.class).setup().get();
        Backend.tap(main.findViewById(R.id.ll_book_shelf));
        Backend.await(() -> !names(main, R.id.rv_bookshelf).isEmpty());
    }

    static RecyclerView list(Activity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        list.measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 4000, 1000);
        return list;
    }

    static List<String> names(Activity activity, int listId) {
        return texts(activity, listId, R.id.tv_book_name);
    }

    /** The texts of one view of each row of a list. */
    static List<String> texts(Activity activity, int listId, int textId) {
        List<String> names = new ArrayList<>();
        RecyclerView list = list(activity, listId);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            TextView name = holder == null ? null : holder.itemView.findViewById(textId);
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    static View row(Activity activity, int listId, int position) {
        return list(activity, listId).findViewHolderForAdapterPosition(position).itemView;
    }

    /** A view of the shelf tab (the other tabs' layouts may use the same ids). */
    private <V extends View> V shelf(int id) {
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BookShelfFragment) {
                return fragment.getView().findViewById(id);
            }
        }
        throw new AssertionError("no shelf tab");
    }

    private String text(int id) {
        return ((TextView) shelf(id)).getText().toString();
    }

    /** Taps an entry of the shelf's "more" popup (all tab: batch, batch download, auto group, bin, clear expired). */
    private void menu(int position) {
        Backend.tap(shelf(R.id.iv_more_fuction));
        RecyclerView menu = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.rcv_container);
        menu.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        menu.layout(0, 0, 500, 1000);
        Backend.tap(menu.findViewHolderForAdapterPosition(position).itemView);
    }


    static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
    }

    private <T extends Activity> T next(Class<T> type) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The server's shelf (status 0) or bin (status 1), as the app reads it; POSTs a call with no parameters. */
    private JsonObject server(String path) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(Backend.SERVER.url() + path).openConnection();
        connection.setRequestMethod(path.contains("?") ? "GET" : "POST");
        connection.setRequestProperty("token", child.token);
        try (InputStream in = connection.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    private JsonArray serverList(int status) throws IOException {
        return server("v1/app/shelf/getList?page=1&pageSize=50&status=" + status).getAsJsonObject("data").getAsJsonArray("list");
    }

    /** Runs what the last taps posted (ButterKnife re-enables clicks through the main looper). */
    @After
    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void mainScreenShowsTheChildAndSwitchesTabs() {
        login();
        child.icon = Backend.SERVER.url() + "files/covers/cover1.png";
        child.cnVip = 1;
        main = Robolectric.buildActivity(MainNewActivity.class).setup().get();
        Backend.await(() -> ((TextView) main.findViewById(R.id.tv_username)).getText().toString().equals("小明"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.vip_chinese).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.vip_english).getVisibility());
        assertEquals(child.icon, PrefUtils.getString(main, "LANMEI_CHILD_ICON", ""));
        assertTrue(main.findViewById(R.id.tv_book_chinese).isSelected());
        Backend.tap(main.findViewById(R.id.ll_book_english));
        assertTrue(main.findViewById(R.id.tv_book_english).isSelected());
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_lansi_test).getVisibility());
        Backend.tap(main.findViewById(R.id.ll_book_shelf));
        assertTrue(main.findViewById(R.id.tv_book_shelf).isSelected());
        assertEquals(View.GONE, main.findViewById(R.id.ll_lansi_test).getVisibility());
        assertEquals(View.VISIBLE, shelf(R.id.fl_shelf_content).getVisibility());
        Backend.tap(main.findViewById(R.id.iv_mainlable_packup));
        assertEquals(View.GONE, main.findViewById(R.id.ll_main_tab).getVisibility());
    }

    @Test
    public void shelfSyncsFromTheServerAndListsFoldersThenBooks() throws IOException {
        login("1", "2", "8");
        server("v1/app/shelf/group/add/auto");
        openShelf();
        assertEquals(List.of("小动物成长系列", "十二生肖的故事"), names(main, R.id.rv_bookshelf));
        View folder = row(main, R.id.rv_bookshelf, 0);
        assertEquals("共2本", ((TextView) folder.findViewById(R.id.tv_folder_num)).getText().toString());
        assertTrue(folder.findViewById(R.id.tv_folder_num).isShown());
        assertTrue(folder.findViewById(R.id.rv_folder).isShown());
        assertFalse(row(main, R.id.rv_bookshelf, 1).findViewById(R.id.tv_folder_num).isShown());
        menu(0);
        assertTrue(row(main, R.id.rv_bookshelf, 0).findViewById(R.id.cb_select).isShown());
        assertEquals("共3本", text(R.id.tv_shelf_all_num));
        assertEquals(3L, (long) DbChineseHelper.queryDbBookCount(""));
        assertEquals(2, DbChineseHelper.queryDbGroupBookList(DbChineseHelper.queryDbGroup().get(0).getGroupId(), "").size());
    }

    @Test
    public void searchInsideTheShelfFiltersIt() throws IOException {
        login("1", "2", "8");
        server("v1/app/shelf/group/add/auto");
        openShelf();
        EditText search = shelf(R.id.et_search);
        search.setText("十二生肖");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Backend.await(() -> names(main, R.id.rv_bookshelf).equals(List.of("十二生肖的故事")));
        search.setText("月亮");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Backend.await(() -> names(main, R.id.rv_bookshelf).equals(List.of("小动物成长系列")));
        assertEquals(List.of("共1本"), texts(main, R.id.rv_bookshelf, R.id.tv_folder_num));
        Backend.tap(shelf(R.id.ib_clear_search));
        Backend.await(() -> names(main, R.id.rv_bookshelf).size() == 2);
    }

    @Test
    public void batchDeleteMovesBooksToTheBinWhichIsEmptied() throws IOException {
        login("1", "2", "8");
        for (String bookId : List.of("1", "2", "8")) { // the same books on another child's shelf of this pad
            DbChineseBookInfo otherChildsRow = new DbChineseBookInfo();
            otherChildsRow.setBookId(bookId);
            otherChildsRow.setType(1);
            otherChildsRow.setChildId(child.userId + 1);
            DbChineseHelper.insertShelfDb(otherChildsRow);
        }
        openShelf();
        row(main, R.id.rv_bookshelf, 0).performLongClick();
        assertEquals(View.VISIBLE, shelf(R.id.ll_edit_layout).getVisibility());
        row(main, R.id.rv_bookshelf, 0).performClick();
        row(main, R.id.rv_bookshelf, 2).performClick();
        assertEquals("2", text(R.id.tv_choose_booknum));
        Backend.tap(shelf(R.id.tv_delete));
        confirm();
        Backend.await(() -> names(main, R.id.rv_bookshelf).equals(List.of("月亮晚安")));
        assertEquals("删除成功", Backend.toast());
        assertEquals(1, serverList(0).size());
        assertEquals(3, DbChineseHelper.bookInfoDao.queryBuilder().where(DbChineseBookInfoDao.Properties.ChildId.eq(child.userId + 1)).count());

        menu(3);
        RubbishMainActivity bin = next(RubbishMainActivity.class);
        Backend.await(() -> list(bin, R.id.rv_rubbish).getAdapter().getItemCount() == 2);
        Backend.tap(bin.findViewById(R.id.tv_clear));
        Backend.await(() -> "清理完毕".equals(Backend.toast()));
        assertEquals(0, list(bin, R.id.rv_rubbish).getAdapter().getItemCount());
        assertEquals(0, serverList(1).size());
    }

    @Test
    public void batchDownloadStoresTheBooksAndTellsTheServer() throws IOException {
        Backend.bindDownloader();
        // Books 2 and 4 share a package file.
        login("1", "2", "4");
        openShelf();
        menu(0);
        Backend.tap(shelf(R.id.iv_allcheck));
        row(main, R.id.rv_bookshelf, 0).performClick();
        assertFalse(shelf(R.id.iv_allcheck).isSelected());
        Backend.tap(shelf(R.id.tv_download));
        // The downloader hands its callbacks to the main looper a few ms later: let its clock run while waiting.
        Backend.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return DbChineseHelper.queryDbDowmLoadCount("") == 2;
        });
        assertTrue(new File(Constans.DOWNLOAD_PATH, "CN0002.zip").isFile());
        assertTrue(new File(Constans.DOWNLOAD_PATH, "CN0004.zip").isFile());
        assertFalse(new File(Constans.DOWNLOAD_PATH, "CN0001.zip").isFile());
        Backend.await(() -> "共2本".equals(text(R.id.tv_shelf_dowloaded_num)));
        assertEquals(0, serverList(0).get(0).getAsJsonObject().get("downloadStatus").getAsInt());
        assertEquals(1, serverList(0).get(1).getAsJsonObject().get("downloadStatus").getAsInt());
        assertEquals(1, serverList(0).get(2).getAsJsonObject().get("downloadStatus").getAsInt());

        // a download that fails frees the shelf again
        BookShelfFragment shelfTab = (BookShelfFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(fragment -> fragment instanceof BookShelfFragment).findFirst().get();
        List<DbChineseBookInfo> rows = ReflectionHelpers.getField(ReflectionHelpers.getField(shelfTab, "shelfAllFragment"), "items");
        rows.get(0).setResourceUrl(Backend.SERVER.url() + "files/books/lost.zip"); // a package the server no longer has
        menu(0);
        row(main, R.id.rv_bookshelf, 0).performClick();
        Backend.tap(shelf(R.id.tv_download));
        Backend.tap(shelf(R.id.iv_more_fuction));
        assertEquals("图书正在下载中，请稍后再试", Backend.toast());
        Backend.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Backend.tap(shelf(R.id.iv_more_fuction));
            return shadowOf(app).getLatestPopupWindow().isShowing();
        });
    }

    @Test
    public void batchGroupMovesBooksIntoANewThenAnExistingGroup() throws IOException {
        login("1", "2", "8");
        openShelf();
        menu(0);
        row(main, R.id.rv_bookshelf, 0).performClick();
        Backend.tap(shelf(R.id.tv_group));
        BookGroupActivity groups = next(BookGroupActivity.class);
        Backend.tap(groups.findViewById(R.id.iv_new_group));
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_group_name)).setText("睡前");
        confirm();
        Backend.await(groups::isFinishing);
        Backend.await(() -> names(main, R.id.rv_bookshelf).equals(List.of("睡前", "月亮晚安", "十二生肖的故事")));

        menu(0);
        row(main, R.id.rv_bookshelf, 2).performClick();
        Backend.tap(shelf(R.id.tv_group));
        BookGroupActivity again = next(BookGroupActivity.class);
        Backend.await(() -> list(again, R.id.rv_group).getAdapter().getItemCount() == 1);
        row(again, R.id.rv_group, 0).performClick();
        Backend.await(again::isFinishing);
        Backend.await(() -> names(main, R.id.rv_bookshelf).equals(List.of("睡前", "月亮晚安")));
        JsonObject folder = serverList(0).get(0).getAsJsonObject();
        assertEquals("睡前", folder.get("name").getAsString());
        assertEquals(2, folder.getAsJsonArray("appBookVoList").size());
    }

    @Test
    public void autoGroupPutsEachSeriesInAFolder() {
        login("1", "5", "2", "8");
        openShelf();
        menu(2);
        confirm();
        Backend.await(() -> names(main, R.id.rv_bookshelf).equals(List.of("小动物成长系列", "科学启蒙系列", "十二生肖的故事")));
        assertEquals("分组成功", Backend.toast());
    }

    @Test
    public void clearExpiredRemovesBooksDownloadedOverHalfAYearAgo() throws IOException {
        login("1", "2");
        openShelf();
        for (DbChineseBookInfo book : DbChineseHelper.queryDbAllBook("")) {
            book.setIsDownload(true);
            book.setDownloadTime(System.currentTimeMillis() - (book.getBookId().equals("1") ? 200 : 1) * 86_400_000L);
            DbChineseHelper.updateDb(book, false);
        }
        menu(4);
        confirm();
        assertEquals("过期书籍清理完毕", Backend.toast());
        Backend.await(() -> names(main, R.id.rv_bookshelf).equals(List.of("月亮晚安")));
        assertEquals("1", serverList(1).get(0).getAsJsonObject().get("id").getAsString());
    }

    @Test
    public void oneKeyClearRemovesFinishedBooksLeftUnopenedFor90Days() {
        login("1", "2", "8");
        openShelf();
        for (DbChineseBookInfo book : DbChineseHelper.queryDbAllBook("")) {
            book.setIsDownload(true);
            book.setReadPage(book.getBookId().equals("8") ? 1 : book.getTotalPage());
            book.setLastReadTime(System.currentTimeMillis() - (book.getBookId().equals("2") ? 1 : 100) * 86_400_000L);
            DbChineseHelper.bookInfoDao.update(book);
        }
        app.sendBroadcast(new Intent("group.qinxin.reading.akeyclear"));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(DbChineseHelper.queryDbById("1"));
        assertNotNull(DbChineseHelper.queryDbById("2"));
        assertNotNull(DbChineseHelper.queryDbById("8"));
    }

    @Test
    public void folderIsRenamedOpenedWithItsBooksAndDismissed() throws IOException {
        login("1", "2", "8");
        server("v1/app/shelf/group/add/auto");
        openShelf();
        row(main, R.id.rv_bookshelf, 0).performLongClick();
        assertNull(shadowOf(app).getNextStartedActivity());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_reset_groupname).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_group_name)).setText("小动物");
        confirm();
        Backend.await(() -> names(main, R.id.rv_bookshelf).get(0).equals("小动物"));
        assertEquals("小动物", serverList(0).get(0).getAsJsonObject().get("name").getAsString());

        row(main, R.id.rv_bookshelf, 0).performClick();
        BookFolderDetailActivity folder = next(BookFolderDetailActivity.class);
        assertEquals(List.of("小兔子找胡萝卜", "月亮晚安"), names(folder, R.id.rv_group));
        row(folder, R.id.rv_group, 1).performClick();
        assertEquals(BookDetailActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        row(folder, R.id.rv_group, 0).performLongClick();
        row(folder, R.id.rv_group, 0).performClick();
        Backend.tap(folder.findViewById(R.id.tv_remove_group));
        Backend.await(() -> names(folder, R.id.rv_group).equals(List.of("月亮晚安")));
        Backend.await(() -> names(main, R.id.rv_bookshelf).equals(List.of("小动物", "小兔子找胡萝卜", "十二生肖的故事")));
        assertEquals(1, serverList(0).get(0).getAsJsonObject().getAsJsonArray("appBookVoList").size());
        Backend.tap(folder.findViewById(R.id.tv_delete)); // the removed book is no longer picked
        assertEquals("请选择要删除的书籍", Backend.toast());
        assertFalse(folder.isFinishing());
        folder.finish();

        row(main, R.id.rv_bookshelf, 0).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_group_dissolve).performClick();
        confirm();
        Backend.await(() -> names(main, R.id.rv_bookshelf).size() == 3);
        assertEquals("分组解散成功", Backend.toast());
        assertEquals(3, serverList(0).size());
        assertFalse(DbChineseHelper.queryDbAllBook("").isEmpty());
    }
}
