/*
 * Shows a small centered confirmation dialog with one message and cancel and confirm buttons,
 * built from the dialog_sure_save layout. Callers chain the setters, and these may run before or
 * after show(). Text set early is kept in mContentText and pushed to the view once onCreate
 * inflates the layout and initView finds the views. Each button tap goes to its listener along
 * with this dialog. When no listener is set, the tap dismisses the dialog, so a listener that
 * wants the dialog closed must call dismiss() itself.
 */
package group.qinxin.reading.view.customview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import group.qinxin.reading.R;

public class SureSaveDialog extends Dialog implements View.OnClickListener{
    private View view;
    private OnPublicClickListener mCancelClickListener;
    private OnPublicClickListener mConfirmClickListener;
    private String mContentText;
    TextView mContentTextView;
    TextView mCancleView;
    TextView mSureView;

    public SureSaveDialog setCancelClickListener(OnPublicClickListener listener) {
        this.mCancelClickListener = listener;
        return this;
    }

    public SureSaveDialog setConfirmClickListener(OnPublicClickListener listener) {
        this.mConfirmClickListener = listener;
        return this;
    }

    private Context context;

    /**
     * Sizes the window to wrap its content and removes the decor padding, so only the layout's own
     * margins show. Tapping outside the dialog closes it.
     */
    public SureSaveDialog(Context context, int themeResId) {
        super(context, themeResId);
        setCanceledOnTouchOutside(true);
        this.context = context;
        Window window = this.getWindow();
        window.setGravity(Gravity.CENTER);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated with a null parent, so attributes on the layout's root are not
        // applied to the window. The wrap-content size set in the constructor decides the window
        // size.
        view = LayoutInflater.from(context).inflate(R.layout.dialog_sure_save, null);
        setContentView(view);
        initView();
    }

    /**
     * 初始化界面的确定和取消监听器
     */
    private void initView() {
        mContentTextView = (TextView) findViewById(R.id.tv_content);
        mCancleView = (TextView) findViewById(R.id.tv_cancle);
        mSureView = (TextView) findViewById(R.id.tv_sure);
        mCancleView.setOnClickListener(this);
        mSureView.setOnClickListener(this);

        // Applies text that was set before the views existed. A null value leaves the layout's
        // default text in place.
        setContentText(mContentText);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancle:
                if (mCancelClickListener != null) {
                    mCancelClickListener.onClick(SureSaveDialog.this);
                } else {
                    SureSaveDialog.this.dismiss();
                }
                break;
            case R.id.tv_sure:
                if (mConfirmClickListener != null) {
                    mConfirmClickListener.onClick(SureSaveDialog.this);
                } else {
                    SureSaveDialog.this.dismiss();
                }
                break;
            default:
                break;
        }
    }

    public SureSaveDialog setContentText(String text) {
        mContentText = text;
        // Before onCreate the view is still null, so the text is only stored here and initView
        // applies it later.
        if (mContentTextView != null && mContentText != null) {
            mContentTextView.setText(mContentText);

        }
        return this;
    }

    public interface OnPublicClickListener {
        /**
         * Called when a button of the dialog is clicked.
         * @param sureSaveDialog the dialog whose button was clicked
         */
        void onClick(SureSaveDialog sureSaveDialog);
    }
}
