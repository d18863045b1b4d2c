package group.qinxin.reading.user;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import backend.Accounts;
import backend.BackendServer;
import backend.UserApi;

import device.ShadowInetAddresses;

import com.priberio.lib_public.Constans;
import com.priberio.lib_public.util.PrefUtils;

import group.qinxin.reading.Backend;
import group.qinxin.reading.R;
import group.qinxin.reading.main.MainNewActivity;
import group.qinxin.reading.view.activity.LoginActivity;
import group.qinxin.reading.view.activity.VipShopActivity;
import group.qinxin.reading.view.customview.dialog.SignInDialog;
import group.qinxin.reading.view.customview.dialog.SureLogoutCheckCodeDialog;
import group.qinxin.reading.view.customview.dialog.VersionDialog;
import group.qinxin.reading.view.customview.dialog.VipPayDialog;
import group.qinxin.reading.view.detail.BookDetailActivity;
import group.qinxin.reading.view.signin.SignInRecordActivity;
import group.qinxin.reading.view.usercenter.UsercenterActivity;

import me.nereo.lib_imageselect.MultiImageSelectorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/** The device's host-name check (ShadowInetAddresses) decides how the OSS client addresses the storage service. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowInetAddresses.class)
public class UserJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final BackendServer server = Backend.use();

    /** A logged-in child with a full profile (grade 4 is 一年级). */
    private Accounts.Child child(String phone) {
        Accounts.Child child = Backend.login(phone);
        child.name = "小红";
        child.sex = 1;
        child.grade = 4;
        child.birthday = "2017-03-02";
        child.completeInformation = 1;
        PrefUtils.setString(app, "LANMEI_LOGIN_PHONE", phone);
        return child;
    }

    private UsercenterActivity userCenter() {
        UsercenterActivity center = Robolectric.buildActivity(UsercenterActivity.class).setup().get();
        // The profile arrives asynchronously, and the name field stays empty until it has been
        // shown.
        Backend.await(() -> !((EditText) center.findViewById(R.id.et_kid_name)).getText().toString().isEmpty());
        return center;
    }

    private static void menu(UsercenterActivity center, int index) {
        RecyclerView left = center.findViewById(R.id.rv_left);
        // A RecyclerView has no child views until it is measured and laid out. The 1000-pixel
        // height makes room for every menu row, so getChildAt(index) finds one.
        left.measure(0, 0);
        left.layout(0, 0, 300, 1000);
        Backend.click(left.getChildAt(index));
        Backend.await(() -> true);
    }

    private static String text(Object from, int id) {
        // from must be an Activity or a Dialog. Anything else fails the cast.
        View view = from instanceof Activity ? ((Activity) from).findViewById(id) : ((Dialog) from).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    /** The next screen of the kind that the app started; those that earlier tests' late replies opened are passed over. */
    private Intent started(Predicate<Intent> kind) {
        Intent[] found = new Intent[1];
        Backend.await(() -> {
            // Drains started intents until one matches. A non-matching one is dropped, since
            // found[0] goes back to null, and intents queued after the match stay for the next
            // call.
            for (Intent next; found[0] == null && (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                found[0] = kind.test(next) ? next : null;
            }
            return found[0] != null;
        });
        return found[0];
    }

    private Intent started(Class<? extends Activity> screen) {
        return started(next -> next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName()));
    }

    /** Each of the dialog's texts shows whole: as many lines as its text has (the pad screen, native text sizes). */
    private static void readsInFull(Dialog dialog, int... ids) {
        for (int id : ids) {
            TextView view = dialog.findViewById(id);
            // The expected count is the text's line breaks plus one: "a\nb" must lay out as 2
            // lines. A longer count means a line wrapped. Trailing newlines add nothing, because
            // split drops trailing empty strings.
            assertEquals(view.getText().toString().split("\n").length, view.getLayout().getLineCount());
        }
    }

    /** The OSS client logs the upload's request id, then hands the object's URL to the page on the main thread. */
    private static void uploaded() throws InterruptedException {
        // The request id is logged before the URL reaches the page. The sleep gives the upload
        // thread time to post that handoff, and the await after it lets the main thread run it.
        Backend.await(() -> !ShadowLog.getLogsForTag("RequestId").isEmpty());
        Thread.sleep(200);
        Backend.await(() -> true);
    }


    @Test
    public void userCenterOpensFromTheMainScreenWithTheChildsProfile() {
        Accounts.Child child = child("13900000001");
        child.cnVip = 1;
        child.cnVipDay = 30;
        MainNewActivity main = Robolectric.buildActivity(MainNewActivity.class).setup().get();
        Backend.click(main.findViewById(R.id.iv_header));
        started(UsercenterActivity.class);
        UsercenterActivity center = userCenter();
        assertEquals("小红", text(center, R.id.tv_name));
        assertEquals("一年级", text(center, R.id.tv_phone));
        // cnVipDay is shown as the Chinese membership's days. With enVip left at 0, the English
        // line stays hidden.
        assertEquals("30", text(center, R.id.tv_chinese));
        assertEquals(View.GONE, center.findViewById(R.id.tv_english).getVisibility());
        assertEquals("女", text(center, R.id.tv_kid_sex));
        assertEquals("2017-03-02", text(center, R.id.tv_kid_birthday));
        assertFalse(center.findViewById(R.id.et_kid_name).isEnabled());
        // Four menu entries. The tests open entries 1, 2 and 3 through menu().
        assertEquals(4, ((RecyclerView) center.findViewById(R.id.rv_left)).getAdapter().getItemCount());
    }

    @Test
    public void profileIsEditedAndSavedButNotWithAnEmptyName() {
        Accounts.Child child = child("13900000002");
        child.icon = server.url() + "files/none.png";
        UsercenterActivity center = userCenter();
        Backend.click(center.findViewById(R.id.tv_edit));
        EditText name = center.findViewById(R.id.et_kid_name);
        assertTrue(name.isEnabled());
        name.setText("");
        Backend.click(center.findViewById(R.id.tv_sure));
        // Checked without waiting: the empty name is refused before any request is sent.
        assertEquals("请输入孩子姓名", Backend.toast());
        name.setText("小刚");
        Backend.click(center.findViewById(R.id.rb_boy));
        Backend.click(center.findViewById(R.id.tv_sure));
        Backend.await(() -> "修改成功".equals(Backend.toast()));
        Backend.await(() -> "男".equals(text(center, R.id.tv_kid_sex)));
        assertEquals("小刚", child.name);
        assertEquals(0, child.sex);
        assertEquals("小刚", text(center, R.id.tv_name));
    }

    /** The album: the media store's images, here one picture on the device. */
    public static class Album extends ContentProvider {
        /**
         * Static because Robolectric makes the provider instance itself. The test sets the path
         * before registering it.
         */
        static String picture;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{picture});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void avatarFromTheAlbumIsUploadedAndShown() throws Exception {
        Accounts.Child child = child("13900000003");
        File picture = new File(app.getCacheDir(), "album.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Album.picture = picture.getPath();
        // Registered under the media store's authority, so the image selector's album query is
        // answered by Album.
        Robolectric.setupContentProvider(Album.class, MediaStore.AUTHORITY);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        UsercenterActivity center = userCenter();
        Backend.click(center.findViewById(R.id.fl_content).findViewById(R.id.iv_user_header));
        // Before edit mode, tapping the avatar opens no dialog.
        assertEquals(null, ShadowDialog.getLatestDialog());
        Backend.click(center.findViewById(R.id.tv_edit));
        Backend.click(center.findViewById(R.id.fl_content).findViewById(R.id.iv_user_header));
        Backend.click(ShadowDialog.getLatestDialog().findViewById(R.id.iv_photolib));
        Intent pick = shadowOf(center).getNextStartedActivityForResult().intent;
        assertEquals(MultiImageSelectorActivity.class.getName(), pick.getComponent().getClassName());
        MultiImageSelectorActivity album = Robolectric.buildActivity(MultiImageSelectorActivity.class, pick).setup().get();
        GridView grid = album.findViewById(R.id.mis_grid);
        grid.performItemClick(null, 0, 0);
        assertTrue(album.isFinishing());
        // The picker's result is handed back by hand. The two activities are built separately, so
        // nothing else carries it to the user center.
        shadowOf(center).receiveResult(pick, Activity.RESULT_OK, shadowOf(album).getResultIntent());
        uploaded();
        Backend.click(center.findViewById(R.id.tv_sure));
        Backend.await(() -> child.icon != null);
        // The storage key starts at "user-avator/" in the URL. If the URL lacks that part, indexOf
        // gives -1 and substring throws.
        String key = child.icon.substring(child.icon.indexOf("user-avator/"));
        assertArrayEquals(Files.readAllBytes(picture.toPath()), UserApi.OBJECTS.get(key));
        // Reads the object back over HTTP, so the URL saved on the profile serves the same bytes
        // that were uploaded.
        try (InputStream shown = new URL(child.icon).openStream()) {
            assertArrayEquals(Files.readAllBytes(picture.toPath()), shown.readAllBytes());
        }
    }

    @Test
    public void ordersAreListedAndOneOpens() {
        Accounts.Child child = child("13900000004");
        // payStatus 1 is shown as "已支付" in the order detail below.
        UserApi.ORDERS.put(child.userId, List.of(Map.of("orderNo", "VIP1", "productName", "中文会员年卡",
                "createTime", "2024-05-01 10:00", "endTime", "2025-05-01", "price", "298.00", "payStatus", 1)));
        UsercenterActivity center = userCenter();
        menu(center, 1);
        RecyclerView orders = center.findViewById(R.id.rv_order);
        Backend.await(() -> orders.getAdapter().getItemCount() == 1);
        // Laid out so the order row exists as a child view before it is read and clicked.
        orders.measure(0, 0);
        orders.layout(0, 0, 1000, 1000);
        assertEquals("中文会员年卡", ((TextView) orders.getChildAt(0).findViewById(R.id.tv_buy_content)).getText().toString());
        assertEquals("298.00", ((TextView) orders.getChildAt(0).findViewById(R.id.tv_buy_money)).getText().toString());
        Backend.click(orders.getChildAt(0));
        Backend.await(() -> center.findViewById(R.id.ll_order_detail).getVisibility() == View.VISIBLE);
        assertTrue(text(center, R.id.tv_order_detail).contains("订单号：VIP1"));
        assertTrue(text(center, R.id.tv_order_detail).contains("已支付"));
    }

    @Test
    public void aNewChildProfileIsMade() throws Exception {
        Accounts.Child child = child("13900000005");
        Robolectric.buildActivity(MainNewActivity.class).setup();
        UsercenterActivity center = userCenter();
        menu(center, 2);
        Backend.click(center.findViewById(R.id.tv_add_child));
        Backend.await(() -> "姓名".equals(text(center, R.id.tv_name)));
        assertEquals("", text(center, R.id.et_kid_name));
        ((EditText) center.findViewById(R.id.et_kid_name)).setText("小新");
        Backend.click(center.findViewById(R.id.tv_sure));
        assertEquals("请选择头像", Backend.toast());
        Backend.click(center.findViewById(R.id.fl_content).findViewById(R.id.iv_user_header));
        Backend.click(ShadowDialog.getLatestDialog().findViewById(R.id.iv_head_two));
        uploaded();
        ((TextView) center.findViewById(R.id.tv_kid_grade)).setText("一年级");
        ((TextView) center.findViewById(R.id.tv_kid_birthday)).setText("2018-06-01");
        Backend.await(() -> true);
        Backend.click(center.findViewById(R.id.tv_sure));
        Backend.await(() -> "创建成功".equals(Backend.toast()));
        Accounts.Child made = server.accounts.byPhone("13900000005");
        // A new account under the same phone gets its own id. byPhone now returns this child.
        assertNotEquals(child.userId, made.userId);
        assertEquals("小新", made.name);
        Backend.await(() -> "小新".equals(text(center, R.id.tv_name)));
        // The main screen takes the new child's id: later edits and the shelf's rows go to that child.
        Backend.await(() -> Settings.Global.getInt(app.getContentResolver(), "LANMEI_CHILD_ID", 0) == made.userId);
        Backend.click(center.findViewById(R.id.tv_edit));
        ((EditText) center.findViewById(R.id.et_kid_name)).setText("小新新");
        Backend.click(center.findViewById(R.id.tv_sure));
        Backend.await(() -> "小新新".equals(made.name));
        // The first child's record is untouched, so the edit went to the new id.
        assertEquals("小红", child.name);
    }

    @Test
    public void theAccountIsLoggedOutWithTheManagersSmsCode() throws Exception {
        child("13900000006");
        UsercenterActivity center = userCenter();
        menu(center, 2);
        // The account phone shows masked: 13900000006 becomes 139****0006.
        assertEquals("139****0006", text(center, R.id.tv_account_phone));
        Backend.click(center.findViewById(R.id.tv_logout));
        Backend.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure));
        Dialog check = ShadowDialog.getLatestDialog();
        assertTrue(check instanceof SureLogoutCheckCodeDialog);
        Backend.await(() -> text(check, R.id.tv_manager_phone).endsWith("139****0006"));
        Backend.click(check.findViewById(R.id.tv_getting_code));
        Backend.await(() -> server.accounts.lastCode("13900000006") != null);
        // Once a code has been sent, the button stays disabled.
        assertFalse(check.findViewById(R.id.tv_getting_code).isEnabled());
        String code = server.accounts.lastCode("13900000006");
        ((EditText) check.findViewById(R.id.et_code)).setText(code.equals("000000") ? "111111" : "000000");
        Backend.click(check.findViewById(R.id.tv_sure));
        Backend.await(() -> "验证码错误".equals(Backend.toast()));
        ((EditText) check.findViewById(R.id.et_code)).setText(code);
        Backend.click(check.findViewById(R.id.tv_sure));
        Backend.await(center::isFinishing);
        started(LoginActivity.class);
        assertFalse(PrefUtils.getBoolean(app, "ISLOGIN", true));
        // Logging out deletes the account on the server as well as clearing the login flag.
        assertNull(server.accounts.byPhone("13900000006"));
    }

    /**
     * Robolectric gives each test a new data folder, but Constans.APK keeps the one of the JVM's first test: the
     * FileProvider's (cached) roots are made for that folder, as the app's own roots are for its one folder.
     */
    private void providerRootsFor(String folder) throws Exception {
        // FileProvider caches the roots it parses per authority in this static map. Clearing it
        // makes the next call below parse them again, against the wrapped context.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        Context first = new ContextWrapper(app) {
            @Override
            public File getFilesDir() {
                // Only getFilesDir is redirected. Roots of any other kind still resolve against
                // this test's context.
                return new File(folder).getParentFile();
            }
        };
        // This call only fills the cache. Its files-path roots now rest on the parent of folder,
        // so the app's own later getUriForFile for the update APK finds that entry and not roots
        // built for this test's data folder.
        FileProvider.getUriForFile(first, app.getPackageName() + ".fileprovider", new File(folder, "app_update.apk"));
    }

    /**
     * The pad screen and native graphics measure text with real fonts, so readsInFull compares
     * real line counts.
     */
    @Test
    @Config(qualifiers = "w1280dp-h800dp-land")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void settingsShowTheVersionAndDownloadTheUpdateWithProgress() throws Exception {
        child("13900000007");
        UserApi.latestVersion = "1.1.0";
        UserApi.authUpdate = 1;
        try {
            Robolectric.buildActivity(MainNewActivity.class).setup();
            // The main screen offers the update on start because latestVersion is above the app's
            // 1.0.0.
            Backend.await(() -> ShadowDialog.getLatestDialog() instanceof VersionDialog);
            readsInFull(ShadowDialog.getLatestDialog(), R.id.title, R.id.tv_version_name, R.id.content, R.id.tv_connect);
            UsercenterActivity center = userCenter();
            menu(center, 3);
            assertEquals("1.0.0", text(center, R.id.tv_version));
            File cached = new File(app.getCacheDir(), "page.html");
            // A one-byte file in the cache folder, so clearing the cache has something to delete.
            Files.write(cached.toPath(), new byte[]{1});
            Backend.click(center.findViewById(R.id.tv_clearcache));
            Backend.await(() -> "缓存已清除".equals(Backend.toast()));
            assertFalse(cached.exists());
            Backend.await(() -> center.findViewById(R.id.tv_update).getVisibility() == View.VISIBLE);
            Backend.click(center.findViewById(R.id.tv_update));
            Dialog update = ShadowDialog.getLatestDialog();
            assertTrue(update instanceof VersionDialog);
            assertEquals("1.1.0", text(update, R.id.tv_version_name));
            // With authUpdate at 1, the dialog offers no cancel.
            assertEquals(View.GONE, update.findViewById(R.id.tv_cancle).getVisibility());
            // Must run before the download is started, because the install intent's file URI is
            // built from the cached roots.
            providerRootsFor(Constans.APK);
            shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
            shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            Backend.click(update.findViewById(R.id.tv_connect));
            // The install screen is found by its action, since it names no component.
            Intent install = started(next -> Intent.ACTION_VIEW.equals(next.getAction()));
            assertEquals("application/vnd.android.package-archive", install.getType());
            ProgressBar progress = update.findViewById(R.id.download_progress);
            assertEquals(View.VISIBLE, progress.getVisibility());
            // Max and progress both equal the served file's length, so the download ran to the
            // end.
            long size = new File(BackendServer.DATA, "files/user/app_update.apk").length();
            assertEquals(size, progress.getMax());
            assertEquals(size, progress.getProgress());
        } finally {
            UserApi.latestVersion = "1.0.0";
            UserApi.authUpdate = 0;
        }
    }

    @Test
    public void dailySignInAddsTheDaysCoinsOnceAndTheRecordListsThem() throws Exception {
        Accounts.Child child = child("13900000008");
        MainNewActivity host = Robolectric.buildActivity(MainNewActivity.class).setup().get();
        Backend.tap(host.findViewById(R.id.ll_qiandao));
        Dialog sign = ShadowDialog.getLatestDialog();
        assertTrue(sign instanceof SignInDialog);
        Backend.await(() -> "5".equals(text(sign, R.id.tv_coin_num)));
        assertEquals("0天", text(sign, R.id.tv_sign_days));
        Backend.tap(sign.findViewById(R.id.tv_to_sign));
        Backend.await(() -> "1天".equals(text(sign, R.id.tv_sign_days)));
        assertEquals("签到成功", Backend.toast());
        assertEquals(5, child.coins);
        assertFalse(sign.findViewById(R.id.tv_to_sign).isEnabled());
        assertEquals(app.getString(R.string.jinriyiqiandao), text(sign, R.id.tv_to_sign));
        assertEquals("10", text(sign, R.id.tv_coin_num));
        // A second sign-in on the same day is refused, and the coins stay at 5.
        Backend.tap(sign.findViewById(R.id.tv_to_sign));
        Backend.await(() -> "今日已签到，明天再来吧".equals(Backend.toast()));
        assertEquals(5, child.coins);
        Backend.tap(sign.findViewById(R.id.tv_sign_record));
        Intent record = started(SignInRecordActivity.class);
        SignInRecordActivity list = Robolectric.buildActivity(SignInRecordActivity.class, record).setup().get();
        RecyclerView rows = list.findViewById(R.id.rv_record);
        // The record list and its total load asynchronously. Both are awaited before reading rows.
        Backend.await(() -> rows.getAdapter().getItemCount() == 1 && "5".equals(text(list, R.id.tv_all_coin_num)));
        assertEquals("一年级", text(list, R.id.tv_usergrade));
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 1000);
        assertEquals("每日签到（连续1天）", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_coin_usef)).getText().toString());
        assertEquals("5", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_coin_usenum)).getText().toString());
    }

    @Test
    public void vipShopListsItsOffersRefusesAnExchangeCodeAndLeavesThePayOrderUnpaid() {
        Accounts.Child child = child("13900000009");
        VipShopActivity shop = Robolectric.buildActivity(VipShopActivity.class).setup().get();
        Backend.await(() -> "中文会员月卡".equals(text(shop, R.id.tv_chinese_vipone_name)));
        assertEquals("298", text(shop, R.id.tv_english_viptwo_price));
        assertEquals("13900000009", text(shop, R.id.tv_phone));
        Backend.click(shop.findViewById(R.id.tv_exchange));
        Dialog exchange = ShadowDialog.getLatestDialog();
        Backend.click(exchange.findViewById(R.id.tv_sure));
        assertEquals("请输入兑换码", Backend.toast());
        ((EditText) exchange.findViewById(R.id.et_code)).setText("VIP-2024-FREE");
        Backend.click(exchange.findViewById(R.id.tv_sure));
        Backend.await(() -> "兑换码无效或已使用".equals(Backend.toast()));
        Backend.click(shop.findViewById(R.id.rl_chinese_viptwo));
        // Selecting an offer marks its price view as selected.
        assertTrue(shop.findViewById(R.id.tv_chinese_viptwo_price).isSelected());
        Backend.click(shop.findViewById(R.id.btn_open));
        Dialog pay = ShadowDialog.getLatestDialog();
        assertTrue(pay instanceof VipPayDialog);
        Backend.await(() -> "待支付".equals(text(pay, R.id.tv_pay_status)));
        // Opening the pay dialog creates an unpaid order on the server, the first in this child's
        // list.
        Map<String, Object> order = UserApi.ORDERS.get(child.userId).get(0);
        assertEquals("中文会员年卡", order.get("productName"));
        assertEquals(0, order.get("payStatus"));
        // Closing the unpaid order grants no membership of either kind.
        Backend.click(pay.findViewById(R.id.tv_sure));
        assertFalse(pay.isShowing());
        assertEquals(0, child.cnVip);
        assertEquals(0, child.enVip);
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp-land")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theMembersOnlyPromptOpensTheShop() {
        child("13900000010");
        // With CNVIP at 0 the child has no Chinese membership, so starting the book brings up the
        // members-only prompt.
        PrefUtils.setInt(app, "CNVIP", 0);
        BookDetailActivity detail = Robolectric.buildActivity(BookDetailActivity.class,
                new Intent(app, BookDetailActivity.class).putExtra("BOOKID", "1")).setup().get();
        Backend.click(detail.findViewById(R.id.btn_start_read));
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(text(prompt, R.id.tv_content).startsWith("这是会员专享的绘本哦~"));
        readsInFull(prompt, R.id.tv_content, R.id.tv_sure);
        Backend.click(prompt.findViewById(R.id.tv_sure));
        started(VipShopActivity.class);
    }
}
