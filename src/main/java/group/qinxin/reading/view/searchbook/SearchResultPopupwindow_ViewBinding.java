/*
 * Connects SearchResultPopupwindow's rvSearchRemind field to the inflated view: the constructor
 * looks up the required RecyclerView by id, and unbind releases it.
 */
package group.qinxin.reading.view.searchbook;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import group.qinxin.reading.R;

public class SearchResultPopupwindow_ViewBinding implements Unbinder {
    private SearchResultPopupwindow target;

    public SearchResultPopupwindow_ViewBinding(SearchResultPopupwindow target, View source) {
        this.target = target;

        target.rvSearchRemind = Utils.findRequiredViewAsType(source, R.id.rv_search_remind, "field 'rvSearchRemind'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        SearchResultPopupwindow target = this.target;
        // A second unbind fails here because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvSearchRemind = null;
    }
}
