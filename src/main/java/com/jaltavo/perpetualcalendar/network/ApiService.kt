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

import d.g.a.m

import org.json.JSONObject

import i.c_2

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
    fun checkUpdate(): c_2<Response<StartRet.UpdateBean>>

    /**
     * 活动新用户弹窗
     */
    @GET("App/Activitie/isNewUser")
    fun checkActivitieNewUser(): c_2<Response<NewUserDialog>>

    /**
     * 是否新用户
     */
    @GET("App/Task/isNewUser")
    fun checkNewUser(): c_2<Response<NewUserBean>>

    /**
     * 获取活动信息
     */
    @GET("App/Activitie/info")
    fun fetchEventInfo(): c_2<Response<EventRegistrationBean>>


    /**
     * 获取活动列表
     */
    @GET("App/Activitie/allActivitie")
    fun fetchAllActivities(): c_2<Response<ToPhaseOutBean>>

    /**
     * 获取活动详情
     */
    @GET("App/Activitie/showActivitie")
    fun fetchActivitieDetail(@Query("activitieDate") activitieDate: String): c_2<Response<ToPhaseOutDetailBean>>

    /**
     * 获取排行榜
     */
    @GET("App/Activitie/leaderboard")
    fun fetchLeaderboard(): c_2<Response<PKListFragmentBean>>

    /**
     * 获取用户任务列表
     */
    @GET("App/Task/getUserTaskList")
    fun fetchUserTaskList(): c_2<Response<ExclusiveBean>>

    /**
     * 积分明细（分页）
     */
    @GET("App/CoinOrder/getPageList")
    fun fetchGoldDetails(@Query("page") page: Int, @Query("limit") limit: Int): c_2<Response<GoldDetailsBean>>

    /**
     * 获取协议
     */
    @POST("App/Currency/protocol")
    fun fetchCurrencyProtocol(): c_2<Response<BaseBean>>

    /**
     * 获取 Currency/secret 数据
     */
    @POST("App/Currency/secret")
    fun fetchCurrencySecret(): c_2<Response<BaseBean>>

    /**
     * 获取积分信息
     */
    @GET("App/CoinOrder/coinJibuInfo")
    fun fetchGoldInfo(): c_2<Response<GetGoldIsRet>>


    /**
     * 获取积分详细规则
     */
    @GET("App/CoinOrder/protocol")
    fun fetchCoinProtocol(): c_2<Response<TipsRet>>

    /**
     * 积分信息
     */
    @POST("App/CoinOrder/coinJibuInfo")
    fun fetchGoldInfoRecord(): c_2<Response<GoldInfoBean>>

    /**
     * 用户-问题反馈
     */
    @FormUrlEncoded
    @POST("App/Feedback/question")
    fun submitFeedback(
        @Field("Content") Content: String,
        @Field("Mobile") Mobile: String
    ): c_2<Response<BaseBean>>

    /**
     * 现金明细
     */
    @GET("App/CashLog/getPageList")
    fun fetchPresentationDetails(@Query("page") page: Int, @Query("limit") limit: Int): c_2<Response<PresentationDetailsBean>>

    /**
     * 数据字典
     */
    @GET("Common/Common/getDicInfoByKey")
    fun fetchDicInfoByKey(@Query("key") key: String): c_2<Response<DicInfoByKeyBean>>

    /**
     * 获取价格选项
     */
    @GET("App/CashLog/getPriceChoicey")
    fun fetchPriceChoices(@Query("key") key: String): c_2<Response<DicInfoByKeyBean>>

    /**
     * 兑换记录（分页）
     */
    @GET("App/CashLog/getExchangeList")
    fun fetchExchangeList(@Query("page") page: Int, @Query("limit") limit: Int): c_2<Response<ChangeCashBean>>

    /**
     * 首页广告栏
     */
    @GET("App/Adv/homeBar")
    fun fetchHomeBar(): c_2<Response<IndexAdRet>>

    /**
     * 获取问题
     */
    @POST("App/Currency/problem")
    fun fetchProblem(): c_2<Response<ProblemBean>>

    /**
     * 获取今日福利
     */
    @GET("App/Task/getTodayWelfare")
    fun fetchTodayWelfare(): c_2<Response<WelfareInfoRet>>

    /**
     * 获取限时信息
     */
    @GET("App/CoinOrder/getLimitedInfo")
    fun fetchLimitedInfo(): c_2<Response<IndexVideoRet>>

    /**
     * 领取红包积分
     */
    @GET("App/CoinOrder/getRedPacketCoin")
    fun fetchRedPacketCoin(): c_2<Response<AddCoinRet>>

    /**
     * 领取红包1积分
     */
    @POST("App/CoinOrder/getRed1PacketCoin")
    fun fetchRed1PacketCoin(): c_2<Response<IndexVideoRet>>

    /**
     * 领取红包2积分
     */
    @POST("App/CoinOrder/getRed2PacketCoin")
    fun fetchRed2PacketCoin(): c_2<Response<IndexVideoRet>>

    /**
     * 获取预先配置的数据
     */
    @GET("Common/Init/start")
    fun fetchStartConfig(@Query("width") width: String,
                         @Query("height") height: String): c_2<Response<StartRet>>

    /**
     * 获取推荐功能位
     */
    @GET("App/Task/recommend")
    fun fetchRecommend(): c_2<Response<RecommendRet>>

    /**
     * 获取正在玩的游戏信息
     */
    @GET("App/XianWan/getPlayingNowInfo")
    fun fetchPlayingNowInfo(@Query("imei") imei: String): c_2<Response<NowInfoBean>>

    /**
     * 我的邀请
     */
    @GET("App/Invite/myInvites")
    fun fetchMyInvites(): c_2<Response<InviteUserBean>>

    /**
     * 获取转盘信息
     */
    @GET("App/Turntable/getInfo")
    fun fetchWheelInfo(): c_2<Response<WheelInfoRet>>

    /**
     * 新手礼包
     */
    @GET("App/Task/newGift")
    fun fetchNewGift(): c_2<Response<NewGiftRet>>

    /**
     * 开启新成语
     */
    @POST("App/Idiom/restart")
    fun restartIdiom(): c_2<Response<skipBean>>

    /**
     * 任务积分弹窗
     */
    @GET("App/Adv/taskCoin")
    fun fetchTaskCoin(): c_2<Response<UdgeThePopUpRet>>

    /**
     * 邀请气泡
     */
    @GET("App/Invite/inviteBubble")
    fun fetchInviteBubble(): c_2<Response<InviteBubbleRet>>

    /**
     * 获取成语信息
     */
    @GET("App/Idiom/index")
    fun fetchIdiomIndex(): c_2<Response<IdiomInfoBean>>

    /**
     * 获取下一关
     */
    @GET("App/Idiom/getNextIdiom")
    fun fetchNextIdiom(): c_2<Response<NextIdiomBean>>

    /**
     * 抽奖
     */
    @GET("App/Turntable/clickTurntable")
    fun clickTurntable(): c_2<Response<ClickTurntableRet>>

    /**
     * 获取兑换信息
     */
    @GET("App/CashLog/getChangeInfo")
    fun fetchChangeInfo(): c_2<Response<ChangeCashInfoRet>>

    /**
     * 发送答案
     */
    @FormUrlEncoded
    @POST("App/Idiom/submit")
    fun submitIdiomAnswer(
        @Field("id") questionId: String,
        @Field("answer") letters: String
    ): c_2<Response<AnswerSubmitBean>>

    /**
     * 加入积分
     */
    @FormUrlEncoded
    @POST("App/CoinOrder/add")
    fun addCoin(
        @Field("type") type: Int,
        @Field("relationId") id: Int = 0,
        @Field("second") second: Int = 0,
        @Field("box") box: String = ""
    ): c_2<Response<AddCoinRet>>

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
    ): c_2<Response<ShowNewCoinBean>>

    /**
     * 闲玩新手引导
     */
    @GET("App/XianWan/guide")
    fun fetchBeginnerGuide(): c_2<Response<BeginnerBean>>

    /**
     * 闲玩新积分
     */
    @GET("App/XianWan/showNewCoin")
    fun fetchNewCoinInfo(
        @Query("page") page: Int,
        @Query("imei") imei: String,
        @Query("sdkVersion") sdkVersion: String
    ): c_2<Response<ShowNewCoinBean>>

    /**
     * 获取游戏列表
     */
    @GET("App/XianWan/getGamePageList")
    fun fetchGamePageList(
        @Query("imei") imei: String,
        @Query("sdkVersion") sdkVersion: String
    ): c_2<Response<xWGameListBean>>

    /**
     * 填写邀请码
     */
    @FormUrlEncoded
    @POST("App/Invite/invite")
    fun submitInviteCode(@Field("code") code: String): c_2<Response<BaseBean>>

    /**
     * 获取闲玩的积分记录
     */
    @GET("App/XianWan/getPageList")
    fun fetchXwRevenuePage(@Query("page") page: Int): c_2<Response<XwRevenueBean>>

    /**
     * 提现
     */
    @FormUrlEncoded
    @POST("App/CashLog/withdrawalCash")
    fun withdrawCash(@Field("withdrawType") withdrawType: String): c_2<Response<BaseBean>>

    /**
     * 上报设备 token
     */
    @FormUrlEncoded
    @POST("Common/Init/addDeviceToken")
    fun addDeviceToken(@Field("token") token: String): c_2<Response<m>>

    /**
     * 兑换
     */
    @GET("App/CashLog/exchangeCash")
    fun exchangeCash(): c_2<Response<JSONObject>>

    /**
     * 按分类标签获取广告信息
     */
    @FormUrlEncoded
    @POST("App/Adv/getInfoByCateTag")
    fun fetchAdInfoByTag(@Field("cateTag") cateTag: String): c_2<Response<AdInfoRet>>

    /**
     * 获取拼音数据
     */
    @POST("Pinyin/Pinyin/index")
    fun fetchPinyinIndex(): c_2<Response<QuestionResponse>>

    /**
     * 获取 Spirit 数据
     */
    @POST("Pinyin/Spirit/index")
    fun fetchSpiritIndex(): c_2<Response<PowerResponse>>

    /**
     * 上报拼音数据
     */
    @FormUrlEncoded
    @POST("Pinyin/Pinyin/report")
    fun reportQuestion(
        @Field("question_id") question_id: String,
        @Field("coin") coin: String
    ): c_2<Response<QuestionReportResponse>>
}
