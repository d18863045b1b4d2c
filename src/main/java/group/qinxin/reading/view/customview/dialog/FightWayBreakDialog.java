/*
 * A confirm/cancel dialog that shows two text values and a configurable confirm label. Each text
 * setter caches its string and writes it to its view if the view exists. initView replays the
 * cached strings after inflation, so the setters work whether called before or after show(). The
 * cancel and sure buttons pass the dialog to their listener, or dismiss when none is set. The
 * window is centred, hides the navigation bar in immersive mode, and closes on an outside tap.
 */
package group.qinxin.reading.view.customview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import group.qinxin.reading.R;

/**
 * 提示弹窗
 */
public class FightWayBreakDialog extends Dialog implements View.OnClickListener {

    private View view;
    private OnPublicClickListener mCancelClickListener;
    private OnPublicClickListener mConfirmClickListener;
    private Context context;

    /**
     * Cached values, so text set before onCreate is not lost while the TextViews are still null.
     */
    private String proStr;
    private String coinStr;
    private String confirmStr;
    private TextView tvSure;
    private TextView tvRightNum;
    private TextView tvResourceNum;

    public FightWayBreakDialog setCancelClickListener(OnPublicClickListener mCancelClickListener) {
        this.mCancelClickListener = mCancelClickListener;
        return this;
    }

    public FightWayBreakDialog setConfirmClickListener(OnPublicClickListener mConfirmClickListener) {
        this.mConfirmClickListener = mConfirmClickListener;
        return this;
    }

    public interface OnPublicClickListener {
        void onClick(FightWayBreakDialog dl);
    }

    /**
     * FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is added so that the transparent status bar colour set
     * below is applied.
     */
    public FightWayBreakDialog(Context context, int themeResId) {
        super(context, themeResId);
        setCanceledOnTouchOutside(true);
        this.context = context;
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wl);

        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with a null parent; the window's WRAP_CONTENT attributes decide the size.
        view = LayoutInflater.from(context).inflate(R.layout.dl_fightway_break, null);
        setContentView(view);
        initView();
    }

    private void initView() {
        tvRightNum = findViewById(R.id.tv_right_num);
        tvResourceNum = findViewById(R.id.tv_resource_num);
        // Found by the id cancle as spelled in the layout; onClick compares against the same id.
        TextView cancel = findViewById(R.id.cancle);
        tvSure = findViewById(R.id.sure);
        tvRightNum.setOnClickListener(this);
        tvResourceNum.setOnClickListener(this);
        cancel.setOnClickListener(this);
        tvSure.setOnClickListener(this);

        // Replays whatever the setters stored before the views existed; null entries are skipped
        // by each setter.
        setProText(proStr);
        setCoinText(coinStr);
        setConfirmText(confirmStr);

    }

    @Override
    public void onClick(View v) {
        // Only the cancle and sure ids trigger an action here; taps on any other registered view
        // fall through without effect.
        int id = v.getId();
        if (id == R.id.cancle) {
            if (mCancelClickListener != null) {
                mCancelClickListener.onClick(FightWayBreakDialog.this);
            } else {
                dismiss();
            }
        } else if (id == R.id.sure) {
            if (mConfirmClickListener != null) {
                mConfirmClickListener.onClick(FightWayBreakDialog.this);
            } else {
                dismiss();
            }
        }
    }

    /**
     * For example, setProText("3") before show() only stores "3", and initView later writes it to
     * tvRightNum; a null argument keeps the layout's text.
     */
    public FightWayBreakDialog setProText(String prop) {
        this.proStr = prop;
        if (tvRightNum != null && proStr != null) {
            tvRightNum.setText(proStr); 
        }
        return this;
    }

    /**
     * Works the same way as setProText, but for tvResourceNum.
     */
    public FightWayBreakDialog setCoinText(String coin) {
        this.coinStr = coin;
        if (tvResourceNum != null && coinStr != null) {
            tvResourceNum.setText(coinStr); 
        }
        return this;
    }

    public FightWayBreakDialog setConfirmText(String text) {
        this.confirmStr = text;
        if (tvSure != null && confirmStr != null) {
            tvSure.setText(confirmStr); 
        }
        return this;
    }

}
