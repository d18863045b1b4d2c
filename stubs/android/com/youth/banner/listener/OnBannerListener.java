/*
 * Stand-in for Banner 1.4 (com.youth.banner.listener.OnBannerListener), which no registry here serves: told which
 * image of the banner was tapped.
 */
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
