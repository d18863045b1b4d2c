package group.qinxin.reading.plan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import backend.Accounts;
import backend.BackendServer;
import backend.PlanApi;

import com.priberio.lib_public.util.PrefUtils;

import group.qinxin.reading.Backend;
import group.qinxin.reading.R;
import group.qinxin.reading.main.BookPlanFragment;
import group.qinxin.reading.main.MainNewActivity;
import group.qinxin.reading.view.customview.dialog.MoreThanSixDialog;
import group.qinxin.reading.view.detail.BookDetailActivity;
import group.qinxin.reading.view.readplan.ReadPlanAllStageActivity;
import group.qinxin.reading.view.readplan.ReadPlanBookDetailActivity;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.LocalDate;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class PlanJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final BackendServer server = Backend.use();
    private Accounts.Child child;
    private MainNewActivity main;
    private BookPlanFragment plan;

    /** A logged-in girl of this age (years, months) on the main screen's plan tab. */
    private void openPlanTab(String phone, int years, int months, boolean withPlan) throws Exception {
        child = Backend.login(phone);
        child.name = "小明";
        child.sex = 1;
        // The birthday is taken back from today, so the age stays fixed whichever day the test
        // runs. toString gives ISO yyyy-MM-dd.
        child.birthday = LocalDate.now().minusYears(years).minusMonths(months).toString();
        child.completeInformation = 1;
        if (withPlan) {
            // withPlan opens the plan on the server before the main screen starts, so the plan tab
            // loads weeks instead of the create preview.
            HttpURLConnection open = (HttpURLConnection) new URL(server.url() + "v1/app/plan/openPlan?birthday=" + child.birthday).openConnection();
            open.setRequestMethod("POST");
            open.setRequestProperty("token", child.token);
            // A failed openPlan would otherwise only surface later as a missing week list.
            assertEquals(200, open.getResponseCode());
        }
        main = Robolectric.buildActivity(MainNewActivity.class).setup().get();
        // The plan tab reads the birthday from this preference. Switching tabs before it is stored
        // would query with an old or empty age.
        Backend.await(() -> child.birthday.equals(PrefUtils.getString(app, "LANMEI_CHILD_BIRTHDAY", "")));
        Backend.click(main.findViewById(R.id.ll_book_plan));
        Backend.await(() -> main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof BookPlanFragment));
        plan = (BookPlanFragment) main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof BookPlanFragment).findFirst().get();
    }

    private <V extends View> V view(int id) {
        // Null until the fragment has built its view or loaded that section; callers await a
        // non-null value first.
        return plan.getView().findViewById(id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void showsGirl(View root) {
        // sex = 1 set in openPlanTab is expected to show the sex_girl drawable.
        assertEquals(R.drawable.sex_girl, shadowOf(((ImageView) root.findViewById(R.id.iv_child_sex)).getDrawable()).getCreatedFromResId());
    }

    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1280, 800);
    }

    /**
     * Depth-first, pre-order search that includes root itself. Returns the first match, or null
     * when none is found.
     */
    private static <V extends View> V find(View root, Class<V> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                V found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The plan page's row of a week (1..4) once the weeks have loaded. */
    private View weekRow(int week) {
        // Five adapter items: the stage header at 0, then weeks 1..4. A week number is therefore
        // also its adapter position.
        Backend.await(() -> view(R.id.rv_read_plan) != null && ((RecyclerView) view(R.id.rv_read_plan)).getAdapter().getItemCount() == 5);
        layout(main.getWindow().getDecorView());
        return ((RecyclerView) view(R.id.rv_read_plan)).findViewHolderForAdapterPosition(week).itemView;
    }

    @Test
    public void planTabPreviewsTheFittingStageAndWarnsAnOverSixChildOnce() throws Exception {
        // 4 years 1 month falls in the 4-5 stage and is under six, so no warning dialog is
        // expected.
        openPlanTab("13900000001", 4, 1, false);
        Backend.await(() -> view(R.id.ll_create_plan) != null && view(R.id.ll_create_plan).getVisibility() == View.VISIBLE);
        assertEquals("小明", text(plan.getView(), R.id.tv_child_name));
        showsGirl(plan.getView());
        assertEquals("适用阶段4-5岁  含苞阶段", text(plan.getView(), R.id.tv_apply_stage));
        assertEquals("自然", text(plan.getView(), R.id.tv_weekone_title));
        assertEquals("想象", text(plan.getView(), R.id.tv_weekfour_title));
        assertEquals(app.getString(R.string.lijizhidingzhuanshujihua), text(plan.getView(), R.id.tv_gonext));
        assertFalse(ShadowDialog.getLatestDialog() instanceof MoreThanSixDialog);

        // The age changes only through the preference and a refresh; the tab is not rebuilt.
        child.birthday = LocalDate.now().minusYears(7).toString();
        PrefUtils.setString(app, "LANMEI_CHILD_BIRTHDAY", child.birthday);
        plan.updateDataFlag();
        Backend.await(() -> ShadowDialog.getLatestDialog() instanceof MoreThanSixDialog);
        MoreThanSixDialog warning = (MoreThanSixDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.baobaochoguo), text(plan.getView(), R.id.tv_child_stage_explain));
        assertEquals(View.GONE, view(R.id.ll_create_plan).getVisibility());
        replyShown("小红");
        // A refresh while the warning is up must not show a second warning.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof MoreThanSixDialog).count());
        ((CheckBox) warning.findViewById(R.id.cb_reminder)).setChecked(true);
        Backend.click(warning.findViewById(R.id.sure));
        // Confirming with the reminder box checked stores MORETHANSIXAGE. Later refreshes then
        // keep the warning hidden.
        assertTrue(PrefUtils.getBoolean(app, "MORETHANSIXAGE", false));
        replyShown("小刚");
        assertFalse(warning.isShowing());
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof MoreThanSixDialog).count());
        Backend.click(view(R.id.tv_gonext));
        Backend.await(plan::isHidden);
    }

    /** Asks for the plan status again (as a changed profile does) and waits until the preview shows the new name. */
    private void replyShown(String name) {
        PrefUtils.setString(app, "LANMEI_CHILD_NAME", name);
        plan.updateDataFlag();
        // Waiting for the new name ensures the refresh has been applied before dialogs are
        // counted.
        Backend.await(() -> name.equals(text(plan.getView(), R.id.tv_child_name)));
    }

    @Test
    public void planIsCreatedThroughItsStepsAndShowsStageTargetsAndWeeks() throws Exception {
        openPlanTab("13900000002", 3, 1, false);
        Backend.await(() -> view(R.id.ll_create_plan) != null && view(R.id.ll_create_plan).getVisibility() == View.VISIBLE);
        Backend.click(view(R.id.tv_gonext));
        // Creation shows a loading step before the start-plan step appears.
        assertEquals(View.VISIBLE, view(R.id.iv_loading).getVisibility());
        Backend.await(() -> view(R.id.tv_start_plan) != null);
        assertEquals("3-4岁萌芽阶段", text(plan.getView(), R.id.tv_current_stage));
        Backend.click(view(R.id.tv_start_plan));
        Backend.await(() -> view(R.id.rv_read_plan) != null);
        assertEquals("阅读计划-3-4岁萌芽阶段", text(plan.getView(), R.id.tv_plan_stage));

        RecyclerView weeks = view(R.id.rv_read_plan);
        View week1 = weekRow(1);
        View header = weeks.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("萌芽阶段", text(header, R.id.tv_stage));
        assertEquals("适合3-4岁的小朋友", text(header, R.id.tv_stage_fit));
        RecyclerView targets = header.findViewById(R.id.rv_target);
        assertEquals(3, targets.getAdapter().getItemCount());
        assertEquals("第一周", text(week1, R.id.tv_week));
        assertEquals("认识颜色", text(week1, R.id.tv_title_week));
        assertTrue(week1.findViewById(R.id.rl_week).isSelected());
        // Each week row holds a ViewPager of book pages. Week 1 has 2 pages and week 3 has 3.
        ViewPager books = find(week1.findViewById(R.id.rl_week), ViewPager.class);
        assertEquals(2, books.getAdapter().getCount());
        // The pager's pages, and the RecyclerView inside them, only exist after a layout pass.
        layout(main.getWindow().getDecorView());
        RecyclerView page = find(books, RecyclerView.class);
        assertEquals(2, page.getAdapter().getItemCount());
        View week3 = weeks.findViewHolderForAdapterPosition(3).itemView;
        assertEquals(3, find(week3.findViewById(R.id.rl_week), ViewPager.class).getAdapter().getCount());
        assertEquals(View.VISIBLE, week3.findViewById(R.id.tv_finish_read_no).getVisibility());
    }

    @Test
    public void allStagesListsTheAgeGroupsStagesAndShowsOnesWeeksAndTargets() throws Exception {
        openPlanTab("13900000003", 3, 1, true);
        weekRow(1);
        Backend.click(view(R.id.tv_all_stage));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ReadPlanAllStageActivity.class.getName(), intent.getComponent().getClassName());
        ReadPlanAllStageActivity stages = Robolectric.buildActivity(ReadPlanAllStageActivity.class, intent).setup().get();
        RecyclerView grid = stages.findViewById(R.id.rv_stage);
        RecyclerView targets = stages.findViewById(R.id.rv_target);
        // Four age groups in the grid and three targets for the current stage. Both load
        // asynchronously.
        Backend.await(() -> grid.getAdapter().getItemCount() == 4 && targets.getAdapter().getItemCount() == 3);
        View root = stages.getWindow().getDecorView();
        assertEquals("小明", text(root, R.id.tv_name));
        showsGirl(root);
        // 3 years 1 month, from the birthday set in openPlanTab.
        assertEquals("3岁1个月", text(root, R.id.tv_age));
        assertEquals("当前阶段：萌芽阶段", text(root, R.id.tv_stage_bottom));
        assertEquals("萌芽阶段", text(root, R.id.tv_stage_right));
        assertEquals("认识颜色", text(root, R.id.tv_week_one));
        layout(root);
        Backend.click(grid.findViewHolderForAdapterPosition(1).itemView);
        Backend.await(() -> "发芽阶段".equals(text(root, R.id.tv_stage_right)));
        assertEquals("动物朋友", text(root, R.id.tv_week_one));
        assertEquals("数一数", text(root, R.id.tv_week_four));
        assertEquals(2, targets.getAdapter().getItemCount());
    }

    @Test
    public void aWeeksBooksOpenAndABookOpensItsDetail() throws Exception {
        openPlanTab("13900000004", 3, 1, true);
        weekRow(1);
        // Reading is recorded on the server after the tab has loaded. Leaving and reopening the
        // tab is what makes it fetch the new progress.
        PlanApi.read(child, "1", 3);
        Backend.click(main.findViewById(R.id.ll_book_chinese));
        Backend.await(plan::isHidden);
        Backend.click(main.findViewById(R.id.ll_book_plan));
        Backend.await(() -> "已阅读42%".equals(text(weekRow(1), R.id.tv_read_progrees)));
        View week1 = weekRow(1);
        Backend.click(weekRow(2).findViewById(R.id.iv_book));
        // Week 2 is not open yet, so tapping its book only shows a toast.
        assertEquals(app.getString(R.string.shangweikaifang), Backend.toast());
        Backend.click(week1.findViewById(R.id.iv_book));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals("stage-1_w1", intent.getStringExtra("weekKey"));
        ReadPlanBookDetailActivity detail = Robolectric.buildActivity(ReadPlanBookDetailActivity.class, intent).setup().get();
        ViewPager pages = detail.findViewById(R.id.viewpager);
        Backend.await(() -> pages.getAdapter() != null);
        assertEquals(2, pages.getAdapter().getCount());
        // The first pass creates the pager's page. After the second, the rows inside it exist for
        // getChildAt(0).
        layout(detail.getWindow().getDecorView());
        RecyclerView books = find(pages, RecyclerView.class);
        layout(detail.getWindow().getDecorView());
        assertEquals(2, books.getAdapter().getItemCount());
        assertEquals("小兔子找胡萝卜", text(books.getChildAt(0), R.id.tv_book_title));
        assertEquals("作者:作者1", text(books.getChildAt(0), R.id.tv_book_author));
        assertEquals(2, ((RecyclerView) detail.findViewById(R.id.rv_page_select)).getAdapter().getItemCount());
        Backend.click(detail.findViewById(R.id.ll_bg));
        assertTrue(detail.isFinishing());

        // week1 was captured before the detail screen opened. Its row views are still attached, so
        // its first book can be tapped.
        RecyclerView firstPage = find(find(week1.findViewById(R.id.rl_week), ViewPager.class), RecyclerView.class);
        Backend.click(firstPage.getChildAt(0));
        Intent book = shadowOf(app).getNextStartedActivity();
        assertEquals(BookDetailActivity.class.getName(), book.getComponent().getClassName());
    }
}
