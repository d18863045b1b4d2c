package group.qinxin.reading.view.customview;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

/**
 * Countdown of a limited offer: shows the days, hours, minutes and seconds left and counts them down once a second
 * after start(), stopping at zero. The time left is read off a fixed end time, so a row that leaves the screen and comes
 * back goes on counting to the same end.
 */
public class RushBuyCountDownTimerView extends LinearLayout {
    private final TextView tvTime;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Based on elapsedRealtime, which keeps counting in deep sleep and is not moved by changes to
     * the wall clock.
     */
    private long endTime;
    private boolean started;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            show();
            if (secondsLeft() > 0) {
                handler.postDelayed(this, 1000);
            }
        }
    };

    public RushBuyCountDownTimerView(Context context) {
        this(context, null);
    }

    public RushBuyCountDownTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        tvTime = new TextView(context);
        tvTime.setTextColor(Color.parseColor("#FF5A36"));
        addView(tvTime);
    }

    /**
     * 1 is the book detail's look (white text on its coloured strip); the home row keeps the default.
     */
    public void setViewType(int viewType) {
        // Any value other than 1 restores the default colour.
        tvTime.setTextColor(1 == viewType ? Color.WHITE : Color.parseColor("#FF5A36"));
    }

    public void setTime(int day, int hour, int minute, int second) {
        // The 24L keeps the sum in long. For example, 1 day 2 h 3 min 4 s is ((24+2)*60+3)*60+4 =
        // 93784 s, so endTime is now + 93,784,000 ms.
        endTime = SystemClock.elapsedRealtime() + (((day * 24L + hour) * 60 + minute) * 60 + second) * 1000;
        show();
    }

    public void start() {
        started = true;
        handler.removeCallbacks(tick);
        // The first tick comes a second later, since setTime already showed the value.
        // removeCallbacks keeps repeated start() calls from ticking twice a second.
        handler.postDelayed(tick, 1000);
    }

    private long secondsLeft() {
        // The +999 rounds up, so 0.4 s left shows 1 and 0 shows only once the end is reached. Past
        // the end it clamps to 0.
        return Math.max(0, (endTime - SystemClock.elapsedRealtime() + 999) / 1000);
    }

    private void show() {
        long secondsLeft = secondsLeft();
        // For example, 93784 s shows as "1天 02:03:04".
        tvTime.setText(String.format(Locale.ROOT, "%d天 %02d:%02d:%02d", secondsLeft / 86400, secondsLeft % 86400 / 3600,
                secondsLeft % 3600 / 60, secondsLeft % 60));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes only if start() was called before. The display jumps to the true time left, not
        // to where it stopped.
        if (started) {
            show();
            start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops ticking while detached; started stays true so reattaching resumes.
        handler.removeCallbacks(tick);
    }
}
