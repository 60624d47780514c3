package com.jaltavo.perpetualcalendar.login

import com.jaltavo.perpetualcalendar.bean.event.WeixinLoginReturnEvent
import org.greenrobot.eventbus.EventBus

/**
 * Stand-in for the WeChat sign-in (its SDK and the WeChat app are not part of this build). It
 * refuses every request: it answers the way WeChat's answer reaches the app, a
 * WeixinLoginReturnEvent, with no code (as when the user declines).
 */
object WeixinSignIn {
    fun request() {
        EventBus.getDefault().post(WeixinLoginReturnEvent(null))
    }
}
