package cn.quanozo;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Hosts the native viewer and forwards its lifecycle to the BookViewerCallback as onViewerNotice
 * events.
 */
public class QuanoZoViewerActivity extends Cocos2dxActivity {

    private View mHudView = null;
    private boolean isDestroy = false;

    public View getHudView() {
        return mHudView;
    }

    @Override
    public void init() {
        super.init();
        //硬件加速
        if (Build.VERSION.SDK_INT >= 21) {
            // On API 21 and above, forces hardware acceleration on the window.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
        setKeepScreenOn(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        isDestroy = false;
        super.onCreate(savedInstanceState);
        Log.i("QuanoZoViewerActivity", "onCreate: ");
        if (QuanoZoViewer.getBookViewerCallback() != null) {
            // The HUD is requested only if a callback is already set at creation. This must follow
            // super.onCreate, which sets up mFrameLayout.
            mHudView = QuanoZoViewer.getBookViewerCallback().getHudView(mFrameLayout);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.i("QuanoZoViewerActivity", "onNewIntent: ");
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.i("QuanoZoViewerActivity", "onStart: ");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.i("QuanoZoViewerActivity", "onStop: ");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.i("QuanoZoViewerActivity", "onPause: ");
        if (QuanoZoViewer.getBookViewerCallback() != null) {
            QuanoZoViewer.getBookViewerCallback().onViewerNotice(BookViewerCallback.NOTICE_PAUSE);
        }
        // When finishing, cleanup runs here, earlier than onDestroy. The isDestroy flag turns the
        // later onDestroy call into a no-op.
        if (this.isFinishing()) {
            Log.i("QuanoZoViewerActivity", "onPause: destroyData");
            destroyData();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i("QuanoZoViewerActivity", "onResume: ");
        if (QuanoZoViewer.getBookViewerCallback() != null) {
            QuanoZoViewer.getBookViewerCallback().onViewerNotice(BookViewerCallback.NOTICE_RESUME);
        }
        // Page callbacks are re-enabled on every resume.
        NativeCpp.enablePageCallback();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.i("QuanoZoViewerActivity", "onSaveInstanceState: ");
        if (QuanoZoViewer.getBookViewerCallback() != null) {
            QuanoZoViewer.getBookViewerCallback().onViewerNotice(BookViewerCallback.NOTICE_SAVE_INSTANCE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i("QuanoZoViewerActivity", "onDestroy: ");
        destroyData();
    }

    private void destroyData() {
        // This guard sends NOTICE_END_SUCCESS at most once per instance.
        if (isDestroy) {
            return;
        }
        Log.i("QuanoZoViewerActivity", "destroyData() ");
        this.isDestroy = true;
        mHudView = null;
        if (QuanoZoViewer.getBookViewerCallback() != null) {
            QuanoZoViewer.getBookViewerCallback().onViewerNotice(BookViewerCallback.NOTICE_END_SUCCESS);
            // The callback is cleared after the final notice, so the host must set it again before
            // the next viewer.
            QuanoZoViewer.setBookViewerCallback(null);
        }
    }
}
