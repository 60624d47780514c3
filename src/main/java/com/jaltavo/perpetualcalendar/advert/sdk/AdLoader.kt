/*
 * Loads a rewarded video ad for a tagged ad slot. loadAd fetches the slot's platform list from the
 * server, AdInfoCallback picks an id for each known platform name, and showLoadingThenLoad shows a
 * loading dialog and starts a rewarded video through CsjAdLoader. Results reach the caller's
 * AdBannerCallback as onAdShow, onAdHidden or onLoadFailed, and network errors, non-200 statuses
 * and empty lists are all reported as onLoadFailed. nextPlatform and clearHistory keep a per-ad-id
 * request count in UserInfoModel.
 */
package com.jaltavo.perpetualcalendar.advert.sdk

import android.os.SystemClock
import com.google.gson.Gson
import com.jaltavo.perpetualcalendar.App
import com.jaltavo.perpetualcalendar.BaseActivity
import com.jaltavo.perpetualcalendar.advert.AdBannerCallback
import com.jaltavo.perpetualcalendar.bean.AdInfoRet
import com.jaltavo.perpetualcalendar.network.BaseView
import com.jaltavo.perpetualcalendar.network.RequestHelper
import com.jaltavo.perpetualcalendar.network.Response
import com.jaltavo.perpetualcalendar.network.ResponseSubscriber
import com.jaltavo.perpetualcalendar.util.DateUtil
import com.jaltavo.perpetualcalendar.util.Logger
import com.jaltavo.perpetualcalendar.util.TraceLogger
import com.jaltavo.perpetualcalendar.util.UserInfoModel
import kotlin.concurrent.thread

object AdLoader {

    /**
     * Subscriber for the ad info request; it keeps the listener, activity and ad id so that a
     * successful answer can go straight on to loading.
     */
    class AdInfoCallback(
        private val listener: AdBannerCallback,
        private val activity: BaseActivity,
        private val adId: String,
        view: BaseView,
        showLoading: Boolean,
        cancelable: Boolean
    ) : ResponseSubscriber<AdInfoRet>(view, showLoading, cancelable) {

        override fun onError(e: Throwable?) {
            super.onError(e)
            TraceLogger.error("e:" + e)
            // Network failures reach the listener as a load failure after super.onError has run.
            this.listener.onLoadFailed()
        }

        override fun onNext(t: Response<AdInfoRet>) {
            super.onNext(t)
            TraceLogger.error("t:" + Gson().toJson(t))
            if (t.Status == 200) {
                val list = t.Result.list
                // A null or empty list counts as a failure, the same as a non-200 status.
                if (list != null && list.size > 0) {
                    var csjId = ""
                    var txId = ""
                    var vivoId = ""
                    // Items with a null platform or an unknown name are skipped. If a platform
                    // appears twice, the later item's id wins, and a platform with no item keeps
                    // an empty id.
                    for (item in list) {
                        val apiPlatform = item.apiPlatform ?: continue
                        when (apiPlatform) {
                            "chuanshanjia" -> csjId = item.apiPlatformId
                            "vivo" -> vivoId = item.apiPlatformId
                            "tenxun" -> txId = item.apiPlatformId
                        }
                    }
                    AdLoader.showLoadingThenLoad(
                        activity,
                        adId,
                        csjId,
                        txId,
                        vivoId,
                        this.listener
                    )
                } else {
                    this.listener.onLoadFailed()
                }
            } else {
                this.listener.onLoadFailed()
            }
        }

    }

    private fun showLoadingThenLoad(
        activity: BaseActivity,
        adId: String,
        csjId: String,
        txId: String,
        vivoId: String,
        listener: AdBannerCallback
    ) {
        activity.showLoading("加载中...")
        loadCsjVideo(activity, csjId, listener)
    }


    private fun loadCsjVideo(activity: BaseActivity, id: String, listener: AdBannerCallback) {
        Logger.info("hhh---,loadVideo type:csj  id= " + id)
        // Closes the loading dialog after three seconds
        thread {
            SystemClock.sleep(3000)
            activity.runOnUiThread { activity.dismissDialog() }
        }

        val adLoader = CsjAdLoader(activity)
        // Maps the video's show, close and error callbacks onto the listener's onAdShow,
        // onAdHidden and onLoadFailed.
        adLoader.loadRewardVideo(id, object : CsjAdLoader.RewardListener {
            override fun onShow() = listener.onAdShow()
            override fun onClose() = listener.onAdHidden()
            override fun onError(message: String) = listener.onLoadFailed()
        })

    }


    /**
     * Starts the request. The activity also serves as the BaseView, with loading shown and
     * cancelable set.
     */
    fun loadAd(activity: BaseActivity, adId: String, listener: AdBannerCallback) {
        val observable = App.xtmService.fetchAdInfoByTag(adId)
        val adInfoCallback =
            AdInfoCallback(
                listener,
                activity,
                adId,
                activity,
                true,
                true
            )
        RequestHelper.request(observable, adInfoCallback)
    }

    fun clearHistory() {
        UserInfoModel.setAdHistory(HashMap<String, Int>())
    }

    // Alternates platforms by how often this ad id has been requested
    fun nextPlatform(adId: String): String {
        val history = UserInfoModel.getAdHistory()
        var count = history.get(adId) ?: 0
        val adParameter = UserInfoModel.getAdParameter()
        // Example with nvalue 3 and kvalue 0: counts 0, 1 and 2 give index 0, 1 and 2, so the
        // platforms run chuanshanjia, tenxun, tenxun and then repeat. A zero nvalue makes the
        // remainder throw ArithmeticException.
        val index = count % adParameter.nvalue
        val next = if (index <= adParameter.kvalue) {
            "chuanshanjia"
        } else {
            "tenxun"
        }
        // The incremented count is saved back for this adId only, so each id keeps its own
        // rotation until clearHistory empties it.
        count++
        history[adId] = count
        UserInfoModel.setAdHistory(history)
        Logger.info("hhh---,history:" + history)
        return next
    }


    fun findActiveBanner(
        items: ArrayList<AdInfoRet.BannerAdItem>,
        now: Long
    ): AdInfoRet.BannerAdItem? {
        // Returns the first matching item in list order, or null for an empty list or no match.
        for (item in items) {
            if (isActiveBanner(item, now)) {
                return item
            }
        }
        return null
    }

    /** A "normal" item whose show window contains now. */
    fun isActiveBanner(item: AdInfoRet.BannerAdItem, now: Long): Boolean =
        item.advType == "normal" && DateUtil.isInRange(item.showStartTime, item.showEndTime, now)
}
