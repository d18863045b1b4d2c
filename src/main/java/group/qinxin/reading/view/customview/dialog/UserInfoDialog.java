/*
 * Shows the user agreement dialog in one of two forms: the first-time consent panel or the
 * agreement-update panel. Each form links to the user agreement, the privacy policy and the
 * children's privacy policy, and has agree and disagree buttons. The chosen form is kept in
 * visibleType, which setAgreementType may set before or after show(); initView reapplies it once
 * the panels are found. A link tap opens the matching page in LoadWebActivity with a localized
 * title. Agree and disagree go to the caller's listeners, or dismiss the dialog when no listener
 * is set.
 */
package group.qinxin.reading.view.customview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priberio.lib_public.net.BaseResultBean;
import com.priberio.lib_public.net.RequestOptions;
import com.priberio.lib_public.net.ServiceFactory;
import com.priberio.lib_public.net.SubscriberImpl;

import group.qinxin.reading.R;
import group.qinxin.reading.util.ToastUtils;
import group.qinxin.reading.view.webview.LoadWebActivity;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UserInfoDialog extends Dialog implements View.OnClickListener {
    private OnPublicClickListener mCancelClickListener;
    private OnPublicClickListener mConfirmClickListener;
    private TextView mTitleView;
    private TextView mSureView;
    private String mConfirmText;
    private CheckBox mCbReminder;
    private View view;
    private String mContentText;
    private Context context;
    private String mTitleText;
    private boolean mShowTitle = true;

    private LinearLayout llAgreement;
    private LinearLayout llAgreementUpdate;
    /**
     * A value of 1 selects the first-time agreement panel, and any other value selects the update
     * panel. The default is the first-time panel.
     */
    private int visibleType = 1;

    public UserInfoDialog setCancelClickListener(OnPublicClickListener listener) {
        this.mCancelClickListener = listener;
        return this;
    }

    public UserInfoDialog setConfirmClickListener(OnPublicClickListener listener) {
        this.mConfirmClickListener = listener;
        return this;
    }

    public UserInfoDialog(Context context, int themeResId) {
        super(context, themeResId);
        // An outside tap does not close the dialog, so the user has to choose agree or disagree.
        // The back key can still cancel it, as is the Dialog default.
        setCanceledOnTouchOutside(false);
        this.context = context;
        Window window = this.getWindow();
        window.setGravity(Gravity.CENTER);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);

        // Clears the translucent status flag and lets the window draw the system bar backgrounds,
        // so the transparent status bar colour takes effect. The navigation bar is hidden in
        // immersive mode, and a swipe from the screen edge brings it back.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = LayoutInflater.from(context).inflate(R.layout.dl_userinfo, null);
        setContentView(view);
        initView();
    }


    /**
     * 初始化界面的确定和取消监听器
     */
    private void initView() {
        // Both panels are in the layout at the same time. Each link id and its _update twin share
        // one case in onClick, so the same three pages open whichever panel is visible.
        llAgreement = (LinearLayout) findViewById(R.id.ll_agreement);
        llAgreementUpdate = (LinearLayout) findViewById(R.id.ll_agreement_update);
        TextView yonghuxieyi = (TextView) findViewById(R.id.yonghuxieyi);
        TextView yinsixieyi = (TextView) findViewById(R.id.yinsixieyi);
        TextView ertongyisi = (TextView) findViewById(R.id.ertongyisi);
        TextView yonghuxieyi_update = (TextView) findViewById(R.id.yonghuxieyi_update);
        TextView yinsixieyi_update = (TextView) findViewById(R.id.yinsixieyi_update);
        TextView ertongyisi_update = (TextView) findViewById(R.id.ertongyisi_update);
        TextView tv_no_agree = (TextView) findViewById(R.id.tv_no_agree);
        TextView tv_agree = (TextView) findViewById(R.id.tv_agree);
        yonghuxieyi.setOnClickListener(this);
        yinsixieyi.setOnClickListener(this);
        ertongyisi.setOnClickListener(this);
        yonghuxieyi_update.setOnClickListener(this);
        yinsixieyi_update.setOnClickListener(this);
        ertongyisi_update.setOnClickListener(this);
        tv_no_agree.setOnClickListener(this);
        tv_agree.setOnClickListener(this);

        // Applies a type that was set before show(). Without this call, an earlier
        // setAgreementType would have no effect, because the panels were still null when it ran.
        setAgreementType(visibleType);
    }

    @Override
    public void onClick(View v) {
        // The link cases do not dismiss the dialog, so it stays open behind the page they launch.
        switch (v.getId()) {
            case R.id.yonghuxieyi:
            case R.id.yonghuxieyi_update:
                LoadWebActivity.start(context, "https://agreements.example/agreement/q01/user-agreement", context.getString(R.string.yonghuxieyititle));
                break;
            case R.id.yinsixieyi:
            case R.id.yinsixieyi_update:
                LoadWebActivity.start(context, "https://agreements.example/agreement/q01/privacy-policy", context.getString(R.string.yinsixieyititle));
                break;
            case R.id.ertongyisi:
            case R.id.ertongyisi_update:
                LoadWebActivity.start(context, "https://agreements.example/agreement/q01/children-privacy-policy", context.getString(R.string.ertongyinsitiaokuantitle));
                break;
            case R.id.tv_no_agree:
                // The listener receives this dialog and decides whether to dismiss it. With no
                // listener, the tap only closes the dialog.
                if (mCancelClickListener != null) {
                    mCancelClickListener.onClick(UserInfoDialog.this);
                } else {
                    UserInfoDialog.this.dismiss();
                }
                break;
            case R.id.tv_agree:
                if (mConfirmClickListener != null) {
                    mConfirmClickListener.onClick(UserInfoDialog.this);
                } else {
                    UserInfoDialog.this.dismiss();
                }
                break;
        }

    }

    public UserInfoDialog setConfirmText(String text) {
        mConfirmText = text;
        if (mSureView != null && mConfirmText != null) {
            mSureView.setText(mConfirmText);
        }
        return this;
    }

    /**
     * 1 用户协议弹窗 2 用户协议更新弹窗
     *
     * @param type
     */
    public void setAgreementType(int type) {
        visibleType = type;
        // Before onCreate the panels are null, so only visibleType is stored. For example,
        // setAgreementType(2) followed by show() makes initView hide ll_agreement and show
        // ll_agreement_update.
        if (llAgreement != null && llAgreementUpdate != null) {
            if (1 == type) {
                llAgreement.setVisibility(View.VISIBLE);
                llAgreementUpdate.setVisibility(View.GONE);
            } else {
                llAgreement.setVisibility(View.GONE);
                llAgreementUpdate.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Posts the agree call with an empty parameter map and no loading indicator. The request runs
     * on an I/O thread and its callbacks run on the main thread. On failure the server message is
     * shown as a toast; success and network loss go to the base subscriber's handling.
     */
    private void agreeUserProtocol() {
        Map<String, Object> params = new HashMap<>();
        ServiceFactory.newApiService().agreeUserProtocol(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberImpl<BaseResultBean>(RequestOptions.create(this).loading(false)) {
                    @Override
                    protected void onNetworkLost() {
                        super.onNetworkLost();

                    }

                    @Override
                    protected void onFailure(String code, String msg) {
                        super.onFailure(code, msg);
                        ToastUtils.showFail(UserInfoDialog.this.context, msg);
                    }

                    @Override
                    protected void onSuccess(BaseResultBean resultInfo) {
                        super.onSuccess(resultInfo);
                    }
                });
    }

    public interface OnPublicClickListener {
        void onClick(UserInfoDialog userProtocolDialog);
    }
}
