/*
 * Shows the game income tab: two running totals above a paged list of income records.
 * onViewCreated connects a PullToRefreshLayout to an IncomeAdapter, and routes both refresh and
 * load-more to loadIncome. The layout alone decides which page that call asks for. Each successful
 * reply rewrites both totals and hands its list to setResultData. A reply with a bad status or no
 * result goes to setError with the server's status, and a failed request goes to setError with
 * 404.
 */
package com.jaltavo.perpetualcalendar.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cs.calculate.R
import com.jaltavo.perpetualcalendar.App
import com.jaltavo.perpetualcalendar.BaseActivity
import com.jaltavo.perpetualcalendar.BaseFragment
import com.jaltavo.perpetualcalendar.bean.XwRevenueBean
import com.jaltavo.perpetualcalendar.customview.LoadingLayout
import com.jaltavo.perpetualcalendar.customview.refreshLayout.PullToRefreshLayout
import com.jaltavo.perpetualcalendar.network.RequestHelper
import com.jaltavo.perpetualcalendar.network.Response
import com.jaltavo.perpetualcalendar.network.ResponseSubscriber

/**
 * XwGameActivity's third tab, "我的游戏收益": today's and all-time game income, then the income
 * records, a page of 20 at a time (fetchXwRevenuePage).
 */
class GameIncomeFragment : BaseFragment() {

    private lateinit var refreshLayout: PullToRefreshLayout
    private var todayView: TextView? = null
    private var allView: TextView? = null
    /**
     * Only the IncomeAdapter's starting data; rows come in through refreshLayout.setResultData,
     * never by writing to this list.
     */
    private val items = ArrayList<XwRevenueBean.ListBean>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.game_income_page, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        todayView = view.findViewById<TextView>(R.id.txtTodaySum)!!
        allView = view.findViewById<TextView>(R.id.txtAllsum)!!
        refreshLayout = view.findViewById<PullToRefreshLayout>(R.id.ptrLayout)!!
        refreshLayout.setAdapter(activity as BaseActivity, IncomeAdapter(items))
        // Once the last page is in, the "没有更多了" footer stays hidden.
        refreshLayout.setLoadMoreEndViewGone(true)
        // the empty list's coin button closes the games, as XwRevenueBreakdownActivity's does
        refreshLayout.setCoinBtClickListener(LoadingLayout.OnCoinBtClickListener { activity?.finish() })
        refreshLayout.setPtrListener(object : PullToRefreshLayout.OnPtrListener {
            override fun onLoadMore() {
                loadIncome()
            }

            override fun onRefresh() {
                loadIncome()
            }
        })
        // First request, for page 1; the layout already shows its loading panel from its
        // constructor.
        loadIncome()
    }

    private fun loadIncome() {
        // pageIndex is read when the request is built: it is 1 after a refresh and goes up by one
        // after each page that brought items.
        RequestHelper.request(
            App.xtmService.fetchXwRevenuePage(refreshLayout.pageIndex),
            object : ResponseSubscriber<XwRevenueBean>(this, false, false) {
                override fun onNext(t: Response<XwRevenueBean>) {
                    super.onNext(t)
                    // Both a status of 200 and a non-null Result are needed. Otherwise the
                    // server's Status goes to setError as the code, so a server 404 also shows the
                    // no-network image.
                    if (t.Status == 200 && t.Result != null) {
                        todayView?.text = t.Result.todayMoney
                        allView?.text = t.Result.allMoney
                        // A null list becomes an empty one: on page 1 that shows the empty panel,
                        // and on a later page it ends loading more. With 99999999 as the cap,
                        // paging in practice ends only on an empty page.
                        refreshLayout.setResultData(activity as BaseActivity, t.Result.list ?: ArrayList<XwRevenueBean.ListBean>(), 99999999)
                    } else {
                        refreshLayout.setError(t.ErrorMsg, t.Status)
                    }
                }

                override fun onError(e: Throwable?) {
                    super.onError(e)
                    // Code 404 picks the no-network image on page 1. On a later page the footer is
                    // hidden, and scrolling to the end again retries.
                    refreshLayout.setError("咦？网络开小差了？\n快去检查一下网络设置吧", 404)
                }
            })
    }

    /** One income record: the game, what for, when, and how much. */
    private class IncomeAdapter(data: List<XwRevenueBean.ListBean>) :
        BaseQuickAdapter<XwRevenueBean.ListBean, BaseViewHolder>(R.layout.item_game_income, data) {

        /**
         * Copies the record's four fields into the row's four text views, one to one.
         */
        override fun convert(helper: BaseViewHolder, item: XwRevenueBean.ListBean) {
            helper.itemView.findViewById<TextView>(R.id.txtName)!!.text = item.adname
            helper.itemView.findViewById<TextView>(R.id.txtDesc)!!.text = item.desc
            helper.itemView.findViewById<TextView>(R.id.txtView)!!.text = item.time
            helper.itemView.findViewById<TextView>(R.id.txtMoney)!!.text = item.money
        }
    }
}
