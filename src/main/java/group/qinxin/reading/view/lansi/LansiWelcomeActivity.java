package group.qinxin.reading.view.lansi;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import butterknife.OnClick;

import com.priberio.lib_public.net.FdUris;

import group.qinxin.reading.R;
import group.qinxin.reading.baseparent.BaseActivity;
import group.qinxin.reading.view.webview.LoadWebActivity;

/**
 * Intro to the Lexile level test; the test itself runs as a web page in LoadWebActivity, which
 * reports the result through its JS bridge.
 */
public class LansiWelcomeActivity extends BaseActivity {

    /**
     * No NEW_TASK flag is added, so callers pass an Activity context.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, LansiWelcomeActivity.class));
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_lansi_welcome);
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initNet() {
    }

    @OnClick({R.id.iv_back, R.id.tv_start_test})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.tv_start_test:
                // This page closes, so Back from the test page skips the intro.
                LoadWebActivity.start(this, FdUris.LANSI_HOST);
                finish();
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
