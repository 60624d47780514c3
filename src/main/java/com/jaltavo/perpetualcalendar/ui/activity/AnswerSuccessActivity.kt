/*
 * Shows the result screen after a question is passed. initView reads a coin string and a JSON
 * question from the launching intent and fills the word, answer and notes views, or opens a reward
 * dialog for questions with a nonzero super_level. loadAll then requests an ad, the gold balance
 * and the spirit index. The spirit response sets the `spirit` field, which the next-question
 * button checks, and may start a countdown whose end reloads spirit. REFRESH_POWER events on
 * EventBus reload gold and spirit, and this screen posts that event after leaving for home or
 * after a reward report succeeds.
 */
package com.jaltavo.perpetualcalendar.ui.activity

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import com.cs.calculate.R
import com.jaeger.library.StatusBarUtil
import com.jaltavo.perpetualcalendar.App
import com.jaltavo.perpetualcalendar.BaseActivity
import com.jaltavo.perpetualcalendar.bean.event.CmdEvent
import com.jaltavo.perpetualcalendar.bean.mine.GoldInfoBean
import com.jaltavo.perpetualcalendar.bean.power.PowerResponse
import com.jaltavo.perpetualcalendar.bean.power.QuestionReportResponse
import com.jaltavo.perpetualcalendar.bean.power.QuestionResponse
import com.jaltavo.perpetualcalendar.network.RequestHelper
import com.jaltavo.perpetualcalendar.network.Response
import com.jaltavo.perpetualcalendar.network.ResponseSubscriber
import com.jaltavo.perpetualcalendar.ui.activity.mine.CashOutUI
import com.jaltavo.perpetualcalendar.util.AppConfig
import com.jaltavo.perpetualcalendar.util.ClickGuard
import com.jaltavo.perpetualcalendar.util.DateUtil
import com.jaltavo.perpetualcalendar.util.DialogUtils
import com.jaltavo.perpetualcalendar.util.Logger
import com.jaltavo.perpetualcalendar.util.TraceLogger
import com.google.gson.Gson
import kotlinx.android.synthetic.main.activity_answer_success.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Registered on the default EventBus from onCreate until onDestroy, so onEvent can receive
 * CmdEvent posts.
 */
class AnswerSuccessActivity : BaseActivity() {

    /**
     * Last spirit value from loadPower. It stays 0 until a response with a non-empty last_time
     * arrives, so a tap on next before then opens the spirit dialog.
     */
    private var spirit = 0
    private var question: QuestionResponse.QuestionBean? = null
    private var coin: String = ""
    /**
     * At most one timer exists: startCountdown cancels the old one before replacing it, and
     * onDestroy cancels it.
     */
    private var countDownTimer: CountDownTimer? = null

    /**
     * On failure the loading frame shows an error image and message. On status 200 the balance is
     * shown, and any other status leaves the text as it was.
     */
    private fun loadGold() {
        RequestHelper.request(
            App.xtmService.fetchGoldInfoRecord(),
            object : ResponseSubscriber<GoldInfoBean>(this, onGreen = false, decrypt = false) {
                override fun onError(e: Throwable?) {
                    super.onError(e)
                    loading_frame.failedLoading(
                        R.mipmap.no_data_bg, "咦？网络开小差了？\n" +
                                "快去检查一下网络设置吧"
                    )
                    Logger.error("e:$e")
                }


                override fun onNext(t: Response<GoldInfoBean>) {
                    super.onNext(t)
                    if (t.Status == 200) {
                        val bean = t.Result
                        mHomeCoinNum.text = bean.info.balanceCoin.toString()
                    }
                }
            }, 0L)
    }

    /**
     * Starts three independent requests with no ordering between their callbacks.
     */
    fun loadAll(){
        loadAd()
        loadGold()
        loadPower()
    }

    /**
     * On status 200 it shows "current/max" spirit. The spirit field and timer update only when
     * last_time is non-empty, otherwise both keep their previous state.
     */
    private fun loadPower() {
        RequestHelper.request(
            App.xtmService.fetchSpiritIndex(),
            object : ResponseSubscriber<PowerResponse>(this, onGreen = true, decrypt = false) {
                override fun onNext(t: Response<PowerResponse>) {
                    super.onNext(t)
                    if (t.Status == 200) {
                        val response = t.Result
                        mHomePowerNum.text =
                            response.spirit + "/" + AppConfig.LogConfig.maxSpirit()
                        val serverTime = t.ServerTime
                        if (!TextUtils.isEmpty(response.last_time)) {
                            val lastTime = response.last_time.toLong()
                            setSpirit(response.spirit.toInt())
                            if (spirit < 10) {
                                mTimeTv.visibility = View.VISIBLE
                                // Counts down the rest of 1800 seconds; e.g. if DateUtil.dealTime
                                // returns 600, the timer runs 1200 seconds.
                                startCountdown(1800L - DateUtil.dealTime(lastTime, serverTime))
                            } else {
                                mTimeTv.visibility = View.GONE
                            }
                        }

                    }
                }
            })
    }

    private fun loadAd() {
        express_container.loadLocalAd(
            this,
            "AnswerSucAdv",
            344,
            90,
            null
        )
    }

    /**
     * Must run after setContentView, since it writes straight into the layout's views.
     */
    fun initView() {
        // start always supplies both "coin" and "questionBean". This activity relies on both
        // being present.
        coin = intent.getStringExtra("coin")
        question = Gson().fromJson(intent.getStringExtra("questionBean"), QuestionResponse.QuestionBean::class.java)
        TraceLogger.error("mQuestionBean:" + Gson().toJson(question))
        mGetCoinNumTv.text = "+" + coin
        mWordPinYinTv.text = question?.answer?.select_r
        mWordTv.text = question?.content
        mPassGradeTitleTv.text = "恭喜通过第" + question?.level + "关"
        // Joins js then jl of every zhushi in every interpretation, in order, with no separator.
        val zhushi = StringBuffer()
        // The !! throws if the question or its interpretation list is null.
        question?.interpretation!!.forEach {
            it.zhushi.forEach {
                zhushi.append(it.js)
                zhushi.append(it.jl)
            }
        }
        mDesTv.text = zhushi
        // For super_level 0 the normal coin text stays. Otherwise the coin views are hidden and a
        // dialog offers a random amount between min_coin and max_coin.
        if (question?.super_level == 0){
            mNoGetCoinTv.visibility = View.GONE
        }else{
            mGetCoinNumTv.visibility = View.GONE
            mCoinHintTv.visibility = View.GONE
            mNoGetCoinTv.visibility = View.VISIBLE
            mNoGetCoinTv.text = "太厉害啦!"
            showRewardDialog(randomInRange(question!!.min_coin , question!!.max_coin))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_answer_success)
        hideTitleBar()
        // Registration happens before any request starts; onDestroy undoes it.
        EventBus.getDefault().register(this)
        StatusBarUtil.setTranslucentForImageView(this, 0, null)
        val typeFace = Typeface.createFromAsset(assets ,"din_condensed_bold.woff.ttf")
        val typeFaceKai = Typeface.createFromAsset(assets ,"kaiti_black.TTF")
        val typeFaceDIN = Typeface.createFromAsset(assets ,"DINMittelschrift.otf")

        mHomeCoinNum.typeface = typeFace
        mHomePowerNum.typeface = typeFace
        mGetCoinNumTv.typeface = typeFace
        mWordPinYinTv.typeface = typeFaceDIN
        mWordTv.typeface = typeFaceKai
        // Views and listeners are set up before the network requests whose callbacks write to the
        // same views.
        initView()
        bindListeners()
        loadAll()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The isRegistered check avoids calling unregister on an object that is not registered.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
        // Cancelling stops later onTick or onFinish calls from touching views or calling loadPower
        // after destroy.
        countDownTimer?.cancel()
        countDownTimer = null
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CmdEvent) {
        // === compares by reference, so only the REFRESH_POWER instance itself triggers the
        // reload.
        if (event === CmdEvent.REFRESH_POWER) {
            loadPower()
            loadGold()
        }
    }

    private fun bindListeners() {
        mBackHomeIv.setOnClickListener {
            // ClickGuard.isFastClick drops rapid repeat taps. Each listener here starts with this
            // check.
            if (ClickGuard.isFastClick()) {
                return@setOnClickListener
            }
            // Every screen above HomeUI is finished and HomeUI shows the tools tab. REFRESH_POWER
            // is then posted so the remaining screens reload their gold and power.
            App.instance.homeActivity?.refreshToolFragment()
            EventBus.getDefault().post(CmdEvent.REFRESH_POWER)
            finish()
        }

        mNextGradeIv.setOnClickListener {
            if (ClickGuard.isFastClick()) {
                return@setOnClickListener
            }
            // With no spirit left the spirit dialog replaces starting the next question.
            if (spirit <= 0) {
                DialogUtils.createSpiritDialog(
                    this, "体力用完啦!",
                    "SpiritAdv", AppConfig.LogConfig.spiritReward().toString()
                ).show()
            } else {
                AnswerActivity.launch(this)
                // Finishing keeps only one result or question screen on the back stack.
                finish()
            }
        }

        mAnswerWithdraw.setOnClickListener {
            if (ClickGuard.isFastClick()) {
                return@setOnClickListener
            }
            CashOutUI.start(this@AnswerSuccessActivity, 0)
        }

        mAnswerPowerAdd.setOnClickListener {
            if (ClickGuard.isFastClick()) {
                return@setOnClickListener
            }
            DialogUtils.createSpiritDialog(
                this, "增加体力",
                "SpiritAdv", AppConfig.LogConfig.spiritReward().toString()
            ).show()
        }
    }

    /**
     * The confirm button reports the question id. Errors dismiss the dialog, status 200 dismisses
     * it and posts REFRESH_POWER, and any other status leaves it open.
     */
    private fun showRewardDialog(rewardCoin: Int) {
        val dialog = DialogUtils.createRewardDialog(
            this, question!!.id,
             "+${rewardCoin}", true
        )
        dialog.show()
        // If confirmButton() returns null, no listener is set and confirming does nothing here.
        dialog.confirmButton()?.setOnClickListener {
            RequestHelper.request(
                App.xtmService.reportQuestion(
                    question!!.id,
                    "0"
                ), object : ResponseSubscriber<QuestionReportResponse>(this, true, false) {
                    override fun onError(e: Throwable?) {
                        super.onError(e)
                        dialog.dismiss()
                    }

                    override fun onNext(t: Response<QuestionReportResponse>) {
                        super.onNext(t)
                        if (t.Status == 200) {
                           dialog.dismiss()
                            EventBus.getDefault().post(CmdEvent.REFRESH_POWER)
                        }
                    }
                })
        }
    }

    companion object {
        /**
         * questionBean must be JSON of QuestionResponse.QuestionBean, because initView parses it
         * back with Gson.
         */
        fun start(context :Context, coin :String, questionBean :String){
            val intent = Intent(context, AnswerSuccessActivity::class.java)
            intent.putExtra("coin", coin)
            intent.putExtra("questionBean", questionBean)
            context.startActivity(intent)
        }
    }

    private fun randomInRange(start: Int, end: Int): Int {
        // Both ends are inclusive. For example, with start 10 and end 20, random × 11 falls in [0,
        // 11), which gives 10 to 20.99, and toInt truncates that to 10 through 20.
        return (start + Math.random() * (end - start + 1)).toInt()
    }

    // time is given in seconds
    private fun startCountdown(time: Long) {
        // loadPower calls this after every successful response, so the old timer is cancelled to
        // keep a single one ticking.
        if (countDownTimer != null) {
            countDownTimer!!.cancel()
        }
        // The timer's length is converted to milliseconds, and it ticks once per second.
        countDownTimer = object : CountDownTimer(time * 1000, 1000) {
            override fun onFinish() {
                // INVISIBLE keeps the view's layout space, unlike the GONE used in loadPower. The
                // reload that follows may start a new countdown.
                mTimeTv.visibility = View.INVISIBLE
                loadPower()
            }

            override fun onTick(millisUntilFinished: Long) {
                mTimeTv.text = DateUtil.countdown(millisUntilFinished)
            }
        }
        countDownTimer!!.start()
    }

    fun getSpirit(): Int {
        return spirit
    }

    /**
     * Called from loadPower with the server's spirit value. Changing it directly changes whether
     * the next-question button proceeds.
     */
    fun setSpirit(spirit: Int) {
        this.spirit = spirit
    }
}
