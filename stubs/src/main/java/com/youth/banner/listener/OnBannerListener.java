// Stand-in for the Banner library 1.4.x (com.youth.banner), written for this project: no registry
// serves that library for android.support. Told which page of a Banner was clicked.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
