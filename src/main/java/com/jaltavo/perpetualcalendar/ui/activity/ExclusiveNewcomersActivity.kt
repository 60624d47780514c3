/*
 * Lists the newcomer tasks and lets the user open the ones not yet done. The list is fetched in
 * onResume, so it loads on first show and again whenever the user comes back, for example after
 * finishing a task elsewhere. Each successful reply replaces the whole list in place, and the
 * adapter, which holds that same list, is told to redraw. Finished tasks get a grey button with no
 * action.
 */
package com.jaltavo.perpetualcalendar.ui.activity

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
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
import kotlinx.android.synthetic.main.activity_exclusive_newcomers.*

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

    // The adapter is built on this same list, so clearing and refilling it is what changes the
    // rows.
    private val tasks = ArrayList<ExclusiveBean.ListBean>()
    private val adapter = TaskAdapter(tasks)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_exclusive_newcomers)
        setTitle("新人专属")
        rv_list.layoutManager = LinearLayoutManager(this)
        rv_list.adapter = adapter
    }

    override fun onResume() {
        super.onResume()
        loadTasks()
    }

    private fun loadTasks() {
        // No loading dialog, since this request runs on every resume.
        RequestHelper.request(App.xtmService.fetchUserTaskList(), object : ResponseSubscriber<ExclusiveBean>(this, false, false) {
            override fun onNext(t: Response<ExclusiveBean>) {
                super.onNext(t)
                if (t.Status == 200) {
                    tasks.clear()
                    // A null list leaves the list cleared, so the empty view shows.
                    t.Result?.list?.let { tasks.addAll(it) }
                    adapter.notifyDataSetChanged()
                    no_data.visibility = if (tasks.isEmpty()) View.VISIBLE else View.GONE
                } else {
                    // On a failed status the previous rows stay on screen.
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
            helper.setText(R.id.tv_title, item.title)
            helper.setText(R.id.tv_content, item.desc)
            val coinView = helper.getView<TextView>(R.id.tv_coin)
            coinView.text = "+${item.coin}金币"
            // The text is set even when coin is empty, for example "+金币", but the view is then
            // hidden.
            coinView.visibility = if (TextUtils.isEmpty(item.coin)) View.GONE else View.VISIBLE
            val button = helper.getView<TextView>(R.id.tv_btn)
            // Status 1 means done; any other value shows the 去完成 button.
            if (item.status == 1) {
                button.text = "已完成"
                button.setBackgroundColor(Color.parseColor("#CCCCCC"))
                // Rows are recycled, so a done row must drop any listener that a reused view still
                // carries from an unfinished task.
                button.setOnClickListener(null)
            } else {
                button.text = "去完成"
                button.setBackgroundColor(Color.parseColor("#FF5D00"))
                button.setOnClickListener {
                    // A null jumpUrl is passed as an empty string.
                    WebSchemeRedirect.openScheme(this@ExclusiveNewcomersActivity, item.jumpUrl ?: "", true)
                }
            }
        }
    }
}
