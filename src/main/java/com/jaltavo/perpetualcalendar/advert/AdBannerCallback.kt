package com.jaltavo.perpetualcalendar.advert

/**
 * Events of an ad slot (banner or video). Every callback does nothing unless overridden.
 */
abstract class AdBannerCallback {

    /** The slot could not get an ad. */
    open fun onLoadFailed() {}

    /** The ad content is loaded into the slot. */
    open fun onLoadSuccess() {}

    /** The ad is on screen. */
    open fun onAdShow() {}

    /** The ad was closed or hidden. */
    open fun onAdHidden() {}
}
