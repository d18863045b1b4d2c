/*
 * A modal dialog that shows links to three agreement documents, plus agree and decline buttons, in
 * one of two alternative blocks chosen by visibleType. The setters store their values in fields,
 * so they can be called before the dialog is shown; onCreate inflates the layout, and initView
 * then reapplies the stored confirm text and block type once the views exist. Tapping a link opens
 * LoadWebActivity with that document's address and a title string from resources. The agree and
 * decline buttons call their registered listener if one is set, and otherwise just dismiss the
 * dialog.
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

/**
 * 提示弹窗 用户协议和隐私政策
 */
public class AgreementDialog extends Dialog implements View.OnClickListener {

    private View view;
    /**
     * When a listener is set, it receives this dialog and is responsible for dismissing it; when
     * it is null, the matching button only dismisses.
     */
    private OnPublicClickListener mCancelClickListener;
    private OnPublicClickListener mConfirmClickListener;
    private Context context;

    private String mTitleText;
    private String mContentText;
    private String mConfirmText;
    private TextView mTitleView;
    private TextView mSureView;
    private LinearLayout llAgreement;
    private LinearLayout llAgreementUpdate;
    private CheckBox mCbReminder;
    private boolean mShowTitle = true;
    /**
     * Defaults to 1, which shows the plain agreement block; stored so that a setAgreementType call
     * made before onCreate still takes effect when initView runs.
     */
    private int visibleType = 1;

    /**
     * Returns this so the setters can be chained on a new instance before show().
     */
    public AgreementDialog setCancelClickListener(OnPublicClickListener mCancelClickListener) {
        this.mCancelClickListener = mCancelClickListener;
        return this;
    }

    public AgreementDialog setConfirmClickListener(OnPublicClickListener mConfirmClickListener) {
        this.mConfirmClickListener = mConfirmClickListener;
        return this;
    }

    public interface OnPublicClickListener {
        void onClick(AgreementDialog dl);
    }

    /**
     * Window settings are applied here, before any content exists: centred and sized to its
     * content. setCanceledOnTouchOutside(false) ignores outside taps but does not block the back
     * key.
     */
    public AgreementDialog(Context context, int themeResId) {
        super(context, themeResId);
        setCanceledOnTouchOutside(false);
        this.context = context;
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wl);

        // Clears the translucent-status flag and adds FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, which
        // setStatusBarColor needs to take effect; the navigation bar is hidden in immersive mode.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflating with a null parent drops the root view's layout attributes, so the window's
        // WRAP_CONTENT size governs the dialog.
        view = LayoutInflater.from(context).inflate(R.layout.dl_agreement, null);
        setContentView(view);
        initView();
    }

    /**
     * Must run after setContentView, because findViewById searches the dialog's content view.
     */
    private void initView() {
        llAgreement = findViewById(R.id.ll_agreement);
        llAgreementUpdate = findViewById(R.id.ll_agreement_update);
        TextView yonghuxieyi = findViewById(R.id.yonghuxieyi);
        TextView yinsixieyi = findViewById(R.id.yinsixieyi);
        TextView ertongyisi = findViewById(R.id.ertongyisi);
        TextView yonghuxieyi_update = findViewById(R.id.yonghuxieyi_update);
        TextView yinsixieyi_update = findViewById(R.id.yinsixieyi_update);
        TextView ertongyisi_update = findViewById(R.id.ertongyisi_update);
        TextView tv_no_agree = findViewById(R.id.tv_no_agree);
        TextView tv_agree = findViewById(R.id.tv_agree);
        // mSureView is assigned before setConfirmText is called; any earlier call only stored the
        // text, because mSureView was still null.
        mSureView = tv_agree;
        setConfirmText(mConfirmText);

        yonghuxieyi.setOnClickListener(this);
        yinsixieyi.setOnClickListener(this);
        ertongyisi.setOnClickListener(this);
        yonghuxieyi_update.setOnClickListener(this);
        yinsixieyi_update.setOnClickListener(this);
        ertongyisi_update.setOnClickListener(this);
        tv_no_agree.setOnClickListener(this);
        tv_agree.setOnClickListener(this);
        
        // Reapplies the stored type, since a call made before onCreate returned early on null
        // layouts.
        setAgreementType(visibleType);
    }

    @Override
    public void onClick(View v) {
        // Each link has a plain and an "_update" id that open the same page, so both blocks behave
        // alike.
        switch (v.getId()){
            case R.id.yonghuxieyi:
            case R.id.yonghuxieyi_update:
                LoadWebActivity.start(context, "https://dev.admin.agreements.example/agreement/q01/user-agreement", context.getString(R.string.yonghuxieyititle));
                break;
            case R.id.yinsixieyi:
            case R.id.yinsixieyi_update:
                LoadWebActivity.start(context, "https://dev.admin.agreements.example/agreement/q01/privacy-policy", context.getString(R.string.yinsixieyititle));
                break;
            case R.id.ertongyisi:
            case R.id.ertongyisi_update:
                LoadWebActivity.start(context, "https://dev.admin.agreements.example/agreement/q01/children-privacy-policy", context.getString(R.string.ertongyinsitiaokuantitle));
                break;
            case R.id.tv_no_agree:
                if (mCancelClickListener != null) {
                    mCancelClickListener.onClick(AgreementDialog.this);
                } else {
                    dismiss();
                }
                break;
            case R.id.tv_agree:
                if (mConfirmClickListener != null) {
                    mConfirmClickListener.onClick(AgreementDialog.this);
                } else {
                    dismiss();
                }
                break;
        }
    }

    /**
     * 确认按钮文字
     */
    public AgreementDialog setConfirmText(String mConfirmText) {
        this.mConfirmText = mConfirmText;
        if (mSureView != null && mConfirmText != null){
            mSureView.setText(mConfirmText);
        }
        return this;
    }

    /**
     *
     * type =1表示仅协议 其他值表示更新日志
     */
    public void setAgreementType(int type) {
        this.visibleType = type;
        if (llAgreement == null || llAgreementUpdate == null) {
            return;
        }
        if(type == 1){
            llAgreement.setVisibility(View.VISIBLE);
            llAgreementUpdate.setVisibility(View.GONE);
        } else {
            llAgreement.setVisibility(View.GONE);
            llAgreementUpdate.setVisibility(View.VISIBLE);
        }
    }

    private void agreeUserProtocol() {
        Map<String, Object> params = new HashMap<>();
        ServiceFactory.newApiService().agreeUserProtocol(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberImpl<BaseResultBean>(RequestOptions.create(this).loading(false)) {
                    @Override
                    protected void onNetworkLost() {
                        super.onNetworkLost();
                    }

                    @Override
                    protected void onFailure(String errCode, String errMsg) {
                        super.onFailure(errCode, errMsg);
                        ToastUtils.showFail(AgreementDialog.this.context, errMsg);
                    }

                    @Override
                    protected void onSuccess(BaseResultBean data) {
                        super.onSuccess(data);
                    }
                });
    }

}
