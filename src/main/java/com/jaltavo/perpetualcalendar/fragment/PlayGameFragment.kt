/*
 * Loads every game category in one request when the view is created, with no paging. The reply
 * replaces games in place, refreshes the adapter and shows the no-data view when nothing came
 * back. The fragment listens on EventBus from onViewCreated until onDestroyView, so it only
 * handles StartGameEvent while its view exists. onEvent searches the loaded categories for the
 * event's game, which means it depends on loadGames having succeeded first.
 */
package com.jaltavo.perpetualcalendar.fragment

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.cs.calculate.R
import com.jaltavo.perpetualcalendar.App
import com.jaltavo.perpetualcalendar.BaseFragment
import com.jaltavo.perpetualcalendar.adapter.RevenueGameAdapter
import com.jaltavo.perpetualcalendar.bean.event.StartGameEvent
import com.jaltavo.perpetualcalendar.bean.xWGameListBean
import com.jaltavo.perpetualcalendar.network.RequestHelper
import com.jaltavo.perpetualcalendar.network.Response
import com.jaltavo.perpetualcalendar.network.ResponseSubscriber
import com.jaltavo.perpetualcalendar.ui.activity.XwRevenueBreakdownActivity
import com.jaltavo.perpetualcalendar.util.DeviceUtils
import com.jaltavo.perpetualcalendar.util.ToastUtil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * XwGameActivity's first tab, "玩游戏赚现金": the game categories of fetchGamePageList, each with
 * its games. A category's title row opens its revenue breakdown (RevenueGameAdapter); the
 * StartGameEvent of the link calendar://app/gameDetail?id= opens the breakdown that holds the game.
 */
class PlayGameFragment : BaseFragment() {

    /**
     * One list shared by the adapter and onEvent; it is only cleared and refilled, so the adapter
     * always sees the same object.
     */
    private val games = ArrayList<xWGameListBean.InfoBean>()
    private var adapter: RevenueGameAdapter? = null
    private var noDataView: View? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.play_game_page, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        noDataView = view.findViewById<View>(R.id.layNo)!!
        val recycler = view.findViewById<RecyclerView>(R.id.rcyList)!!
        recycler.layoutManager = LinearLayoutManager(context)
        adapter = RevenueGameAdapter(context, games)
        recycler.adapter = adapter
        // Paired with unregister in onDestroyView; registering twice without it would make
        // EventBus throw.
        EventBus.getDefault().register(this)
        loadGames()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    private fun loadGames() {
        val imei = DeviceUtils.instance.getDeviceId(App.instance)
        RequestHelper.request(
            App.xtmService.fetchGamePageList(imei, Build.VERSION.SDK_INT.toString()),
            object : ResponseSubscriber<xWGameListBean>(this, true, true) {
                override fun onNext(t: Response<xWGameListBean>) {
                    super.onNext(t)
                    if (t.Status == 200) {
                        // Clearing first stops a reload from duplicating categories. A null Result
                        // or info leaves the list empty, and the no-data view then shows.
                        games.clear()
                        t.Result?.info?.let { games.addAll(it) }
                        adapter?.notifyDataSetChanged()
                        noDataView?.visibility = if (games.isEmpty()) View.VISIBLE else View.GONE
                    } else {
                        // Any other status leaves the list and the no-data view unchanged and only
                        // toasts the message; a null ErrorMsg toasts an empty string.
                        ToastUtil.show(t.ErrorMsg ?: "")
                    }
                }

                override fun onError(e: Throwable?) {
                    super.onError(e)
                    ToastUtil.show("咦？网络开小差了？\n快去检查一下网络设置吧")
                }
            })
    }

    /**
     * Opens the revenue breakdown of the category that holds the game with the event's id. An id
     * that none of the loaded categories holds opens nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: StartGameEvent) {
        // Takes the first category with a game whose adid equals the event's id, and a null game
        // list never matches. With categories A holding [1, 2] and B holding [2, 5], id 2 opens A.
        val info = games.firstOrNull { game -> game.list?.any { it.adid == event.id } == true } ?: return
        startActivity(
            Intent(activity, XwRevenueBreakdownActivity::class.java)
                .putExtra("title", info.name)
                .putExtra("adtype", info.adtype)
                .putExtra("type", info.type)
        )
    }
}
