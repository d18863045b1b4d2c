/*
 * Asks the user for a VIP exchange code in a centered dialog with a single confirm button. On
 * confirm, an empty field is rejected with a warning toast and the dialog stays open. Otherwise
 * the text is passed to the confirm listener together with the dialog; with no listener, the
 * dialog just closes. The listener is therefore responsible for both redeeming the code and
 * dismissing the dialog.
 */
package group.qinxin.reading.view.customview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import group.qinxin.reading.R;
import group.qinxin.reading.util.ToastUtils;

public class VipExchangeDialog extends Dialog implements View.OnClickListener {
    private OnPublicClickListener mCancelClickListener;
    private OnPublicClickListener mConfirmClickListener;
    TextView mSureView;
    private EditText etCode;
    private View view;
    private Context context;

    public VipExchangeDialog setCancelClickListener(OnPublicClickListener listener) {
        this.mCancelClickListener = listener;
        return this;
    }

    public VipExchangeDialog setConfirmClickListener(OnPublicClickListener listener) {
        this.mConfirmClickListener = listener;
        return this;
    }

    public VipExchangeDialog(Context context, int themeResId) {
        super(context, themeResId);
        // Tapping outside the dialog or pressing back closes it without passing any code on.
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
        view = LayoutInflater.from(context).inflate(R.layout.dialog_vip_exchange, null);
        setContentView(view);
        initView();
    }

    /**
     * 初始化界面的确定监听器
     */
    private void initView() {
        etCode = (EditText) findViewById(R.id.et_code);
        mSureView = (TextView) findViewById(R.id.tv_sure);
        mSureView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_sure:
                // TextUtils.isEmpty only checks for null or zero length, so a code made of spaces
                // gets through. Returning here keeps the dialog open for another try.
                if (TextUtils.isEmpty(etCode.getText().toString())) {
                    ToastUtils.showWarn(context, "请输入兑换码");
                    return;
                }
                if (mConfirmClickListener != null) {
                    // The text is read again and passed on exactly as typed, with no trimming. The
                    // dialog stays open until the listener dismisses it.
                    mConfirmClickListener.onClick(VipExchangeDialog.this, etCode.getText().toString());
                } else {
                    VipExchangeDialog.this.dismiss();
                }
                break;
            default:
                break;
        }

    }

    public interface OnPublicClickListener {
        /**
         * Called when the confirm button is clicked with a non-empty code.
         * @param dialog         the dialog whose button was clicked
         * @param code           the entered exchange code
         */
        void onClick(VipExchangeDialog dialog, String code);
    }
}
