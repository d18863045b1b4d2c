package group.qinxin.reading.view.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Frame of a series cover cell: a plain LinearLayout.
 */
public class TvMyLinearLayout extends LinearLayout {
    /**
     * Only the layout-inflation constructor exists, so this view is made from XML alone.
     */
    public TvMyLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
