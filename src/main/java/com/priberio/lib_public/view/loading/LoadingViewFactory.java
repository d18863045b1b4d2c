/*
 * Process-wide singleton that tracks one loading view in a static field. Each show closes the
 * tracked view, creates a new dialog for the given activity and shows it.
 */
package com.priberio.lib_public.view.loading;

import android.app.Activity;
import android.text.TextUtils;

public class LoadingViewFactory {
    private static volatile LoadingViewFactory instance;
    private static volatile LoadingView loadingView;

    private LoadingViewFactory() {}

    /**
     * Double-checked locking; the volatile field stops other threads from seeing a partly built
     * instance.
     */
    public static LoadingViewFactory instance() {
        if (instance == null) {
            synchronized (LoadingViewFactory.class) {
                if (instance == null) {
                    instance = new LoadingViewFactory();
                }
            }
        }

        return instance;
    }

    public void showLoading(Activity context) {
        closeLoading();
        loadingView = create(context);
        loadingView.showLoading();
    }

    public synchronized void showLoading(Activity context, String msg) {
        closeLoading();
        loadingView = create(context);
        // A null or empty message skips rightText, so the label keeps its layout default.
        if (!TextUtils.isEmpty(msg)) {
            loadingView.rightText(msg);
        }
        loadingView.showLoading();
    }

    // 同步关闭
    public synchronized void closeLoading() {
        if (loadingView != null) {
            loadingView.dismissLoading();
            // Dropping the reference lets the dismissed dialog and its activity be released.
            loadingView = null;
        }
    }

    public static LoadingView create(Activity context) {
        return new DialogLoading(context);
    }
}
