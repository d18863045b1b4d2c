package group.qinxin.reading.view.customview;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A main-thread Handler that hands each message to its IHandler, and drops it once the weakly
 * held activity is gone or finishing.
 */
public class MyHandler {

    private final IHandler iHandler;
    /**
     * Set through setActivityReference; until then it is null and every message is dropped.
     */
    private WeakReference<Activity> activityReference;
    /**
     * Bound to the main looper, so IHandler runs on the UI thread whichever thread sent the
     * message.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // A weak reference, so queued messages do not keep a closed activity from being
            // collected.
            Activity activity = activityReference == null ? null : activityReference.get();
            if (activity == null || activity.isFinishing()) return;
            iHandler.handleMessage(msg);
        }
    };

    private MyHandler(IHandler iHandler) {
        this.iHandler = iHandler;
    }

    public static MyHandler getHandler(IHandler iHandler) {
        return new MyHandler(iHandler);
    }

    public void setActivityReference(Activity activity) {
        activityReference = new WeakReference<>(activity);
    }

    public Handler getHandler() {
        return handler;
    }

    public interface IHandler {
        void handleMessage(Message msg);
    }
}
