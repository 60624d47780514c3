/*
 * Runs WeChat sign-in in two steps: login asks WeChat for a code, and exchange turns that code
 * into a stored session through two chained requests. The token request must succeed before the
 * user info request is made. Only when both requests return status 200 are the user info saved,
 * LOGIN posted on the default EventBus and the listener called.
 */
package com.jaltavo.perpetualcalendar.login

import com.jaltavo.perpetualcalendar.BaseActivity
import com.jaltavo.perpetualcalendar.App
import com.jaltavo.perpetualcalendar.bean.GetToKenRet
import com.jaltavo.perpetualcalendar.bean.UserInfoRet
import com.jaltavo.perpetualcalendar.bean.event.CmdEvent
import com.jaltavo.perpetualcalendar.network.RequestHelper
import com.jaltavo.perpetualcalendar.network.Response
import com.jaltavo.perpetualcalendar.network.ResponseSubscriber
import com.jaltavo.perpetualcalendar.util.ToastUtil
import com.jaltavo.perpetualcalendar.util.UserInfoModel
import org.greenrobot.eventbus.EventBus

/**
 * Keeps the activity, which also serves as the view for the loading display of both requests, and
 * the listener that is told of success.
 */
class LoginPresenter(mActivity: BaseActivity, loginListener: LoginListener) {
    private val mActivity: BaseActivity
    private val mLoginListener: LoginListener


    init {
        this.mActivity = mActivity
        mLoginListener = loginListener
    }


    /**
     * 微信登录: asks the WeChat sign-in for a code; its answer comes as a WeixinLoginReturnEvent.
     */
    fun login() {
        WeixinSignIn.request()
    }

    /**
     * Exchanges WeChat's code for this device's token and user info, stored as the guest login
     * stores them; then LOGIN is posted and the listener told.
     */
    fun exchange(code: String?) {
        // A null or empty code shows a failure toast and sends no request.
        if (code.isNullOrEmpty()) {
            ToastUtil.show("微信登录失败")
            return
        }
        RequestHelper.request(App.xtmLoginService.weixinLogin(code, UserInfoModel.getDeviceId(), "calendar"),
            object : ResponseSubscriber<GetToKenRet>(mActivity, true, false) {
                override fun onNext(t: Response<GetToKenRet>) {
                    super.onNext(t)
                    // A non-200 token answer shows the server's error message and stops before any
                    // token is stored.
                    if (t.Status != 200) {
                        ToastUtil.show(t.ErrorMsg)
                        return
                    }
                    UserInfoModel.setAccessToken(t.Result.access_token)
                    RequestHelper.request(App.xtmLoginService.getUserInfo(), object : ResponseSubscriber<UserInfoRet>(mActivity, true, false) {
                        override fun onNext(t: Response<UserInfoRet>) {
                            super.onNext(t)
                            // A non-200 user info answer ends without a message, and the token
                            // from the first step stays stored.
                            if (t.Status == 200) {
                                UserInfoModel.saveUserInfo(t.Result, true)
                                EventBus.getDefault().post(CmdEvent.LOGIN)
                                mLoginListener.onLoginSuccess()
                            }
                        }
                    })
                }
            })
    }

    interface LoginListener {
        fun onLoginSuccess()
    }

}
