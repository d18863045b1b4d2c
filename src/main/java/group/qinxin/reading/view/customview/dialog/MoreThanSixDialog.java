/*
 * Shows a centered notice dialog with a confirm button and a checkbox whose state is saved when
 * the user confirms. The constructor sets up an immersive, wrap-content window. onCreate inflates
 * dl_morethan_six, and initView finds the views and applies any confirm text set earlier. Pressing
 * confirm first writes the checkbox state to preferences under MORETHANSIXAGE, then calls the
 * confirm callback if one is set, or otherwise dismisses. When a callback is set, it must dismiss
 * the dialog itself.
 */
package group.qinxin.reading.view.customview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import com.priberio.lib_public.util.PrefUtils;

import group.qinxin.reading.R;

/**
 * 超过6岁，提示词
 */
public class MoreThanSixDialog extends Dialog implements View.OnClickListener {

    private View view;
    private Context context;
    /**
     * 确定按钮文本
     */
    private String mConfirmText;
    /**
     * 标题文本
     */
    private String mTitleText;
    /**
     * 内容
     */
    private String mContentText;
    /**
     * 标题文本显示
     */
    private TextView mTitleView;
    /**
     * 确定按钮
     */
    private TextView mSureView;
    /**
     * 是否可见标题
     */
    private boolean mShowTitle = true;
    /**
     * 不再提示
     */
    private CheckBox mCbReminder;

    // 取消点击事件
    private MoreThanSixDialog.OnPublicClickListener mCancelClickListener; //取消按钮点击事件
    private MoreThanSixDialog.OnPublicClickListener mConfirmClickListener; //确定按钮点击事件

    public interface OnPublicClickListener {
        void onClick(MoreThanSixDialog dialog);
    }

    /**
     * 取消按钮点击事件
     */
    public MoreThanSixDialog setCancelClickListener(
            MoreThanSixDialog.OnPublicClickListener onPublicClickListener) {
        // Stores the callback and returns this dialog so calls can be chained.
        this.mCancelClickListener = onPublicClickListener;
        return this;
    }

    /**
     * 确定按钮点击事件
     */
    public MoreThanSixDialog setConfirmClickListener(
            MoreThanSixDialog.OnPublicClickListener onPublicClickListener) {
        this.mConfirmClickListener = onPublicClickListener;
        return this;
    }

    /**
     * Window setup runs before onCreate. The window is centered and sized to its content,
     * navigation is hidden in immersive mode, and the status bar is made transparent.
     */
    public MoreThanSixDialog(Context context, int themeResId) {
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
        window.clearFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE);
        window.addFlags(
                WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = LayoutInflater.from(context).inflate(R.layout.dl_morethan_six, null);
        setContentView(view);
        initView();
    }

    private void initView() {
        mTitleView = findViewById(R.id.tv_title);
        mCbReminder = findViewById(R.id.cb_reminder);
        mSureView = findViewById(R.id.sure);

        // Only the confirm button gets this dialog as its listener. Pressing back or touching
        // outside the dialog are the other ways to close it.
        mSureView.setOnClickListener(this);
        // Replays text set before show(), when mSureView was still null.
        setConfirmText(mConfirmText);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sure:
                // The checkbox state is stored on every confirm, so unchecking overwrites an
                // earlier true with false. The write happens before the callback, so the callback
                // can read the new value.
                PrefUtils.setBoolean(context,
                        "MORETHANSIXAGE", mCbReminder.isChecked());
                if (mConfirmClickListener != null) {
                    mConfirmClickListener.onClick(MoreThanSixDialog.this);
                } else {
                    dismiss();
                }
                break;

            default:
                break;
        }
    }

    /**
     * 设置确定按钮文本
     */
    public MoreThanSixDialog setConfirmText(String text) {
        this.mConfirmText = text;
        // Before onCreate only the field is set. Null keeps the layout's button text.
        if (mSureView != null && mConfirmText != null) {
            mSureView.setText(mConfirmText);
        }
        return this;
    }

}
