/*
 * Runs the app's main screen: a four-page ViewPager driven by a bottom RadioGroup, a coin balance
 * shown on coin pages, a newcomer popup, a calendar reminder and an in-layout overlay dialog.
 * onCreate registers with EventBus, inflates the layout and calls initViews, which builds the
 * pages, syncs the pager with the radio buttons, checks for updates, checks new-user status and
 * asks for calendar permissions; it then loads the balance and starts KeepLiveService. The
 * fragments list is shared state read by the balance loader and the refresh methods by type.
 * CmdEvent REFRESH_COIN and LOGIN reload the balance, and onResume hands any link data in the
 * current intent to WebSchemeRedirect once.
 */
package com.jaltavo.perpetualcalendar.ui.activity

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.text.TextUtils
import android.view.View
import android.view.animation.AnimationUtils
import com.cs.calculate.R
import com.jaeger.library.StatusBarUtil
import com.jaltavo.perpetualcalendar.App
import com.jaltavo.perpetualcalendar.BaseActivity
import com.jaltavo.perpetualcalendar.KeepLiveService
import com.jaltavo.perpetualcalendar.R.id as AppId
import com.jaltavo.perpetualcalendar.WebSchemeRedirect
import com.jaltavo.perpetualcalendar.advert.AdBannerCallback
import com.jaltavo.perpetualcalendar.advert.sdk.AdLoader
import com.jaltavo.perpetualcalendar.ad.view.AdDialogs
import com.jaltavo.perpetualcalendar.bean.AdInfoRet
import com.jaltavo.perpetualcalendar.bean.GetGoldIsRet
import com.jaltavo.perpetualcalendar.bean.NewUserBean
import com.jaltavo.perpetualcalendar.bean.event.CmdEvent
import com.jaltavo.perpetualcalendar.customview.RightTopCoinLayout
import com.jaltavo.perpetualcalendar.fragment.CoinHomeFragment
import com.jaltavo.perpetualcalendar.fragment.IndexFragment
import com.jaltavo.perpetualcalendar.fragment.LunarCalendarFragment
import com.jaltavo.perpetualcalendar.fragment.TaskWebFragment
import com.jaltavo.perpetualcalendar.fragment.ToolFragment
import com.jaltavo.perpetualcalendar.network.BaseView
import com.jaltavo.perpetualcalendar.network.RequestHelper
import com.jaltavo.perpetualcalendar.network.Response
import com.jaltavo.perpetualcalendar.network.ResponseSubscriber
import com.jaltavo.perpetualcalendar.util.AppConfig.PermissionType
import com.jaltavo.perpetualcalendar.util.CalendarUtil
import com.jaltavo.perpetualcalendar.util.DateUtil
import com.jaltavo.perpetualcalendar.util.DialogUtils
import com.jaltavo.perpetualcalendar.util.Logger
import com.jaltavo.perpetualcalendar.util.ToastUtil
import com.jaltavo.perpetualcalendar.util.TraceLogger
import com.jaltavo.perpetualcalendar.util.UpdateChecker
import com.jaltavo.perpetualcalendar.util.UserInfoModel
import com.google.gson.Gson
import java.util.Calendar
import kotlinx.android.synthetic.main.activity_home_ui.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HomeUI : BaseActivity() {

    /**
     * Time of the last back press that showed the exit toast; starting at 0 makes the first press
     * always show the toast.
     */
    private var lastBackPressTime: Long = 0L
    /**
     * Page list in position order; it is empty until initViews fills it, so type lookups before
     * then find nothing.
     */
    private var fragments = ArrayList<Fragment>()

    /**
     * 获取余额
     */
    private fun loadCoinBalance() {
        // On Status 200, balanceCoin is written into the RightTopCoinLayout of every
        // CoinHomeFragment in the page list; other statuses change nothing.
        RequestHelper.request(App.xtmService.fetchGoldInfo(), object : ResponseSubscriber<GetGoldIsRet>(this@HomeUI, true, true) {
            override fun onNext(t: Response<GetGoldIsRet>) {
                super.onNext(t)
                TraceLogger.error("t" + Gson().toJson(t))
                if (t.Status == 200) {
                    t.Result.info.let {
                        val coin = it.balanceCoin
                        (0 until fragments.size).forEach { i ->
                            if (fragments[i] is CoinHomeFragment) {
                                // Requires the matched fragment's view to exist already, since the
                                // `!!` throws when it is null.
                                fragments[i].view!!.findViewById<RightTopCoinLayout>(AppId.right_top_coin_layout).run {
                                    setCoin(coin, View.OnClickListener {
                                        // Tapping the coin display opens the game popup through
                                        // AdDialogs.
                                        AdDialogs.requestGamePopup(this@HomeUI)
                                    })
                                }
                            }
                        }

                    }
                }
            }

        })
    }

    private fun initViews() {
        // Maps each radio id to a page position 0 to 3 and jumps there without scrolling; unknown
        // ids are ignored.
        rg_bottom.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.rb_nianli -> {
                    viewpager.setCurrentItem(0, false)
                }
                R.id.rb_huangli -> {
                    viewpager.setCurrentItem(1, false)
                }
                R.id.rb_tool -> {
                    viewpager.setCurrentItem(2, false)
                }
                R.id.rb_mine -> {
                    viewpager.setCurrentItem(3, false)
                }
            }
        }
        // The list is rebuilt before the adapter is created, and the adapter keeps this same list.
        // Page positions follow the add order: 0 Index, 1 LunarCalendar, 2 Tool, 3 TaskWeb.
        fragments = ArrayList()
        fragments.also {
            it.add(IndexFragment())
            it.add(LunarCalendarFragment())
            it.add(ToolFragment())
            it.add(TaskWebFragment())
        }
        viewpager.apply {
            setSlidingEnable(false)
            adapter = HomeFragmentAdapter(supportFragmentManager, fragments)
            // A limit of 5 is more than the 4 pages, so once created every page stays attached and
            // keeps its view.
            offscreenPageLimit = 5
            addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    // Position is used directly as a menu index, so the navigation menu needs at
                    // least as many items as pages. Example: position 2 checks item navigation_2,
                    // then rb_tool, whose listener calls setCurrentItem(2) on the page already
                    // shown.
                    navigation.menu.getItem(position).isChecked = true
                    when (navigation.menu.getItem(position).itemId) {
                        R.id.navigation_0 -> {
                            rb_nianli.isChecked = true
                        }
                        R.id.navigation_1 -> {
                            rb_huangli.isChecked = true
                        }
                        R.id.navigation_2 -> rb_tool.isChecked = true
                        R.id.navigation_3 -> rb_mine.isChecked = true
                    }

                }
            })
        }
        // "index_select" picks the start page by position, defaulting to 0 (IndexFragment).
        setCurrentPage(intent.getIntExtra("index_select", 0))
        // Update check, new-user check and permission request start only after the pager and its
        // adapter exist.
        UpdateChecker(this, this).checkUpdate(false, false, null)
        checkNewUserStatus()
        requestCalendarPermissions()
    }

    private fun requestCalendarPermissions() {
        // Both calendar permissions are asked for together; on grant a calendar account named
        // after the app is ensured before the reminder event is added, and denial only logs.
        checkPermission(
                arrayListOf(PermissionType.WRITE_CALENDAR.permissionName, PermissionType.READ_CALENDAR.permissionName),
                object : BaseActivity.PermissionCallback {
                    override fun onGranted() {
                        val curCal = Calendar.getInstance()
                        CalendarUtil.ensureCalendarAccount(App.instance, getString(R.string.app_name))
                        CalendarUtil.addCalendarEvent(App.instance, UserInfoModel.getCalendarTitle(), UserInfoModel.getCalendarContent(), DateUtil.getMillisNextEarlyMorning(curCal, 9), 1)
                    }

                    override fun onDenied(list: ArrayList<String>) {
                        Logger.info("hhh---,error:" + PermissionType.WRITE_CALENDAR.description)
                    }
                }, false
        )
    }

    /**
     * 加载新手红包
     */
    private fun loadNewcomerPopup() {
        // The flag is cleared before the request, so the popup is tried at most once even if the
        // request fails.
        val shouldShowNewcomerPopup = UserInfoModel.getNewcomerRedEnvelopeDialog()
        if (shouldShowNewcomerPopup) {
            UserInfoModel.setNewcomerRedEnvelopeDialog(false)
            // This loading dialog is dismissed in onNext; only the first list entry is shown, and
            // a null or empty list shows nothing.
            BaseView.LoadingDialog.show(this, "正在请求数据...", false)
            RequestHelper.request(App.xtmService.fetchAdInfoByTag("IndexNewerPopup"), object : ResponseSubscriber<AdInfoRet>(this@HomeUI, false, false) {
                override fun onNext(t: Response<AdInfoRet>) {
                    super.onNext(t)
                    dismissDialog()
                    if (t.Status == 200) {
                        t.Result.list?.run {
                            if (size > 0) {
                                DialogUtils.showNewcomerPopup(this@HomeUI, this[0].imgUrl, this[0].jumpUrl)
                            }
                        }
                    }
                }
            })
        }
    }

    /**
     * 获取用户新手状态
     */
    private fun checkNewUserStatus() {
        // Only Result.status == 1 continues to loadNewcomerPopup; any other status or a non-200
        // response ends the chain.
        RequestHelper.request(App.xtmService.checkNewUser(), object : ResponseSubscriber<NewUserBean>(this@HomeUI, false, false) {
            override fun onNext(t: Response<NewUserBean>) {
                super.onNext(t)
                if (t.Status == 200) {
                    t.Result.run {
                        if (status == 1) {
                            loadNewcomerPopup()
                        }
                    }
                }
            }
        })
    }

    /**
     * Each refresh method finds its page's position by type and passes it to
     * App.instance.backToHome; with the list from initViews these give 0 here, 1 for
     * LunarCalendarFragment and 2 for ToolFragment.
     */
    fun refreshNianliFragment() {
        (0 until fragments.size).forEach {
            if (fragments[it] is IndexFragment) {
                App.instance.backToHome(it, null)
            }
        }
    }

    fun refreshHuangliFragment() {
        (0 until fragments.size).forEach {
            if (fragments[it] is LunarCalendarFragment) {
                App.instance.backToHome(it, null)
            }
        }
    }

    fun refreshToolFragment() {
        (0 until fragments.size).forEach {
            if (fragments[it] is ToolFragment) {
                App.instance.backToHome(it, null)
            }
        }
    }

    /**
     * The "mine" tab is TaskWebFragment, which sits at position 3 and pairs with rb_mine.
     */
    fun refreshMineFragment() {
        (0 until fragments.size).forEach {
            if (fragments[it] is TaskWebFragment) {
                App.instance.backToHome(it, null)
            }
        }
    }

    override fun onBackPressed() {
        val now = System.currentTimeMillis()
        // Double press to exit: a press more than 2000 ms after the recorded one shows the toast
        // and resets the time. Example: press at 10000 ms, then at 11500 ms gives 1500, which
        // finishes and exits; a second press at 12500 ms gives 2500 and only shows the toast
        // again.
        if (now - lastBackPressTime > 2000) {
            ToastUtil.show("再按一次退出程序")
            lastBackPressTime = now
        } else {
            super.onBackPressed()
            App.instance.exitApp()
        }
    }

    //#####################################activity的生命周期
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered before any request starts and unregistered in onDestroy, so events reach only
        // a live activity.
        EventBus.getDefault().register(this)
        setContentView(R.layout.activity_home_ui)
        //没有标题
        hideTitleBar()
        setStatusBar(null)
        initViews()
        loadCoinBalance()
        // From Android 8.0 on, a service started from the app must be started as a foreground
        // service.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(Intent(this, KeepLiveService::class.java))
        } else {
            startService(Intent(this, KeepLiveService::class.java))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * 更新刷新余额
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CmdEvent) {
        Logger.info("hhh---,HomeRefreshEvent")
        when (event) {
            // Login and explicit refresh both reload the balance; other CmdEvent values are
            // ignored here.
            CmdEvent.REFRESH_COIN -> loadCoinBalance()
            CmdEvent.LOGIN -> loadCoinBalance()
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Replacing the stored intent lets onResume see the new intent's link data instead of the
        // old one.
        setIntent(intent)
    }

    override fun onResume() {
        super.onResume()
        // A null or empty URI skips handling; the isPush extra is passed through to the redirect.
        val uri = intent.data
        if (uri != null && !TextUtils.isEmpty(uri.toString())) {
            val isPush = getIntent().getBooleanExtra("isPush", false)
            WebSchemeRedirect.handleWebClick(this, uri, null, true, false, isPush)
            // Clearing the data stops a later onResume from handling the same link again.
            intent.data = null
        }
    }
//#####################################activity的生命周期######结束###########

    fun setStatusBar(backgroundView: View?) {
        // Makes the status bar fully translucent with alpha 0, offsets backgroundView if one is
        // given, and switches to dark status-bar mode.
        StatusBarUtil.setTranslucentForImageView(this, 0, backgroundView)
        StatusBarUtil.setDarkMode(this)
    }


    /**
     * Hands out the same fragment instances held in the list. FragmentPagerAdapter calls getItem
     * only when the FragmentManager has no fragment yet for that position.
     */
    class HomeFragmentAdapter(fm: FragmentManager, private val fList: List<Fragment>) : FragmentPagerAdapter(fm) {
        override fun getItem(position: Int): Fragment {
            return fList[position]
        }

        override fun getCount(): Int {
            return fList.size
        }

    }

    fun setCurrentPage(index : Int) {
        // ViewPager clamps out-of-range positions to the first or last page and jumps without
        // animation.
        viewpager.setCurrentItem(index,false)
    }

    /**
     * Shows the overlay and sets its listeners: tapping the background or dialog_ido hides it,
     * imageView loads the "LimitVideo" ad and imageView4 posts UPSTEPSYNCSTEP. Type 0 shows the
     * imageView, imageView2 and dialog_tv1 group, type 1 shows the other group, and any other type
     * keeps the previous visibility.
     */
    fun showCancelDialog(type:Int){
        cancel_dialog.visibility = View.VISIBLE
        dialog_ido.setOnClickListener {
            cancel_dialog.visibility = View.GONE
        }
        cancel_dialog.setOnClickListener {
            cancel_dialog.visibility = View.GONE
        }
        imageView.setOnClickListener {
            cancel_dialog.visibility = View.GONE
            AdLoader.loadAd(this, "LimitVideo", object : AdBannerCallback() {})
        }
        imageView4.setOnClickListener {
            cancel_dialog.visibility = View.GONE
            EventBus.getDefault().post(CmdEvent.UPSTEPSYNCSTEP)
        }
        when(type){
            0 -> {
                imageView.visibility = View.VISIBLE
                imageView2.visibility = View.VISIBLE
                dialog_tv1.visibility = View.VISIBLE
                imageView4.visibility = View.GONE
                imageView3.visibility = View.GONE
                dialog_tv.visibility = View.GONE

                // Both shakes are cleared first, so an animation left from an earlier call stops;
                // the visible image starts shaking after 300 ms.
                imageView2.clearAnimation()
                imageView3.clearAnimation()

                imageView2.postDelayed({
                    imageView2?.startAnimation( AnimationUtils.loadAnimation(App.instance,R.anim.shake_top_bottom))
                },300
                )
            }
            1 ->{
                imageView.visibility = View.GONE
                imageView2.visibility = View.GONE
                dialog_tv1.visibility = View.GONE
                imageView4.visibility = View.VISIBLE
                imageView3.visibility = View.VISIBLE
                dialog_tv.visibility = View.VISIBLE

                // Same order as type 0, with imageView3 as the image that shakes.
                imageView3.clearAnimation()
                imageView2.clearAnimation()

                imageView3.postDelayed({
                    imageView3?.startAnimation( AnimationUtils.loadAnimation(App.instance,R.anim.shake_top_bottom))
                },300
                )
            }
        }
    }
}
