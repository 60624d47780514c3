/*
 * Shows one city's weather page. It reads the city name and a life-index bean from the arguments
 * in onCreateView, then onViewCreated wires the lists and fires separate network requests: current
 * conditions, daily and hourly forecast, a banner list and three coin bubbles. It also loads two
 * local ads. Each response callback writes straight into the synthetic view references and does
 * nothing when Status is not 200. The fragment is registered on EventBus from onViewCreated until
 * onDestroyView: incoming CmdEvents re-query the bubbles, and scrolling posts BG_COLOR or BG_IMG
 * events back out.
 */
package com.jaltavo.perpetualcalendar.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AnimationUtils
import com.cs.calculate.R
import com.jaltavo.perpetualcalendar.App
import com.jaltavo.perpetualcalendar.BaseActivity
import com.jaltavo.perpetualcalendar.BaseFragment
import com.jaltavo.perpetualcalendar.adapter.AdBannerTextAdapter
import com.jaltavo.perpetualcalendar.adapter.HourWeatherAdapter
import com.jaltavo.perpetualcalendar.adapter.WeatherDayAdapter
import com.jaltavo.perpetualcalendar.advert.AdBannerCallback
import com.jaltavo.perpetualcalendar.advert.sdk.AdLoader
import com.jaltavo.perpetualcalendar.bean.AdInfoRet
import com.jaltavo.perpetualcalendar.bean.IndexVideoRet
import com.jaltavo.perpetualcalendar.bean.MyCityRet
import com.jaltavo.perpetualcalendar.bean.WeatherDeafultRet
import com.jaltavo.perpetualcalendar.bean.WeatherRet
import com.jaltavo.perpetualcalendar.bean.event.CmdEvent
import com.jaltavo.perpetualcalendar.customview.MyScrollView
import com.jaltavo.perpetualcalendar.network.RequestHelper
import com.jaltavo.perpetualcalendar.network.Response
import com.jaltavo.perpetualcalendar.network.ResponseSubscriber
import com.jaltavo.perpetualcalendar.ui.activity.calendar.WebViewUI
import com.jaltavo.perpetualcalendar.util.ClickGuard
import com.jaltavo.perpetualcalendar.util.Logger
import com.jaltavo.perpetualcalendar.util.ScreenTools
import com.jaltavo.perpetualcalendar.util.WeatherIcons
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import kotlinx.android.synthetic.main.fragment_weather.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Needs a String under "cityname" and a serializable bean under "bean" in its arguments;
 * arguments, cityName and lifeIndex are all dereferenced with !!, so a missing value throws once
 * the view is built.
 */
class WeatherFragment : BaseFragment() {

    private var cityName: String? = null
    private var lifeIndex: MyCityRet.ListInfoBean.AreaWeatherBean.IndexBean? = null

    private var dayAdapter: WeatherDayAdapter? = null
    private var hourAdapter: HourWeatherAdapter? = null
    /**
     * Starts at 0 and changes only when a forecast entry matches the current hour, so with no
     * match the hour row scrolls to the first entry.
     */
    private var currentHourIndex = 0
    private var hourList: List<WeatherDeafultRet.HourListBean>? = null

    private var minuteText: String? = null
    /**
     * After a forecast scan this holds the first two characters of the last non-empty entry time
     * that was seen.
     */
    private var hourText: String? = null

    private var posterAdapter: AdBannerTextAdapter? = null
    private var bannerAds: List<AdInfoRet.BannerAdItem>? = null
    private var hourLayoutManager: LinearLayoutManager? = null

    /**
     * Uses device-local time; "HH" gives 00 to 23, so 05:59 and 18:00 count as night while 06:00
     * and 17:59 count as day. It picks the night or day texts in loadCurrentWeather.
     */
    fun isNightTime(): Boolean {
        val sdf = SimpleDateFormat("HH")
        val currentHour = sdf.format(Date()).toInt()
        return currentHour in 0..5 || currentHour in 18..23
    }

    /**
     * Casts the host to BaseActivity, so this throws a ClassCastException under any other activity
     * type; the ad is requested at 360 by 240.
     */
    private fun loadTopAd() {
        express_container.loadLocalAd(
            activity as BaseActivity, "WeatherShowAd", 360, 240, null
        )
    }

    private fun loadBottomAd() {
        expresss_container.loadLocalAd(
            activity as BaseActivity, "WeatherShowAdS", 360, 240, null
        )
    }

    /**
     * Shared by every instance as a singleton object with no fragment reference, so it reaches the
     * activity through App.instance.topActivity, which must be non-null at click time.
     */
    private object SafeClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            if (!ClickGuard.isFastClick()) {
                AdLoader.loadAd(App.instance.topActivity!!, "LimitVideo", object : AdBannerCallback() {})
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Read here, before any view exists, so that initViews and the requests started in
        // onViewCreated can already use both values.
        cityName = arguments!!.getString("cityname")
        lifeIndex = arguments!!.getSerializable("bean") as MyCityRet.ListInfoBean.AreaWeatherBean.IndexBean?
        Logger.info("eee---,test onError:$cityName")
        Logger.info("eee---,test onError:$lifeIndex")
        return inflater.inflate(R.layout.fragment_weather, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the registration in onViewCreated, so events that arrive after the view is
        // torn down do not reach handlers that touch released views.
        EventBus.getDefault().unregister(this)
    }

    /**
     * REFRESH_COIN and LOGIN both re-run the same three bubble requests, only in a different
     * order. Any other CmdEvent, including BG_COLOR and BG_IMG posted from this fragment's own
     * scroll listener, is ignored here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CmdEvent) {
        when (event) {
            CmdEvent.REFRESH_COIN -> {
                refreshBubbleOne()
                refreshBubbleFive()
                refreshBubbleTwo()
            }
            CmdEvent.LOGIN -> refreshAllBubbles()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // EventBus throws if an object registers twice, and onViewCreated runs again each time the
        // view is recreated, so the check is needed.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)//调用处注册事件
        // initViews must run first: it creates the adapters and hourLayoutManager that the
        // response callbacks dereference with !!. initPosterList must likewise come before
        // loadBannerAds so that posterAdapter exists when the banner list arrives.
        initViews()
        loadCurrentWeather()
        refreshAllBubbles()
        initPosterList()
        loadBannerAds()
        loadTopAd()
        loadBottomAd()
    }


    /**
     * Runs when a pager shows or hides this page. The activity check skips calls made before
     * attachment. Each time the page is shown, the scroll resets to the top and the banner list is
     * fetched again.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser && activity != null) {
            my_sv.smoothScrollTo(0, 0)
            loadBannerAds()
        }
    }

    @SuppressLint("ServiceCast")
    fun initViews() {
        val linearLayoutManager = LinearLayoutManager(activity)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        rc_day.layoutManager = linearLayoutManager
        // The adapters start with null data; loadHourForecast later fills both from one response.
        dayAdapter = WeatherDayAdapter(activity, R.layout.rc_day_layout, null)
        rc_day.adapter = dayAdapter

        hourLayoutManager = LinearLayoutManager(activity)
        hourLayoutManager!!.orientation = LinearLayoutManager.HORIZONTAL
        rc_hour.layoutManager = hourLayoutManager
        hourAdapter = HourWeatherAdapter(activity, R.layout.rc_hout_layout, null)
        rc_hour.adapter = hourAdapter

        // Called only after both adapters and hourLayoutManager exist, because its callback uses
        // all three with !!.
        loadHourForecast()

        // Each label shows the title of one category from the bean passed in; a null bean throws
        // on this first access.
        tv_cy.text = lifeIndex!!.clothes.title
        tv_tq.text = lifeIndex!!.gj.title
        tv_fs.text = lifeIndex!!.ls.title
        tv_gm.text = lifeIndex!!.cold.title
        tv_cl.text = lifeIndex!!.cl.title
        tv_xc.text = lifeIndex!!.wash_car.title
        tv_lx.text = lifeIndex!!.travel.title
        tv_dy.text = lifeIndex!!.dy.title
        tv_guom.text = lifeIndex!!.ag.title
        tv_hz.text = lifeIndex!!.beauty.title
        tv_fh.text = lifeIndex!!.zs.title
        tv_xq.text = lifeIndex!!.xq.title
        // Unlike bubbles one, two and five, this bubble has no request behind it; it always gets
        // the shared listener and the shake animation.
        gold_bubble_ll_three.setOnClickListener(SafeClickListener)
        gold_bubble_ll_three.startAnimation(
            AnimationUtils.loadAnimation(
                App.instance, R.anim.shake_top_bottom
            )
        )
        // Fires on every scroll callback, not just when the threshold is crossed, so the matching
        // event is posted again on each step.
        my_sv.setOnScrollListener(object : MyScrollView.OnScrollListener {
            override fun onScroll(scrollY: Int) {
                // scrollY is converted to px and back to dip through ScreenTools, and that dip
                // value is then compared with the screen height in pixels. For example, with
                // heightPixels 1920 the threshold is 960, so a scrollDp of 1000 posts BG_COLOR and
                // one of 900 posts BG_IMG.
                val scrollPx = ScreenTools.instance(activity).dip2px(scrollY)
                val scrollDp = ScreenTools.instance(activity).px2dip(scrollPx)
                val windowManager = activity!!.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                val height: Int
                val display = windowManager.defaultDisplay
                val dm = DisplayMetrics()
                display.getMetrics(dm)
                height = dm.heightPixels
                // Past half the screen height the background switches from image to plain colour
                if (scrollDp > (height / 1) / 2) {
                    EventBus.getDefault().post(CmdEvent.BG_COLOR)
                } else {
                    EventBus.getDefault().post(CmdEvent.BG_IMG)
                }
            }

        })
    }

    /**
     * Holds the raw hour list from the last forecast; the scan in loadHourForecast reads it back
     * through getHourList.
     */
    fun setHourList(list: List<WeatherDeafultRet.HourListBean>?) {
        hourList = list
    }

    fun getHourList(): List<WeatherDeafultRet.HourListBean>? {
        return hourList
    }

    /**
     * A single forecast call fills the day row from dayList and the hour row from hourList. It
     * then finds the entry whose hour matches the device clock and scrolls the hour row to it.
     */
    fun loadHourForecast() {
        RequestHelper.request(App.xtmLunarWeathService.weatherForecast(cityName!!), object :
            ResponseSubscriber<WeatherDeafultRet>(this, false, false, false) {
            override fun onError(e: Throwable?) {
                super.onError(e)
            }

            override fun onNext(t: Response<WeatherDeafultRet>) {
                super.onNext(t)
                if (t.Status != 200) return
                dayAdapter!!.setNewData(t.Result.dayList)
                hourAdapter!!.setNewData(t.Result.hourList)
                setHourList(t.Result.hourList)
                val calendar = Calendar.getInstance()
                val hour = calendar[Calendar.HOUR_OF_DAY]
                // HOUR_OF_DAY runs 0 to 23 and is zero-padded, so 9 o'clock becomes "09", matching
                // the two-digit prefix of times such as "09:00".
                val currentHour = String.format("%02d", hour)
                // The loop never breaks, so when several entries share the hour (for example
                // "09:00" on two days) the last one's index wins.
                for (i in 0 until getHourList()!!.size) {
                    val time = getHourList()!![i].getTime()
                    if (!TextUtils.isEmpty(time)) {
                        // For a time such as "14:30", minuteText is "30" and hourText is "14".
                        minuteText = time.substring(time.length - 2, time.length)
                        hourText = time.substring(0, 2)
                    }
                    // The current hour, two digits ("09"), against the first two characters of
                    // the entry's time.
                    if (TextUtils.equals(hourText, currentHour)) {
                        currentHourIndex = i
                    }
                }
                // Runs after setNewData, so the new items exist; they may not be laid out yet, in
                // which case the visible positions are -1.
                scrollToHour(hourLayoutManager!!, rc_hour, currentHourIndex)
            }
        }, 0L)
    }

    /**
     * Brings position to the left edge of a horizontal list. A target at or before the first
     * visible item, or beyond the last visible one, goes through scrollToPosition. A target
     * already on screen is shifted by its child's left offset instead. With nothing laid out both
     * visible positions are -1, so a position of 0 or more takes the final scrollToPosition
     * branch.
     */
    fun scrollToHour(
        manager: LinearLayoutManager,
        recyclerView: RecyclerView,
        position: Int
    ) {
        val firstVisible = manager.findFirstVisibleItemPosition()
        val lastVisible = manager.findLastVisibleItemPosition()

        if (position <= firstVisible) {
            recyclerView.scrollToPosition(position)
        } else if (position <= lastVisible) {
            // Child indexes count from the first visible item, so the child is position -
            // firstVisible; e.g. first visible 3 and position 5 gives child 2.
            val view = recyclerView.getChildAt(position - firstVisible)
            val left = view.left
            // Scrolling by the child's left edge moves that child flush with the start of the
            // list; for example, a left of 240 px scrolls 240 px forward.
            recyclerView.scrollBy(left, 0)
        } else {
            recyclerView.scrollToPosition(position)
        }
    }

    /**
     * Fills the current-conditions card plus the today and tomorrow summaries from one weatherNow
     * response.
     */
    fun loadCurrentWeather() {
        RequestHelper.request(App.xtmLunarWeathService.weatherNow(cityName!!), object :
            ResponseSubscriber<WeatherRet>(this, false, false, false) {
            override fun onError(e: Throwable?) {
                super.onError(e)
            }

            override fun onNext(t: Response<WeatherRet>) {
                super.onNext(t)
                if (t.Status != 200) return
                tv_tianqi.text = t.Result.now.weather
                tv_wendu.text = t.Result.now.temperature + "°"

                // Only a quality text containing "优" gets that label and icon; every other quality
                // string falls into the "良" branch.
                if (t.Result.now.aqiDetail.quality.contains("优")) {
                    tv_kongqi.text = "优"
                    iv_kongqi.setImageResource(R.mipmap.icon_you)
                } else {
                    tv_kongqi.text = "良"
                    iv_kongqi.setImageResource(R.mipmap.icon_liang)
                }
                tv_feng.text = t.Result.now.wind_direction + " " + t.Result.now.wind_power
                tv_shidu.text = "湿度 " + t.Result.now.sd
                tv_ziwaixian.text = "紫外线 " + t.Result.today.ziwaixian
                // Both ranges are written night temperature first, so night 12 and day 20 show as
                // "12°/20°".
                tv_day_wendu.text = t.Result.today.night_air_temperature + "°/" + t.Result.today.day_air_temperature + "°"
                // The tv_yesteday and yeatoday views are filled with tomorrow's data, not
                // yesterday's.
                tv_yesteday_wendu.text =
                    t.Result.tomorrow.night_air_temperature + "°/" + t.Result.tomorrow.day_air_temperature + "°"
                // The device clock, not the response, decides whether night or day text and icons
                // are shown, for today and tomorrow alike.
                if (isNightTime()) {
                    tv_yeatoday_tq.text = t.Result.tomorrow.night_weather
                    tv_today_tq.text = t.Result.today.night_weather
                    WeatherIcons.setWeatherIcon(
                        activity, t.Result.tomorrow.night_weather, iv_yeatoday_tq
                    )
                    WeatherIcons.setWeatherIcon(
                        activity, t.Result.today.night_weather, iv_today_tq
                    )
                } else {
                    tv_yeatoday_tq.text = t.Result.tomorrow.day_weather
                    tv_today_tq.text = t.Result.today.day_weather
                    WeatherIcons.setWeatherIcon(
                        activity, t.Result.tomorrow.day_weather, iv_yeatoday_tq
                    )
                    WeatherIcons.setWeatherIcon(
                        activity, t.Result.today.day_weather, iv_today_tq
                    )
                }

            }
        }, 0L)
    }

    private fun initPosterList() {
        // Banner entries appear as a four-column grid.
        rc_guangg.layoutManager = GridLayoutManager(activity, 4)

        posterAdapter = AdBannerTextAdapter(activity, R.layout.poster_layout, null)
        rc_guangg.adapter = posterAdapter
        // The clicked position indexes bannerAds, which is the same list handed to the adapter.
        // The safe calls only cover a null list: before any banner load succeeds, WebViewUI.start
        // receives null for both name and URL.
        posterAdapter!!.setOnItemChildClickListener { adapter, view, position ->
            val pageName = bannerAds?.get(position)?.getName()
            val jumpUrl = bannerAds?.get(position)?.getJumpUrl()
            WebViewUI.start(activity, pageName, jumpUrl)
        }
    }

    /**
     * Fetches banner entries for the fixed tag. This runs from onViewCreated and again each time
     * the page becomes visible.
     */
    private fun loadBannerAds() {
        RequestHelper.request(App.xtmService.fetchAdInfoByTag("WeatherShowBanner"),
            object : ResponseSubscriber<AdInfoRet>(
                this, false, false, false
            ) {
                override fun onError(e: Throwable?) {
                    // Hides the banner section only on request failure, until a later load
                    // succeeds; a non-200 status leaves it as it was.
                    ll_guangg.setVisibility(View.GONE)
                    super.onError(e)
                }

                override fun onNext(t: Response<AdInfoRet>) {
                    super.onNext(t)
                    if (t.Status != 200) {
                        return
                    }
                    // The field and the adapter get the same list, which keeps click positions
                    // aligned with the rows shown.
                    bannerAds = t.Result.list
                    posterAdapter?.setNewData(bannerAds)
                    ll_guangg.setVisibility(View.VISIBLE)
                }
            }, 0L)
    }

    /**
     * Shows or hides the first coin bubble from the server's isShow flag. When isShow is 1, the
     * coin count is set, the shake restarts after 300 ms and a click opens the "LimitVideo" ad.
     * Any other value hides the bubble with GONE, so its space collapses.
     */
    private fun refreshBubbleOne() {
        RequestHelper.request(App.xtmService.fetchRed1PacketCoin(), object :
            ResponseSubscriber<IndexVideoRet>(this, false, true) {
            override fun onError(e: Throwable?) {
                super.onError(e)
                Logger.error("e:$e")
            }

            override fun onNext(t: Response<IndexVideoRet>) {
                super.onNext(t)
                if (t.Status == 200) {
                    if (t.Result.isShow == 1) {
                        gold_bubble_one.text = t.Result.coinCount
                        gold_bubble_ll_one.visibility = View.VISIBLE
                        gold_bubble_one.clearAnimation()
                        gold_bubble_ll_one.postDelayed(object : Runnable {
                            override fun run() {
                                // The safe call covers the view no longer being there when the
                                // delayed run fires.
                                gold_bubble_ll_one?.startAnimation(
                                    AnimationUtils.loadAnimation(App.instance, R.anim.shake_top_bottom)
                                )
                            }
                        }, 300L)
                        // A new listener is set on each refresh and replaces the earlier one, so
                        // repeated refreshes do not stack click handlers.
                        gold_bubble_ll_one.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                if (!ClickGuard.isFastClick()) {
                                    AdLoader.loadAd(
                                        activity as BaseActivity,
                                        "LimitVideo",
                                        object : AdBannerCallback() {})
                                }
                            }
                        })
                    } else {
                        gold_bubble_ll_one.clearAnimation()
                        gold_bubble_ll_one.visibility = View.GONE
                    }
                }
            }
        })

    }

    /**
     * Follows the same pattern as refreshBubbleOne with a 500 ms delay, but hides with INVISIBLE,
     * so the bubble keeps its layout space. Unlike the first bubble, there is no onError override
     * here.
     */
    private fun refreshBubbleTwo() {
        RequestHelper.request(App.xtmService.fetchRed2PacketCoin(), object :
            ResponseSubscriber<IndexVideoRet>(this, false, true) {
            override fun onNext(t: Response<IndexVideoRet>) {
                super.onNext(t)
                if (t.Status == 200) {
                    if (t.Result.isShow == 1) {
                        gold_bubble_tv_two.text = t.Result.coinCount
                        gold_bubble_ll_two.visibility = View.VISIBLE
                        gold_bubble_tv_two.clearAnimation()
                        gold_bubble_ll_two.postDelayed(object : Runnable {
                            override fun run() {
                                gold_bubble_ll_two?.startAnimation(
                                    AnimationUtils.loadAnimation(App.instance, R.anim.shake_top_bottom)
                                )
                            }
                        }, 500L)
                        gold_bubble_ll_two.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                if (!ClickGuard.isFastClick()) {
                                    AdLoader.loadAd(
                                        activity as BaseActivity,
                                        "LimitVideo",
                                        object : AdBannerCallback() {})
                                }
                            }
                        })
                    } else {
                        gold_bubble_ll_two.clearAnimation()
                        gold_bubble_ll_two.visibility = View.INVISIBLE
                    }
                }
            }
        })
    }

    /**
     * Driven by fetchLimitedInfo rather than a red-packet call; otherwise it mirrors
     * refreshBubbleTwo, including the 500 ms delay and the INVISIBLE state.
     */
    private fun refreshBubbleFive() {
        RequestHelper.request(App.xtmService.fetchLimitedInfo(), object :
            ResponseSubscriber<IndexVideoRet>(this, false, true) {
            override fun onNext(t: Response<IndexVideoRet>) {
                super.onNext(t)
                if (t.Status == 200) {
                    if (t.Result.isShow == 1) {
                        gold_bubble_tv_five.text = t.Result.coinCount
                        gold_bubble_ll_five.visibility = View.VISIBLE
                        gold_bubble_tv_five.clearAnimation()
                        gold_bubble_ll_five.postDelayed(object : Runnable {
                            override fun run() {
                                gold_bubble_ll_five?.startAnimation(
                                    AnimationUtils.loadAnimation(App.instance, R.anim.shake_top_bottom)
                                )
                            }
                        }, 500L)
                        gold_bubble_ll_five.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                if (!ClickGuard.isFastClick()) {
                                    AdLoader.loadAd(
                                        activity as BaseActivity,
                                        "LimitVideo",
                                        object : AdBannerCallback() {})
                                }
                            }
                        })
                    } else {
                        gold_bubble_ll_five.clearAnimation()
                        gold_bubble_ll_five.visibility = View.INVISIBLE
                    }
                }
            }
        })
    }

    /**
     * Starts three independent requests; each callback updates only its own bubble, so the results
     * may arrive and be applied in any order.
     */
    fun refreshAllBubbles() {
        refreshBubbleOne()
        refreshBubbleTwo()
        refreshBubbleFive()
    }

}
