/*
 * Shows a centered result dialog whose look is chosen once by the dialogType constructor argument.
 * The constructor sets up an immersive, wrap-content window. onCreate inflates dl_lansi_result,
 * and initView adjusts the views for the chosen type. Type 0 rewrites several views, while every
 * other value shows the layout as designed. The only click handled is the close icon, which
 * dismisses the dialog.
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
import android.widget.ImageView;
import android.widget.TextView;

import group.qinxin.reading.R;

public class LansiResultDialog extends Dialog implements View.OnClickListener {
    private View view;
    private Context context;

    // 取消点击事件
    private LansiResultDialog.OnPublicClickListener mCancelClickListener; //取消按钮点击事件
    private LansiResultDialog.OnPublicClickListener mConfirmClickListener; //确定按钮点击事件
    /**
     * Set at construction and read once in initView, so a different look needs a new dialog.
     */
    private int dialogType;

    public interface OnPublicClickListener {
        void onClick(LansiResultDialog dialog);
    }

    /**
     * 取消按钮点击事件
     */
    public LansiResultDialog setCancelClickListener(
            LansiResultDialog.OnPublicClickListener onPublicClickListener) {
        // Stores the callback and returns this dialog so calls can be chained.
        this.mCancelClickListener = onPublicClickListener;
        return this;
    }

    /**
     * 确定按钮点击事件
     */
    public LansiResultDialog setConfirmClickListener(
            LansiResultDialog.OnPublicClickListener onPublicClickListener) {
        this.mConfirmClickListener = onPublicClickListener;
        return this;
    }


    /**
     * Window setup happens before onCreate. The window is centered and sized to its content,
     * navigation is hidden in immersive mode, and the window draws a transparent status bar.
     */
    public LansiResultDialog(Context context, int themeResId, int dialogType) {
        super(context, themeResId);
        setCanceledOnTouchOutside(true);
        this.context = context;
        this.dialogType = dialogType;
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        |View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        |View.SYSTEM_UI_FLAG_IMMERSIVE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = LayoutInflater.from(context).inflate(R.layout.dl_lansi_result, null);
        setContentView(view);
        initView();
    }

    private void initView() {
        // These views are locals because nothing outside initView touches them after setup.
        TextView tv_result_status;
        TextView tv_new_version;
        TextView tv_lock_success;
        ImageView iv_fight_status;
        ImageView iv_close;

        tv_result_status = findViewById(R.id.tv_result_status);
        tv_new_version = findViewById(R.id.tv_new_version);
        tv_lock_success = findViewById(R.id.tv_lock_success);
        iv_fight_status = findViewById(R.id.iv_fight_status);
        iv_close = findViewById(R.id.iv_close);
        iv_close.setOnClickListener(this);

        // For type 0, hide the two extra texts, swap the image to dl_lansi_test_fail and give the
        // status text a gradient background.
        if (dialogType == 0) {
            tv_new_version.setVisibility(View.GONE);
            tv_lock_success.setVisibility(View.GONE);
            iv_fight_status.setImageResource(R.drawable.dl_lansi_test_fail);
            tv_result_status.setBackground(context.getDrawable(R.drawable.shape_gradient_71b4ff_258af4));
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
        }
    }
}
