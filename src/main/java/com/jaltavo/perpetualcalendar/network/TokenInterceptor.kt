package com.jaltavo.perpetualcalendar.network

import com.jaltavo.perpetualcalendar.util.UserInfoModel
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Sends the device id the start config handed out (header "deviceid") with every app-server
 * request, the way the task page passes it to the web side.
 */
object TokenInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request().newBuilder()
            .header("deviceid", UserInfoModel.getDeviceId())
            .build()
        return chain.proceed(request)
    }
}
