package com.jaltavo.perpetualcalendar.network

import com.jaltavo.perpetualcalendar.bean.LunarCalendarRet
import com.jaltavo.perpetualcalendar.bean.MyCityRet
import com.jaltavo.perpetualcalendar.bean.ProvRet
import com.jaltavo.perpetualcalendar.bean.SearChCityRet
import com.jaltavo.perpetualcalendar.bean.WeatherDeafultRet
import com.jaltavo.perpetualcalendar.bean.WeatherForDayRet
import com.jaltavo.perpetualcalendar.bean.WeatherRet
import com.jaltavo.perpetualcalendar.bean.addCityRet

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import rx.Observable

/**
 * Weather, city and almanac server (App.xtmLunarWeathService).
 */
interface XtmLunarWeathService {

    /**
     * 实时天气
     */
    @GET("weather/now")
    fun weatherNow(@Query("city") city: String): Observable<Response<WeatherRet>>

    /**
     * 天气预报
     */
    @GET("weather/forecast")
    fun weatherForecast(@Query("city") city: String): Observable<Response<WeatherDeafultRet>>

    /**
     * 某一天的天气
     */
    @GET("weather/day")
    fun getWeatherForDay(
        @Query("city") city: String,
        @Query("date") date: String
    ): Observable<Response<WeatherForDayRet>>

    /**
     * 我的城市列表
     */
    @GET("city/mine")
    fun getMyCityList(): Observable<Response<MyCityRet>>

    /**
     * 添加城市；isLocation 为 "1" 表示定位所得城市
     */
    @FormUrlEncoded
    @POST("city/add")
    fun addCity(
        @Field("areaId") areaId: String,
        @Field("isLocation") isLocation: String
    ): Observable<Response<addCityRet>>

    /**
     * 删除城市
     */
    @FormUrlEncoded
    @POST("city/delete")
    fun deleteCity(@Field("id") id: String): Observable<Response<addCityRet>>

    /**
     * 按名称搜索城市
     */
    @GET("city/search")
    fun searchCity(@Query("name") name: String): Observable<Response<SearChCityRet>>

    /**
     * 按省份名称取城市
     */
    @GET("city/province")
    fun searchProv(@Query("name") provName: String): Observable<Response<ProvRet>>

    /**
     * 万年历（黄历）；date 为空取今天
     */
    @GET("lunar/calendar")
    fun getLunarCalendar(@Query("date") date: String): Observable<Response<LunarCalendarRet>>
}
