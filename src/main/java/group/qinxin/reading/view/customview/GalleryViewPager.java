package group.qinxin.reading.view.customview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * Pager of the series introduction's pictures and videos; children are not clipped so that the neighbouring pages
 * show at the sides as in a gallery.
 */
public class GalleryViewPager extends ViewPager {
    public GalleryViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Pages may draw outside their own slot, so neighbouring pages can show at the sides.
        setClipChildren(false);
    }
}
