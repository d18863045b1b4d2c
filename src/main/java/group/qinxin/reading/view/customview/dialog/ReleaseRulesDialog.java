/*
 * Shows a centred dialog with an optional title, a text field for a group name, and cancel and
 * confirm buttons. It is configured through chained setters that each return the dialog. Each
 * setter stores its value in a field and also pushes it to the view when the view already exists,
 * so setters may be called before show(). initView then replays every stored value once onCreate
 * has inflated the layout. Confirm is refused while the field is empty; otherwise the typed text
 * goes to the confirm listener. Neither button closes the dialog when its listener is set, so that
 * listener has to call dismiss itself.
 */
package group.qinxin.reading.view.customview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import group.qinxin.reading.R;
import group.qinxin.reading.util.ToastUtils;

public class ReleaseRulesDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private OnPublicClickListener mCancelClickListener;
    private OnPublicClickListener mConfirmClickListener;
    /**
     * Defaults to false, so the cancel button is hidden unless showCancelButton(true) is called.
     */
    private boolean mShowCancel;
    private String mTitleText;
    private View view;
    private String mCancelText;
    private String mConfirmText;
    private TextView mTitleView;
    private TextView mCancleView;
    private TextView mSureView;
    /**
     * Defaults to true. initView applies it after setTitleText, so this flag decides whether the
     * title is visible when the dialog is created.
     */
    private boolean mShowTitle= true;
    private EditText etGroupName;
    private String mContentText;
    private LinearLayout mLldl;
    /**
     * Only the value 1 changes anything, by swapping the background in showDialgType. The default
     * of 0 keeps the layout's own background.
     */
    private int mDialogType;


    public ReleaseRulesDialog setCancelClickListener(OnPublicClickListener listener) {
        this.mCancelClickListener = listener;
        return this;
    }

    public ReleaseRulesDialog setConfirmClickListener(OnPublicClickListener listener) {
        this.mConfirmClickListener = listener;
        return this;
    }

    public ReleaseRulesDialog(Context context, int theme) {
        super(context, theme);
        setCanceledOnTouchOutside(true);
        this.context = context;
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        // Clearing the translucent-status flag and adding FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS lets
        // setStatusBarColor take effect. The UI flags hide the navigation bar in immersive mode,
        // where a swipe from the screen edge brings it back.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = LayoutInflater.from(context).inflate(R.layout.dl_release_rules, null);
        setContentView(view);
        initView();
    }

    private void initView() {
        mLldl = findViewById(R.id.ll_dl);
        mTitleView = findViewById(R.id.tv_title);
        etGroupName = findViewById(R.id.et_group_name);
        mCancleView = findViewById(R.id.cancle);
        mSureView = findViewById(R.id.sure);
        mCancleView.setOnClickListener(this);
        mSureView.setOnClickListener(this);

        // Replays the values set before onCreate, when the view fields were still null and the
        // setters could only store them. The order matters: showTitleText runs after setTitleText,
        // so a stored false hides the title even though setTitleText makes it visible.
        setTitleText(mTitleText);
        setContentText(mContentText);
        setCancelText(mCancelText);
        setConfirmText(mConfirmText);
        showCancelButton(mShowCancel);
        showTitleText(mShowTitle);
        showDialgType(mDialogType);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancle:
                if (mCancelClickListener != null) {
                    // Cancel always reports an empty string. With a listener set, the dialog stays
                    // open until that listener dismisses it.
                    mCancelClickListener.onClick(this, "");
                } else {
                    dismiss();
                }
                break;

            case R.id.sure:

                // TextUtils.isEmpty rejects only a zero-length string, so a name made of a single
                // space passes this check and is forwarded unchanged.
                if (TextUtils.isEmpty(etGroupName.getText().toString())){
                    ToastUtils.showWarn(context,"请输入分组名称");
                 return;
                }

                if (mConfirmClickListener != null) {
                    mConfirmClickListener.onClick(this, etGroupName.getText().toString());
                } else {
                    dismiss();
                }
                break;
        }
    }

    public ReleaseRulesDialog showDialgType(int type) {
        this.mDialogType = type;
        // The null check keeps a call made before onCreate from failing, because initView applies
        // the stored type later. Types other than 1 leave the background untouched.
        if (mLldl != null && 1 == type) {
            mLldl.setBackground(context.getDrawable(R.drawable.dl_bg_deletebook));
        }
        return this;
    }

    public ReleaseRulesDialog showTitleText(boolean show) {
        this.mShowTitle = show;
        if (mTitleView != null) {
            mTitleView.setVisibility(mShowTitle ? View.VISIBLE : View.GONE);
        }
        return this;
    }


    public ReleaseRulesDialog setTitleText(String title) {
        mTitleText = title;
        // A null title is stored but leaves the view's text and visibility as they are. After
        // creation, a non-null title makes the view visible even if showTitleText(false) ran
        // earlier.
        if (mTitleView != null && mTitleText != null) {
            mTitleView.setVisibility(View.VISIBLE);
            mTitleView.setText(mTitleText);
        }
        return this;
    }

    public ReleaseRulesDialog setContentText(String mContentText) {
        this.mContentText = mContentText;
        // Pre-fills the group-name field. A null value keeps whatever the field already holds.
        if (etGroupName != null && this.mContentText != null) {
            etGroupName.setText(this.mContentText);
        }
        return this;
    }

    /**
     * If cancel button is visible
     */
    public ReleaseRulesDialog showCancelButton(boolean isShow) {
        mShowCancel = isShow;
        if (mCancleView != null) {
            mCancleView.setVisibility(mShowCancel ? View.VISIBLE : View.GONE);
        }
        return this;
    }

    /**
     * Set text for cancel button
     */
    public ReleaseRulesDialog setCancelText(String text) {
        mCancelText = text;
        if (mCancleView != null && mCancelText != null) {
            mCancleView.setText(mCancelText);
        }
        return this;
    }

    /**
     * Set text for confirm button
     */
    public ReleaseRulesDialog setConfirmText(String text) {
        mConfirmText = text;
        if (mSureView != null && mConfirmText != null) {
            mSureView.setText(mConfirmText);
        }
        return this;
    }

    /**
     * Listener for the dialog's button clicks.
     */
    public interface OnPublicClickListener {
        /**
         * text is the typed group name for confirm and an empty string for cancel.
         */
        void onClick(ReleaseRulesDialog dialog, String text);
    }

}
