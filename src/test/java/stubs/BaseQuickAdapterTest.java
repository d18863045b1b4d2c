package stubs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseQuickAdapterTest {
    @Test
    public void bindsItemsThroughConvertAndFiresItemAndChildClicks() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        BaseQuickAdapter<String, BaseViewHolder> adapter = new BaseQuickAdapter<String, BaseViewHolder>(android.R.layout.simple_list_item_2, new ArrayList<>(Arrays.asList("a", "b"))) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                helper.setText(android.R.id.text1, item).addOnClickListener(android.R.id.text2);
            }
        };
        final List<String> clicks = new ArrayList<>();
        adapter.setOnItemClickListener((a, v, position) -> clicks.add("item " + position));
        adapter.setOnItemLongClickListener((a, v, position) -> clicks.add("long " + position));
        adapter.setOnItemChildClickListener((a, v, position) -> clicks.add("child " + position + " " + (v.getId() == android.R.id.text2)));
        list.setAdapter(adapter);
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("b", ((TextView) list.getChildAt(1).findViewById(android.R.id.text1)).getText().toString());
        list.getChildAt(1).performClick();
        list.getChildAt(0).performLongClick();
        list.getChildAt(0).findViewById(android.R.id.text2).performClick();
        assertEquals(Arrays.asList("item 1", "long 0", "child 0 true"), clicks);

        View empty = new View(activity);
        adapter.setNewData(null);
        adapter.setEmptyView(empty);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, adapter.getItemCount());
        assertEquals(list.getChildAt(0), empty.getParent());
    }
}
