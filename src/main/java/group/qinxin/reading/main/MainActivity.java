/*
 * Shows the splash layout, fades it in over 1.5 seconds, and when the fade ends routes the user by
 * two saved boolean preferences. If "AGREEMENT" is not yet true, an agreement dialog is shown;
 * confirming stores the flag and opens the login screen, while cancelling ends the process.
 * Otherwise "ISLOGIN" chooses between the main screen and the login screen, and this activity
 * finishes.
 */
package group.qinxin.reading.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberio.lib_public.util.PrefUtils;

import group.qinxin.reading.R;
import group.qinxin.reading.baseparent.BaseActivity;
import group.qinxin.reading.view.activity.LoginActivity;
import group.qinxin.reading.view.customview.dialog.AgreementDialog;

public class MainActivity extends BaseActivity {
    /**
     * Created on first use and reused if the dialog is shown again.
     */
    private AgreementDialog agreementDialog;

    /**
     * Filled by ButterKnife.bind in onCreate.
     */
    @BindView(R.id.ll_splash)
    LinearLayout llSplash;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_splash);
    }


    @Override
    protected void initView() {
        // Opacity rises from 0.1 to 1.0 over 1500 ms; the routing happens only in onAnimationEnd.
        AlphaAnimation anima = new AlphaAnimation(0.1f, 1.0f);
        anima.setDuration(1500);// 设置动画显示时间
        llSplash.startAnimation(anima);
        anima.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {

            }

            @Override
            public void onAnimationRepeat(Animation arg0) {

            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                // A missing key reads as false, so on a first launch the dialog appears and this
                // branch does not call finish.
                if (PrefUtils.getBoolean(MainActivity.this, "AGREEMENT", false) == false) {
                    showAgreementDialog(1);
                } else {
                    //判断是否登陆，没登陆则跳转登录页面，登陆了则跳转主页
                    if (PrefUtils.getBoolean(MainActivity.this, "ISLOGIN", false)) {
                        MainActivity.this.startActivity(new Intent(MainActivity.this, MainNewActivity.class));
                    } else {
                        MainActivity.this.startActivity(new Intent(MainActivity.this, LoginActivity.class));
                    }
                    finish();
                }
            }

        });
    }

    /**
     * agreementType is passed straight to the dialog; the only caller here passes 1.
     */
    private void showAgreementDialog(int agreementType) {
        if (agreementDialog == null)
            agreementDialog = new AgreementDialog(this, R.style.update_dialog);

        agreementDialog.setCancelClickListener(new AgreementDialog.OnPublicClickListener() {
            @Override
            public void onClick(AgreementDialog sweetAlertDialog) {
                // Ends the whole process, not just this activity, when the user declines.
                System.exit(0);
            }
        });


        agreementDialog.setConfirmClickListener(new AgreementDialog.OnPublicClickListener() {
            @Override
            public void onClick(AgreementDialog sweetAlertDialog) {
                MainActivity.this.startActivity(
                        new Intent(MainActivity.this, LoginActivity.class));
                // The flag is stored only on confirm, so a user who cancels sees the dialog again
                // on the next launch.
                PrefUtils.setBoolean(MainActivity.this, "AGREEMENT", true);
                agreementDialog.dismiss();
            }
        });

        agreementDialog.setAgreementType(agreementType);
        agreementDialog.show();
    }

    @Override
    protected void initNet() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the annotated fields after super.onCreate has run.
        ButterKnife.bind(this);
    }


}
