package group.qinxin.reading.shelf;

import static group.qinxin.reading.shelf.ShelfJobsTest.confirm;
import static group.qinxin.reading.shelf.ShelfJobsTest.row;
import static group.qinxin.reading.shelf.ShelfJobsTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.priberio.lib_public.util.PrefUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import group.qinxin.reading.Backend;
import group.qinxin.reading.R;
import group.qinxin.reading.view.detail.BookDetailActivity;
import group.qinxin.reading.view.searchbook.SearchBookActivity;

/** The catalogue search, against the replacement server's catalogue and hot words. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {

    /** Runs what the last taps posted (ButterKnife re-enables clicks through the main looper). */
    @After
    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void searchShowsHotWordsSuggestionsHistoryAndResults() {
        // %08d pads the suffix, so the number always has 11 digits.
        Backend.login(String.format("139%08d", System.nanoTime() % 100_000_000L));
        SearchBookActivity search = Robolectric.buildActivity(SearchBookActivity.class).setup().get();
        // Six hot words. Only the first row shows the hot icon.
        Backend.await(() -> texts(search, R.id.rv_hot, R.id.tv_search_content).size() == 6);
        assertEquals(View.VISIBLE, row(search, R.id.rv_hot, 0).findViewById(R.id.iv_hot_search).getVisibility());
        assertEquals(View.GONE, row(search, R.id.rv_hot, 1).findViewById(R.id.iv_hot_search).getVisibility());
        EditText text = search.findViewById(R.id.et_search);
        Backend.await(() -> text.getHint().toString().equals("小兔子找胡萝卜,月亮晚安"));

        text.setText("小熊");
        Backend.await(() -> texts(search, R.id.rv_search_remind, R.id.tv_menu_content).equals(List.of("勇敢的小熊")));
        // Tapping a suggestion hides the list and searches that suggestion's title.
        row(search, R.id.rv_search_remind, 0).performClick();
        assertEquals(View.GONE, search.findViewById(R.id.rv_search_remind).getVisibility());
        Backend.await(() -> texts(search, R.id.rv_searchbook, R.id.tv_book_name).equals(List.of("勇敢的小熊")));

        Backend.tap(search.findViewById(R.id.ib_clear_search));
        // Searching with the box cleared is refused with a toast.
        Backend.tap(search.findViewById(R.id.btn_search));
        assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());
        text.setText("月亮");
        Backend.tap(search.findViewById(R.id.rl_bg));
        Backend.tap(search.findViewById(R.id.btn_search));
        Backend.await(() -> texts(search, R.id.rv_searchbook, R.id.tv_book_name).equals(List.of("月亮晚安")));
        // History is stored as a JSON array, newest search first.
        assertEquals("[{\"searchContent\":\"月亮\"},{\"searchContent\":\"勇敢的小熊\"}]",
                PrefUtils.getString(search, "SEARCH_HISTORY_KEY", ""));
        row(search, R.id.rv_searchbook, 0).performClick();
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BookDetailActivity.class.getName(), detail.getComponent().getClassName());

        Backend.tap(search.findViewById(R.id.ib_clear_search));
        // Clearing the box brings the history list back.
        assertEquals(List.of("月亮", "勇敢的小熊"), texts(search, R.id.rv_history, R.id.tv_search_content));
        Backend.tap(search.findViewById(R.id.ib_delete_history));
        confirm();
        // Confirming the delete stores an empty string, not an empty array.
        assertEquals("", PrefUtils.getString(search, "SEARCH_HISTORY_KEY", ""));
    }

    @Test
    public void aTappedHotWordIsSearchedAndRisesToTheTop() {
        Backend.login(String.format("139%08d", System.nanoTime() % 100_000_000L));
        SearchBookActivity search = Robolectric.buildActivity(SearchBookActivity.class).setup().get();
        Backend.await(() -> texts(search, R.id.rv_hot, R.id.tv_search_content).size() == 6);
        // The sixth hot word. Once searched, it leads the list on the next screen and enters the
        // history.
        row(search, R.id.rv_hot, 5).performClick();
        Backend.await(() -> texts(search, R.id.rv_searchbook, R.id.tv_book_name).equals(List.of("好饿的毛毛虫")));
        SearchBookActivity again = Robolectric.buildActivity(SearchBookActivity.class).setup().get();
        Backend.await(() -> texts(again, R.id.rv_hot, R.id.tv_search_content).get(0).equals("毛毛虫"));
        assertTrue(PrefUtils.getString(again, "SEARCH_HISTORY_KEY", "").contains("毛毛虫"));
    }
}
