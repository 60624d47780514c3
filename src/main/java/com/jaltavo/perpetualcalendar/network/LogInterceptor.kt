/*
 * Logs the method and URL before each call, then the status, elapsed milliseconds and body once
 * the call returns.
 */
package com.jaltavo.perpetualcalendar.network

import com.jaltavo.perpetualcalendar.util.Logger
import okhttp3.Interceptor
import okhttp3.Response
import java.util.concurrent.TimeUnit

/**
 * Logs each request and its reply (status, time taken, body) through the app's Logger.
 */
object LogInterceptor : Interceptor {

    private const val MAX_BODY_LOG = 64L * 1024

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        Logger.info("--> ${request.method()} ${request.url()}")
        val start = System.nanoTime()
        val response = chain.proceed(request)
        val tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start)
        // peekBody reads at most 64 KiB from a copy, so the real body stays unread for the caller.
        val body = response.peekBody(MAX_BODY_LOG).string()
        Logger.info("<-- ${response.code()} ${request.url()} (${tookMs}ms) $body")
        return response
    }
}
