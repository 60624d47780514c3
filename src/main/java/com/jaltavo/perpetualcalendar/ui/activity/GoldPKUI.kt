/*
 * Shows the coin leaderboard, fetched once when the screen is created. A successful reply is
 * flattened into one list of mixed entries: a head entry for my own row, then one entry per board
 * row. The first three rows and the rest use different entry classes. The adapter holds that same
 * list and is told to redraw. The board's name, when present, replaces the title.
 */
package com.jaltavo.perpetualcalendar.ui.activity

import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.cs.calculate.R
import com.jaltavo.perpetualcalendar.App
import com.jaltavo.perpetualcalendar.BaseActivity
import com.jaltavo.perpetualcalendar.adapter.PkListAdapter as CoinPkListAdapter
import com.jaltavo.perpetualcalendar.bean.PKListBean
import com.jaltavo.perpetualcalendar.bean.PKListBeanHean
import com.jaltavo.perpetualcalendar.bean.PKListBeanToThree
import com.jaltavo.perpetualcalendar.bean.PKListFragmentBean
import com.jaltavo.perpetualcalendar.network.RequestHelper
import com.jaltavo.perpetualcalendar.network.Response
import com.jaltavo.perpetualcalendar.network.ResponseSubscriber
import com.jaltavo.perpetualcalendar.util.ActivityLauncher
import com.jaltavo.perpetualcalendar.util.ToastUtil

/**
 * Coin PK (route /coinPk): the current leaderboard of fetchLeaderboard through
 * adapter.PkListAdapter — my own row first, then the top three, then the rest.
 */
class GoldPKUI : BaseActivity() {

    companion object {
        @JvmStatic
        fun start(context: Context) {
            ActivityLauncher.startActivity(context, GoldPKUI::class.java, false, null)
        }
    }

    private val items = ArrayList<MultiItemEntity>()
    private val adapter = CoinPkListAdapter(items)
    private lateinit var noDataView: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gold_pk)
        setTitle("金币PK")
        noDataView = findViewById<View>(R.id.no_data)!!
        val recycler = findViewById<RecyclerView>(R.id.rv_list)!!
        recycler.layoutManager = LinearLayoutManager(this)
        recycler.adapter = adapter
        // Loaded only here and not on resume, so the board is not refreshed when the user comes
        // back.
        loadLeaderboard()
    }

    private fun loadLeaderboard() {
        // A cancelable loading dialog shows while the board loads.
        RequestHelper.request(App.xtmService.fetchLeaderboard(), object : ResponseSubscriber<PKListFragmentBean>(this, true, true) {
            override fun onNext(t: Response<PKListFragmentBean>) {
                super.onNext(t)
                // Both a 200 status and a Result are needed; otherwise the server's ErrorMsg is
                // toasted and the old entries stay.
                if (t.Status == 200 && t.Result != null) {
                    showLeaderboard(t.Result)
                } else {
                    ToastUtil.show(t.ErrorMsg ?: "")
                }
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                ToastUtil.show("咦？网络开小差了？\n快去检查一下网络设置吧")
            }
        })
    }

    private fun showLeaderboard(board: PKListFragmentBean) {
        if (!TextUtils.isEmpty(board.name)) {
            setTitle(board.name)
        }
        // Each reply replaces all entries, the head entry included.
        items.clear()
        val user = board.user
        // The head entry is added only when there is a user with a non-empty name.
        if (user != null && !TextUtils.isEmpty(user.userName)) {
            val head = PKListBeanHean()
            head.name = user.userName
            head.avatar = user.avatar
            head.coin = user.coin
            head.rank = user.rank
            head.rewardCoin = user.rewardCoin
            items.add(head)
        }
        // The split goes by position in the list, not by the rank field: with five rows, rows 0 to
        // 2 become PKListBeanToThree and rows 3 and 4 become PKListBean.
        board.list?.forEachIndexed { i, row ->
            if (i < 3) {
                val bean = PKListBeanToThree()
                bean.userName = row.userName
                bean.avatar = row.avatar
                bean.coin = row.coin
                bean.rank = row.rank
                bean.rewardCoin = row.rewardCoin
                items.add(bean)
            } else {
                val bean = PKListBean()
                bean.userName = row.userName
                bean.avatar = row.avatar
                bean.coin = row.coin
                bean.rank = row.rank
                bean.rewardCoin = row.rewardCoin
                items.add(bean)
            }
        }
        adapter.notifyDataSetChanged()
        // This depends on the board list only, so the no-data view can show below my own head row
        // when the board is empty.
        noDataView.visibility = if (board.list.isNullOrEmpty()) View.VISIBLE else View.GONE
    }
}
