package group.qinxin.reading.english;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.Accounts;
import backend.BackendServer;
import backend.EnglishApi;

import com.priberio.lib_public.Constans;
import com.priberio.lib_public.entity.LansiInitEntity;
import com.priberio.lib_public.net.FdUris;
import com.priberio.lib_public.util.PrefUtils;

import group.qinxin.reading.Backend;
import group.qinxin.reading.R;
import group.qinxin.reading.main.BookEnglishFragment;
import group.qinxin.reading.main.MainNewActivity;
import group.qinxin.reading.view.bookenglish.EnglishFightFailActivity;
import group.qinxin.reading.view.bookenglish.EnglishFightIndexActivity;
import group.qinxin.reading.view.bookenglish.EnglishFightListActivity;
import group.qinxin.reading.view.bookenglish.EnglishFightSuccessActivity;
import group.qinxin.reading.view.bookenglish.EnglishTestActivity;
import group.qinxin.reading.view.bookenglish.EnglishTestIndexActivity;
import group.qinxin.reading.view.customview.dialog.LansiResultDialog;
import group.qinxin.reading.view.customview.dialog.OpenVipDialog;
import group.qinxin.reading.view.lansi.LansiDesignExplainActivity;
import group.qinxin.reading.view.lansi.LansiPowerLevelActivity;
import group.qinxin.reading.view.lansi.LansiWelcomeActivity;
import group.qinxin.reading.view.webview.LoadWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;


/**
 * The qualifiers give a 1280x800 landscape screen. layout() measures to the same size, so the rows
 * of a RecyclerView exist once their data has arrived.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class EnglishJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final BackendServer server = Backend.use();
    private Accounts.Child child;
    private MainNewActivity main;

    /** A logged-in child on the main screen's English tab. */
    private RecyclerView openMap(String phone) {
        // Name and profile flag are set before MainNewActivity is built, so the main screen sees a
        // complete profile when it starts.
        child = Backend.login(phone);
        child.name = "小明";
        child.completeInformation = 1;
        main = Robolectric.buildActivity(MainNewActivity.class).setup().get();
        Backend.tap(main.findViewById(R.id.ll_book_english));
        // rv_english is looked up only after the English fragment is visible; before that it can
        // be absent from the window.
        Backend.await(() -> main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof BookEnglishFragment && f.isVisible()));
        RecyclerView map = main.findViewById(R.id.rv_english);
        // Three rows on the map: positions 0 and 2 are open levels, position 1 is a locked unit
        // (see mapShowsTheChildsLevelsAndUnits).
        Backend.await(() -> map.getAdapter().getItemCount() == 3);
        // findViewHolderForAdapterPosition returns null for rows that have not been laid out, so
        // layout runs after the adapter has filled.
        layout(main);
        return map;
    }

    /** The unit list screen of the map's first unit. */
    private EnglishFightListActivity openUnit(String phone) {
        Backend.tap(openMap(phone).findViewHolderForAdapterPosition(0).itemView);
        EnglishFightListActivity list = start(EnglishFightListActivity.class);
        // The unit list has three rows: two checkpoints at 0 and 1, and the unit test at 2.
        Backend.await(() -> ((RecyclerView) list.findViewById(R.id.rv_fight)).getAdapter().getItemCount() == 3);
        layout(list);
        return list;
    }

    private <A extends Activity> A start(Class<A> type) {
        // getNextStartedActivity removes the oldest queued start. Each call therefore takes the
        // next screen in order, and a start left unconsumed would be picked up by the next call.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The captured Intent is passed on, so the new screen receives the extras the caller put
        // on it.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // The size matches the @Config qualifiers, so rows are laid out as on the tested screen.
        root.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1280, 800);
    }

    private static View row(Activity activity, int list, int position) {
        return ((RecyclerView) activity.findViewById(list)).findViewHolderForAdapterPosition(position).itemView;
    }

    /** Calls a method of the web page screen's JS bridge as the page's script would. */
    private static void js(LoadWebActivity web, String method, String argument) throws Exception {
        // This is the object the screen registered with addJavascriptInterface under "JSCBridge".
        // The method name must match a one-String-argument method on it.
        Object bridge = shadowOf((WebView) web.findViewById(R.id.web_id)).getJavascriptInterface("JSCBridge");
        java.lang.reflect.Method call = bridge.getClass().getMethod(method, String.class);
        // Without this, reflective access to a method of a non-public class throws
        // IllegalAccessException. Errors thrown by the method itself arrive wrapped in
        // InvocationTargetException.
        call.setAccessible(true);
        call.invoke(bridge, argument);
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }


    /** Answers the test screen's next questions with these options ("A".."D"). */
    private void pick(EnglishTestActivity test, String answers) {
        // Letters map to indices: 'A'->0 through 'D'->3. Any other character throws
        // ArrayIndexOutOfBoundsException.
        int[] options = {R.id.tv_answer_a, R.id.tv_answer_b, R.id.tv_answer_c, R.id.tv_answer_d};
        for (char option : answers.toCharArray()) {
            Backend.tap(test.findViewById(options[option - 'A']));
            // On the last question tv_next reads "提交", so this tap submits instead of advancing.
            Backend.tap(test.findViewById(R.id.tv_next));
        }
    }

    /** Answers the test screen's questions with these options and submits. */
    private void answer(EnglishTestActivity test, String answers) throws Exception {
        pick(test, answers);
        // A submitted test finishes its screen. The result screen is then the next queued start.
        Backend.await(() -> test.isFinishing());
    }

    /** A cover that the app loaded, with no placeholder image over it. */
    private static void coverShown(View root, int id) {
        ImageView cover = root.findViewById(id);
        // A loaded cover is set as the background bitmap. A drawable left in the foreground would
        // cover it.
        Backend.await(() -> cover.getBackground() instanceof BitmapDrawable);
        assertNull(cover.getDrawable());
    }

    @Test
    public void mapShowsTheChildsLevelsAndUnits() {
        RecyclerView map = openMap("13900000001");
        View first = map.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Level  1", text(first, R.id.tv_level));
        assertEquals(View.VISIBLE, first.findViewById(R.id.rl_fighting).getVisibility());
        assertEquals("单元1", text(first, R.id.tv_map_name));
        assertEquals("/12", text(first, R.id.tv_total_coin_ing));
        // Position 1 is a locked unit and shows only its locked name, without a level.
        View locked = map.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(View.GONE, locked.findViewById(R.id.tv_level).getVisibility());
        assertEquals("单元2", text(locked, R.id.tv_map_locked_name));
        assertEquals("Level  2", text(map.findViewHolderForAdapterPosition(2).itemView, R.id.tv_level));
        Backend.tap(locked);
        assertEquals("当前地图未解锁", Backend.toast());
        Backend.tap(first);
        // This only passes if tapping the locked row started nothing, because that start would be
        // queued first.
        assertEquals(EnglishFightListActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unitListsItsCheckpoints() {
        EnglishFightListActivity list = openUnit("13900000002");
        assertEquals("L1-U1", PrefUtils.getString(app, "currentMapKey", ""));
        // Each of these counters spans two TextViews, so their texts are joined before comparing.
        assertEquals("0/2", text(list, R.id.tv_current_fight_num) + text(list, R.id.tv_all_fight_num));
        assertEquals("0/12", text(list, R.id.tv_get_coinnum) + text(list, R.id.tv_current_fight_coin));
        View open = row(list, R.id.rv_fight, 0);
        View locked = row(list, R.id.rv_fight, 1);
        assertEquals(View.VISIBLE, open.findViewById(R.id.rl_fighting).getVisibility());
        coverShown(open, R.id.iv_fight_cover_ing);
        coverShown(locked, R.id.iv_fight_cover_no);
        assertEquals("Tom's Ball", text(open, R.id.tv_fight_book_name));
        assertEquals(View.VISIBLE, locked.findViewById(R.id.rl_fight_no).getVisibility());
        assertEquals(View.VISIBLE, row(list, R.id.rv_fight, 2).findViewById(R.id.ll_unit_test).getVisibility());
        Backend.tap(locked.findViewById(R.id.rl_book_cover));
        assertEquals("当前关卡未解锁", Backend.toast());
        Backend.tap(open.findViewById(R.id.iv_fight_cover_ing));
        // The open checkpoint passes its level as a String extra.
        assertEquals("1", shadowOf(app).getNextStartedActivity().getStringExtra("fightLevel"));
    }

    @Test
    public void checkpointShowsItsBookCoinsAndThresholdAndAsksForEnglishVip() {
        EnglishFightListActivity list = openUnit("13900000003");
        // Coins are added after the list is open. The checkpoint screen must read the balance when
        // it starts, so it shows 7.
        child.addCoins(7, "签到");
        Backend.tap(row(list, R.id.rv_fight, 0).findViewById(R.id.iv_fight_cover_ing));
        EnglishFightIndexActivity index = start(EnglishFightIndexActivity.class);
        // Both values arrive asynchronously; waiting on only one could read the other before it is
        // filled.
        Backend.await(() -> text(index, R.id.tv_coin).equals("7") && !text(index, R.id.tv_succes_desc).isEmpty());
        assertEquals("获取4即可闯关成功", text(index, R.id.tv_succes_desc));
        assertEquals("蓝币：6", text(index, R.id.tv_bluecoin_num));
        assertEquals("Tom plays with his red ball and his dog.", text(index, R.id.tv_book_introduce));
        coverShown(index.getWindow().getDecorView(), R.id.iv_book_cover);
        Backend.tap(index.findViewById(R.id.start_read));
        assertTrue(ShadowDialog.getLatestDialog() instanceof OpenVipDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void unitTestIsFailedThenRetakenPassedAndReviewed() throws Exception {
        EnglishFightListActivity list = openUnit("13900000004");
        Backend.tap(row(list, R.id.rv_fight, 2).findViewById(R.id.ll_unit_test));
        // Tapping the unit test loads its four questions into the static Constans.testContents
        // before the intro screen is read.
        Backend.await(() -> Constans.testContents.size() == 4);
        assertEquals("3", PrefUtils.getString(app, "currentFightKey", ""));
        EnglishTestIndexActivity intro = start(EnglishTestIndexActivity.class);
        assertEquals("4", text(intro, R.id.tv_test_num));
        Backend.tap(intro.findViewById(R.id.tv_start_test));
        EnglishTestActivity test = start(EnglishTestActivity.class);
        // Three of four questions are answered, which leaves the last question showing with "提交".
        pick(test, "BCB");
        assertEquals("提交", text(test, R.id.tv_next));
        // Going back to question 3 turns the button into "下一题". Moving forward again restores
        // "提交".
        Backend.tap(test.findViewById(R.id.tv_up));
        assertEquals("下一题", text(test, R.id.tv_next));
        Backend.tap(test.findViewById(R.id.tv_next));
        assertEquals("提交", text(test, R.id.tv_next));
        // The full first attempt is B,C,B,A. The passing retake B,C,A,D scores 4, so this attempt
        // has questions 3 and 4 wrong: 2 of 4 right.
        answer(test, "A");
        EnglishFightFailActivity fail = start(EnglishFightFailActivity.class);
        assertTrue(text(fail, R.id.tv_need_question_num).contains("需要答对1道题"));
        assertEquals("0", text(fail, R.id.tv_coin));
        Backend.await(() -> ((RecyclerView) fail.findViewById(R.id.rv)).getAdapter().getItemCount() == 3);
        layout(fail);
        coverShown(row(fail, R.id.rv, 0), R.id.iv_book_cover);

        Backend.tap(fail.findViewById(R.id.tv_restart_fight));
        EnglishTestActivity again = start(EnglishTestActivity.class);
        // A retake starts with no selection carried over from the failed attempt.
        assertFalse(again.findViewById(R.id.tv_answer_b).isSelected());
        answer(again, "BCAD");
        EnglishFightSuccessActivity success = start(EnglishFightSuccessActivity.class);
        assertEquals("4", text(success, R.id.tv_right_num));
        assertEquals("4", text(success, R.id.tv_resource_num));
        assertEquals("4", text(success, R.id.tv_coin));
        // The child starts with 0 coins, so the balance equals the 4 coins this pass awarded.
        assertEquals(4, child.coins);
        assertTrue(EnglishApi.progress(child).passed.contains("3"));

        layout(success);
        // Row 2 of the result list opens the review at question 3, as the "3/4" check shows.
        Backend.tap(row(success, R.id.rv, 2));
        EnglishTestActivity review = start(EnglishTestActivity.class);
        assertEquals(View.VISIBLE, review.findViewById(R.id.ll_review).getVisibility());
        assertEquals("3/4", text(review, R.id.tv_test_num));
        assertEquals("正确答案是：A", text(review, R.id.tv_right_answer));
        assertFalse(review.findViewById(R.id.tv_answer_a).isEnabled());
        Backend.tap(review.findViewById(R.id.tv_next));
        assertEquals("4/4", text(review, R.id.tv_test_num));
        Backend.tap(review.findViewById(R.id.tv_next));
        assertEquals("已经是最后一题了", Backend.toast());
        // Pressing next past the last question only shows a toast and keeps the review open.
        assertFalse(review.isFinishing());
    }

    @Test
    public void levelTestRunsInTheWebPageAndItsResultShowsOnTheLevelScreen() throws Exception {
        RecyclerView map = openMap("13900000005");
        Backend.tap(main.findViewById(R.id.ll_lansi_test));
        // The start happens asynchronously. peekNextStartedActivity waits without consuming it, so
        // start() can still check and take it.
        Backend.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        LansiWelcomeActivity welcome = start(LansiWelcomeActivity.class);
        Backend.tap(welcome.findViewById(R.id.tv_start_test));
        LoadWebActivity web = start(LoadWebActivity.class);
        assertEquals(FdUris.LANSI_HOST, shadowOf((WebView) web.findViewById(R.id.web_id)).getLastLoadedUrl());
        // The web page reports success through this bridge call. The screen finishes and opens the
        // report with the evaluation code in its URL.
        js(web, "JsEvaluateLexiRankSuccess", "E42");
        assertTrue(web.isFinishing());
        LoadWebActivity report = start(LoadWebActivity.class);
        assertTrue(report.getIntent().getStringExtra("webUrl").contains("introduce?evaluationCode=E42"));
        // The result JSON is what the page's script passes. Its lexileLevel "310L" is what the
        // backend stores for the child.
        js(report, "JsEvaluateLexiRankresult", "{\"lexileResult\":{\"correctNum\":18,\"lexileLevel\":\"310L\",\"lexileScore\":310}}");
        Backend.await(() -> ShadowDialog.getLatestDialog() instanceof LansiResultDialog);
        assertEquals("310L", EnglishApi.progress(child).lexileLevel);
        // The report reloads the map: the tested level opens Level 2's first unit.
        Backend.await(() -> map.getAdapter().getItemCount() == 3 && layoutedRow(map, 2).findViewById(R.id.rl_fighting).getVisibility() == View.VISIBLE);

        Backend.tap(main.findViewById(R.id.ll_lansi_test));
        Backend.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        // The Intent is kept so receiveResult below can match it to this start.
        Intent levelIntent = shadowOf(app).getNextStartedActivity();
        // After a taken test the entry leads straight to the level screen, with firstTest 0.
        assertEquals(0, ((LansiInitEntity) levelIntent.getSerializableExtra("lansiInitEntity")).getFirstTest());
        LansiPowerLevelActivity level = Robolectric.buildActivity(LansiPowerLevelActivity.class, levelIntent).setup().get();
        // A 310L result shows as Level 4.
        Backend.await(() -> text(level, R.id.tv_lansi_level).equals("Level 4"));
        assertEquals("阅读能力Lexile指数：310L", text(level, R.id.tv_lansi_score));
        assertEquals("0", text(level, R.id.tv_guanka));
        Backend.tap(level.findViewById(R.id.tv_level_explain));
        LansiDesignExplainActivity explain = start(LansiDesignExplainActivity.class);
        assertEquals(8, ((RecyclerView) explain.findViewById(R.id.rv_explain)).getAdapter().getItemCount());
        Backend.tap(level.findViewById(R.id.tv_go_fight));
        // "Go fight" closes the level screen with result code 1102.
        assertEquals(1102, shadowOf(level).getResultCode());
        Backend.tap(main.findViewById(R.id.ll_book_shelf));
        assertEquals(View.GONE, main.findViewById(R.id.ll_lansi_test).getVisibility());
        // receiveResult needs the very Intent the main screen started. Code 1102 makes the main
        // screen show the English test entry again.
        shadowOf(main).receiveResult(levelIntent, 1102, null);
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_lansi_test).getVisibility());
    }

    private View layoutedRow(RecyclerView map, int position) {
        // The map rebinds after a reload, so the whole window is laid out again before each read
        // of a row.
        layout(main);
        return map.findViewHolderForAdapterPosition(position).itemView;
    }
}
