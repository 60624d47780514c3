/*
 * Lets the user choose a city in three ways: by tapping one of the fixed city or region labels, by
 * typing a query that is searched over the network, or by refreshing the current location. Each
 * choice passes the chosen name to AddCityNextUI.launch. Typing goes through afterTextChanged into
 * searchCity, whose response switches between the result list, a no-result panel and the default
 * content ll_content. Between onStart and onStop the activity keeps its LocationListener
 * registered with the app's location helper. Fixes and diagnostics come back through
 * updateLocation, a helper thread and CityLocationUpdater, which refresh tv_city or show a toast.
 */
package com.jaltavo.perpetualcalendar.ui.activity.calendar

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.cs.calculate.R
import com.jaeger.library.StatusBarUtil
import com.jaltavo.perpetualcalendar.App
import com.jaltavo.perpetualcalendar.BaseActivity
import com.jaltavo.perpetualcalendar.bean.SearChCityRet
import com.jaltavo.perpetualcalendar.adapter.CitySearchAdapter
import com.jaltavo.perpetualcalendar.location.AppHelper
import com.jaltavo.perpetualcalendar.network.RequestHelper
import com.jaltavo.perpetualcalendar.network.Response
import com.jaltavo.perpetualcalendar.network.ResponseSubscriber
import com.jaltavo.perpetualcalendar.util.ActivityLauncher
import com.jaltavo.perpetualcalendar.util.PrefsManager

/**
 * Acts as the single click listener for every label that initView registers, and onClick tells
 * them apart by view id.
 */
class AddCityUI : BaseActivity(), View.OnClickListener {

    /**
     * Reads the tapped label's own text, trims it and launches AddCityNextUI with it, so changing
     * a label's text changes the name sent, with no other lookup. The eight ids shanghai through
     * nanjing pass 1 as the last argument, and the other thirty label ids pass 2. The search
     * list's item click also passes 1. A new label needs both a branch here and a
     * setOnClickListener(this) line in initView, or taps on it do nothing.
     */
    override fun onClick(v: View) {
            when (v.id) {
                R.id.shanghai -> {
                    findViewById<TextView>(R.id.shanghai).text.toString().apply {
                        AddCityNextUI.launch(this@AddCityUI, this.trim(), 1)
                    }
                }
                R.id.beijing -> {
                    findViewById<TextView>(R.id.beijing).text.toString().apply {
                        AddCityNextUI.launch(this@AddCityUI, this.trim(), 1)
                    }
                }
                R.id.guangzhou -> {
                    findViewById<TextView>(R.id.guangzhou).text.toString().apply {
                        AddCityNextUI.launch(this@AddCityUI, this.trim(), 1)
                    }
                }
                R.id.shenz -> {
                    findViewById<TextView>(R.id.shenz).text.toString().apply {
                        AddCityNextUI.launch(this@AddCityUI, this.trim(), 1)
                    }
                }
                R.id.changsha -> {
                    findViewById<TextView>(R.id.changsha).text.toString().apply {
                        AddCityNextUI.launch(this@AddCityUI, this.trim(), 1)
                    }
                }
                R.id.wuhan -> {
                    findViewById<TextView>(R.id.wuhan).text.toString().apply {
                        AddCityNextUI.launch(this@AddCityUI, this.trim(), 1)
                    }
                }
                R.id.hangzhou -> {
                    findViewById<TextView>(R.id.hangzhou).text.toString().apply {
                        AddCityNextUI.launch(this@AddCityUI, this.trim(), 1)
                    }
                }
                R.id.nanjing -> {
                    findViewById<TextView>(R.id.nanjing).text.toString().apply {
                        AddCityNextUI.launch(this@AddCityUI, this.trim(), 1)
                    }
                }
                R.id.hunan -> {
                    findViewById<TextView>(R.id.hunan).text.toString().apply {
                        AddCityNextUI.launch(this@AddCityUI, this.trim(), 2)
                    }
                }
                R.id.hebei -> {
                    findViewById<TextView>(R.id.hebei).text.toString().apply {
                        AddCityNextUI.launch(this@AddCityUI, this.trim(), 2)
                    }
                }
                R.id.zhejiang -> {
                    findViewById<TextView>(R.id.zhejiang).text.toString().apply {
                        AddCityNextUI.launch(this@AddCityUI, this.trim(), 2)
                    }
                }
                R.id.liaoning -> {
                    findViewById<TextView>(R.id.liaoning).text.toString().apply {
                        AddCityNextUI.launch(this@AddCityUI, this.trim(), 2)
                    }
                }
                R.id.hubei -> {
                    findViewById<TextView>(R.id.hubei).text.toString().apply {
                        AddCityNextUI.launch(this@AddCityUI, this.trim(), 2)
                    }
                }
                R.id.sichuan -> {
                    findViewById<TextView>(R.id.sichuan).text.toString().apply {
                        AddCityNextUI.launch(this@AddCityUI, this.trim(), 2)
                    }
                }
                R.id.guangdong -> {
                    findViewById<TextView>(R.id.guangdong).text.toString().apply {
                        AddCityNextUI.launch(this@AddCityUI, this.trim(), 2)
                    }
                }

                R.id.shandong -> {
                    findViewById<TextView>(R.id.shandong).text.toString().apply {
                        AddCityNextUI.launch(this@AddCityUI, this.trim(), 2)
                    }
                }
                R.id.shanxi -> {
                    findViewById<TextView>(R.id.shanxi).text.toString().apply {
                        AddCityNextUI.launch(this@AddCityUI, this.trim(), 2)
                    }
                }
                R.id.neimenggu -> {
                    findViewById<TextView>(R.id.neimenggu).text.toString().apply {
                        AddCityNextUI.launch(this@AddCityUI, this.trim(), 2)
                    }
                }
                R.id.ningxia -> {
                    findViewById<TextView>(R.id.ningxia).text.toString().apply {
                        AddCityNextUI.launch(this@AddCityUI, this.trim(), 2)
                    }
                }

                R.id.qinghai -> {
                    findViewById<TextView>(R.id.qinghai).text.toString().apply {
                        AddCityNextUI.launch(this@AddCityUI, this.trim(), 2)
                    }
                }
                R.id.shangxi -> {
                    findViewById<TextView>(R.id.shangxi).text.toString().apply {
                        AddCityNextUI.launch(this@AddCityUI, this.trim(), 2)
                    }
                }
                R.id.gansu -> {
                    findViewById<TextView>(R.id.gansu).text.toString().apply {
                        AddCityNextUI.launch(this@AddCityUI, this.trim(), 2)
                    }
                }

                R.id.xinjiang -> {
                    findViewById<TextView>(R.id.xinjiang).text.toString().apply {
                        AddCityNextUI.launch(this@AddCityUI, this.trim(), 2)
                    }
                }

                R.id.jilin -> {
                    findViewById<TextView>(R.id.jilin).text.toString().apply {
                        AddCityNextUI.launch(this@AddCityUI, this.trim(), 2)
                    }
                }

                R.id.heilongj -> {
                    findViewById<TextView>(R.id.heilongj).text.toString().apply {
                        AddCityNextUI.launch(this@AddCityUI, this.trim(), 2)
                    }
                }
                R.id.jiangsu -> {
                    findViewById<TextView>(R.id.jiangsu).text.toString().apply {
                        AddCityNextUI.launch(this@AddCityUI, this.trim(), 2)
                    }
                }
                R.id.anhui -> {
                    findViewById<TextView>(R.id.anhui).text.toString().apply {
                        AddCityNextUI.launch(this@AddCityUI, this.trim(), 2)
                    }
                }

                R.id.fujian -> {
                    findViewById<TextView>(R.id.fujian).text.toString().apply {
                        AddCityNextUI.launch(this@AddCityUI, this.trim(), 2)
                    }
                }
                R.id.jiangxi -> {
                    findViewById<TextView>(R.id.jiangxi).text.toString().apply {
                        AddCityNextUI.launch(this@AddCityUI, this.trim(), 2)
                    }
                }

                R.id.henan -> {
                    findViewById<TextView>(R.id.henan).text.toString().apply {
                        AddCityNextUI.launch(this@AddCityUI, this.trim(), 2)
                    }
                }
                R.id.guizhou -> {
                    findViewById<TextView>(R.id.guizhou).text.toString().apply {
                        AddCityNextUI.launch(this@AddCityUI, this.trim(), 2)
                    }
                }
                R.id.yunnan -> {
                    findViewById<TextView>(R.id.yunnan).text.toString().apply {
                        AddCityNextUI.launch(this@AddCityUI, this.trim(), 2)
                    }
                }
                R.id.xizang -> {
                    findViewById<TextView>(R.id.xizang).text.toString().apply {
                        AddCityNextUI.launch(this@AddCityUI, this.trim(), 2)
                    }
                }

                R.id.hainan -> {
                    findViewById<TextView>(R.id.hainan).text.toString().apply {
                        AddCityNextUI.launch(this@AddCityUI, this.trim(), 2)
                    }
                }
                R.id.taiwan -> {
                    findViewById<TextView>(R.id.taiwan).text.toString().apply {
                        AddCityNextUI.launch(this@AddCityUI, this.trim(), 2)
                    }
                }
                R.id.guangxi -> {
                    findViewById<TextView>(R.id.guangxi).text.toString().apply {
                        AddCityNextUI.launch(this@AddCityUI, this.trim(), 2)
                    }
                }
                R.id.xianggang -> {
                    findViewById<TextView>(R.id.xianggang).text.toString().apply {
                        AddCityNextUI.launch(this@AddCityUI, this.trim(), 2)
                    }
                }
                R.id.aomen -> {
                    findViewById<TextView>(R.id.aomen).text.toString().apply {
                        AddCityNextUI.launch(this@AddCityUI, this.trim(), 2)
                    }
                }
                // Clearing the field with setText("") fires afterTextChanged with an empty query,
                // which hides rc_search and no_search and shows ll_content again. The icon is
                // hidden here because that empty branch never touches it.
                R.id.iv_close -> {
                    findViewById<ImageView>(R.id.iv_close).visibility = View.GONE
                    findViewById<EditText>(R.id.ed_search).setText("")
                }
            }
    }

    companion object {

        var currentActivity: Activity? = null

        fun start(context: Context) {
            ActivityLauncher.startActivity(context, AddCityUI::class.java, false, null)
        }
    }

    /**
     * Must run after setContentView, since every lookup here goes through findViewById on that
     * layout. It wires the search list, the search field's two triggers (the IME search action and
     * text changes) and the 38 fixed labels to onClick.
     */
    private fun initView() {
        findViewById<RecyclerView>(R.id.rc_search).layoutManager = LinearLayoutManager(this)
        // Starts with no data, and rows appear only once searchCity calls setNewData.
        searchAdapter = CitySearchAdapter(this, R.layout.search_layout, null)
        findViewById<RecyclerView>(R.id.rc_search).adapter = searchAdapter

        // Positions index cityList, so the adapter must always be fed cityList itself. searchCity
        // keeps the two in step through setNewData(cityList).
        searchAdapter!!.setOnItemChildClickListener { adapter, view, position ->
            AddCityNextUI.launch(this@AddCityUI, cityList[position].city_name, 1)
        }

        // Shows the city stored under the "city" preference key behind a fixed prefix. A later
        // location fix overwrites this text through CityLocationUpdater.
        findViewById<TextView>(R.id.tv_city).text = "当前位置：" + PrefsManager.getInstance().getString("city")
        val searchInput = findViewById<EditText>(R.id.ed_search)
        // Pressing the keyboard's search key hides the keyboard and searches the trimmed text.
        // Returning true marks the action as handled, while any other action returns false and
        // falls through to the default handling.
        searchInput.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                hideKeyboard(findViewById<EditText>(R.id.ed_search)!!)
                // A blank field still reaches searchCity this way, unlike afterTextChanged, which
                // never searches blank text.
                searchCity(v.text.toString().trim())
                true
            } else {
                false
            }
        }
        findViewById<EditText>(R.id.ed_search).addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {

            }

            // Runs after every edit, so each keystroke that leaves non-blank text sends its own
            // request. Example: typing "ab" sends "a" and then "ab". If the answer for "a" arrives
            // last, searchCity discards it because the field now reads "ab". Blank text sends
            // nothing and resets the three panels to show ll_content only.
            override fun afterTextChanged(editable: Editable) {
                val query = editable.toString().trim()
                if (!TextUtils.isEmpty(query)) {
                    searchCity(query)
                    findViewById<ImageView>(R.id.iv_close).visibility = View.VISIBLE
                } else {
                    findViewById<RecyclerView>(R.id.rc_search).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_content).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.no_search).visibility = View.GONE
                }
            }
        })
        // Each label registered here must have a matching branch in onClick, and the order of
        // these lines has no effect.
        findViewById<TextView>(R.id.shanghai).setOnClickListener(this)
        findViewById<TextView>(R.id.beijing).setOnClickListener(this)
        findViewById<TextView>(R.id.guangzhou).setOnClickListener(this)
        findViewById<TextView>(R.id.shenz).setOnClickListener(this)
        findViewById<TextView>(R.id.changsha).setOnClickListener(this)
        findViewById<TextView>(R.id.wuhan).setOnClickListener(this)
        findViewById<TextView>(R.id.hangzhou).setOnClickListener(this)
        findViewById<TextView>(R.id.nanjing).setOnClickListener(this)

        findViewById<TextView>(R.id.hunan).setOnClickListener(this)
        findViewById<TextView>(R.id.hebei).setOnClickListener(this)
        findViewById<TextView>(R.id.zhejiang).setOnClickListener(this)
        findViewById<TextView>(R.id.liaoning).setOnClickListener(this)
        findViewById<TextView>(R.id.hubei).setOnClickListener(this)
        findViewById<TextView>(R.id.sichuan).setOnClickListener(this)
        findViewById<TextView>(R.id.guangdong).setOnClickListener(this)

        findViewById<TextView>(R.id.shandong).setOnClickListener(this)
        findViewById<TextView>(R.id.shanxi).setOnClickListener(this)
        findViewById<TextView>(R.id.neimenggu).setOnClickListener(this)
        findViewById<TextView>(R.id.ningxia).setOnClickListener(this)

        findViewById<TextView>(R.id.qinghai).setOnClickListener(this)
        findViewById<TextView>(R.id.shangxi).setOnClickListener(this)
        findViewById<TextView>(R.id.gansu).setOnClickListener(this)

        findViewById<TextView>(R.id.xinjiang).setOnClickListener(this)

        findViewById<TextView>(R.id.jilin).setOnClickListener(this)
        findViewById<TextView>(R.id.heilongj).setOnClickListener(this)
        findViewById<TextView>(R.id.jiangsu).setOnClickListener(this)
        findViewById<TextView>(R.id.anhui).setOnClickListener(this)

        findViewById<TextView>(R.id.fujian).setOnClickListener(this)
        findViewById<TextView>(R.id.jiangxi).setOnClickListener(this)

        findViewById<TextView>(R.id.henan).setOnClickListener(this)
        findViewById<TextView>(R.id.guizhou).setOnClickListener(this)
        findViewById<TextView>(R.id.yunnan).setOnClickListener(this)
        findViewById<TextView>(R.id.xizang).setOnClickListener(this)

        findViewById<TextView>(R.id.hainan).setOnClickListener(this)
        findViewById<TextView>(R.id.taiwan).setOnClickListener(this)
        findViewById<TextView>(R.id.guangxi).setOnClickListener(this)
        findViewById<TextView>(R.id.xianggang).setOnClickListener(this)
        findViewById<TextView>(R.id.aomen).setOnClickListener(this)
    }

    /**
     * Asks the input method manager to close the soft keyboard for the window that the given view
     * belongs to, with no extra flags.
     */
    fun hideKeyboard(view: View) {
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * setContentView must come before initView, because initView finds every view in this layout.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_city_ui)
        // Holds this instance in a static field until it is destroyed.
        currentActivity = this
        // Keeps the soft keyboard closed when the screen opens, even though the search field can
        // take focus.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        StatusBarUtil.setColor(this, resources.getColor(R.color.white))
        StatusBarUtil.setLightMode(this)
        setTitleBarColor(R.color.white)
        title = "添加城市"
        setTitleTextColor(R.color.txt_333)
        backSrc = R.mipmap.icon_city_management_back
        initView()

    }

    override fun onDestroy() {
        super.onDestroy()
        // The identity check matters when a second instance was created before the first is
        // destroyed. The older instance's onDestroy then leaves the newer reference in place.
        if (currentActivity === this) currentActivity = null
    }

    /**
     * Internal rather than private so that CityLocationUpdater can stop it after a fix. It stays
     * null until onStart fetches it, and every use goes through ?., so calls made before then do
     * nothing.
     */
    internal var locationClient: AppHelper? = null
    /**
     * 实现实位回调监听
     */
    private val locationListener = LocationListener(this)

    /**
     * Created in initView, and nullable only because it is assigned after construction.
     */
    private var searchAdapter: CitySearchAdapter? = null
    /**
     * Starts empty, and searchCity is its only writer.
     */
    private var cityList: List<SearChCityRet.CityListBean> = mutableListOf()

    /**
     * Fetches the helper again on each start and registers the same locationListener instance that
     * onStop later unregisters.
     */
    override fun onStart() {
        super.onStart()
        locationClient = App.instance.getHelper()
        locationClient?.registerListener(locationListener)
        // A missing "from" extra reads as 0. With 0 the helper only receives its default option
        // and is not started, so no fix arrives until update_city is tapped. With 1 locating
        // starts at once, and any other value does neither.
        val from = intent.getIntExtra("from", 0)
        when (from) {
            0 -> {
                locationClient?.let { it.setOption(it.getDefaultOption()) }
            }
            1 -> {
                locationClient?.start()
            }
        }
        // Tapping update_city starts locating again, which is also how a new fix is obtained after
        // CityLocationUpdater has stopped the client. This listener is reassigned on every start
        // and replaces the previous one.
        findViewById<LinearLayout>(R.id.update_city).setOnClickListener {
            locationClient?.start()
        }

    }

    /**
     * Undoes the registration made in onStart and stops locating before handing off to
     * super.onStop.
     */
    override fun onStop() {
        locationClient?.unregisterListener(locationListener)
        locationClient?.stop()
        super.onStop()
    }


    /**
     * LocationListener calls this with type 1 and a city name, or with type 2 and diagnostic text.
     * It does not touch views directly. Instead it starts a thread running CityLocationTask, which
     * posts CityLocationUpdater onto tv_city, so the text and the toast change on the main thread.
     * If tv_city is not found nothing happens, and an exception thrown while starting the thread
     * is only printed.
     */
    fun updateLocation(text: String, type: Int) {
        try {
            if (findViewById<TextView>(R.id.tv_city) != null) {
                Thread(CityLocationTask(this@AddCityUI, type, text)).start()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    /**
     * 城市搜索接口
     */
    fun searchCity(city: String) {
        // A response for text that is no longer in the field is dropped, so a late answer for
        // older text neither replaces the results nor shows them again after clearing.
        RequestHelper.request(App.xtmLunarWeathService.searchCity(city),
                object : ResponseSubscriber<SearChCityRet>(this, false, false, false) {
                    // Errors go to the base subscriber only, and the panels and cityList stay as
                    // they were.
                    override fun onError(e: Throwable?) {
                        super.onError(e)
                    }

                    override fun onNext(t: Response<SearChCityRet>) {
                        super.onNext(t)
                        if (t.Status != 200 || city != findViewById<EditText>(R.id.ed_search).text.toString().trim()) {
                            return
                        }
                        // An empty city_list shows no_search and hides both the results and
                        // ll_content, but cityList keeps its previous entries, and those entries
                        // are handed to the hidden list again below. Example: a search that
                        // returns two cities followed by one that returns none leaves those two
                        // cities in cityList.
                        if (t.Result.city_list.size == 0) {
                            findViewById<LinearLayout>(R.id.no_search).visibility = View.VISIBLE
                            findViewById<RecyclerView>(R.id.rc_search).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.ll_content).visibility = View.GONE
                        } else {
                            cityList = t.Result.city_list
                            findViewById<RecyclerView>(R.id.rc_search).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.ll_content).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.no_search).visibility = View.GONE
                        }
                        searchAdapter?.setNewData(cityList)
                    }
                }, 0)
    }

}
