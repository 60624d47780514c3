/*
 * Shows a two-choice pinyin quiz: onCreate applies asset fonts, binds a RecyclerView to the
 * options list, then loads a banner ad and one question from the service. When the question
 * arrives, two PinYinResponse entries are built, one from select_r marked correct and one from
 * select_a marked wrong, in random order; they are appended to options and the adapter is
 * notified. The adapter calls back onAnswerSelected. A correct pick reports the question and coin
 * first, a wrong pick does not; both open AnswerSuccessActivity with the question as JSON and
 * finish. Pressing back or a successful report posts REFRESH_POWER on EventBus.
 */
package com.jaltavo.perpetualcalendar.ui.activity

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import com.bun.miitmdid.core.JLibrary
import com.cs.calculate.R
import com.google.gson.Gson
import com.jaeger.library.StatusBarUtil
import com.jaltavo.perpetualcalendar.App
import com.jaltavo.perpetualcalendar.BaseActivity
import com.jaltavo.perpetualcalendar.bean.PinYinResponse
import com.jaltavo.perpetualcalendar.bean.event.CmdEvent
import com.jaltavo.perpetualcalendar.bean.power.QuestionReportResponse
import com.jaltavo.perpetualcalendar.bean.power.QuestionResponse
import com.jaltavo.perpetualcalendar.adapter.AnswerAdapter
import com.jaltavo.perpetualcalendar.network.RequestHelper
import com.jaltavo.perpetualcalendar.network.Response
import com.jaltavo.perpetualcalendar.network.ResponseSubscriber
import com.jaltavo.perpetualcalendar.util.DialogUtils
import kotlinx.android.synthetic.main.activity_answer.*
import org.greenrobot.eventbus.EventBus

class AnswerActivity : BaseActivity(), AnswerAdapter.AnswerAdapterListener {
    /**
     * Set to this in onCreate and force-unwrapped in the answer callbacks, so no answer may be
     * handled before onCreate runs.
     */
    private var activityContext: Context? = null
    private var question: QuestionResponse.QuestionBean? = null
    private var adapter: AnswerAdapter? = null
    /**
     * Passed to AnswerAdapter in setupRecyclerView and filled later in loadQuestion, which then
     * calls notifyDataSetChanged so the two options appear.
     */
    private val options = ArrayList<PinYinResponse>()

    companion object {
        fun launch(context: Context) {
            context.startActivity(Intent(context, AnswerActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before the synthetic view properties used below are read.
        setContentView(R.layout.activity_answer)
        hideTitleBar()
        StatusBarUtil.setTranslucentForImageView(this, 0, null)
        val dinTypeface = Typeface.createFromAsset(assets, "din_condensed_bold.woff.ttf")
        val kaitiTypeface = Typeface.createFromAsset(assets, "kaiti_black.TTF")
        mGuanTv.typeface = dinTypeface
        mWordTv.typeface = kaitiTypeface
        activityContext = this
        // initView runs before loadData so adapter is already assigned when the question response
        // arrives; otherwise the safe call would skip notifyDataSetChanged.
        initView()
        loadData()
        bindClickListeners()
    }
    fun initView() {
        setupRecyclerView()
    }
    fun currentContext(): Context? = activityContext
    fun loadData() {
        loadBannerAd()
        loadQuestion()
    }
    private fun loadBannerAd() {
        express_container.loadLocalAd(this, "AnswerAdv", 344, 90, null)
    }

    private fun loadQuestion() {
        RequestHelper.request(App.xtmService.fetchPinyinIndex(), object : ResponseSubscriber<QuestionResponse>(this, true, false) {
            override fun onError(e: Throwable) {
                super.onError(e)
                // A network or parse failure replaces the screen content with the failure image
                // and message; options stay empty.
                loading_frame.failedLoading(R.mipmap.no_data_bg, "咦？网络开小差了？\n快去检查一下网络设置吧")
            }

            override fun onNext(t: Response<QuestionResponse>) {
                super.onNext(t)
                // Only a 200 status builds options; any other status leaves the list empty and the
                // screen without choices.
                if (t.Status == 200) {
                    val result = t.Result
                    question = result.question
                    mWordTv.text = question?.content
                    mGuanTv.text = question?.level
                    val answer = question?.answer
                    // Randomly place the correct answer first or second
                    if (generateRandomNumber() % 2 == 0) {
                        for (i in 0..1) {
                            val response = PinYinResponse()
                            response.questionId = question?.id
                            response.coin = question?.default_coin
                            // Each option carries whether super_level equals zero; it is the same
                            // for both options of a question.
                            response.report = question?.super_level == 0
                            if (i == 0) {
                                response.trueAnswer = true
                                response.name = answer?.select_r
                            }else {
                                response.trueAnswer = false
                                response.name = answer?.select_a
                            }
                            options.add(response)
                        }
                    }else {
                        for (i in 0..1) {
                            val response = PinYinResponse()
                            response.questionId = question?.id
                            response.coin = question?.default_coin
                            response.report = question?.super_level == 0
                            if (i == 0) {
                                response.trueAnswer = false
                                response.name = answer?.select_a
                            }else {
                                response.trueAnswer = true
                                response.name = answer?.select_r
                            }
                            options.add(response)
                        }
                    }

                    adapter?.notifyDataSetChanged()
                }
            }
        })
    }

    /**
     * Math.random gives a value in [0, 1), so the result lies in [1, 11) and truncates to 1
     * through 10; for example 0.37 gives 4.7, which becomes 4, an even number, so the correct
     * answer goes first.
     */
    private fun generateRandomNumber():Int = (1 + Math.random() * 10).toInt()

    private fun bindClickListeners() {
        mImgBack.setOnClickListener { onBackPressed() }
        mHowToPlay.setOnClickListener { DialogUtils.createHowToPlayDialog(this@AnswerActivity).show() }
    }

    private fun setupRecyclerView() {
        mAnswerRecyclerView.layoutManager = LinearLayoutManager(JLibrary.context)
        adapter = AnswerAdapter(this, options, this)
        mAnswerRecyclerView.adapter = adapter
        mAnswerRecyclerView.setHasFixedSize(true)
        mAnswerRecyclerView.isNestedScrollingEnabled = false
    }

    /**
     * Called from the adapter with the fields copied into the chosen PinYinResponse; question is
     * non-null here because options are only built after question is set.
     */
    override fun onAnswerSelected(questionId: String, coin: String, trueAnswer: Boolean) {
        if (trueAnswer) {
            // The correct answer is reported with its coin value before leaving; the screen moves
            // on only if the report returns status 200.
            RequestHelper.request(App.xtmService.reportQuestion(questionId, coin), object : ResponseSubscriber<QuestionReportResponse>(this, true, false, true) {
                override fun onError(e: Throwable) {
                    super.onError(e)
                    loading_frame.failedLoading(R.mipmap.no_data_bg, "咦？网络开小差了？\n快去检查一下网络设置吧")
                }
                override fun onNext(t: Response<QuestionReportResponse>) {
                    super.onNext(t)
                    if (t.Status == 200) {
                        EventBus.getDefault().post(CmdEvent.REFRESH_POWER)
                        // REFRESH_POWER is posted before the next screen opens, and finish removes
                        // this quiz from the back stack.
                        AnswerSuccessActivity.start(currentContext()!!, coin, Gson().toJson(question!!))
                        finish()
                    }
                }
            })
        } else {
            // A wrong answer skips the report and goes to the same screen with the same coin and
            // question JSON.
            AnswerSuccessActivity.start(activityContext!!, coin, Gson().toJson(question!!))
            finish()
        }
    }

    override fun onBackPressed() {
        // Posted on every back press, whether or not an answer was chosen.
        EventBus.getDefault().post(CmdEvent.REFRESH_POWER)
        super.onBackPressed()
    }

}
