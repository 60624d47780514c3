package com.jaltavo.perpetualcalendar.ui.activity

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cs.calculate.R
import com.jaltavo.perpetualcalendar.App
import com.jaltavo.perpetualcalendar.BaseActivity
import com.jaltavo.perpetualcalendar.WebSchemeRedirect
import com.jaltavo.perpetualcalendar.bean.ExclusiveBean
import com.jaltavo.perpetualcalendar.network.RequestHelper
import com.jaltavo.perpetualcalendar.network.Response
import com.jaltavo.perpetualcalendar.network.ResponseSubscriber
import com.jaltavo.perpetualcalendar.util.ActivityLauncher
import com.jaltavo.perpetualcalendar.util.ToastUtil

/**
 * Newcomer tasks (route /goexclusive): the task list of fetchUserTaskList. A task not done yet
 * opens its link through WebSchemeRedirect; the list is loaded again each time the screen shows.
 */
class ExclusiveNewcomersActivity : BaseActivity() {

    companion object {
        @JvmStatic
        fun start(context: Context) {
            ActivityLauncher.startActivity(context, ExclusiveNewcomersActivity::class.java, false, null)
        }
    }

    private val tasks = ArrayList<ExclusiveBean.ListBean>()
    private val adapter = TaskAdapter(tasks)
    private lateinit var noDataView: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_exclusive_newcomers)
        setTitle("新人专属")
        noDataView = findViewById<View>(R.id.no_data)!!
        val recycler = findViewById<RecyclerView>(R.id.rv_list)!!
        recycler.layoutManager = LinearLayoutManager(this)
        recycler.adapter = adapter
    }

    override fun onResume() {
        super.onResume()
        loadTasks()
    }

    private fun loadTasks() {
        RequestHelper.request(App.xtmService.fetchUserTaskList(), object : ResponseSubscriber<ExclusiveBean>(this, false, false) {
            override fun onNext(t: Response<ExclusiveBean>) {
                super.onNext(t)
                if (t.Status == 200) {
                    tasks.clear()
                    t.Result?.list?.let { tasks.addAll(it) }
                    adapter.notifyDataSetChanged()
                    noDataView.visibility = if (tasks.isEmpty()) View.VISIBLE else View.GONE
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

    /** One task: title, description, reward, and its button (去完成 / 已完成). */
    private inner class TaskAdapter(data: List<ExclusiveBean.ListBean>) :
        BaseQuickAdapter<ExclusiveBean.ListBean, BaseViewHolder>(R.layout.item_exclusive_task, data) {

        override fun convert(helper: BaseViewHolder, item: ExclusiveBean.ListBean) {
            helper.itemView.findViewById<TextView>(R.id.tv_title)!!.text = item.title
            helper.itemView.findViewById<TextView>(R.id.tv_content)!!.text = item.desc
            val coinView = helper.itemView.findViewById<TextView>(R.id.tv_coin)!!
            coinView.text = "+${item.coin}金币"
            coinView.visibility = if (TextUtils.isEmpty(item.coin)) View.GONE else View.VISIBLE
            val button = helper.itemView.findViewById<TextView>(R.id.tv_btn)!!
            if (item.status == 1) {
                button.text = "已完成"
                button.setBackgroundColor(Color.parseColor("#CCCCCC"))
                button.setOnClickListener(null)
            } else {
                button.text = "去完成"
                button.setBackgroundColor(Color.parseColor("#FF5D00"))
                button.setOnClickListener {
                    WebSchemeRedirect.openScheme(this@ExclusiveNewcomersActivity, item.jumpUrl ?: "", true)
                }
            }
        }
    }
}
