/*
 * Shows a centred confirmation dialog with a title, body text and two buttons, built from the
 * dl_public_title layout when the dialog is first created. Each setter stores its value in a field
 * and returns the dialog so calls can be chained. If the views already exist, the setter also
 * applies the value at once. Otherwise initView replays every stored value after inflation, so
 * setters work both before and after show(). Button taps reach onClick, which hands the dialog to
 * the matching OnPublicClickListener or dismisses it when no listener is set.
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

public class PublicTitleDialog extends Dialog implements View.OnClickListener{

    /**
     * Kept because inflation happens in onCreate, after the constructor has returned.
     */
    private Context context;
    private View view;

    /**
     * These view fields stay null until initView runs, which is why every setter checks them for
     * null before use.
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
     * Content starts visible while the title and the cancel button start hidden, because initView
     * applies these flags after the texts.
     */
    private boolean mShowContent = true;

    //content text style (is need set bold params)
    private boolean isBoldStype = false;
    /**
     * Stored so that a gravity set before the dialog is created can be replayed by initView.
     */
    private int mGrivaty = Gravity.CENTER_HORIZONTAL;


    private OnPublicClickListener mConfirmClickListener;
    private OnPublicClickListener mCancelClickListener;

    /**
     * Type code read by setDialogType to choose the background; 101 is used unless another code is
     * set.
     */
    private int showType = 101;


    public PublicTitleDialog setCancelClickListener(OnPublicClickListener cancelClickListener) {
        this.mCancelClickListener = cancelClickListener;
        return this;
    }

    public PublicTitleDialog setConfirmClickListener(OnPublicClickListener confirmClickListener) {
        this.mConfirmClickListener = confirmClickListener;
        return this;
    }


    /**
     * The window is configured here rather than in onCreate, because Dialog creates its window in
     * the super constructor.
     */
    public PublicTitleDialog(Context context, int themeId) {
        super(context, themeId);
        setCanceledOnTouchOutside(true);
        this.context = context;
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.getDecorView().setPadding(0,0,0,0);
        WindowManager.LayoutParams params = window.getAttributes();
        // Wrap content in both directions, so the dialog takes the size of its inflated layout.
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);


        // Window.setStatusBarColor only takes effect once FLAG_TRANSLUCENT_STATUS is cleared and
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set, so both flags are changed before the colour is
        // applied.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Hides the navigation bar while the dialog is showing; the immersive flag keeps it hidden
        // until the user swipes it back.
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
        // Inflated with no parent, so the layout root's own layout params are not applied; the
        // window params set in the constructor govern the size.
        view = LayoutInflater.from(context).inflate(R.layout.dl_public_title,null);
        setContentView(view);
        initView();
    }


    /**
     * Replays every stored setting onto the freshly found views. The show flags must come after
     * the text setters, because setTitleText and setContentText force their views visible.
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

        // Example: setTitleText("A") alone before show() leaves the title hidden, because
        // mShowTitle is false and is applied after the text. showTitleText(true) is needed as
        // well.
        showCancelButton(mShowCancel);
        showTitleText(mShowTitle);
        showContentText(mShowContent);

        // Bold is only ever added, so false here leaves the default typeface from the layout.
        setContentStyle(isBoldStype);
        setContentTextGravity(mGrivaty);
    }

    @Override
    public void onClick(View view) {
        // Shared handler for both buttons, told apart by view id.
        int id = view.getId();
        if (id == R.id.cancle) {
            if (mCancelClickListener != null) {
                // The listener is called instead of dismiss(), so it must dismiss the dialog
                // itself if the dialog should close.
                mCancelClickListener.onClick(PublicTitleDialog.this);
            } else {
                dismiss();
            }
        } else if (id == R.id.sure) {
            if (mConfirmClickListener != null) {
                mConfirmClickListener.onClick(PublicTitleDialog.this);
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
    public PublicTitleDialog setDialogType(int type) {
        // Maps codes 101 to 108 to a background drawable; 101 and 105 use the same one. Any other
        // code stores the type but leaves the background unchanged. Before creation only the field
        // is set, and initView applies it.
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
    public PublicTitleDialog showTitleText(boolean isShow){
        this.mShowTitle = isShow;
        if (mTitleView != null){
            // GONE also removes the view's space from the layout, unlike INVISIBLE.
            mTitleView.setVisibility(mShowTitle ? View.VISIBLE : View.GONE);
        }
        return this;
    }

    public PublicTitleDialog showContentText(boolean isShow) {
        this.mShowContent = isShow;
        if (mContentTextView != null) {
            mContentTextView.setVisibility(mShowContent ? View.VISIBLE : View.GONE);
        }
        return this;
    }



    public PublicTitleDialog setTitleText(String text) {
        mTitleText = text;
        // A null text is stored but not applied. A non-null text also forces the title visible,
        // overriding an earlier showTitleText(false) when called after creation.
        if (mTitleView != null && mTitleText != null) {
            mTitleView.setVisibility(View.VISIBLE);
            mTitleView.setText(mTitleText);
        }
        return this;
    }

    public PublicTitleDialog setContentText(String text) {
        mContentText = text;
        if (mContentTextView != null && mContentText != null) {
            mContentTextView.setVisibility(View.VISIBLE);
            mContentTextView.setText(mContentText);
        }
        return this;
    }

    public PublicTitleDialog setContentStyle(boolean isBold) {
        isBoldStype = isBold;
        // False only records the flag; it does not undo bold already applied to the paint.
        if (mContentTextView != null && isBoldStype) {
            mContentTextView.getPaint().setTypeface(Typeface.DEFAULT_BOLD);
        }
        return this;
    }

    public PublicTitleDialog setContentTextGravity(int gravity) {
        mGrivaty = gravity;
        if (mContentTextView != null) {
            mContentTextView.setGravity(mGrivaty);
        }
        return this;
    }



    public PublicTitleDialog showCancelButton(boolean isShow) {
        mShowCancel = isShow;
        if (mCancleView != null) {
            mCancleView.setVisibility(mShowCancel ? View.VISIBLE : View.GONE);
        }
        return this;
    }


    public PublicTitleDialog setCancelText(String text) {
        mCancelText = text;
        // Unlike the title and content setters, this does not change visibility; showCancelButton
        // controls that separately.
        if (mCancleView != null && mCancelText != null) {
            mCancleView.setText(mCancelText);
        }
        return this;
    }


    public PublicTitleDialog setConfirmText(String text) {
        mConfirmText = text;
        if (mSureView != null && mConfirmText != null) {
            mSureView.setText(mConfirmText);
        }
        return this;
    }



    /**
     * Receives the dialog so the caller can dismiss it or read its state on a tap.
     */
    public interface OnPublicClickListener {
        void onClick(PublicTitleDialog dialog);
    }
}
