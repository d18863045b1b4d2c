/*
 * Shows a centered dialog that asks for a group name in an EditText and returns it through a
 * confirm callback. The setters can be called before or after show(). Each one stores its value in
 * a field and, once onCreate has inflated dl_group_name, also pushes it to the view; initView
 * replays every stored value so earlier calls take effect. The confirm button refuses an empty
 * field with a warning toast and keeps the dialog open. When a callback is set for a button,
 * dismissing becomes the callback's job; without one, the button just dismisses.
 */
package group.qinxin.reading.view.customview.dialog;

import android.app.Dialog;
import android.content.Context;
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

public class GroupNameDialog extends Dialog implements View.OnClickListener {

    private View view;
    private Context context;
    /**
     * 取消按钮文本
     */
    private String mCancelText;
    /**
     * 确定按钮文本
     */
    private String mConfirmText;
    /**
     * 内容
     */
    private String mContentText;
    /**
     * 标题文本
     */
    private String mTitleText;
    private LinearLayout mLldl;
    /**
     * This is the display variant. Only the value 1 changes anything: it swaps the root background
     * in showDialgType.
     */
    private int mDialogType;
    /**
     * 标题文本显示
     */
    private TextView mTitleView;
    /**
     * 取消按钮
     */
    private TextView mCancleView;
    /**
     * 确定按钮
     */
    private TextView mSureView;
    /**
     * 输入框
     */
    private EditText etGroupName;
    /**
     * 是否可见取消按钮
     */
    private boolean mShowCancel = true;
    /**
     * 是否可见标题
     */
    private boolean mShowTitle = true;


    // 取消点击事件
    private OnPublicClickListener mCancelClickListener; //取消按钮点击事件
    private OnPublicClickListener mConfirmClickListener; //确定按钮点击事件

    /**
     * 取消按钮点击事件
     */
    public GroupNameDialog setCancelClickListener(
            OnPublicClickListener onPublicClickListener) {
        this.mCancelClickListener = onPublicClickListener;
        return this;
    }

    /**
     * 确定按钮点击事件
     */
    public GroupNameDialog setConfirmClickListener(
            OnPublicClickListener onPublicClickListener) {
        this.mConfirmClickListener = onPublicClickListener;
        return this;
    }

    public interface OnPublicClickListener {
        /**
         * Cancel passes an empty string as the name. Confirm passes the field's text exactly as
         * typed, without trimming.
         */
        void onClick(GroupNameDialog dialog, String GroupName);
    }

    /**
     * The window is only centered and sized to its content here; no status bar or navigation bar
     * flags are changed.
     */
    public GroupNameDialog(Context context, int themeResId) {
        super(context, themeResId);
        setCanceledOnTouchOutside(true);
        this.context = context;
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = LayoutInflater.from(context).inflate(R.layout.dl_group_name, null);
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
        // Order matters here. setTitleText shows the title whenever its text is non-null, and
        // showTitleText runs afterwards, so showTitleText(false) still hides the title even when a
        // title was set.
        setTitleText(mTitleText);
        setContentText(mContentText);
        setCancelText(mCancelText);
        setConfirmText(mConfirmText);
        showCancelButton(mShowCancel);
        showTitleText(mShowTitle);
        showDialgType(mDialogType);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancle:
                if (mCancelClickListener != null) {
                    // The dialog stays open when a cancel callback exists, so the callback must
                    // call dismiss itself.
                    mCancelClickListener.onClick(GroupNameDialog.this, "");
                } else {
                    dismiss();
                }
                break;

            case R.id.sure:
                // TextUtils.isEmpty rejects only zero-length text, so a name made of spaces, such
                // as "  ", passes through to the callback.
                if (TextUtils.isEmpty(etGroupName.getText().toString())) {
                    ToastUtils.showWarn(context,"请输入分组名称");
                    // Returning here keeps the dialog open so the user can type a name.
                    return;
                }
                if (mConfirmClickListener != null) {
                    mConfirmClickListener.onClick(GroupNameDialog.this, etGroupName.getText().toString());
                } else {
                    dismiss();
                }
                break;

            default:
                break;
        }
    }

    /**
     * 设置显示类型
     *
     */
    public GroupNameDialog showDialgType(int type) {
        this.mDialogType = type;
        // The null check covers calls made before onCreate; initView replays the type later. Any
        // value other than 1 leaves the current background, so switching back from 1 does not
        // restore the earlier one.
        if (mLldl != null && 1 == type) {
            mLldl.setBackground(context.getDrawable(R.drawable.dl_bg_deletebook));
        }
        return this;
    }

    /**
     * 设置标题文本是否可见
     */
    public GroupNameDialog showTitleText(boolean isShow) {
        this.mShowTitle = isShow;
        if (mTitleView != null) {
            mTitleView.setVisibility(mShowTitle ? View.VISIBLE : View.GONE);
        }
        return this;
    }

    /**
     * 设置标题文本
     */
    public GroupNameDialog setTitleText(String text) {
        // After show(), a non-null title also forces the view visible, which overrides an earlier
        // showTitleText(false). A null title keeps the previous text.
        this.mTitleText = text;
        if (mTitleView != null && mTitleText != null) {
            mTitleView.setVisibility(View.VISIBLE);
            mTitleView.setText(mTitleText);
        }
        return this;
    }

    /**
     * 设置内容文本
     */
    public GroupNameDialog setContentText(String text) {
        this.mContentText = text;

        // This pre-fills the input. Null leaves the field's text unchanged.
        if (etGroupName != null && mContentText != null) {
            etGroupName.setText(mContentText);
        }
        return this;
    }

    /**
     * 设置取消按钮是否可见
     */
    public GroupNameDialog showCancelButton(boolean isShow) {
        this.mShowCancel = isShow;
        if (mCancleView != null) {
            mCancleView.setVisibility(mShowCancel ? View.VISIBLE : View.GONE);
        }
        return this;
    }

    /**
     * 设置取消按钮文本
     */
    public GroupNameDialog setCancelText(String text) {
        this.mCancelText = text;
        // Null leaves the layout's own button text in place.
        if (mCancleView != null && mCancelText != null) {
            mCancleView.setText(mCancelText);
        }
        return this;
    }

    /**
     * 设置确定按钮文本
     */
    public GroupNameDialog setConfirmText(String text) {
        this.mConfirmText = text;
        if (mSureView != null && mConfirmText != null) {
            mSureView.setText(mConfirmText);
        }
        return this;
    }

}
