/*
 * Shows a centred single-layout variant of the title dialog, built from dl_public_single in
 * onCreate, with a title, content text and cancel and confirm buttons. Chained setters store
 * values in fields and apply them at once when the views exist. initView copies the stored values
 * onto the views after inflation. Button taps are routed by view id to the cancel or confirm
 * OnPublicClickListener, or dismiss the dialog if that listener is null.
 */
package group.qinxin.reading.view.customview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import group.qinxin.reading.R;

public class PublicTitleSingleDialog extends Dialog implements View.OnClickListener{

    /**
     * Needed later by onCreate to inflate the layout, since nothing is inflated in the
     * constructor.
     */
    private Context context;
    private View view;

    /**
     * Null until initView, so the setters guard each access.
     */
    TextView mTitleView;
    TextView mContentTextView;
    TextView mCancleView;
    TextView mSureView;
    private LinearLayout mLldlView;

    //texts
    private String mTitleText;
    private String mCancelText;
    private String mConfirmText;
    private String mContentText;

    //是否显示
    private boolean mShowTitle;
    private boolean mShowCancel;
    /**
     * Only content defaults to visible; title and cancel button stay hidden unless their show
     * methods are called with true.
     */
    private boolean mShowContent = true;

    //content text style (is need set bold params)
    private boolean isBoldStype = false;


    private OnPublicClickListener mConfirmClickListener;
    private OnPublicClickListener mCancelClickListener;

    /**
     * Default background code for setDialogType when the caller sets none.
     */
    private int showType = 101;


    public PublicTitleSingleDialog setCancelClickListener(OnPublicClickListener cancelClickListener) {
        this.mCancelClickListener = cancelClickListener;
        return this;
    }

    public PublicTitleSingleDialog setConfirmClickListener(OnPublicClickListener confirmClickListener) {
        this.mConfirmClickListener = confirmClickListener;
        return this;
    }


    /**
     * Window setup runs here because the Dialog window already exists once the super constructor
     * returns.
     */
    public PublicTitleSingleDialog(Context context, int themeId) {
        super(context, themeId);
        setCanceledOnTouchOutside(true);
        this.context = context;
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.getDecorView().setPadding(0,0,0,0);
        WindowManager.LayoutParams params = window.getAttributes();
        // Wrap content keeps the dialog sized to its layout instead of filling the screen.
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);


        // Clearing the translucent flag and adding the system-bar-background flag are both
        // required before setStatusBarColor has any effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Immersive mode with hidden navigation keeps the navigation bar out of view while the
        // dialog is up.
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the single-layout resource; a null parent means the root's layout params are
        // dropped and the window params apply.
        view = LayoutInflater.from(context).inflate(R.layout.dl_public_single,null);
        setContentView(view);
        initView();
    }


    /**
     * The order is important: texts are set first, and the show flags afterwards override the
     * forced visibility that the text setters apply.
     */
    private void initView() {
        mLldlView = (LinearLayout) findViewById(R.id.ll_dl);
        mTitleView = (TextView) findViewById(R.id.title);
        mContentTextView = (TextView) findViewById(R.id.content);
        mCancleView = (TextView) findViewById(R.id.cancle);
        mSureView = (TextView) findViewById(R.id.sure);

        mCancleView.setOnClickListener(this);
        mSureView.setOnClickListener(this);

        setDialogType(showType);
        setTitleText(mTitleText);
        setContentText(mContentText);
        setCancelText(mCancelText);
        setConfirmText(mConfirmText);

        // Example: setContentText("x") with showContentText(false) before show() gives a hidden
        // content view, because the false flag is applied last.
        showCancelButton(mShowCancel);
        showTitleText(mShowTitle);
        showContentText(mShowContent);

        // No gravity is replayed here, because this class keeps no gravity field.
        setContentStyle(isBoldStype);
    }

    @Override
    public void onClick(View view) {
        // Cancel and confirm share this handler and are distinguished by id.
        int id = view.getId();
        if (id == R.id.cancle) {
            if (mCancelClickListener != null) {
                // No dismiss follows the listener call, so a listener that wants the dialog closed
                // must call dismiss itself.
                mCancelClickListener.onClick(PublicTitleSingleDialog.this);
            } else {
                dismiss();
            }
        } else if (id == R.id.sure) {
            if (mConfirmClickListener != null) {
                mConfirmClickListener.onClick(PublicTitleSingleDialog.this);
            } else {
                dismiss();
            }
        }
    }

    /**
     * define the dialog style
     *
     * @param type
     */
    public PublicTitleSingleDialog setDialogType(int type) {
        // Codes 101 to 108 each select a drawable, with 101 and 105 sharing one; other codes keep
        // whatever background the layout gives. Before onCreate only the field changes.
        this.showType = type;
        if (mLldlView != null) {
            if (101 == showType) {
                mLldlView.setBackgroundResource(R.drawable.dl_bg_deletebook);
            }else if (102 == showType){
                mLldlView.setBackgroundResource(R.drawable.dl_bg_clearbook);
            }else if (103 == showType){
                mLldlView.setBackgroundResource(R.drawable.dl_bg_autogroup);
            }else if (104 == showType){
                mLldlView.setBackgroundResource(R.drawable.dl_bg_akeyclear);
            }else if (105 == showType){
                mLldlView.setBackgroundResource(R.drawable.dl_bg_deletebook);
            }else if (106 == showType){
                mLldlView.setBackgroundResource(R.drawable.dl_bg_dissolvegroup);
            }else if (107 == showType){
                mLldlView.setBackgroundResource(R.drawable.dl_bg_deletegroup);
            }else if (108 == showType){
                mLldlView.setBackgroundResource(R.drawable.dl_bg_deletehistory);
            }
        }
        return this;
    }


    /**
     * customer the style of dialog
     *
     * @param isShow
     */
    public PublicTitleSingleDialog showTitleText(boolean isShow){
        this.mShowTitle = isShow;
        if (mTitleView != null){
            // GONE collapses the title's space so the content moves up.
            mTitleView.setVisibility(mShowTitle ? View.VISIBLE : View.GONE);
        }
        return this;
    }

    public PublicTitleSingleDialog showContentText(boolean isShow) {
        this.mShowContent = isShow;
        if (mContentTextView != null) {
            mContentTextView.setVisibility(mShowContent ? View.VISIBLE : View.GONE);
        }
        return this;
    }



    public PublicTitleSingleDialog setTitleText(String text) {
        mTitleText = text;
        // Null text is ignored for the view. Non-null text makes the title visible, even if it was
        // hidden earlier.
        if (mTitleView != null && mTitleText != null) {
            mTitleView.setVisibility(View.VISIBLE);
            mTitleView.setText(mTitleText);
        }
        return this;
    }

    public PublicTitleSingleDialog setContentText(String text) {
        mContentText = text;
        if (mContentTextView != null && mContentText != null) {
            mContentTextView.setVisibility(View.VISIBLE);
            mContentTextView.setText(mContentText);
        }
        return this;
    }

    public PublicTitleSingleDialog setContentStyle(boolean isBold) {
        isBoldStype = isBold;
        // Passing false never removes bold already set on the paint.
        if (mContentTextView != null && isBoldStype) {
            mContentTextView.getPaint().setTypeface(Typeface.DEFAULT_BOLD);
        }
        return this;
    }

    public PublicTitleSingleDialog setContentTextGravity(int gravity) {
        // Nothing is stored, so this takes effect only when called after the dialog has been
        // created and the content view exists.
        if (mContentTextView != null) {
            mContentTextView.setGravity(gravity);
        }
        return this;
    }



    public PublicTitleSingleDialog showCancelButton(boolean isShow) {
        mShowCancel = isShow;
        if (mCancleView != null) {
            mCancleView.setVisibility(mShowCancel ? View.VISIBLE : View.GONE);
        }
        return this;
    }


    public PublicTitleSingleDialog setCancelText(String text) {
        mCancelText = text;
        // Cancel text never changes visibility; showCancelButton decides that.
        if (mCancleView != null && mCancelText != null) {
            mCancleView.setText(mCancelText);
        }
        return this;
    }


    public PublicTitleSingleDialog setConfirmText(String text) {
        mConfirmText = text;
        if (mSureView != null && mConfirmText != null) {
            mSureView.setText(mConfirmText);
        }
        return this;
    }



    /**
     * Gives the callback the dialog itself, so it can close it after handling the tap.
     */
    public interface OnPublicClickListener {
        void onClick(PublicTitleSingleDialog dialog);
    }
}
