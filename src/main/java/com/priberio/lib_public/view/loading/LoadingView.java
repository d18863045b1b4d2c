/*
 * Defines a loading indicator: show at once or after a delay, dismiss, a showing flag, four text
 * slots, cancelability and a progress value.
 */
package com.priberio.lib_public.view.loading;

/**
 * @Description: 加载接口
 */
public interface LoadingView {
    void showLoading();
    void showDelayLoading(long mill);
    void dismissDelayLoading();
    void dismissLoading();
    boolean isLoadinig();

    /**
     * 设置状态信息和loading的进度信息
     * @param txt
     */
    void topText(String txt);
    void bottomText(String txt);
    void rightText(String txt);
    void leftText(String txt);

    void isCancel(boolean isCancel);
    void setProgress(int progress);
}
