package com.jaltavo.perpetualcalendar.network

import android.text.TextUtils
import com.jaltavo.perpetualcalendar.util.UserInfoModel
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Sends the access token that login stored as "Authorization: Bearer <token>".
 * Before login (no token yet) the request goes out without it.
 */
class AuthInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val token = UserInfoModel.getToken()
        if (TextUtils.isEmpty(token)) {
            return chain.proceed(chain.request())
        }
        val request = chain.request().newBuilder()
            .header("Authorization", "Bearer $token")
            .build()
        return chain.proceed(request)
    }
}
