/*
 * Implements the same dialog loader as DialogLoading but with no animated image. One layout is
 * inflated in the constructor and placed full-screen in a transparent, title-less, non-cancelable
 * dialog. The dialog is then driven by immediate show, delayed show and dismiss calls. The
 * isloading and isShowDelayLoading flags are shared by the immediate and delayed paths, so a
 * pending delayed show is skipped once a dismiss or a real show has happened.
 */
package com.priberio.lib_public.view.loading;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.priberio.lib_public.R;

public class DialogLoadingold implements LoadingView {

    private Activity activity;
    private Dialog dialog;
    private View progressGroup;
    private TextView mTopText, mBottomText, mLeftText, mRightText;

    /**
     * True only between a show that passed its checks and the next dismissLoading.
     */
    private boolean isloading = false;
    /**
     * Cleared by dismissDelayLoading so a delayed task already posted does nothing when it runs.
     */
    private boolean isShowDelayLoading = true;
    private Handler handler;

    public DialogLoadingold(Activity activity) {
        this.activity = activity;
        dialog = new Dialog(activity);

        initView();
        initDialog();
    }

    private void initView() {
        progressGroup = LayoutInflater.from(activity).inflate(R.layout.dialog_progress_common, null);
        mTopText = (TextView) progressGroup.findViewById(R.id.mTopText);
        mBottomText = (TextView) progressGroup.findViewById(R.id.mBottomText);
        mLeftText = (TextView) progressGroup.findViewById(R.id.mLeftText);
        mRightText = (TextView) progressGroup.findViewById(R.id.mRightText);
    }

    private void initDialog() {
        Window window = dialog.getWindow();
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        // Must precede setContentView, or the window throws.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setContentView(progressGroup, layoutParams);
        dialog.setCancelable(false);
    }

    @Override
    public void showLoading() {
        try {
            // Finishing activities and an already visible dialog are skipped; other exceptions are
            // printed and swallowed.
            if (dialog != null && !dialog.isShowing() && !activity.isFinishing()) {
                isloading = true;
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showDelayLoading(long mill) {
        isShowDelayLoading = true;
        if (handler == null) {
            // Binds to the looper of the thread making the first call, which then runs all delayed
            // tasks.
            handler = new Handler();
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Example: a 300 ms delay with showLoading called directly at 100 ms finds
                // isloading true, so no second show occurs.
                if (isShowDelayLoading && !isloading) {
                    showLoading();
                }
            }
        }, mill);
    }

    @Override
    public void dismissDelayLoading() {
        isShowDelayLoading = false;
        dismissLoading();
    }

    @Override
    public boolean isLoadinig() {
        return isloading;
    }

    @Override
    public void dismissLoading() {
        try {
            if (dialog != null) {
                // An empty string hides the right label before the dialog closes.
                rightText("");
                isloading = false;
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void topText(String txt) {
        setText(mTopText, txt);
    }

    @Override
    public void bottomText(String txt) {
        setText(mBottomText, txt);
    }

    @Override
    public void leftText(String txt) {
        setText(mLeftText, txt);
    }

    @Override
    public void rightText(String txt) {
        setText(mRightText, txt);
    }

    private void setText(TextView textView, String txt) {
        // Empty or null text hides the view with GONE and keeps its previous text.
        if (TextUtils.isEmpty(txt)) {
            textView.setVisibility(View.GONE);
            return;
        }

        textView.setText(txt);
        textView.setVisibility(View.VISIBLE);
    }

    @Override
    public void isCancel(boolean isCancel) {
        dialog.setCancelable(isCancel);
    }

    @Override
    public void setProgress(int progress) {

    }
}
