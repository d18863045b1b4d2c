package group.qinxin.reading.view.customview;

import android.content.Context;
import android.util.AttributeSet;

import com.youth.banner.Banner;

/**
 * The home rows' image carousel: the Banner as the app places it in its layouts.
 */
public class BannerView extends Banner {
    /**
     * Only the layout-inflation constructor exists, so this view is made from XML alone.
     */
    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
