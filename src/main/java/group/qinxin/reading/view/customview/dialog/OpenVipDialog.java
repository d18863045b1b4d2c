/*
 * Shows a centered, wrap-content dialog with a message, a confirm button and a close icon.
 * onCreate inflates dialog_open_vip, and initView wires both controls to onClick and applies any
 * content text set before show(). Confirm passes the dialog to the confirm callback, or dismisses
 * if none is set. The close icon always dismisses without a callback.
 */
package group.qinxin.reading.view.customview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import group.qinxin.reading.R;

public class OpenVipDialog extends Dialog implements View.OnClickListener {

    private View view;
    private Context context;
    /**
     * 内容
     */
    private String mContentText;
    /**
     * 内容文本显示
     */
    private TextView mContentTextView;
    /**
     * 确定按钮
     */
    private TextView mSureView;
    private ImageView ivClose;

    // 取消点击事件
    private OpenVipDialog.OnPublicClickListener mCancelClickListener; //取消按钮点击事件
    private OpenVipDialog.OnPublicClickListener mConfirmClickListener; //确定按钮点击事件

    /**
     * 取消按钮点击事件
     */
    public OpenVipDialog setCancelClickListener(
            OpenVipDialog.OnPublicClickListener onPublicClickListener) {
        this.mCancelClickListener = onPublicClickListener;
        return this;
    }

    /**
     * 确定按钮点击事件
     */
    public OpenVipDialog setConfirmClickListener(
            OpenVipDialog.OnPublicClickListener onPublicClickListener) {
        // Stores the callback and returns this dialog so calls can be chained.
        this.mConfirmClickListener = onPublicClickListener;
        return this;
    }


    public interface OnPublicClickListener {
        void onClick(OpenVipDialog dialog);
    }

    /**
     * Only the window's size and position are set here. setCancelable(true) lets the back key
     * close the dialog, and touching outside also cancels it.
     */
    public OpenVipDialog(Context context, int themeResId) {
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
        setCanceledOnTouchOutside(true);
        setCancelable(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = LayoutInflater.from(context).inflate(R.layout.dialog_open_vip, null);
        setContentView(view);
        initView();

    }

    private void initView() {
        mContentTextView = findViewById(R.id.tv_content);
        mSureView = findViewById(R.id.tv_sure);
        ivClose = findViewById(R.id.iv_close);

        mSureView.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        // Replays content text stored by setContentText calls made before the view existed.
        setContentText(mContentText);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_sure:
                // With a callback set, the dialog stays open until the callback dismisses it.
                if (mConfirmClickListener != null) {
                    mConfirmClickListener.onClick(OpenVipDialog.this);
                } else {
                    dismiss();
                }
                break;
            // Close dismisses directly without calling the confirm callback.
            case R.id.iv_close:
                dismiss();
                break;

            default:
                break;
        }
    }

    /**
     * 设置内容文本
     */
    public OpenVipDialog setContentText(String text) {
        this.mContentText = text;

        // Before onCreate the view is null, so only the field is set. Null text leaves the
        // layout's content unchanged.
        if (mContentTextView != null && mContentText != null) {
            mContentTextView.setText(mContentText);
        }
        return this;
    }

}
