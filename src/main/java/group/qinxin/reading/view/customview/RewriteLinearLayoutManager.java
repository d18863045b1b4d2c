package group.qinxin.reading.view.customview;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A LinearLayoutManager that does not crash when its list changes under a layout pass ("Inconsistency detected").
 */
public class RewriteLinearLayoutManager extends LinearLayoutManager {

    public RewriteLinearLayoutManager(Context context) {
        super(context);
    }

    public RewriteLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // A swallowed IndexOutOfBoundsException skips this layout pass; the list keeps its last
        // layout until the next pass.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
}
