/*
 * Shows a centred, wrap-content confirmation dialog that has only cancel and confirm buttons. Each
 * button passes the dialog to its listener when one is set and otherwise just dismisses it, so
 * with a listener the dialog stays open until that listener closes it. Both setters return the
 * dialog so they can be chained before show().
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
import android.widget.TextView;

import group.qinxin.reading.R;

public class SureLogoutDialog extends Dialog implements View.OnClickListener{
    private Context context;
    private OnPublicClickListener mCancelClickListener;
    private OnPublicClickListener mConfirmClickListener;
    TextView mCancleView;
    TextView mSureView;
    private View view;

    public SureLogoutDialog setCancelClickListener(OnPublicClickListener listener) {
        this.mCancelClickListener = listener;
        return this;
    }

    public SureLogoutDialog setConfirmClickListener(OnPublicClickListener listener) {
        this.mConfirmClickListener = listener;
        return this;
    }

    public SureLogoutDialog(Context context, int theme) {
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
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = LayoutInflater.from(context).inflate(R.layout.dialog_sure_logout, null);
        setContentView(view);
        initView();
    }

    /**
     * Listeners are attached here, after setContentView, because findViewById only finds these
     * views once the layout is inflated.
     */
    private void initView() {
        mCancleView = findViewById(R.id.tv_cancle);
        mSureView = findViewById(R.id.tv_sure);
        mCancleView.setOnClickListener(this);
        mSureView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancle:
                // Both buttons follow the same rule: the listener decides what happens, and
                // dismiss is the fallback only when no listener is set.
                if (mCancelClickListener != null) {
                    mCancelClickListener.onClick(this);
                } else {
                    dismiss();
                }
                break;

            case R.id.tv_sure:
                if (mConfirmClickListener != null) {
                    mConfirmClickListener.onClick(this);
                } else {
                    dismiss();
                }
                break;
        }
    }

    /**
     * Listener for the dialog's button clicks.
     */
    public interface OnPublicClickListener {
        /**
         * Receives only the dialog, since this layout has no input to report.
         */
        void onClick(SureLogoutDialog dialog);
    }
}
