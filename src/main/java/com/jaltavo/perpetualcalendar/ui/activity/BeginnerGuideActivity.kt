/*
 * Shows the guide text, fetched once when the screen is created. On status 200 the reply's HTML
 * content is rendered into tv_content; on any other status the server's ErrorMsg is toasted, and
 * when the request fails a network hint is toasted.
 */
package com.jaltavo.perpetualcalendar.ui.activity

import android.os.Bundle
import android.text.Html
import android.widget.TextView
import com.cs.calculate.R
import com.jaltavo.perpetualcalendar.App
import com.jaltavo.perpetualcalendar.BaseActivity
import com.jaltavo.perpetualcalendar.bean.BeginnerBean
import com.jaltavo.perpetualcalendar.network.RequestHelper
import com.jaltavo.perpetualcalendar.network.Response
import com.jaltavo.perpetualcalendar.network.ResponseSubscriber
import com.jaltavo.perpetualcalendar.util.ToastUtil

/**
 * "新手指南" of the XW games (XwGameActivity's right title button): the guide text of
 * fetchBeginnerGuide.
 */
class BeginnerGuideActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_beginner_guide)
        setTitle("新手指南")
        val contentView = findViewById<TextView>(R.id.tv_content)!!
        // Both flags are true, so the loading dialog stays up until the reply or error arrives,
        // and the back key can close it.
        RequestHelper.request(App.xtmService.fetchBeginnerGuide(), object : ResponseSubscriber<BeginnerBean>(this, true, true) {
            override fun onNext(t: Response<BeginnerBean>) {
                super.onNext(t)
                if (t.Status == 200) {
                    // A null Result shows an empty text instead of failing.
                    contentView.text = Html.fromHtml(t.Result?.content ?: "")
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
}
