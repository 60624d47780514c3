/*
 * Runs two independent requests for the participated-games tab. loadNowInfo fills the summary
 * line, and loadGames feeds the paged list through PullToRefreshLayout. A refresh reruns both,
 * while load-more reruns only loadGames. deviceId is read once in onViewCreated and sent with both
 * requests. Only loadGames reports failures to the layout; a failed summary request leaves the
 * summary text as it was.
 */
package com.jaltavo.perpetualcalendar.fragment

import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cs.calculate.R
import com.jaltavo.perpetualcalendar.App
import com.jaltavo.perpetualcalendar.BaseActivity
import com.jaltavo.perpetualcalendar.BaseFragment
import com.jaltavo.perpetualcalendar.bean.NowInfoBean
import com.jaltavo.perpetualcalendar.bean.ShowNewCoinBean
import com.jaltavo.perpetualcalendar.bean.xwDataBean
import com.jaltavo.perpetualcalendar.customview.LoadingLayout
import com.jaltavo.perpetualcalendar.customview.refreshLayout.PullToRefreshLayout
import com.jaltavo.perpetualcalendar.network.RequestHelper
import com.jaltavo.perpetualcalendar.network.Response
import com.jaltavo.perpetualcalendar.network.ResponseSubscriber
import com.jaltavo.perpetualcalendar.util.DeviceUtils

/**
 * XwGameActivity's second tab, "我参与的游戏": what the games being played earned so far
 * (fetchPlayingNowInfo), then the games taken part in, a page of 20 at a time (fetchNewCoinInfo).
 */
class ParticipatedGameFragment : BaseFragment() {

    private lateinit var refreshLayout: PullToRefreshLayout
    private var nowInfoView: TextView? = null
    private val items = ArrayList<xwDataBean>()
    /**
     * Stays empty until onViewCreated sets it, before either load runs.
     */
    private var deviceId = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.participated_game_page, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before the first loadNowInfo and loadGames below, because both send it.
        deviceId = DeviceUtils.instance.getDeviceId(App.instance)
        nowInfoView = view.findViewById<TextView>(R.id.txtSum)!!
        refreshLayout = view.findViewById<PullToRefreshLayout>(R.id.ptrLayout)!!
        refreshLayout.setAdapter(activity as BaseActivity, GameAdapter(items))
        refreshLayout.setLoadMoreEndViewGone(true)
        // the empty list's coin button closes the games, as XwRevenueBreakdownActivity's does
        refreshLayout.setCoinBtClickListener(LoadingLayout.OnCoinBtClickListener { activity?.finish() })
        refreshLayout.setPtrListener(object : PullToRefreshLayout.OnPtrListener {
            override fun onLoadMore() {
                loadGames()
            }

            override fun onRefresh() {
                // Both requests start together, and since they are independent, their replies can
                // arrive in either order.
                loadNowInfo()
                loadGames()
            }
        })
        loadNowInfo()
        loadGames()
    }

    private fun loadNowInfo() {
        RequestHelper.request(
            App.xtmService.fetchPlayingNowInfo(deviceId),
            object : ResponseSubscriber<NowInfoBean>(this, false, false) {
                override fun onNext(t: Response<NowInfoBean>) {
                    super.onNext(t)
                    // On any other status, or with no result, the summary keeps its old text and
                    // no error is shown.
                    if (t.Status == 200 && t.Result != null) {
                        // For a count of 3 and money of 1.5 this reads "正在玩 3 款游戏，已赚 1.5 元".
                        nowInfoView?.text = "正在玩 ${t.Result.count} 款游戏，已赚 ${t.Result.money} 元"
                    }
                }
            })
    }

    private fun loadGames() {
        RequestHelper.request(
            App.xtmService.fetchNewCoinInfo(refreshLayout.pageIndex, deviceId, Build.VERSION.SDK_INT.toString()),
            object : ResponseSubscriber<ShowNewCoinBean>(this, false, false) {
                override fun onNext(t: Response<ShowNewCoinBean>) {
                    super.onNext(t)
                    // Unlike the income tab, a 200 with a null Result counts as an empty page: on
                    // page 1 it shows the empty panel, and on a later page it ends paging.
                    if (t.Status == 200) {
                        refreshLayout.setResultData(activity as BaseActivity, t.Result?.list ?: ArrayList<xwDataBean>(), 99999999)
                    } else {
                        refreshLayout.setError(t.ErrorMsg, t.Status)
                    }
                }

                override fun onError(e: Throwable?) {
                    super.onError(e)
                    // Same handling as a failed page: on page 1 the no-network panel replaces the
                    // list, and on a later page the next scroll to the end retries.
                    refreshLayout.setError("咦？网络开小差了？\n快去检查一下网络设置吧", 404)
                }
            })
    }

    /** One game row: icon, name, intro, what it pays and how far it got. */
    private inner class GameAdapter(data: List<xwDataBean>) :
        BaseQuickAdapter<xwDataBean, BaseViewHolder>(R.layout.adapter_xw_info_item, data) {

        override fun convert(helper: BaseViewHolder, item: xwDataBean) {
            val txtIssue = helper.itemView.findViewById<TextView>(R.id.txtIssue)!!
            // The issue badge is hidden when issue is empty or "0", so "3" shows while "0" does
            // not.
            txtIssue.visibility = if (TextUtils.isEmpty(item.issue) || item.issue == "0") View.GONE else View.VISIBLE
            txtIssue.text = item.issue
            helper.itemView.findViewById<TextView>(R.id.txtName)!!.text = item.adname
            helper.itemView.findViewById<TextView>(R.id.txtIntro)!!.text = item.firstinfo
            helper.itemView.findViewById<TextView>(R.id.txtZq)!!.text = item.btntext
            helper.itemView.findViewById<TextView>(R.id.txtMoney)!!.text = item.showmoney
            // thridinfo is rendered as HTML markup, and a null value gives an empty line.
            helper.itemView.findViewById<TextView>(R.id.txtTria)!!.text = Html.fromHtml(item.thridinfo ?: "")
            // Glide is bound to the fragment, so image loads follow its lifecycle. The same icon
            // stands in while loading and when the load fails.
            Glide.with(this@ParticipatedGameFragment).load(item.imgurl)
                .placeholder(R.mipmap.icon_youxizhongxin_unclick)
                .error(R.mipmap.icon_youxizhongxin_unclick)
                .into(helper.itemView.findViewById<ImageView>(R.id.imgView)!!)
        }
    }
}
