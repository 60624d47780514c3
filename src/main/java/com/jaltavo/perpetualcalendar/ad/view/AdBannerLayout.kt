/*
 * A banner slot that fills itself from a server ad config. loadLocalAd fetches the config for one
 * ad tag. dispatchResponse then either shows the active image banners in a Banner carousel, or
 * picks a third-party platform and loads its banner into this layout through CsjAdLoader or
 * VivoAdLoader. A request error, a non-200 status, a missing platform id or a platform failure
 * each falls through to showFallbackAd, which loads a fixed banner id. retryCount caps platform
 * attempts per loadLocalAd call, and destroyed stops loading once the view is detached.
 */
package com.jaltavo.perpetualcalendar.ad.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import com.cs.calculate.R
import com.google.gson.Gson
import com.jaltavo.perpetualcalendar.App
import com.jaltavo.perpetualcalendar.BaseActivity
import com.jaltavo.perpetualcalendar.WebSchemeRedirect
import com.jaltavo.perpetualcalendar.advert.AdBannerCallback
import com.jaltavo.perpetualcalendar.advert.sdk.AdLoader
import com.jaltavo.perpetualcalendar.advert.sdk.CsjAdLoader
import com.jaltavo.perpetualcalendar.advert.sdk.VivoAdLoader
import com.jaltavo.perpetualcalendar.bean.AdInfoRet
import com.jaltavo.perpetualcalendar.image.BannerImageLoader
import com.jaltavo.perpetualcalendar.network.RequestHelper
import com.jaltavo.perpetualcalendar.network.Response
import com.jaltavo.perpetualcalendar.network.ResponseSubscriber
import com.jaltavo.perpetualcalendar.util.TraceLogger
import com.youth.banner.Banner
import com.youth.banner.listener.OnBannerListener

class AdBannerLayout : FrameLayout {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    /**
     * Found by id in onFinishInflate, so it stays null if the inflated layout lacks that view;
     * every use is null-safe.
     */
    var banner: Banner? = null
    /**
     * Set by a shown image carousel or a platform onShow, and reset at the start of each
     * loadLocalAd.
     */
    private var loaded: Boolean = false
    var destroyed = false
    /**
     * Counts showCsjAd and showTxAd attempts and is reset by each loadLocalAd.
     */
    var retryCount = 0

    /**
     * Created on first use and reused; released before each new load and on detach.
     */
    private var csjLoader: CsjAdLoader? = null


    private var txLoader: VivoAdLoader? = null


    /**
     * Stops and releases any earlier carousel before setting new images, so a reload does not
     * leave old slides playing. Image URLs keep the order of lists, which BannerClickListener
     * relies on.
     */
    private fun setBanner(lists: ArrayList<AdInfoRet.BannerAdItem>) {
        banner?.stopAutoPlay()
        banner?.releaseBanner()
        val imageUrls = ArrayList<String>()
        for (data in lists) {
            imageUrls.add(data.getImgUrl())
        }
        banner?.setBannerStyle(0)
        banner?.setDelayTime(3000)
        banner?.setImages(imageUrls)
        banner?.setImageLoader(BannerImageLoader())
        banner?.setOnBannerListener(BannerClickListener(lists))
        banner?.start()

    }


    /**
     * After detach, destroyed makes a late response and later showCsjAd and showTxAd calls return
     * at once, so nothing is loaded into this view.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        destroyed = true
        banner?.stopAutoPlay()
        banner?.releaseBanner()
        csjLoader?.release()
        txLoader?.release()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        banner = findViewById(R.id.banner)
    }

    fun isLoaded(): Boolean {
        return loaded
    }

    /**
     * Both counters are reset, so each call gets a fresh attempt budget. A network error reports
     * onLoadFailed before falling back, while a non-200 status falls back without reporting it.
     */
    fun loadLocalAd(activity: BaseActivity, localAdId: String, width: Int, height: Int, callback: AdBannerCallback?) {
        loaded = false
        retryCount = 0
        RequestHelper.request(App.xtmService.fetchAdInfoByTag(localAdId), object : ResponseSubscriber<AdInfoRet>(activity, false, false) {
            override fun onError(throwable: Throwable?) {

                super.onError(throwable)
                Log.e("ddd", " ---  3秒倒计时广告弹窗:  e" + throwable)
                callback?.onLoadFailed()

                showFallbackAd(activity, width, height, callback)
            }

            override fun onNext(t: Response<AdInfoRet>) {

                super.onNext(t)
                Log.e("ddd", "---  3秒倒计时广告弹窗:  t" + Gson().toJson(t))
                if (t.Status == 200) {
                    this@AdBannerLayout.dispatchResponse(t, localAdId, activity, width, height, callback)
                } else {
                    showFallbackAd(activity, width, height, callback)
                }
            }

        })

    }

    private fun dispatchResponse(info: Response<AdInfoRet>, localAdId: String, activity: BaseActivity, width: Int, height: Int, callback: AdBannerCallback?) {


        val lists = info.Result.getList()

        // A null or empty list hides the whole layout, and no fallback is tried.
        if (lists != null && lists.size > 0) {
            // findActiveBanner only decides whether any active image banner exists; the carousel
            // then gets every item that passes isActiveBanner, not just this one.
            val item = AdLoader.findActiveBanner(info.Result.getList(), info.ServerTime)

            if (item != null) {
                if (destroyed) return
                // 普通广告优先
                TraceLogger.info("hhh---,加载普通广告:" + item.getImgUrl())
                // Only the active image banners are handed to the banner.
                setBanner(lists.filterTo(ArrayList()) { AdLoader.isActiveBanner(it, info.ServerTime) })
                loaded = true
                callback?.onLoadSuccess()
            } else {


                var txType = ""
                var csjType = ""
                var txId = ""
                var csjId = ""
                // If several entries name the same platform, the last entry's id and show type
                // win; entries with other platform names are ignored.
                for (ad in lists) {
                    when (ad.getApiPlatform()) {
                        "chuanshanjia" -> {
                            csjId = ad.getApiPlatformId()
                            csjType = ad.getShowType()
                        }
                        "tenxun" -> {
                            txId = ad.getApiPlatformId()
                            txType = ad.getShowType()
                        }
                    }
                }

                // The platform to try comes from AdLoader.nextPlatform for this tag, not from the
                // list order; a chosen platform with no id, or any other name, goes to the
                // fallback.
                var platform = AdLoader.nextPlatform(localAdId)
                TraceLogger.info("hhh---,开始加载广告 platform:" + platform)
                TraceLogger.info("hhh---,开始加载广告 platform csj showType:" + csjType)
                TraceLogger.info("hhh---,开始加载广告 platform tx showType:" + txType)
                TraceLogger.info("hhh---,开始加载广告 platform csjId:" + csjId)
                TraceLogger.info("hhh---,开始加载广告 platform txId:" + txId)

                when (platform) {
                    "chuanshanjia" -> {
                        if (!TextUtils.isEmpty(csjId)) {
                            showCsjAd(csjId, csjType, activity, width, height, callback)
                        }else{
                            showFallbackAd(activity, width, height, callback)
                        }
                    }
                    "tenxun" -> {
                        if (!TextUtils.isEmpty(txId)) {

                            showTxAd(txId, activity, width, height, callback)
                        }else{

                            showFallbackAd(activity, width, height, callback)
                        }
                    }
                    else -> {
                        showFallbackAd(activity, width, height, callback)
                    }

                }


            }

        } else {
            visibility = View.GONE
        }
    }

    /**
     * Always asks for type "banner", so showCsjAd's else branch cannot recurse from here; each
     * call still consumes an attempt.
     */
    fun showFallbackAd(activity: BaseActivity, width: Int, height: Int, callback: AdBannerCallback?) {
        TraceLogger.info("hhh---,展示兜底广告：" + "YOUR_CSJ_LOG_AD_ID")
        showCsjAd("YOUR_CSJ_AD_ID", "banner", activity, width, height, callback)
    }

    private fun showCsjAd(id: String, type: String, activity: BaseActivity, width: Int, height: Int, callback: AdBannerCallback?) {
        TraceLogger.info("hhh---,showCsjAd type:" + type)

        TraceLogger.info("hhh---,showCsjAd id:" + id)

        // Checked before incrementing: calls at counts 0, 1, 2 and 3 proceed and the fifth
        // returns, so a failing chain of onError, showFallbackAd and showCsjAd stops after four
        // attempts.
        if (retryCount > 3 || destroyed) return
        retryCount++

        if (csjLoader == null) {
            csjLoader = CsjAdLoader(activity)
        } else {
            csjLoader?.release()
        }

        // "express" and "banner" make the same loadBanner call; any other show type goes to the
        // fallback.
        when (type) {
            "express" -> {

                csjLoader?.loadBanner(id, width, height, this, PlatformListener(activity, width, height, callback))

            }
            "banner" -> {

                csjLoader?.loadBanner(id, width, height, this, PlatformListener(activity, width, height, callback))
            }

            else -> {
                showFallbackAd(activity, width, height, callback)
            }
        }
    }

    /**
     * Same guard, counter and loader reuse as showCsjAd, but through VivoAdLoader and with no show
     * type.
     */
    private fun showTxAd(itemId: String, activity: BaseActivity, width: Int, height: Int, callback: AdBannerCallback?) {

        TraceLogger.info("hhh---,showTxAd type:" + "default")

        TraceLogger.info("hhh---,showTxAd id:" + itemId)

        if (retryCount > 3 || destroyed) return
        retryCount++

        if (txLoader == null) {
            txLoader = VivoAdLoader(activity)
        } else {
            txLoader?.release()
        }

        txLoader?.loadBanner(itemId, width, height, this, PlatformListener(activity, width, height, callback))


    }

    /** A platform's answer: shown marks the layout loaded; a failure tries the fallback, capped by retryCount. */
    private inner class PlatformListener(val activity: BaseActivity, val width: Int, val height: Int, val callback: AdBannerCallback?) :
        CsjAdLoader.BannerListener, VivoAdLoader.VivoAdListener {
        override fun onShow() {
            loaded = true
            callback?.onAdShow()
        }

        override fun onClose() {
            callback?.onAdHidden()
        }

        /**
         * onLoadFailed fires for every failed attempt, so one loadLocalAd can report it several
         * times.
         */
        override fun onError(message: String) {
            callback?.onLoadFailed()
            showFallbackAd(activity, width, height, callback)
        }
    }

    private class BannerClickListener(val lists: ArrayList<AdInfoRet.BannerAdItem>) : OnBannerListener {
        override fun OnBannerClick(position: Int) {


            // position is the carousel index, which matches lists because setBanner built the
            // image URLs in the same order.
            WebSchemeRedirect.openScheme(App.instance.topActivity!!, lists[position].getJumpUrl(), true, R.color.white)
        }

    }
}
