package com.jaltavo.perpetualcalendar.login

import com.jaltavo.perpetualcalendar.bean.event.WeixinLoginReturnEvent
import org.greenrobot.eventbus.EventBus
import java.util.UUID

/**
 * Stand-in for the WeChat sign-in (its SDK and the WeChat app are not part of this build). It
 * answers every request the way WeChat's answer reaches the app: a WeixinLoginReturnEvent with a
 * fresh authorization code, which the app exchanges with the backend.
 */
object WeixinSignIn {
    fun request() {
        EventBus.getDefault().post(WeixinLoginReturnEvent("wx-" + UUID.randomUUID()))
    }
}
