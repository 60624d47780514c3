/*
 * Runs the app's start-up sequence and reports each outcome to StartView. loadStartConfig sends
 * the screen size to the server and stores the returned settings in UserInfoModel and AppConfig.
 * It may stop early for a server shutdown or a forced update. Otherwise it chooses whether a
 * splash ad can be shown and then calls navigateToMain. ensureLogin chains a token request into a
 * user-info request, while registerPush only uploads the push token.
 */
package com.jaltavo.perpetualcalendar.login

import android.text.TextUtils
import com.jaltavo.perpetualcalendar.App
import com.jaltavo.perpetualcalendar.advert.sdk.AdLoader
import com.jaltavo.perpetualcalendar.bean.GetToKenRet
import com.jaltavo.perpetualcalendar.bean.StartRet
import com.jaltavo.perpetualcalendar.bean.UserInfoRet
import com.jaltavo.perpetualcalendar.network.BaseView
import com.jaltavo.perpetualcalendar.network.RequestHelper
import com.jaltavo.perpetualcalendar.network.Response
import com.jaltavo.perpetualcalendar.network.ResponseSubscriber
import com.jaltavo.perpetualcalendar.util.AdImageLoader
import com.jaltavo.perpetualcalendar.util.AppConfig
import com.jaltavo.perpetualcalendar.util.DateUtil
import com.jaltavo.perpetualcalendar.util.ScreenTools
import com.jaltavo.perpetualcalendar.util.ToastUtil
import com.jaltavo.perpetualcalendar.util.TraceLogger
import com.jaltavo.perpetualcalendar.util.UpdateChecker
import com.jaltavo.perpetualcalendar.util.UserInfoModel
import com.google.gson.Gson
import com.google.gson.JsonObject
import java.util.Date

/**
 * Results go to view; mActivity is only passed to each ResponseSubscriber.
 */
class StartPresenter(

    private val view: StartView,
    private var mActivity: BaseView) {

    interface StartView {
        /** skipAd：没有可展示的开屏广告时为 true */
        fun navigateToMain(skipAd: Boolean, netTime: Long)

        /**
         * isServerStop is true only when the server reports a non-zero stop code; every other
         * failure uses the default.
         */
        fun startError(isServerStop: Boolean = false)
        fun showForceUpdate(lowVerCode: String, lowMsg: String, downUrl: String)
        fun onLoginSuccess()
        fun onLoadFailed()
    }

    /**
     * The parameter shadows the mActivity field, and the subscriber overrides nothing, so the
     * response is not used here.
     */
    fun registerPush(mActivity: BaseView){
        TraceLogger.debug("极光推送"+UserInfoModel.getJpushToken())
        RequestHelper.request(App.xtmService
            .addDeviceToken(UserInfoModel.getJpushToken()),object:ResponseSubscriber<JsonObject>(mActivity,false,false){

        })
    }

    /**
     * Screen width and height are sent as strings, which lets the server choose ad images for this
     * display.
     */
    fun loadStartConfig() {
        RequestHelper.request(App.xtmService
            .fetchStartConfig(
                ScreenTools.instance(App.instance).screenWidth.toString(),
                ScreenTools.instance(App.instance).screenHeight.toString()
            ),
            object : ResponseSubscriber<StartRet>(mActivity,false) {
                // A transport failure goes through startError with isServerStop false, followed by
                // a generic network toast.
                override fun onError(e: Throwable) {
                    super.onError(e)
                    view.startError()
                    ToastUtil.showToast("咦？网络开小差了？\n快去检查一下网络设置吧")
                }

                override fun onNext(t: Response<StartRet>) {
                    super.onNext(t)

                    if (t.Status == 200) {
                        TraceLogger.error("t:${Gson().toJson(t)}")
                        /**服务器状态**/
                        if (t.Result.stopServer.code!=0){
                            ToastUtil.showToast(t.Result.stopServer.msg)
                            view.startError(true)
                            return
                        }
                        val document = t.Result.document
                        // Empty fields are skipped so that values stored on an earlier launch are
                        // kept rather than blanked.
                        if (!TextUtils.isEmpty(document.calendarTitle)) {
                            UserInfoModel.setCalendarTitle(document.calendarTitle)
                        }
                        if (!TextUtils.isEmpty(document.calendarContent)) {
                            UserInfoModel.setCalendarContent(document.calendarContent)
                        }
                        if (!TextUtils.isEmpty(t.Result.jzzbPayUrl)) {
                            AppConfig.instance.jzzbPayUrl = t.Result.jzzbPayUrl
                        }
                        if (!TextUtils.isEmpty(t.Result.taoPassword)) {
                            AppConfig.instance.taoPassword = t.Result.taoPassword
                        }
                        if (!TextUtils.isEmpty(t.Result.taskUrl)) {
                            AppConfig.LogConfig.instance.taskUrl = t.Result.taskUrl
                        }
                        if (!TextUtils.isEmpty(t.Result.deviceId)) {
                            UserInfoModel.setDeviceId(t.Result.deviceId)
                        }
                        if (t.Result.adParameter!=null){
                            UserInfoModel.setAdParameter(t.Result.adParameter)
                        }
                        val update = t.Result.update
                        //保存服务器下发的版本号
                        UserInfoModel.setVerCode(update.verCode)
                        UserInfoModel.setWeiXin(t.Result.weiXin)
                        //校验版本更新
                        if (UpdateChecker.isLowVersion(update.lowVerCode)) {
                            view.showForceUpdate(update.lowVerCode, update.lowMsg, update.downUrl)
                            return
                        }
                        TraceLogger.error("t:"+Gson().toJson(t.Result.appScreen));
                        // skipAd stays true unless an active banner is found, and a null or empty
                        // list clears the stored screens.
                        var skipAd = true
                        if (t.Result.appScreen != null) {
                            if (t.Result.appScreen.size > 0) {
                                val appScreen = t.Result.appScreen
                                UserInfoModel.setAppScreen(appScreen)
                                // The banner is chosen against the server's time, not the device
                                // clock, and its image is preloaded with a null callback.
                                val normalAd = AdLoader.findActiveBanner(appScreen, t.ServerTime)
                                if (normalAd != null) {
                                    AdImageLoader.instance.loadImage(normalAd.imgUrl, null)
                                    skipAd = false
                                }
                            } else {
                                UserInfoModel.setAppScreen(null)
                            }
                        } else {
                            UserInfoModel.setAppScreen(null)
                        }

                        // ServerTime is in seconds, so it is multiplied by 1000 for Date. On a
                        // first launch the last time is 0, so the history is never cleared then.
                        // Later, the history is cleared whenever compareDate reports the two dates
                        // differ.
                        if (DateUtil.compareDate(Date(t.ServerTime*1000), Date(UserInfoModel.getLastServerTime()*1000))!=0&&UserInfoModel.getLastServerTime()!=0L) {
                            AdLoader.clearHistory()
                        }
                        // The time is saved only after the comparison, so the next launch compares
                        // against this one.
                        UserInfoModel.saveServerTime(t.ServerTime)
                        view.navigateToMain(skipAd, t.ServerTime)
                    } else {
                        // For a non-200 status, the server's errorMsg is shown instead of the
                        // network toast.
                        view.startError()
                        ToastUtil.showToast(t.Result.errorMsg)
                    }
                }
            }
        )
    }

    /**
     * An existing login skips both requests. Otherwise the order is getToken, then fetchUserInfo,
     * then onLoginSuccess, with onLoadFailed at any failed step.
     */
    fun ensureLogin() {
        if (UserInfoModel.isLogin()) {
            view.onLoginSuccess()
            return
        }
        // The device id comes from UserInfoModel, which may hold the id stored by loadStartConfig.
        RequestHelper.request(App.xtmLoginService
            .getToken(UserInfoModel.getDeviceId(), "calendar"),
            object : ResponseSubscriber<GetToKenRet>(mActivity,false,false) {
                override fun onError(e: Throwable) {
                    super.onError(e)
                    view.onLoadFailed()
                }

                override fun onNext(t: Response<GetToKenRet>) {
                    super.onNext(t)
                    if (t.Status == 200) {
                        // The token is stored before fetchUserInfo starts, so it is already in
                        // UserInfoModel when the user-info request is made.
                        UserInfoModel.setAccessToken(t.Result.access_token)
                        fetchUserInfo()
                    } else {
                        view.onLoadFailed()
                    }
                }
            }
        )
    }

    /**
     * This is reached only after a successful token response, and it ends the chain with exactly
     * one view callback.
     */
    private fun fetchUserInfo() {
        RequestHelper.request(
            App.xtmLoginService.getUserInfo(),
            object : ResponseSubscriber<UserInfoRet>(mActivity,false,false) {
                override fun onError(e: Throwable) {
                    super.onError(e)
                    view.onLoadFailed()
                }

                override fun onNext(t: Response<UserInfoRet>) {
                    super.onNext(t)
                    if (t.Status == 200) {
                        TraceLogger.info("t" + Gson().toJson(t))
                        // The returned user record is persisted before the view is told that login
                        // succeeded.
                        UserInfoModel.saveUserInfo(t.Result, true)
                        view.onLoginSuccess()
                    } else {
                        view.onLoadFailed()
                    }
                }
            }
        )
    }

}
