/*
 * Wraps AdPlatform calls for splash, banner and rewarded video loads. Each load returns right
 * after the request is handed on, and results come back through listeners that extend
 * AdPlatform.Listener.
 */
package com.jaltavo.perpetualcalendar.advert.sdk

import android.app.Activity
import android.widget.FrameLayout
import com.jaltavo.perpetualcalendar.App

class CsjAdLoader(activity: Activity) {

    fun loadSplash(
        id: String,
        widthDp: Int,
        heightDp: Int,
        frameLayout: FrameLayout,
        listener: BannerListener
    ) {
        val resources = App.instance.resources
        // Looks up a dimen resource named dp_ plus the size, so 320 becomes dp_320. getIdentifier
        // gives 0 when no such resource exists, and getDimension then throws
        // Resources.NotFoundException.
        val widthResId = resources.getIdentifier(
            "dp_$widthDp",
            "dimen",
            App.instance.packageName
        )
        // getDimension returns pixels for the current screen density, and toInt drops the
        // fraction.
        val width = resources.getDimension(widthResId).toInt()
        val heightResId =
            resources.getIdentifier(
                "dp_$heightDp",
                "dimen",
                App.instance.packageName
            )
        val height = resources.getDimension(heightResId).toInt()
        AdPlatform.loadBanner(id, listener)
    }

    fun loadBanner(
        id: String,
        widthDp: Int,
        heightDp: Int,
        frameLayout: FrameLayout,
        listener: BannerListener
    ) {
        val resources = App.instance.resources
        val widthResId = resources.getIdentifier(
            "dp_$widthDp",
            "dimen",
            App.instance.packageName
        )
        val width = resources.getDimension(widthResId).toInt()
        val heightResId =
            resources.getIdentifier(
                "dp_$heightDp",
                "dimen",
                App.instance.packageName
            )
        val height = resources.getDimension(heightResId).toInt()
        AdPlatform.loadBanner(id, listener)
    }



    /**
     * Forwards the code id and listener unchanged to AdPlatform.
     */
    fun loadRewardVideo(codeId: String, listener: RewardListener) {
        AdPlatform.loadRewardVideo(codeId, listener)
    }

    fun release() {
    }


    interface RewardListener : AdPlatform.Listener
    interface BannerListener : AdPlatform.Listener

}
