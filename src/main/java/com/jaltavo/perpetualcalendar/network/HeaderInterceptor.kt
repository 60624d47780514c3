package com.jaltavo.perpetualcalendar.network

import com.jaltavo.perpetualcalendar.util.AppConfig
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Tells the account server which app is asking: app id, channel and app version, the same
 * values the task page passes to the web side.
 */
object HeaderInterceptor : Interceptor {

    private const val APP_ID = "70"

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request().newBuilder()
            .header("appid", APP_ID)
            .header("channel", AppConfig.LogConfig.channel)
            .header("appVersion", AppConfig.LogConfig.version)
            .build()
        return chain.proceed(request)
    }
}
