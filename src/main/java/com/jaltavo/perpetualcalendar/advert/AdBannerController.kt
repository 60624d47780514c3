package com.jaltavo.perpetualcalendar.advert

import com.jaltavo.perpetualcalendar.ad.view.AdBannerLayout
import com.jaltavo.perpetualcalendar.util.AdDisplayTracker
import com.jaltavo.perpetualcalendar.util.UserInfoModel
import java.util.Random

object AdBannerController {
    private var currentBanner: AdBannerLayout? = null

    fun showBanner(adBannerLayout: AdBannerLayout): Boolean {
        // Passing the same layout that was last accepted returns false without drawing again.
        if (currentBanner == adBannerLayout) {
            return false
        }
        if (!adBannerLayout.isLoaded()) {
            return false
        }
        // Stored before the draw, so a layout that loses the draw still returns false if passed
        // again next time.
        currentBanner = adBannerLayout
        // The banner is tracked only for the configured percentage of draws
        val roll = Random().nextInt(100)
        val adParameter = UserInfoModel.getAdParameter()
        // With scale 30, roll runs 0..99 and tracking happens when roll < 30, about 30 of 100 calls.
        if (roll < adParameter.scale) {
            AdDisplayTracker.trackBanner(adBannerLayout)
            return true
        }
        return false
    }
}
