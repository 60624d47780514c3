package com.jaltavo.perpetualcalendar.advert.sdk

import android.os.Handler
import android.os.Looper

/**
 * Stand-in for the ad platforms' SDKs (CSJ, Tencent), which are not part of this build. It has no
 * ads and grants no reward. On the main thread, a code id of digits is answered as a banner shown
 * (nothing is drawn) or a reward video played and closed; any other id is refused as unknown.
 */
object AdPlatform {
    interface Listener {
        fun onShow()
        fun onClose()
        fun onError(message: String)
    }

    fun loadBanner(codeId: String, listener: Listener) = answer(codeId, listener, false)

    fun loadRewardVideo(codeId: String, listener: Listener) = answer(codeId, listener, true)

    private fun answer(codeId: String, listener: Listener, closes: Boolean) {
        Handler(Looper.getMainLooper()).post {
            if (!codeId.matches(Regex("\\d+"))) {
                listener.onError("unknown code id: $codeId")
            } else {
                listener.onShow()
                if (closes) listener.onClose()
            }
        }
    }
}
