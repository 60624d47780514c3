/*
 * Loads the wheel once when the page opens and fills wheelSurfView with one row per prize, in the
 * server's list order. Each tap on the start button asks the server for a spin. The matching row
 * is found by comparing that order with the returned index, then highlighted. The spins-left label
 * is updated, CmdEvent.REFRESH_COIN is posted and the reward dialog opens. Both requests handle
 * failure the same way: a non-200 status or a missing result shows the server's message, and a
 * failed call shows a network toast.
 */
package com.jaltavo.perpetualcalendar.ui.activity

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.cs.calculate.R
import com.jaltavo.perpetualcalendar.App
import com.jaltavo.perpetualcalendar.BaseActivity
import com.jaltavo.perpetualcalendar.ad.view.AdDialogs
import com.jaltavo.perpetualcalendar.bean.ClickTurntableRet
import com.jaltavo.perpetualcalendar.bean.WheelInfoRet
import com.jaltavo.perpetualcalendar.bean.event.CmdEvent
import com.jaltavo.perpetualcalendar.network.RequestHelper
import com.jaltavo.perpetualcalendar.network.Response
import com.jaltavo.perpetualcalendar.network.ResponseSubscriber
import com.jaltavo.perpetualcalendar.util.ActivityLauncher
import com.jaltavo.perpetualcalendar.util.ToastUtil
import kotlinx.android.synthetic.main.activity_wheel_surf.*
import org.greenrobot.eventbus.EventBus

/**
 * Lucky wheel (route /wheelSurf): the prizes and the spins left from fetchWheelInfo; a spin
 * (clickTurntable) marks the prize drawn and shows it in AdDialogs.showWheelRewardDialog.
 */
class WheelSurfUI : BaseActivity() {

    companion object {
        @JvmStatic
        fun start(context: Context) {
            ActivityLauncher.startActivity(context, WheelSurfUI::class.java, false, null)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wheel_surf)
        setTitle("幸运大转盘")
        // A tap before loadWheel has answered finds no rows to highlight, but the count, event and
        // dialog still follow a successful spin.
        txtStart.setOnClickListener { spin() }
        loadWheel()
    }

    private fun loadWheel() {
        RequestHelper.request(App.xtmService.fetchWheelInfo(), object : ResponseSubscriber<WheelInfoRet>(this, true, true) {
            override fun onNext(t: Response<WheelInfoRet>) {
                super.onNext(t)
                if (t.Status == 200 && t.Result != null) {
                    showRestCount(t.Result.restCount)
                    // Old rows are cleared first, so loading again replaces the prizes instead of
                    // appending duplicates.
                    wheelSurfView.removeAllViews()
                    // A null list leaves the wheel empty. Row i holds list element i, which is the
                    // order spin's index is matched against.
                    t.Result.list?.forEach { wheelSurfView.addView(prizeView(it.name)) }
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

    private fun spin() {
        RequestHelper.request(App.xtmService.clickTurntable(), object : ResponseSubscriber<ClickTurntableRet>(this, true, false) {
            override fun onNext(t: Response<ClickTurntableRet>) {
                super.onNext(t)
                if (t.Status == 200 && t.Result != null) {
                    val ret = t.Result
                    // Every row is repainted on each spin, which also clears the previous spin's
                    // highlight. For example, index 2 with five rows paints the third row gold and
                    // the other four white. An index outside 0 until childCount highlights none.
                    for (i in 0 until wheelSurfView.childCount) {
                        wheelSurfView.getChildAt(i).setBackgroundColor(if (i == ret.index) Color.parseColor("#FFD36B") else Color.WHITE)
                    }
                    showRestCount(ret.restCount)
                    // Posted on the default EventBus so that any subscriber to CmdEvent can reload
                    // the coin balance after a spin.
                    EventBus.getDefault().post(CmdEvent.REFRESH_COIN)
                    // A null coin or box reaches the dialog as an empty string.
                    AdDialogs.showWheelRewardDialog(this@WheelSurfUI, ret.coin ?: "", ret.box ?: "")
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

    private fun showRestCount(count: Int) {
        tv_rest_count.text = "今日剩余次数：$count"
    }

    /**
     * Builds one full-width, centred prize row. The margin and padding are raw pixels, not dp, and
     * the 2-pixel bottom margin leaves a gap between rows.
     */
    private fun prizeView(name: String?): TextView {
        val view = TextView(this)
        val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        params.bottomMargin = 2
        view.layoutParams = params
        view.gravity = Gravity.CENTER
        view.setPadding(0, 24, 0, 24)
        view.setBackgroundColor(Color.WHITE)
        view.setTextColor(Color.parseColor("#333333"))
        view.textSize = 15f
        view.text = name
        return view
    }
}
