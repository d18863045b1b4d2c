/*
 * Reader screen that extends a library viewer activity. It keeps the window in immersive
 * full-screen whenever it has focus, and forwards start, resume, pause, stop and destroy to the
 * shared EllaReaderControl instance. onCreate binds this activity to that control and marks the
 * reader active in EllaReaderApi before the parent's onCreate runs. onDestroy clears that mark,
 * destroys the control and drops it. A saved-state flag shows whether the activity is being
 * recreated after the system destroyed it; the flag is only logged.
 */
package com.quanozo.saassdk;

import android.os.Build;
import android.os.Bundle;
import android.view.View;

import cn.quanozo.QuanoZoViewerActivity;

public class EllaReaderActivity extends QuanoZoViewerActivity {

    private EllaReaderControl lifecycleBinder;

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Flags are reapplied on every focus gain, because system bars brought back by the user or
        // by another window clear them.
        if (hasFocus) {
            View decorView = getWindow().getDecorView();
            int uiOptions;
            uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;

            // IMMERSIVE_STICKY exists from API 19; with it, bars swiped into view hide again by
            // themselves.
            if (Build.VERSION.SDK_INT >= 19) {
                uiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            }

            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // False on a fresh launch; true only when restored from a bundle written by
        // onSaveInstanceState.
        boolean isSystemDestroy = false;
        if (savedInstanceState != null){
            isSystemDestroy = savedInstanceState.getBoolean("isSystemDestroy");
        }
        SdkUtils.logInfo("EllaReaderActivity","isSystemCreate->"+String.valueOf(isSystemDestroy));

        SdkUtils.logInfo("EllaReaderActivity","---EllaReaderActivity onCreate");
        // The control binding and the active flag are set before super.onCreate, so both are in
        // place during the parent's own setup.
        lifecycleBinder = EllaReaderControl.getInstance();
        lifecycleBinder.setReaderActivity(this);
        EllaReaderApi.getInstance().setReaderActive(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        EllaReaderApi.getInstance().setReaderActive(false);
        super.onDestroy();
        SdkUtils.logInfo("EllaReaderActivity","---EllaReaderActivity onDestroy");
        // The reference is cleared after destroy, so this instance no longer reaches the control.
        if (lifecycleBinder != null){
            lifecycleBinder.destroy();
            lifecycleBinder = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        SdkUtils.logInfo("EllaReaderActivity","---EllaReaderActivity onPause");
       if (lifecycleBinder != null){
           lifecycleBinder.pause();
       }
    }

    @Override
    protected void onResume() {
        super.onResume();
        SdkUtils.logInfo("EllaReaderActivity","---EllaReaderActivity onResume");
       if (lifecycleBinder != null){
           lifecycleBinder.resume();
       }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if(outState!=null){
            // Written on every save, so any later restore of this activity reads true in onCreate.
            outState.putBoolean("isSystemDestroy",true);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        SdkUtils.logInfo("EllaReaderActivity","---EllaReaderActivity onStart");
       if (lifecycleBinder != null){
           lifecycleBinder.start();
       }
    }

    @Override
    protected void onStop() {
        super.onStop();
        SdkUtils.logInfo("EllaReaderActivity","---EllaReaderActivity onStop");
        if (lifecycleBinder != null){
            lifecycleBinder.stop();
        }
    }
}
