/*
 * Runs the idiom guessing game against the server. loadIdiom fetches the current idiom, and show
 * puts its level, question and up to four choices on screen and keeps its id. Tapping a choice
 * sends that id with the choice's text; a right answer posts a coin refresh, shows the reward
 * dialog and fetches the next idiom into the same views. Skipping asks the server to restart and
 * then calls loadIdiom again. Each request toasts the server's message on a failed status, or a
 * network hint when it fails.
 */
package com.jaltavo.perpetualcalendar.ui.activity

import android.content.Context
import android.os.Bundle
import android.view.View
import com.cs.calculate.R
import com.jaltavo.perpetualcalendar.App
import com.jaltavo.perpetualcalendar.BaseActivity
import com.jaltavo.perpetualcalendar.ad.view.AdDialogs
import com.jaltavo.perpetualcalendar.bean.AnswerSubmitBean
import com.jaltavo.perpetualcalendar.bean.IdiomInfoBean
import com.jaltavo.perpetualcalendar.bean.NextIdiomBean
import com.jaltavo.perpetualcalendar.bean.event.CmdEvent
import com.jaltavo.perpetualcalendar.bean.skipBean
import com.jaltavo.perpetualcalendar.network.RequestHelper
import com.jaltavo.perpetualcalendar.network.Response
import com.jaltavo.perpetualcalendar.network.ResponseSubscriber
import com.jaltavo.perpetualcalendar.util.ActivityLauncher
import com.jaltavo.perpetualcalendar.util.ToastUtil
import kotlinx.android.synthetic.main.activity_guess_idiom.*
import org.greenrobot.eventbus.EventBus

/**
 * Idiom guessing (route /guess): the idiom of fetchIdiomIndex with one character missing and the
 * characters to choose from. A choice is judged by submitIdiomAnswer; a right one shows
 * AdDialogs.showGuessBoxDialog and loads fetchNextIdiom. "换一个" asks restartIdiom for a new idiom.
 */
class GuessIdiomActivity : BaseActivity() {

    companion object {
        @JvmStatic
        fun start(context: Context) {
            ActivityLauncher.startActivity(context, GuessIdiomActivity::class.java, false, null)
        }
    }

    private val networkError = "咦？网络开小差了？\n快去检查一下网络设置吧"

    /**
     * Lazy because the synthetic views exist only after setContentView; the order maps choice
     * indexes 0 to 3 onto the four views.
     */
    private val optionViews by lazy { listOf(txtAnswerO, txtAnswerTwo, txtAnswerTh, txtAnswerF) }
    /**
     * Empty until the first idiom arrives, so a tap before that sends an empty id.
     */
    private var questionId = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_guess_idiom)
        setTitle("猜成语")
        // The answer sent is whatever text show last put on the view.
        optionViews.forEach { option -> option.setOnClickListener { submit(option.text.toString()) } }
        txtSkip.setOnClickListener { restart() }
        loadIdiom()
    }

    private fun show(id: String?, question: String?, options: List<String>?, level: Int) {
        questionId = id ?: ""
        mGuanTv.text = "第${level}关"
        mWordTv.text = question
        // Choices past the fourth are ignored. A missing choice, such as the fourth of a
        // three-choice reply, makes its view INVISIBLE so the other three keep their places.
        optionViews.forEachIndexed { i, view ->
            val option = options?.getOrNull(i)
            view.text = option
            view.visibility = if (option == null) View.INVISIBLE else View.VISIBLE
        }
    }

    private fun loadIdiom() {
        RequestHelper.request(App.xtmService.fetchIdiomIndex(), object : ResponseSubscriber<IdiomInfoBean>(this, true, true) {
            override fun onNext(t: Response<IdiomInfoBean>) {
                super.onNext(t)
                if (t.Status == 200 && t.Result != null) {
                    t.Result.run { show(id, question, options, level) }
                } else {
                    ToastUtil.show(t.ErrorMsg ?: "")
                }
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                ToastUtil.show(networkError)
            }
        })
    }

    private fun loadNextIdiom() {
        // No loading dialog here; this runs right after the reward dialog is shown.
        RequestHelper.request(App.xtmService.fetchNextIdiom(), object : ResponseSubscriber<NextIdiomBean>(this, false, false) {
            override fun onNext(t: Response<NextIdiomBean>) {
                super.onNext(t)
                if (t.Status == 200 && t.Result != null) {
                    t.Result.run { show(id, question, options, level) }
                } else {
                    ToastUtil.show(t.ErrorMsg ?: "")
                }
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                ToastUtil.show(networkError)
            }
        })
    }

    private fun submit(answer: String) {
        RequestHelper.request(App.xtmService.submitIdiomAnswer(questionId, answer), object : ResponseSubscriber<AnswerSubmitBean>(this, true, false) {
            override fun onNext(t: Response<AnswerSubmitBean>) {
                super.onNext(t)
                if (t.Status != 200 || t.Result == null) {
                    ToastUtil.show(t.ErrorMsg ?: "")
                } else if (t.Result.isRight == 1) {
                    // Posted before the dialog so that EventBus subscribers of REFRESH_COIN learn
                    // of the right answer.
                    EventBus.getDefault().post(CmdEvent.REFRESH_COIN)
                    t.Result.run {
                        // Null reward fields are passed as empty strings.
                        AdDialogs.showGuessBoxDialog(this@GuessIdiomActivity, coin ?: "", box ?: "", content ?: "", count_key ?: "")
                    }
                    loadNextIdiom()
                } else {
                    ToastUtil.show("答错了，再想想")
                }
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                ToastUtil.show(networkError)
            }
        })
    }

    private fun restart() {
        RequestHelper.request(App.xtmService.restartIdiom(), object : ResponseSubscriber<skipBean>(this, true, false) {
            override fun onNext(t: Response<skipBean>) {
                super.onNext(t)
                // The reply's own content is not used; the new idiom is read by loadIdiom.
                if (t.Status == 200) {
                    loadIdiom()
                } else {
                    ToastUtil.show(t.ErrorMsg ?: "")
                }
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                ToastUtil.show(networkError)
            }
        })
    }
}
