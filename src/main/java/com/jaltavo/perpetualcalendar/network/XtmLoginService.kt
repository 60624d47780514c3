package com.jaltavo.perpetualcalendar.network

import com.jaltavo.perpetualcalendar.bean.GetToKenRet
import com.jaltavo.perpetualcalendar.bean.UserInfoRet

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import rx.Observable

/**
 * Account server (App.xtmLoginService).
 */
interface XtmLoginService {

    /**
     * 游客登录：按设备号取 access_token
     */
    @FormUrlEncoded
    @POST("auth/token")
    fun getToken(
        @Field("deviceId") deviceId: String,
        @Field("appName") appName: String
    ): Observable<Response<GetToKenRet>>

    /**
     * 微信登录：用微信授权 code 换本设备账号的 access_token
     */
    @FormUrlEncoded
    @POST("auth/weixin")
    fun weixinLogin(
        @Field("code") code: String,
        @Field("deviceId") deviceId: String,
        @Field("appName") appName: String
    ): Observable<Response<GetToKenRet>>

    /**
     * 当前用户信息（带 token）
     */
    @GET("user/info")
    fun getUserInfo(): Observable<Response<UserInfoRet>>
}
