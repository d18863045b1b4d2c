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

import group.qinxin.reading.R;

/**
 * What blue coins (蓝币) are and how they are used; static text with a close button.
 */
public class BlueCoinUseProlemDialog extends Dialog {

    public BlueCoinUseProlemDialog(Context context, int themeResId) {
        super(context, themeResId);
        // A tap outside closes the dialog as well as the close button.
        setCanceledOnTouchOutside(true);
        // Window attributes are set here, before the dialog is shown. WRAP_CONTENT sizes it to its
        // content instead of the theme's width.
        Window window = this.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated without a parent, so the root's own layout_width and layout_height are dropped.
        // The window's WRAP_CONTENT then sets the size.
        setContentView(LayoutInflater.from(getContext()).inflate(R.layout.dialog_blue_coin_use, null));
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
