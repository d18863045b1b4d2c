/*
 * Stand-in for the Cocos2d-x engine activity (org.cocos2dx.lib.Cocos2dxActivity), which no registry
 * serves: a plain activity whose content is mFrameLayout, holding the page surface the native
 * viewer draws the book's pages on (child 0); the viewer's HUD is added above it.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class Cocos2dxActivity extends Activity {
    protected FrameLayout mFrameLayout;
    protected ImageView mSurface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Cocos2dxHelper.sActivity = this;
        init();
        mFrameLayout = new FrameLayout(this);
        mSurface = new ImageView(this);
        mSurface.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mSurface.setBackgroundColor(Color.WHITE);
        mFrameLayout.addView(mSurface, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(mFrameLayout);
    }

    public void init() {
    }

    /** The surface the pages are drawn on. */
    public ImageView getSurface() {
        return mSurface;
    }

    public void setKeepScreenOn(boolean keepScreenOn) {
        if (keepScreenOn) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (Cocos2dxHelper.sActivity == this) {
            Cocos2dxHelper.sActivity = null;
        }
    }
}
