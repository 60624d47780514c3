/*
 * Declares the client's server endpoints as one Retrofit interface, so callers get a generated
 * implementation instead of building requests themselves. Each method maps a relative path to a
 * typed call that returns an RxJava 1 Observable of Response wrapping a bean, and the caller
 * subscribes to that Observable for the result. GET methods pass their arguments as @Query
 * parameters appended to the URL, while @FormUrlEncoded POST methods send theirs as form fields.
 * POST methods without parameters send no fields at all. The interface holds no state of its own,
 * so any ordering between calls is left to the callers.
 */
package com.jaltavo.perpetualcalendar.network

import com.jaltavo.perpetualcalendar.bean.AdInfoRet
import com.jaltavo.perpetualcalendar.bean.AddCoinRet
import com.jaltavo.perpetualcalendar.bean.AnswerSubmitBean
import com.jaltavo.perpetualcalendar.bean.BeginnerBean
import com.jaltavo.perpetualcalendar.bean.ChangeCashInfoRet
import com.jaltavo.perpetualcalendar.bean.ClickTurntableRet
import com.jaltavo.perpetualcalendar.bean.EventRegistrationBean
import com.jaltavo.perpetualcalendar.bean.ExclusiveBean
import com.jaltavo.perpetualcalendar.bean.GetGoldIsRet
import com.jaltavo.perpetualcalendar.bean.IdiomInfoBean
import com.jaltavo.perpetualcalendar.bean.IndexAdRet
import com.jaltavo.perpetualcalendar.bean.IndexVideoRet
import com.jaltavo.perpetualcalendar.bean.InviteBubbleRet
import com.jaltavo.perpetualcalendar.bean.NewGiftRet
import com.jaltavo.perpetualcalendar.bean.NewUserBean
import com.jaltavo.perpetualcalendar.bean.NewUserDialog
import com.jaltavo.perpetualcalendar.bean.NextIdiomBean
import com.jaltavo.perpetualcalendar.bean.NowInfoBean
import com.jaltavo.perpetualcalendar.bean.PKListFragmentBean
import com.jaltavo.perpetualcalendar.bean.RecommendRet
import com.jaltavo.perpetualcalendar.bean.ShowNewCoinBean
import com.jaltavo.perpetualcalendar.bean.StartRet
import com.jaltavo.perpetualcalendar.bean.TipsRet
import com.jaltavo.perpetualcalendar.bean.ToPhaseOutBean
import com.jaltavo.perpetualcalendar.bean.ToPhaseOutDetailBean
import com.jaltavo.perpetualcalendar.bean.UdgeThePopUpRet
import com.jaltavo.perpetualcalendar.bean.WelfareInfoRet
import com.jaltavo.perpetualcalendar.bean.WheelInfoRet
import com.jaltavo.perpetualcalendar.bean.XwRevenueBean
import com.jaltavo.perpetualcalendar.bean.mine.BaseBean
import com.jaltavo.perpetualcalendar.bean.mine.ChangeCashBean
import com.jaltavo.perpetualcalendar.bean.mine.DicInfoByKeyBean
import com.jaltavo.perpetualcalendar.bean.mine.GoldDetailsBean
import com.jaltavo.perpetualcalendar.bean.mine.GoldInfoBean
import com.jaltavo.perpetualcalendar.bean.mine.InviteUserBean
import com.jaltavo.perpetualcalendar.bean.mine.PresentationDetailsBean
import com.jaltavo.perpetualcalendar.bean.mine.ProblemBean
import com.jaltavo.perpetualcalendar.bean.power.PowerResponse
import com.jaltavo.perpetualcalendar.bean.power.QuestionReportResponse
import com.jaltavo.perpetualcalendar.bean.power.QuestionResponse
import com.jaltavo.perpetualcalendar.bean.skipBean
import com.jaltavo.perpetualcalendar.bean.xWGameListBean

import com.google.gson.JsonObject

import org.json.JSONObject

import rx.Observable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface ApiService {

    /**
     * 检查版本更新
     */
    @GET("Common/Init/checkVersion")
    fun checkUpdate(): Observable<Response<StartRet.UpdateBean>>

    /**
     * 活动新用户弹窗
     */
    @GET("App/Activitie/isNewUser")
    fun checkActivitieNewUser(): Observable<Response<NewUserDialog>>

    /**
     * 是否新用户
     */
    @GET("App/Task/isNewUser")
    fun checkNewUser(): Observable<Response<NewUserBean>>

    /**
     * 获取活动信息
     */
    @GET("App/Activitie/info")
    fun fetchEventInfo(): Observable<Response<EventRegistrationBean>>


    /**
     * 获取活动列表
     */
    @GET("App/Activitie/allActivitie")
    fun fetchAllActivities(): Observable<Response<ToPhaseOutBean>>

    /**
     * 获取活动详情
     */
    @GET("App/Activitie/showActivitie")
    fun fetchActivitieDetail(@Query("activitieDate") activitieDate: String): Observable<Response<ToPhaseOutDetailBean>>

    /**
     * 获取排行榜
     */
    @GET("App/Activitie/leaderboard")
    fun fetchLeaderboard(): Observable<Response<PKListFragmentBean>>

    /**
     * 获取用户任务列表
     */
    @GET("App/Task/getUserTaskList")
    fun fetchUserTaskList(): Observable<Response<ExclusiveBean>>

    /**
     * 积分明细（分页）
     */
    @GET("App/CoinOrder/getPageList")
    fun fetchGoldDetails(@Query("page") page: Int, @Query("limit") limit: Int): Observable<Response<GoldDetailsBean>>

    /**
     * 获取协议
     */
    @POST("App/Currency/protocol")
    fun fetchCurrencyProtocol(): Observable<Response<BaseBean>>

    /**
     * 获取 Currency/secret 数据
     */
    @POST("App/Currency/secret")
    fun fetchCurrencySecret(): Observable<Response<BaseBean>>

    /**
     * 获取积分信息
     */
    @GET("App/CoinOrder/coinJibuInfo")
    fun fetchGoldInfo(): Observable<Response<GetGoldIsRet>>


    /**
     * 获取积分详细规则
     */
    @GET("App/CoinOrder/protocol")
    fun fetchCoinProtocol(): Observable<Response<TipsRet>>

    /**
     * 积分信息
     */
    @POST("App/CoinOrder/coinJibuInfo")
    fun fetchGoldInfoRecord(): Observable<Response<GoldInfoBean>>

    /**
     * 用户-问题反馈
     */
    @FormUrlEncoded
    @POST("App/Feedback/question")
    fun submitFeedback(
        @Field("Content") content: String,
        @Field("Mobile") mobile: String
    ): Observable<Response<BaseBean>>

    /**
     * 现金明细
     */
    @GET("App/CashLog/getPageList")
    fun fetchPresentationDetails(@Query("page") page: Int, @Query("limit") limit: Int): Observable<Response<PresentationDetailsBean>>

    /**
     * 数据字典
     */
    @GET("Common/Common/getDicInfoByKey")
    fun fetchDicInfoByKey(@Query("key") key: String): Observable<Response<DicInfoByKeyBean>>

    /**
     * 获取价格选项
     */
    @GET("App/CashLog/getPriceChoicey")
    fun fetchPriceChoices(@Query("key") key: String): Observable<Response<DicInfoByKeyBean>>

    /**
     * 兑换记录（分页）
     */
    @GET("App/CashLog/getExchangeList")
    fun fetchExchangeList(@Query("page") page: Int, @Query("limit") limit: Int): Observable<Response<ChangeCashBean>>

    /**
     * 首页广告栏
     */
    @GET("App/Adv/homeBar")
    fun fetchHomeBar(): Observable<Response<IndexAdRet>>

    /**
     * 获取问题
     */
    @POST("App/Currency/problem")
    fun fetchProblem(): Observable<Response<ProblemBean>>

    /**
     * 获取今日福利
     */
    @GET("App/Task/getTodayWelfare")
    fun fetchTodayWelfare(): Observable<Response<WelfareInfoRet>>

    /**
     * 获取限时信息
     */
    @GET("App/CoinOrder/getLimitedInfo")
    fun fetchLimitedInfo(): Observable<Response<IndexVideoRet>>

    /**
     * 领取红包积分
     */
    @GET("App/CoinOrder/getRedPacketCoin")
    fun fetchRedPacketCoin(): Observable<Response<AddCoinRet>>

    /**
     * 领取红包1积分
     */
    @POST("App/CoinOrder/getRed1PacketCoin")
    fun fetchRed1PacketCoin(): Observable<Response<IndexVideoRet>>

    /**
     * 领取红包2积分
     */
    @POST("App/CoinOrder/getRed2PacketCoin")
    fun fetchRed2PacketCoin(): Observable<Response<IndexVideoRet>>

    /**
     * 获取预先配置的数据
     */
    @GET("Common/Init/start")
    fun fetchStartConfig(@Query("width") width: String,
                         @Query("height") height: String): Observable<Response<StartRet>>

    /**
     * 获取推荐功能位
     */
    @GET("App/Task/recommend")
    fun fetchRecommend(): Observable<Response<RecommendRet>>

    /**
     * 获取正在玩的游戏信息
     */
    @GET("App/XianWan/getPlayingNowInfo")
    fun fetchPlayingNowInfo(@Query("imei") imei: String): Observable<Response<NowInfoBean>>

    /**
     * 我的邀请
     */
    @GET("App/Invite/myInvites")
    fun fetchMyInvites(): Observable<Response<InviteUserBean>>

    /**
     * 获取转盘信息
     */
    @GET("App/Turntable/getInfo")
    fun fetchWheelInfo(): Observable<Response<WheelInfoRet>>

    /**
     * 新手礼包
     */
    @GET("App/Task/newGift")
    fun fetchNewGift(): Observable<Response<NewGiftRet>>

    /**
     * 开启新成语
     */
    @POST("App/Idiom/restart")
    fun restartIdiom(): Observable<Response<skipBean>>

    /**
     * 任务积分弹窗
     */
    @GET("App/Adv/taskCoin")
    fun fetchTaskCoin(): Observable<Response<UdgeThePopUpRet>>

    /**
     * 邀请气泡
     */
    @GET("App/Invite/inviteBubble")
    fun fetchInviteBubble(): Observable<Response<InviteBubbleRet>>

    /**
     * 获取成语信息
     */
    @GET("App/Idiom/index")
    fun fetchIdiomIndex(): Observable<Response<IdiomInfoBean>>

    /**
     * 获取下一关
     */
    @GET("App/Idiom/getNextIdiom")
    fun fetchNextIdiom(): Observable<Response<NextIdiomBean>>

    /**
     * 抽奖
     */
    @GET("App/Turntable/clickTurntable")
    fun clickTurntable(): Observable<Response<ClickTurntableRet>>

    /**
     * 获取兑换信息
     */
    @GET("App/CashLog/getChangeInfo")
    fun fetchChangeInfo(): Observable<Response<ChangeCashInfoRet>>

    /**
     * 发送答案
     */
    @FormUrlEncoded
    @POST("App/Idiom/submit")
    fun submitIdiomAnswer(
        @Field("id") questionId: String,
        @Field("answer") letters: String
    ): Observable<Response<AnswerSubmitBean>>

    /**
     * 加入积分
     */
    @FormUrlEncoded
    @POST("App/CoinOrder/add")
    fun addCoin(
        @Field("type") type: Int,
        @Field("relationId") relationId: Int = 0,
        @Field("second") second: Int = 0,
        @Field("box") box: String = ""
    ): Observable<Response<AddCoinRet>>

    /**
     * 获取闲玩游戏列表
     */
    @GET("App/XianWan/getGameList")
    fun fetchGameList(
        @Query("page") page: Int,
        @Query("limit") limit: Int,
        @Query("adtype") adtype: String,
        @Query("type") type: String,
        @Query("imei") imei: String,
        @Query("sdkVersion") sdkVersion: String
    ): Observable<Response<ShowNewCoinBean>>

    /**
     * 闲玩新手引导
     */
    @GET("App/XianWan/guide")
    fun fetchBeginnerGuide(): Observable<Response<BeginnerBean>>

    /**
     * 闲玩新积分
     */
    @GET("App/XianWan/showNewCoin")
    fun fetchNewCoinInfo(
        @Query("page") page: Int,
        @Query("imei") imei: String,
        @Query("sdkVersion") sdkVersion: String
    ): Observable<Response<ShowNewCoinBean>>

    /**
     * 获取游戏列表
     */
    @GET("App/XianWan/getGamePageList")
    fun fetchGamePageList(
        @Query("imei") imei: String,
        @Query("sdkVersion") sdkVersion: String
    ): Observable<Response<xWGameListBean>>

    /**
     * 填写邀请码
     */
    @FormUrlEncoded
    @POST("App/Invite/invite")
    fun submitInviteCode(@Field("code") code: String): Observable<Response<BaseBean>>

    /**
     * 获取闲玩的积分记录
     */
    @GET("App/XianWan/getPageList")
    fun fetchXwRevenuePage(@Query("page") page: Int): Observable<Response<XwRevenueBean>>

    /**
     * 提现
     */
    @FormUrlEncoded
    @POST("App/CashLog/withdrawalCash")
    fun withdrawCash(@Field("withdrawType") withdrawType: String): Observable<Response<BaseBean>>

    /**
     * 上报设备 token
     */
    @FormUrlEncoded
    @POST("Common/Init/addDeviceToken")
    fun addDeviceToken(@Field("token") token: String): Observable<Response<JsonObject>>

    /**
     * 兑换
     */
    @GET("App/CashLog/exchangeCash")
    fun exchangeCash(): Observable<Response<JSONObject>>

    /**
     * 按分类标签获取广告信息
     */
    @FormUrlEncoded
    @POST("App/Adv/getInfoByCateTag")
    fun fetchAdInfoByTag(@Field("cateTag") cateTag: String): Observable<Response<AdInfoRet>>

    /**
     * 获取拼音数据
     */
    @POST("Pinyin/Pinyin/index")
    fun fetchPinyinIndex(): Observable<Response<QuestionResponse>>

    /**
     * 获取 Spirit 数据
     */
    @POST("Pinyin/Spirit/index")
    fun fetchSpiritIndex(): Observable<Response<PowerResponse>>

    /**
     * 上报拼音数据
     */
    @FormUrlEncoded
    @POST("Pinyin/Pinyin/report")
    fun reportQuestion(
        @Field("question_id") questionId: String,
        @Field("coin") coin: String
    ): Observable<Response<QuestionReportResponse>>
}
