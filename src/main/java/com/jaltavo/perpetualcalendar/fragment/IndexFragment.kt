/*
 * Drives the calendar home screen: a month calendar with a date picker, lunar almanac text,
 * weather for the located city, welfare tasks, ad slots and an embedded web feed. onViewCreated
 * wires the views, builds the picker and fires the first round of requests. onResume repeats
 * refreshData, onStart restarts location, and onStop unregisters the location listener and stops
 * it. The chosen day lives in currentDate as yyyyMMdd and the located city in cityName; picker
 * picks, calendar changes and location fixes update these and reload weather, which needs both.
 * Requests go through RequestHelper, and most onNext handlers act only on Status 200 and write
 * straight into views; EventBus commands trigger reloads or one-time dialogs.
 */
package com.jaltavo.perpetualcalendar.fragment

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.necer.calendar.MonthCalendar
import com.jaltavo.perpetualcalendar.App
import com.jaltavo.perpetualcalendar.BaseActivity
import com.jaltavo.perpetualcalendar.BaseFragment
import com.jaltavo.perpetualcalendar.R
import com.jaltavo.perpetualcalendar.WebSchemeRedirect
import com.jaltavo.perpetualcalendar.ad.view.AdBannerLayout
import com.jaltavo.perpetualcalendar.bean.AdInfoRet
import com.jaltavo.perpetualcalendar.bean.IndexAdRet
import com.jaltavo.perpetualcalendar.bean.LunarCalendarRet
import com.jaltavo.perpetualcalendar.bean.SearChCityRet
import com.jaltavo.perpetualcalendar.bean.WeatherForDayRet
import com.jaltavo.perpetualcalendar.bean.WelfareInfoRet
import com.jaltavo.perpetualcalendar.bean.addCityRet
import com.jaltavo.perpetualcalendar.bean.event.CmdEvent
import com.jaltavo.perpetualcalendar.bean.mine.GoldInfoBean
import com.jaltavo.perpetualcalendar.customview.LoadingLayout
import com.jaltavo.perpetualcalendar.customview.WrappingGridLayoutManager
import com.jaltavo.perpetualcalendar.customview.embeddedwebview.EmbeddedScrollView
import com.jaltavo.perpetualcalendar.customview.embeddedwebview.EmbeddedWebView
import com.jaltavo.perpetualcalendar.adapter.WelfareAdapter
import com.jaltavo.perpetualcalendar.location.AppHelper
import com.jaltavo.perpetualcalendar.network.RequestHelper
import com.jaltavo.perpetualcalendar.network.Response
import com.jaltavo.perpetualcalendar.network.ResponseSubscriber
import com.jaltavo.perpetualcalendar.ui.activity.calendar.WeatherUI
import com.jaltavo.perpetualcalendar.ui.activity.calendar.WebViewUI
import com.jaltavo.perpetualcalendar.util.Logger
import com.jaltavo.perpetualcalendar.util.PrefsManager
import com.jaltavo.perpetualcalendar.util.ToastUtil
import com.jaltavo.perpetualcalendar.util.TraceLogger
import com.jaltavo.perpetualcalendar.util.UserInfoModel
import com.jaltavo.perpetualcalendar.util.WeatherIcons
import common.ui.click.ext.clicks
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as the WelfareAdapter.ClickListener through onWeatherClick, and is handed to that adapter
 * when the welfare list is built.
 */
class IndexFragment : CoinHomeFragment(), WelfareAdapter.ClickListener {

    /**
     * Null until startLocation runs. onStop and CityUpdateRunnable dereference it with !!, so both
     * rely on startLocation having run first.
     */
    private var locationManager: AppHelper? = null
    /**
     * Holds the chosen day as yyyyMMdd, for example "20210705". initViews, the picker and calendar
     * changes write it; loadWeather reads it with !!, and the festival click posts it.
     */
    var currentDate: String? = null
    /**
     * Set only by a location fix. While it is null, date changes skip the weather reload.
     */
    private var cityName: String? = null
    /**
     * Filled by the loadPredictAd response and read when top_test is clicked, so a click before
     * the response passes null.
     */
    var webTitle: String? = null
    var webUrl: String? = null
    /**
     * True while the web page is still loading; onProgressChanged sets it and
     * shouldOverrideUrlLoading reads it.
     */
    var intercepting = true

    /**
     * Replaced on each welfare load; the old one is stopped first, and onDestroy stops the last
     * one.
     */
    private var welfareAdapter: WelfareAdapter? = null
    /**
     * Built in initTimePicker; the picker's button handlers and the select_time click use it with
     * !!, so they rely on that build.
     */
    private var timePicker: com.bigkoo.pickerview.view.TimePickerView? = null

    /**
     * Registered in startLocation and unregistered in onStop.
     */
    private val locationListener = object : BDAbstractLocationListener() {
        // A null location is ignored. A result with a city and a code other than 167 counts as a fix:
        // the city is saved, weather and city lookups start, and the city label is updated with code 1.
        override fun onReceiveLocation(bdLocation: BDLocation?) {
            if (bdLocation == null) {
                return
            }
            // 167 为服务端网络定位失败
            if (bdLocation.locType != 167 && bdLocation.city != null) {
                // The buffer only ever holds the city, so the label text equals bdLocation.city.
                val sb = StringBuffer(256)
                cityName = bdLocation.city
                UserInfoModel.saveCity(cityName)
                loadWeather(bdLocation.city)

                sb.append(bdLocation.city)
                searchCityByName(bdLocation.city)
                showLocation(sb.toString(), 1)
            }
        }

        override fun onConnectHotSpotMessage(connectWifiMac: String?, hotSpotState: Int) {
            super.onConnectHotSpotMessage(connectWifiMac, hotSpotState)
        }

        // Each code pair here adds its hint and diagnosticMessage (empty when null). The 62/5 pair appends it
        // without the line break.
        override fun onLocDiagnosticMessage(locType: Int, diagnosticType: Int, diagnosticMessage: String?) {
            super.onLocDiagnosticMessage(locType, diagnosticType, diagnosticMessage)
            val sb = StringBuffer(256)
            sb.append("诊断结果: ")
            // Code pairs not listed below leave only the "诊断结果: " prefix in the buffer.
            if (locType == 161) {
                if (diagnosticType == 1) {
                    sb.append("网络定位成功，没有开启GPS，建议打开GPS会更好")
                    sb.append("\n" + (diagnosticMessage ?: ""))
                } else if (diagnosticType == 2) {
                    sb.append("网络定位成功，没有开启Wi-Fi，建议打开Wi-Fi会更好")
                    sb.append("\n" + (diagnosticMessage ?: ""))
                }
            } else if (locType == 67) {
                if (diagnosticType == 3) {
                    sb.append("定位失败，请您检查您的网络状态")
                    sb.append("\n" + (diagnosticMessage ?: ""))
                }
            } else if (locType == 62) {
                if (diagnosticType == 4) {
                    sb.append("定位失败，无法获取任何有效定位依据")
                    sb.append("\n" + (diagnosticMessage ?: ""))
                } else if (diagnosticType == 5) {
                    sb.append("定位失败，无法获取有效定位依据，请检查运营商网络或者Wi-Fi网络是否正常开启，尝试重新请求定位")
                    sb.append(diagnosticMessage)
                } else if (diagnosticType == 6) {
                    sb.append("定位失败，无法获取有效定位依据，请尝试插入一张sim卡或打开Wi-Fi重试")
                    sb.append("\n" + (diagnosticMessage ?: ""))
                } else if (diagnosticType == 7) {
                    sb.append("定位失败，飞行模式下无法获取有效定位依据，请关闭飞行模式重试")
                    sb.append("\n" + (diagnosticMessage ?: ""))
                } else if (diagnosticType == 9) {
                    sb.append("定位失败，无法获取任何有效定位依据")
                    sb.append("\n" + (diagnosticMessage ?: ""))
                }
            } else if (locType == 167) {
                if (diagnosticType == 8) {
                    sb.append("定位失败，请确认您定位的开关打开状态，是否赋予APP定位权限")
                    sb.append("\n" + (diagnosticMessage ?: ""))
                }
            }
            // Code 2 makes the label show a fixed failure text. The message built above is passed
            // along but never displayed. A 161 diagnostic follows a network fix and keeps the city.
            if (locType != 161) {
                showLocation(sb.toString(), 2)
            }
        }
    }

    /**
     * Fetches the gold record. Its results drive only the shared loading_frame: a failure shows
     * the error page, and any response hides the frame.
     */
    private fun loadGoldInfo() {
        RequestHelper.request(
            App.xtmService.fetchGoldInfoRecord(),
            object : ResponseSubscriber<GoldInfoBean>(this, false, false) {
                override fun onCompleted() {
                    super.onCompleted()
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    // The error page shows the no_data_bg image and a network hint; its reload
                    // button, wired in initViews, calls refreshData.
                    requireView().findViewById<LoadingLayout>(R.id.loading_frame).failedLoading(
                        com.cs.calculate.R.mipmap.no_data_bg,
                        "咦？网络开小差了？\n快去检查一下网络设置吧"
                    )
                    Logger.error("e:$e")
                }

                override fun onNext(goldInfoRet: Response<GoldInfoBean>) {
                    super.onNext(goldInfoRet)
                    // The frame is hidden before the status check, so a non-200 reply also hides
                    // it.
                    this@IndexFragment.view?.findViewById<FrameLayout>(R.id.loading_frame)?.visibility =
                        View.GONE
                    if (goldInfoRet.Status == 200) {
                        val bean = goldInfoRet.Result
                    }
                }
            },
            0
        )
    }

    /**
     * 加载福利中心数据
     */
    private fun loadWelfare() {
        // Fetches today's welfare list and rebuilds rv_welfare from it; nothing happens on
        // non-200.
        RequestHelper.request(
            App.xtmService.fetchTodayWelfare(),
            object : ResponseSubscriber<WelfareInfoRet>(this, false, false) {
                override fun onError(e: Throwable) {
                    super.onError(e)
                    Logger.error("e:$e")
                }

                override fun onNext(welfareInfoRet: Response<WelfareInfoRet>) {
                    super.onNext(welfareInfoRet)
                    if (welfareInfoRet.Status == 200) {
                        // A null or empty list hides the whole welfare block and returns before
                        // any adapter is made.
                        if (welfareInfoRet.Result.list == null || welfareInfoRet.Result.list.size <= 0) {
                            val welfareContainer =
                                requireView().findViewById<LinearLayout>(R.id.ll_welfare_container)
                            welfareContainer.visibility = View.GONE
                            return
                        }
                        requireView().findViewById<RecyclerView>(R.id.rv_welfare).layoutManager =
                            LinearLayoutManager(context)
                        // The previous adapter is stopped before the new one is started, so only
                        // one of them is running.
                        if (welfareAdapter != null) {
                            welfareAdapter?.stop()
                        }
                        val items: List<WelfareInfoRet.ListBean> = welfareInfoRet.Result.list
                        welfareAdapter =
                            WelfareAdapter(context, items, this@IndexFragment, this@IndexFragment)
                        welfareAdapter?.start()
                        requireView().findViewById<RecyclerView>(R.id.rv_welfare)
                            .setAdapter(welfareAdapter)
                        requireView().findViewById<RecyclerView>(R.id.rv_welfare)
                            .setHasFixedSize(true)
                        // With nested scrolling off, the list does not scroll by itself and moves
                        // with the outer scroll view.
                        requireView().findViewById<RecyclerView>(R.id.rv_welfare)
                            .setNestedScrollingEnabled(false)
                        welfareInfoRet.Result.signInfo.isSign
                    }
                }
            }
        )
    }

    /**
     * Fetches the almanac for a day, which calendar changes pass as yyyy-MM-dd, and fills the
     * lunar, weekday, suitable-activity and four-pillar labels.
     */
    private fun loadLunarCalendar(time: String) {
        RequestHelper.request(
            App.xtmLunarWeathService.getLunarCalendar(time),
            object : ResponseSubscriber<LunarCalendarRet>(this, false, false) {
                override fun onError(e: Throwable) {
                    super.onError(e)
                    ToastUtil.show("咦？网络开小差了？\n快去检查一下网络设置吧")
                }

                override fun onNext(response: Response<LunarCalendarRet>) {
                    super.onNext(response)
                    if (response.Status == 200) {
                        val lunarCalendarRet = response.Result

                        val tvYin = requireView().findViewById<TextView>(R.id.tv_lunar)
                        tvYin.text = lunarCalendarRet.almanacInfo!!.lunar

                        val tvWeek = requireView().findViewById<TextView>(R.id.tv_week)
                        tvWeek.text = lunarCalendarRet.almanacInfo!!.week2

                        val llYi = requireView().findViewById<TextView>(R.id.tv_yi)
                        // The suitable-activity text is prefixed with "宜", for example "宜"
                        // followed by the server's list.
                        llYi.text = "宜" + lunarCalendarRet.almanacInfo!!.daySuitable

                        val tvTimeContent =
                            requireView().findViewById<TextView>(R.id.tv_time_content)
                        // Each pillar gets its unit appended: 年 for year, 月 for month, 日 for day
                        // and 时 for hour, with a trailing space after the hour.
                        tvTimeContent.text = lunarCalendarRet.almanacInfo!!.fourPillarsYear + "年"

                        val tfourPillarsMonth =
                            requireView().findViewById<TextView>(R.id.tv_fourPillarsMonth)
                        tfourPillarsMonth.text = lunarCalendarRet.almanacInfo!!.fourPillarsMonth + "月"

                        val tvfourPillarsDay =
                            requireView().findViewById<TextView>(R.id.tv_fourPillarsDay)
                        tvfourPillarsDay.text = lunarCalendarRet.almanacInfo!!.fourPillarsDay + "日"

                        val tvfourPillarsTime =
                            requireView().findViewById<TextView>(R.id.tv_fourPillarsTime)
                        tvfourPillarsTime.text =
                            lunarCalendarRet.almanacInfo!!.fourPillarsTime + "时 "
                    } else {
                        // A non-200 reply shows the server's ErrorMsg as a toast; a network
                        // failure shows the fixed hint from onError.
                        ToastUtil.show(response.ErrorMsg)
                    }
                }
            }
        )
    }

    /**
     * Fetches the home bar ads and shows them as a grid; an empty list hides the ad block, and a
     * non-200 reply leaves it unchanged.
     */
    private fun loadIndexAd() {
        RequestHelper.request(
            App.xtmService.fetchHomeBar(),
            object : ResponseSubscriber<IndexAdRet>(this, false, false) {
                override fun onNext(response: Response<IndexAdRet>) {
                    super.onNext(response)
                    if (response.Status == 200) {
                        if (response.Result.list.size > 0) {
                            // Two columns laid out vertically, so for example five ads fill three
                            // rows.
                            val gridLayoutManager = WrappingGridLayoutManager(context, 2)
                            gridLayoutManager.orientation = LinearLayoutManager.VERTICAL
                            requireView().findViewById<RecyclerView>(R.id.rv_activity).layoutManager = gridLayoutManager
                            requireView().findViewById<RecyclerView>(R.id.rv_activity)
                                .setAdapter(ActivityAdAdapter(context, response.Result.list))
                            requireView().findViewById<RecyclerView>(R.id.rv_activity).setHasFixedSize(true)
                            requireView().findViewById<RecyclerView>(R.id.rv_activity)
                                .setNestedScrollingEnabled(false)
                        }else{
                            val adContainer =
                                requireView().findViewById<RelativeLayout>(R.id.rl_ad_container)
                            adContainer.visibility = View.GONE
                        }
                    }
                }
            }
        )
    }

    private fun loadExpressBanner() {
        // The host activity must be a BaseActivity, or this cast throws. The slot is filled from
        // the local ad set tagged "IndexBottomAd".
        requireView().findViewById<AdBannerLayout>(R.id.express_container).loadLocalAd(activity as BaseActivity, "IndexBottomAd", 360, 240,null)
    }

    /**
     * Builds the date picker once. It has a custom layout with solar/lunar tabs and cancel/confirm
     * buttons, and its confirm path feeds currentDate, the weather and the month calendar.
     */
    private fun initTimePicker() {
        val selectedDate = Calendar.getInstance()//系统当前时间
        val startDate = Calendar.getInstance()
        // Calendar months count from 0, so the picker range runs from 23 February 2000 to 28 March
        // 2200.
        startDate.set(2000, 1, 23)
        val endDate = Calendar.getInstance()
        endDate.set(2200, 2, 28)
//时间选择器 ，自定义布局
        val pickerBuilder = com.bigkoo.pickerview.builder.TimePickerBuilder(activity, com.bigkoo.pickerview.listener.OnTimeSelectListener { date, v ->
            val selectedCal = Calendar.getInstance()
            selectedCal.time = date
            val year = selectedCal.get(Calendar.YEAR)
            val month = selectedCal.get(Calendar.MONTH)+1
            val day = selectedCal.get(Calendar.DATE)
            // The header shows the month without padding, for example "2021年7月".
            requireView().findViewById<TextView>(R.id.tv_time_shij).text =
                year.toString() + "年" + (month) + "月"
            // The month and the day get a leading zero. For example, year 2021, month 7, day 5 gives
            // "2021" + "07" + "05".
            if (month < 10){
                currentDate = year.toString() + "0" +month.toString()  + "%02d".format(day)
            }else{
                currentDate = year.toString() + month.toString()  + "%02d".format(day)
            }
            // Weather is reloaded only once a city is known.
            if (cityName != null) {
                loadWeather(cityName!!)
            }
            // The calendar is given an unpadded date, for example "2021-7-5".
            requireView().findViewById<MonthCalendar>(R.id.monthCalendar).jumpDate(
                "" + year + "-" + month + "-" + day
            )
        })
        pickerBuilder.setDate(selectedDate)
        pickerBuilder.setRangDate(startDate, endDate)
        // Wires the views of the custom picker layout; timePicker is only assigned after build,
        // but these handlers run on later clicks.
        pickerBuilder.setLayoutRes(com.cs.calculate.R.layout.pickerview_custom_lunar, com.bigkoo.pickerview.listener.CustomListener { v ->
            val tvGL = v.findViewById<TextView>(com.cs.calculate.R.id.tv_gl)
            val tvHL = v.findViewById<TextView>(com.cs.calculate.R.id.tv_hl)
            // The two tabs swap the "one"/"two" backgrounds and switch the wheels between solar
            // and lunar dates.
            clicks(tvGL) {
                tvHL.background = resources.getDrawable(com.cs.calculate.R.drawable.two)
                tvGL.background = resources.getDrawable(com.cs.calculate.R.drawable.one)
                timePicker!!.setLunarCalendar(false)
                // Both tabs pass the same weights, so the year wheel always gets 1.0 and every
                // other wheel 1.1 after a switch.
                applyLayoutWeights(v, 1.0f, 1.1f)
            }
            clicks(tvHL) {
                tvGL.background = resources.getDrawable(com.cs.calculate.R.drawable.two)
                tvHL.background = resources.getDrawable(com.cs.calculate.R.drawable.one)
                timePicker!!.setLunarCalendar(true)
                applyLayoutWeights(v, 1.0f, 1.1f)
            }

            val tvCancel = v.findViewById<TextView>(com.cs.calculate.R.id.tv_diss)
            val tvComit = v.findViewById<TextView>(com.cs.calculate.R.id.tv_comit)
            clicks(tvCancel) {
                timePicker!!.dismiss()
            }
            // returnData hands the wheel's date to the OnTimeSelectListener above before the
            // picker closes; cancel closes without it.
            clicks(tvComit) {
                timePicker!!.returnData()
                timePicker!!.dismiss()
            }
        })
        pickerBuilder.setBgColor(resources.getColor(com.cs.calculate.R.color.f5f5f8))
        pickerBuilder.setTextColorCenter(resources.getColor(com.cs.calculate.R.color.asd))
        pickerBuilder.setTextColorOut(resources.getColor(com.cs.calculate.R.color.BDBDBE))
        // Shows only the year, month and day wheels; the hour, minute and second wheels are
        // hidden.
        pickerBuilder.setType(booleanArrayOf(true, true, true, false, false, false))
        // Cyclic wheels wrap, so scrolling past the last month lands on the first.
        pickerBuilder.isCyclic(true)
        pickerBuilder.isDialog(false)
        pickerBuilder.setDividerColor(resources.getColor(com.cs.calculate.R.color.D8D8D8))
        timePicker = pickerBuilder.build()
    }

    /**
     * Sets up the predict banner. The click opens WebViewUI with whatever title and URL the latest
     * response stored; the first ad of the "IndexPredictAd" tag supplies them.
     */
    private fun loadPredictAd() {
        clicks(requireView().findViewById<ConstraintLayout>(R.id.top_test)) {
            WebViewUI.start(activity, webTitle, webUrl)
        }
        RequestHelper.request(
            App.xtmService.fetchAdInfoByTag("IndexPredictAd"),
            object : ResponseSubscriber<AdInfoRet>(this, false, false) {
                override fun onNext(response: Response<AdInfoRet>) {
                    super.onNext(response)
                    if (response.Status == 200) {
                        if (response.Result.list.size != 0) {
                            // Only the first ad is used: its name labels the banner and its jump
                            // URL becomes webUrl.
                            requireView().findViewById<View>(R.id.top_test).setVisibility(View.VISIBLE)
                            requireView().findViewById<TextView>(R.id.tv_text_name).setText(response.Result.list[0].getName())
                            webTitle = response.Result.list[0].getName()
                            webUrl = response.Result.list[0].getJumpUrl()
                        } else {
                            // With no ads the banner is hidden; a non-200 reply leaves its
                            // visibility unchanged.
                            requireView().findViewById<View>(R.id.top_test).setVisibility(View.GONE)
                        }
                    }
                }
            }
        )
    }

    /**
     * Sets today's date, shows the loading frame and wires every click, calendar and scroll
     * listener on the home layout. It must run before any weather load, because loadWeather
     * dereferences currentDate.
     */
    private fun initViews() {
        val calendar = Calendar.getInstance()
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH) + 1
        val day = calendar.get(Calendar.DATE)
        // Pads month and day to two digits, for example 2021, 7, 5 gives "20210705".
        currentDate = "%d%02d%02d".format(year, month, day)
        // The top label keeps the unpadded form, for example "2021年7月5日".
        requireView().findViewById<TextView>(R.id.tv_top_time).setText("" + year + "年" + month + "月" + day + "日")

        requireView().findViewById<FrameLayout>(R.id.loading_frame)?.setVisibility(View.VISIBLE)
        // The reload button shows the loading frame again, restarts its animation and repeats the
        // full refresh.
        requireView().findViewById<LoadingLayout>(R.id.loading_frame)?.reloadButton?.setOnClickListener { v ->
            requireView().findViewById<FrameLayout>(R.id.loading_frame)?.setVisibility(View.VISIBLE)
            requireView().findViewById<LoadingLayout>(R.id.loading_frame)?.startLoading()
            refreshData()
        }
        val monthCalendar = requireView().findViewById<MonthCalendar>(R.id.monthCalendar)
        // On every calendar change the header, currentDate, the weather (once a city is known) and
        // the almanac are all updated for the new day.
        monthCalendar.setOnCalendarChangedListener(object : com.necer.listener.OnCalendarChangedListener {
            override fun onCalendarChange(
                baseCalendar: com.necer.calendar.BaseCalendar?,
                year: Int,
                month: Int,
                localDate: org.joda.time.LocalDate,
                dateChangeBehavior: com.necer.enumeration.DateChangeBehavior?
            ) {
                requireView().findViewById<TextView>(R.id.tv_time_shij).setText(
                    year.toString() + "年" + month + "月"
                )
                // LocalDate.toString gives yyyy-MM-dd, which toCompactDate turns into yyyyMMdd,
                // for example "2021-07-05" to "20210705".
                currentDate = toCompactDate(localDate.toString())
                if (cityName != null) {
                    loadWeather(cityName!!)
                }
                loadLunarCalendar(localDate.toString())
            }
        })
        clicks(requireView().findViewById<ImageView>(R.id.iv_today)) {
            requireView().findViewById<MonthCalendar>(R.id.monthCalendar).toToday()
        }

        clicks(requireView().findViewById<ImageView>(R.id.iv_sign)) {
            // The sign icon asks the home activity to refresh its mine page; nothing happens here
            // when homeActivity is null.
            App.instance.homeActivity?.refreshMineFragment()
        }
        clicks(requireView().findViewById<LinearLayout>(R.id.select_time)) {
            timePicker!!.show()
        }

        clicks(requireView().findViewById<LinearLayout>(R.id.to_festival)) {
            // The current yyyyMMdd date is posted on the bus before the home activity switches to
            // the almanac page.
            EventBus.getDefault().post(currentDate)
            App.instance.homeActivity?.refreshHuangliFragment()
        }
        //天气详情
        clicks(requireView().findViewById<LinearLayout>(R.id.to_weather)) {
            // Opens the weather detail screen with 0 as its argument.
            WeatherUI.start(activity, 0)
        }

        requireView().findViewById<EmbeddedScrollView>(R.id.scroll_view).setScrollViewListener(object : EmbeddedScrollView.ScrollViewListener {

            override fun onScrollChanged(scrollView: EmbeddedScrollView, x: Int, y: Int, oldx: Int, oldy: Int) {
                // Once the scroll offset reaches the content block's height, for example y of 900
                // against a height of 900, the content and answer header are hidden and the
                // compact title bar is shown.
                if (y >= requireView().findViewById<LinearLayout>(R.id.content).height) {
                    requireView().findViewById<LinearLayout>(R.id.content).visibility = View.GONE
                    requireView().findViewById<RelativeLayout>(R.id.answer_top_layout).visibility = View.GONE
                    requireView().findViewById<RelativeLayout>(R.id.top_title).visibility = View.VISIBLE
                }
            }
        })
        // Reverses the scroll switch: the content and answer header come back, the compact title
        // hides and the view scrolls smoothly to the top.
        clicks(requireView().findViewById<TextView>(R.id.tv_back_top)) {
            requireView().findViewById<LinearLayout>(R.id.content).visibility = View.VISIBLE
            requireView().findViewById<RelativeLayout>(R.id.answer_top_layout).visibility = View.VISIBLE
            requireView().findViewById<RelativeLayout>(R.id.top_title).visibility = View.GONE
            requireView().findViewById<EmbeddedScrollView>(R.id.scroll_view).smoothScrollTo(0, 0)
        }
    }
    //定位实现
    private fun startLocation() {

        // Gets the shared location helper from App and registers the listener. The "from" extra (0
        // when absent) decides the branch: 0 applies the default option, and 1 calls start. Other
        // values add nothing before the final start.
        locationManager = App.instance.getHelper()


        //将定位接口设置给定位管理器
        locationManager!!.registerListener(locationListener)
        // getActivity must be non-null here, so this runs only while the fragment is attached.
        val activity = getActivity()
        val from: Int = activity!!.getIntent().getIntExtra("from", 0)
        if (from == 0) {
            locationManager!!.setOption(locationManager!!.getDefaultOption())
        } else if (from == 1) {
            locationManager!!.start()
        }
        // start() runs after the branch for every value, so with from == 1 it is requested twice.
        locationManager!!.start()
    }

    /**
     * Starts the welfare, ad, banner and gold loads and then location. Each request answers on its
     * own, so the views fill in whatever order the replies arrive.
     */
    private fun refreshData() {
        loadWelfare()
        loadIndexAd()
        loadExpressBanner()
        loadGoldInfo()
        startLocation()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(com.cs.calculate.R.layout.fragment_index_two, container, false)
    }

    /**
     * Unregisters from the bus without a check and stops the last welfare adapter, if one was
     * made.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        if (welfareAdapter != null) {
            welfareAdapter!!.stop()
        }
    }

    override fun onDestroyView() {
        // The web view is destroyed while the view tree still exists, before super tears it down.
        view?.findViewById<EmbeddedWebView>(R.id.webview)?.destroy()
        super.onDestroyView()
        // The bus registration made in onViewCreated is removed here; the check skips the call
        // when it is already gone.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Runs on the main thread. REFRESH_COIN reloads only the welfare and gold data, LOGIN repeats
     * the full refresh, and the two popup commands each show a dialog once. Other events are only
     * logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CmdEvent) {
        TraceLogger.error("event:$event")
        if (event == CmdEvent.REFRESH_COIN) {
            loadWelfare()
            loadGoldInfo()
        }else if (event == CmdEvent.LOGIN){
            refreshData()
        } else if (event == CmdEvent.IS_SHOWPOP) {
            val showPop = UserInfoModel.getExchangeGuide()
            if (showPop){
                // The flag is cleared before the dialog is shown, so the exchange guide (dialog 1)
                // appears only once while the flag stays false.
                UserInfoModel.setExchangeGuide(false)
                App.instance.homeActivity?.showCancelDialog(1)
            }
        } else if (event == CmdEvent.IS_SHOWPOPE) {
            val showPop = UserInfoModel.getTimedBoot()
            if (showPop){
                // Same one-shot rule for the timed-boot dialog, which shows dialog 0.
                UserInfoModel.setTimedBoot(false)
                App.instance.homeActivity?.showCancelDialog(0)
            }

        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads every section each time the fragment resumes, including the first time after
        // onViewCreated.
        refreshData()
    }

    override fun onStart() {
        super.onStart()
        // Starts location on each start, matching the unregister and stop in onStop.
        startLocation()
    }

    override fun onStop() {
        // Relies on locationManager having been set by an earlier startLocation; the listener is
        // removed before the client is stopped.
        locationManager!!.unregisterListener(locationListener)
        locationManager!!.stop()
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registers with the bus first, so events posted during setup reach onEvent.
        EventBus.getDefault().register(this)
        // initViews runs first because it sets currentDate, which later weather loads dereference.
        initViews()
        initTimePicker()
        refreshData()
        loadLunarCalendar("")
        loadPredictAd()
        initWeatherPanel()
        setupWebView()
    }
    /**
     * 根据城市获取城市id，获取成功后添加城市
     */
    fun searchCityByName(name: String) {
        // Looks up a city by name and adds the area id of the first match through addCity; a
        // non-200 reply or an error adds nothing.
        RequestHelper.request(
            App.xtmLunarWeathService.searchCity(name),
            object : ResponseSubscriber<SearChCityRet>(this, false, false, false) {
                override fun onNext(response: Response<SearChCityRet>) {
                    super.onNext(response)
                    if (response.Status == 200) {
                        // Only the first city's first area is used; with none, nothing is added.
                        val areaId = response.Result.city_list.firstOrNull()?.area_list?.firstOrNull()?.id
                        if (areaId != null) {
                            addCity(areaId)
                        }
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                }
            },
            0
        )
    }

    /**
     * 加载天气数据
     */
    fun loadWeather(city: String) {
        // Fetches the weather for the city on currentDate. Type 1 shows the weather panel; any
        // other type shows the ad placeholder filled by loadWeatherAd.
        RequestHelper.request(
            App.xtmLunarWeathService.getWeatherForDay(city,currentDate!!),
            object : ResponseSubscriber<WeatherForDayRet>(this, false, false, false) {
                override fun onNext(response: Response<WeatherForDayRet>) {
                    super.onNext(response)
                    if (response.Status == 200) {
                        //天气
                        if (response.Result.type == 1) {
                            setWeatherShown(true)
                            requireView().findViewById<LinearLayout>(R.id.weather).visibility = View.VISIBLE
                            requireView().findViewById<LinearLayout>(R.id.weather_test).visibility = View.GONE
                            // At night the big figure is the night temperature; by day it is the
                            // day temperature. Both show the same fixed air label.
                            if (WeatherIcons.isNight()) {
                                requireView().findViewById<TextView>(R.id.tv_kongqi).text = "空气优"
                                requireView().findViewById<TextView>(R.id.tv_wendu).text = response.Result.weatherInfo.night_air_temperature + "°"
                                // The summary is the weather text, then night°/day°. For example,
                                // Cloudy with night 18 and day 26 gives "Cloudy18°/26°". The day
                                // branch uses the same order.
                                requireView().findViewById<TextView>(R.id.tv_tianqi).text = response.Result.weatherInfo.night_weather+ response.Result.weatherInfo.night_air_temperature  + "°/" + response.Result.weatherInfo.day_air_temperature + "°"
                            } else {
                                requireView().findViewById<TextView>(R.id.tv_kongqi).text = "空气优"
                                requireView().findViewById<TextView>(R.id.tv_wendu).text = response.Result.weatherInfo.day_air_temperature + "°"
                                requireView().findViewById<TextView>(R.id.tv_tianqi).text = response.Result.weatherInfo.day_weather + response.Result.weatherInfo.night_air_temperature + "°/" + response.Result.weatherInfo.day_air_temperature + "°"
                            }
                        } else {
                            setWeatherShown(false)
                            // The placeholder is shown and the weather panel hidden, then
                            // showAdName picks the ad tag to load.
                            requireView().findViewById<LinearLayout>(R.id.weather_test).visibility = View.VISIBLE
                            requireView().findViewById<LinearLayout>(R.id.weather).visibility = View.GONE
                            //广告填充
                            loadWeatherAd(response.Result.showAdName)
                        }
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                }
            },
            0
        )
    }

    /**
     * Called through WelfareAdapter.ClickListener.
     */
    override fun onWeatherClick() {
            openWeather()
    }
    private fun openWeather() {
        // With a known city it first re-adds that city by name, then opens the weather screen
        // whether or not a city is known.
        if (cityName != null) {
            searchCityByName(cityName!!)
        }
        WeatherUI.start(activity, 0)
    }

    private fun loadWeatherAd(adTag:String) {
        // Loads the ads for the given tag and puts the first one's name into the weather
        // placeholder text; an empty list or a non-200 reply leaves it unchanged.
        RequestHelper.request(
            App.xtmService.fetchAdInfoByTag(adTag),
            object : ResponseSubscriber<AdInfoRet>(this, false, false) {
                override fun onNext(response: Response<AdInfoRet>) {
                    super.onNext(response)
                    if (response.Status == 200 && response.Result.list.isNotEmpty()) {
                        requireView().findViewById<TextView>(R.id.weather_text)
                            .setText(response.Result.list[0].getName())
                        setBannerName(response.Result.list[0].getName())
                        setBannerUrl(response.Result.list[0].getJumpUrl())
                    }
                }
            }
        )
    }
    fun setBannerName(name:String){


    }

    fun setBannerUrl(url:String){


    }

    fun setWeatherShown(shown:Boolean){


    }
    fun addCity(id:String){
        // Sends the area id as a string together with "1"; the reply is not used.
        RequestHelper.request(
            App.xtmLunarWeathService.addCity(""+id, "1" ),
            object : ResponseSubscriber<addCityRet>(this, false, false, false) {
                override fun onNext(response: Response<addCityRet>) {
                    super.onNext(response)
                    val status = response.Status
                }
                override fun onError(e: Throwable) {
                    super.onError(e)
                }
            },
            0
        )
    }
    private fun initWeatherPanel(){


    }

    /**
     * Hands the label update to CityUpdateTask, and only when tv_city is present in the current
     * view. Code 1 shows the city and code 2 a fixed failure text. Exceptions are printed and
     * swallowed.
     */
    fun showLocation(text: String, code: Int) {
        try {
            if (view?.findViewById<TextView>(R.id.tv_city) != null) {
                // The new thread only posts back to the TextView, so the label is changed on the
                // main thread.
                Thread(CityUpdateTask(code, text)).start()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Sets the year wheel (child 0) to yearWeight and every other wheel to otherWeight. For
     * example, with 1.0 and 1.1 on three wheels, the year gets 1.0/3.2 of the width. Each child
     * must use LinearLayout.LayoutParams, or the cast throws.
     */
    private fun applyLayoutWeights(view: View, yearWeight: Float, otherWeight: Float) {
        val timePickerLayout = view.findViewById<ViewGroup>(com.cs.calculate.R.id.timepicker)
        val year = timePickerLayout.getChildAt(0)
        val yearParams = year.layoutParams as LinearLayout.LayoutParams
        yearParams.weight = yearWeight
        year.layoutParams = yearParams
        // 除年份外的其余滚轮使用相同权重
        for (i in 1 until timePickerLayout.childCount) {
            val child = timePickerLayout.getChildAt(i)
            val params = child.layoutParams as LinearLayout.LayoutParams
            params.weight = otherWeight
            child.layoutParams = params
        }
    }

    /**
     * Lists the home bar ads as images; a click on an item opens its jump URL through
     * WebSchemeRedirect.
     */
    inner class ActivityAdAdapter(private val context: Context?, private val items: List<IndexAdRet.ListBean>?) : RecyclerView.Adapter<ActivityAdAdapter.ActivityAdViewHolder>(), View.OnClickListener {

        inner class ActivityAdViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            private val image: SimpleDraweeView?

            init {
                image = itemView.findViewById(com.cs.calculate.R.id.iv_ad)
            }

            fun bind(bean: IndexAdRet.ListBean) {
                // Fresco loads the image from the URL, and autoplay starts animated images once
                // they are loaded.
                val uri = Uri.parse(bean.getImgUrl())
                val controller = Fresco.newDraweeControllerBuilder()
                    .setUri(uri)//设置图片的Uri
                    .setAutoPlayAnimations(true)
                    .build()
                image?.setController(controller)

                itemView.setOnClickListener {
                    // The click needs the fragment to be attached, since activity is dereferenced
                    // with !!.
                    WebSchemeRedirect.openScheme(activity!!, bean.getJumpUrl(), true)
                }

            }

        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ActivityAdViewHolder {
            // With a null parent, the layout params of the item root are not applied.
            val view = View.inflate(context, com.cs.calculate.R.layout.activity_ad_item, null)

            return ActivityAdViewHolder(view)
        }

        override fun onBindViewHolder(holder: ActivityAdViewHolder, position: Int) {
            // Reached only when getItemCount is above 0, and that happens only with a non-null
            // list.
            holder.bind(items!![position])
        }

        override fun getItemCount(): Int {
            return if (items == null) 0 else items.size
        }

        override fun onClick(v: View) {

        }
    }
    /**
     * 将日期转成成yyyyMMdd格式
     *
     * @param str 需要转换的日期
     */
    fun toCompactDate(str: String): String {

        // New formatters are made on each call, so no SimpleDateFormat is shared between calls.
        // For example, "2021-07-05" becomes "20210705".
        val oriSdf = SimpleDateFormat("yyyy-MM-dd")
        val targetSdf = SimpleDateFormat("yyyyMMdd")

        var result = ""
        try {
            val date = oriSdf.parse(str)
            result = targetSdf.format(date)
        } catch (ex: ParseException) {
            // When parsing fails, the trace is printed and "" is returned, and callers store that
            // as currentDate.
            ex.printStackTrace()
        }

        return result
    }
    /**
     * Sets up the embedded feed: URL handling, progress tracking, page settings, then the load.
     * The clients are installed before loadUrl, so they see the first page.
     */
    fun setupWebView() {
        requireView().findViewById<EmbeddedWebView>(R.id.webview).setWebViewClient(object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // While loading, super returns false and the WebView follows the link itself.
                // After loading, links go to WebSchemeRedirect, and returning true stops the
                // WebView from loading them.
                if (intercepting) {
                    Logger.error("webview 拦截！！！11")
                    return super.shouldOverrideUrlLoading(view, url)
                } else {
                    WebSchemeRedirect.openScheme(activity!!, url, true)
                    Logger.error("webview 拦截！！！22")
                    return true
                }
            }
        })

        requireView().findViewById<EmbeddedWebView>(R.id.webview).setWebChromeClient(object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                // Reaching 100% ends interception and lets network images load; any lower value
                // turns interception back on.
                if (newProgress == 100) {
                    intercepting = false
                    requireView().findViewById<EmbeddedWebView>(R.id.webview).settings.blockNetworkImage = false
                } else {
                    intercepting = true
                }
            }
        })

        val settings = requireView().findViewById<EmbeddedWebView>(R.id.webview).settings
        settings.javaScriptEnabled = true
        settings.blockNetworkImage = false
        settings.domStorageEnabled = true
        settings.setAppCacheEnabled(true)
        // Cached resources are used even when stale, and the network is used only when nothing is
        // cached.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK)
        settings.setSupportZoom(true) //支持缩放
        settings.setUseWideViewPort(true)
        // SINGLE_COLUMN fits content to the view's width, and the wide viewport uses the page's
        // own viewport width.
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN)
        settings.setDisplayZoomControls(true)
        settings.setDefaultFontSize(12)
        // Loads a fixed page once per setup.
        requireView().findViewById<EmbeddedWebView>(R.id.webview).loadUrl("https://cpu.baidu.com/1032/APP_ID?scid=SCID")
    }

    /**
     * Carries a display code and text from showLocation to the tv_city label.
     */
    private inner class CityUpdateTask
        (private val code: Int, private val city: String) : Runnable {

        override fun run() {
            // Posting queues the update on the main thread; the fragment still needs a view when
            // it runs, because requireView is called.
            requireView().findViewById<TextView>(R.id.tv_city).post(CityUpdateRunnable())
        }

        private inner class CityUpdateRunnable : Runnable {

            override fun run() {
                // Code 1 shows the city, stops the location client and stores it under "city" in
                // prefs. Code 2 shows the failure text. Any other code changes nothing.
                if (code == 1) {
                    requireView().findViewById<TextView>(R.id.tv_city).setText(city)
                    locationManager!!.stop()
                    PrefsManager.getInstance().put("city", city)
                } else if (code == 2) {
                    requireView().findViewById<TextView>(R.id.tv_city).setText("获取位置失败")
                }
            }
        }
    }
}
