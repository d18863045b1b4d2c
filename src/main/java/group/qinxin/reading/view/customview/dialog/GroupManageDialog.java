/*
 * Shows a centered, wrap-content dialog with four buttons: tv_reset_groupname, tv_group_dissolve,
 * tv_group_delete and btn_cancle. The caller registers one listener through
 * setConfirmClickListener. onCreate inflates dl_group_manage, and initView routes all four clicks
 * to this dialog's onClick. Each click passes the tapped view to that listener, if one is set, and
 * then dismisses, so the caller tells the buttons apart by the view's id.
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
import android.widget.TextView;

import group.qinxin.reading.R;

public class GroupManageDialog extends Dialog implements View.OnClickListener {
    private View view;
    private Context context;
    private TextView tv_reset_groupname;
    private TextView tv_group_dissolve;
    private TextView tv_group_delete;
    private TextView btn_cancle;
    /**
     * One callback is shared by all four buttons, including cancel. It may be null, in which case
     * a click only dismisses the dialog.
     */
    private OnPublicClickListener mConfirmClickListener; //确定按钮点击事件
    public interface OnPublicClickListener {
        void onClick(View view);
    }
    /**
     * This can be called before or after show(), since onClick reads the field at click time. It
     * returns this dialog so calls can be chained.
     */
    public GroupManageDialog setConfirmClickListener(OnPublicClickListener onClickListener) {
        this.mConfirmClickListener = onClickListener;
        return this;
    }
    /**
     * Window setup runs here, before onCreate. The window is centered, sized to its content with
     * the decor padding removed, and put into immersive mode with navigation hidden and a
     * transparent status bar drawn by the window itself.
     */
    public GroupManageDialog(Context context, int themeResId) {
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
        // The views exist only after setContentView, so initView must run after it or every
        // findViewById returns null.
        view = LayoutInflater.from(context).inflate(R.layout.dl_group_manage, null);
        setContentView(view);
        initView();
    }
    private void initView() {
        tv_reset_groupname = findViewById(R.id.tv_reset_groupname);
        tv_group_dissolve = findViewById(R.id.tv_group_dissolve);
        tv_group_delete = findViewById(R.id.tv_group_delete);
        btn_cancle = findViewById(R.id.btn_cancle);
        tv_reset_groupname.setOnClickListener(this);
        tv_group_dissolve.setOnClickListener(this);
        tv_group_delete.setOnClickListener(this);
        btn_cancle.setOnClickListener(this);
    }
    /**
     * Every case notifies and then dismisses, so the listener cannot keep the dialog open. Ids
     * other than these four fall to default and do nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancle:
                if (mConfirmClickListener != null) {
                    mConfirmClickListener.onClick(btn_cancle);
                }
                dismiss();
                break;
            case R.id.tv_group_delete:
                if (mConfirmClickListener != null) {
                    mConfirmClickListener.onClick(tv_group_delete);
                }
                dismiss();
                break;
            case R.id.tv_group_dissolve:
                if (mConfirmClickListener != null) {
                    mConfirmClickListener.onClick(tv_group_dissolve);
                }
                dismiss();
                break;
            case R.id.tv_reset_groupname:
                if (mConfirmClickListener != null) {
                    mConfirmClickListener.onClick(tv_reset_groupname);
                }
                dismiss();
                break;

            default:
                break;
        }
    }
}
