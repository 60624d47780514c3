/*
 * Sizes a banner from dp_ dimen resources and hands its id and listener to AdPlatform.loadBanner.
 * Results arrive through VivoAdListener callbacks.
 */
package com.jaltavo.perpetualcalendar.advert.sdk

import android.widget.FrameLayout
import com.jaltavo.perpetualcalendar.App
import com.jaltavo.perpetualcalendar.BaseActivity

class VivoAdLoader(private val activity: BaseActivity) {

    fun loadBanner(id: String, widthDp: Int, heightDp: Int, frameLayout: FrameLayout, listener:VivoAdListener) {

        val resources = App.instance.resources
        // A width with no matching dp_ dimen resource yields id 0, so the getDimension call after
        // it throws.
        val widthResId = resources.getIdentifier("dp_$widthDp", "dimen", App.instance.packageName)
        val width = resources.getDimension(widthResId).toInt()
        val heightResId = resources.getIdentifier("dp_$heightDp", "dimen", App.instance.packageName)
        val height = resources.getDimension(heightResId).toInt()
        AdPlatform.loadBanner(id, listener)

    }

    fun release() {
    }

    interface VivoAdListener : AdPlatform.Listener

}
