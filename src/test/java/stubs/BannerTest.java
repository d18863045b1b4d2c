package stubs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BannerTest {
    @Test
    public void pagesThroughImagesWithItsLoaderAndReportsClicks() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Banner banner = new Banner(activity, null);
        final List<Integer> clicks = new ArrayList<>();
        banner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                imageView.setTag(path);
            }
        });
        banner.setImages(Arrays.asList("a", "b", "c"));
        banner.setDelayTime(5000);
        banner.start();
        banner.setOnBannerListener(clicks::add);
        activity.setContentView(banner);
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup pager = (ViewGroup) banner.getChildAt(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) pager).getCurrentItem());
        pager.findViewWithTag("b").performClick();
        assertEquals(Arrays.asList(1), clicks);
    }
}
