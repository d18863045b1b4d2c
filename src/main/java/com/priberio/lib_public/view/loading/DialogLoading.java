/*
 * Shows a full-screen, transparent, title-less dialog holding an animated GIF and four optional
 * text labels, all built once in the constructor from one inflated layout. Callers show it at once
 * or after a delay, and dismiss it. Two flags join these paths: isloading records whether a show
 * really happened, and isShowDelayLoading lets a dismiss cancel a delayed show that is still
 * pending. The text setters hide a label when given empty text, and each dismiss clears the right
 * label.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.priberio.lib_public.R;
import com.bumptech.glide.Glide;

public class DialogLoading implements LoadingView {

    private Activity activity;
    private Dialog dialog;
    private View progressGroup;
    private ImageView imgLoading;
    private TextView mTopText, mBottomText, mLeftText, mRightText;

    /**
     * Set true only when showLoading actually calls show, and cleared in dismissLoading; the
     * delayed task reads it so a dialog already shown is not shown again.
     */
    private boolean isloading = false;
    /**
     * Reset to true on each showDelayLoading call and cleared by dismissDelayLoading, so a task
     * already posted skips its show.
     */
    private boolean isShowDelayLoading = true;
    private Handler handler;

    public DialogLoading(Activity activity) {
        this.activity = activity;
        dialog = new Dialog(activity);

        initView();
        initDialog();
    }

    private void initView() {
        progressGroup = LayoutInflater.from(activity).inflate(R.layout.dialog_progress_common, null);
        imgLoading = progressGroup.findViewById(R.id.img_loading);
        mTopText = progressGroup.findViewById(R.id.mTopText);
        mBottomText = progressGroup.findViewById(R.id.mBottomText);
        mLeftText = progressGroup.findViewById(R.id.mLeftText);
        mRightText = progressGroup.findViewById(R.id.mRightText);
        Glide.with(activity).asGif().load(R.drawable.yila_book_loading).into(imgLoading);
    }

    private void initDialog() {
        Window window = dialog.getWindow();
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        // requestFeature must run before the window gets its content, otherwise Android throws.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setContentView(progressGroup, layoutParams);
        dialog.setCancelable(false);
    }

    @Override
    public void showLoading() {
        try {
            // Skips when already visible or when the activity is finishing, because a window
            // cannot be added for a finishing activity; any other exception is printed and
            // swallowed.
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
            // Created lazily with the no-argument constructor, so it binds to the looper of the
            // first calling thread, and every delayed task runs there.
            handler = new Handler();
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Example: showDelayLoading(500), then dismissDelayLoading at 200 ms, clears the
                // flag, so the task does nothing at 500 ms.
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
                // Clearing the right label hides it, so a message from one show does not reappear
                // on the next.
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
        // Null or empty text sets the label to GONE, which frees its space in the layout and
        // leaves its old text untouched.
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
