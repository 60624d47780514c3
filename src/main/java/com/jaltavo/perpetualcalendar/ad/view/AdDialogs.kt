/*
 * Builds the app's reward, sign-in, newcomer, recommendation, game-coin and coin-to-cash popups as
 * FullWidthDialog instances, each with a banner slot filled by AdBannerLayout.loadLocalAd. Public
 * entry points send a request through RequestHelper with a ResponseSubscriber subclass, and that
 * subclass's onNext builds the matching dialog only when Status is 200. Dialogs then lead into one
 * another through button listeners: newcomer dialog 2, then dialog 3, then sign-in, then the
 * reward-info request, then the reward dialog. Before a dialog closes, most confirm buttons first
 * ask AdBannerController.showBanner and stop if it returns true. The only state shared with the
 * rest of the app is the set of CmdEvent values posted on the default EventBus.
 */
package com.jaltavo.perpetualcalendar.ad.view

import android.app.Dialog
import android.content.Context
import android.os.CountDownTimer
import android.text.Html
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.cs.calculate.R
import com.facebook.drawee.view.SimpleDraweeView
import com.jaltavo.perpetualcalendar.App
import com.jaltavo.perpetualcalendar.BaseActivity
import com.jaltavo.perpetualcalendar.WebSchemeRedirect
import com.jaltavo.perpetualcalendar.advert.AdBannerCallback
import com.jaltavo.perpetualcalendar.advert.AdBannerController
import com.jaltavo.perpetualcalendar.advert.sdk.AdLoader
import com.jaltavo.perpetualcalendar.bean.AddCoinRet
import com.jaltavo.perpetualcalendar.bean.AdInfoRet
import com.jaltavo.perpetualcalendar.bean.ChangeCashInfoRet
import com.jaltavo.perpetualcalendar.bean.NewGiftRet
import com.jaltavo.perpetualcalendar.bean.RecommendRet
import com.jaltavo.perpetualcalendar.bean.UdgeThePopUpRet
import com.jaltavo.perpetualcalendar.bean.event.CmdEvent
import com.jaltavo.perpetualcalendar.customview.SignInView
import com.jaltavo.perpetualcalendar.network.BaseView
import com.jaltavo.perpetualcalendar.network.RequestHelper
import com.jaltavo.perpetualcalendar.network.Response
import com.jaltavo.perpetualcalendar.network.ResponseSubscriber
import com.jaltavo.perpetualcalendar.ui.activity.LoginDialog
import com.jaltavo.perpetualcalendar.util.AdDisplayTracker
import com.jaltavo.perpetualcalendar.util.ScreenTools
import com.jaltavo.perpetualcalendar.util.ToastUtil
import com.jaltavo.perpetualcalendar.util.UserInfoModel

import org.json.JSONObject

import org.greenrobot.eventbus.EventBus

/**
 * Singleton with no fields of its own, so each call builds a fresh dialog; state lives only in the
 * dialog, timer and listener objects each call creates.
 */
object AdDialogs {

    /**
     * Dialog that can widen its window to the full screen width when shown and that ignores show()
     * while it is already showing.
     */
    class FullWidthDialog : Dialog {
        /**
         * Set only by the four-argument constructor; dialogs built with the two-argument
         * constructor keep the width their theme gives them.
         */
        private var fullWidth = false

        /**
         * Sets no gravity and no touch-outside behaviour and leaves fullWidth false; only
         * GamePopupRequest uses this form.
         */
        constructor(context: Context, themeResId: Int) : super(context, themeResId)
        /**
         * Form used by every builder except the game popup: theme, window gravity and whether the
         * width is stretched.
         */
        constructor(
            context: Context,
            themeResId: Int,
            gravity: Int,
            isFullWidth: Boolean
        ) : super(context, themeResId) {
            // Turns on cancel-by-touch-outside for every dialog built this way; builders that
            // later call setCancelable(false) make the dialog not cancelable at all, so only their
            // own buttons close it.
            setCanceledOnTouchOutside(true)
            fullWidth = isFullWidth
            // Assumes the window exists as soon as the Dialog is constructed; the window!! throws
            // NullPointerException if it does not.
            window!!.setGravity(gravity)
        }

        /**
         * Only delegates to the base class.
         */
        override fun setCanceledOnTouchOutside(cancel: Boolean) {
            super.setCanceledOnTouchOutside(cancel)
        }

        /**
         * The width is written again before every call, even when the dialog is already visible,
         * and only then is the showing check made.
         */
        override fun show() {
            if (fullWidth) {
                val layoutParams = window!!.attributes
                // The width is set in pixels from ScreenTools, so the dialog spans the whole
                // screen whatever width its theme gives.
                layoutParams.width = ScreenTools.instance(context).screenWidth
                window!!.attributes = layoutParams
            }
            // A second show() on a visible dialog does not call the base show() again.
            if (!isShowing) {
                super.show()
            }
        }
    }

    /**
     * First dialog of the sign-in path; it reads every value from data.signInfo and is reached
     * from NewGiftRequest or from newcomer dialog 3.
     */
    private fun buildSignInDialog(activity: BaseActivity, data: NewGiftRet) {
        val signInfo = data.signInfo
        // A user who has already signed in (isSign 1) gets no coin refresh event and no dialog.
        if (signInfo.isSign == 1) {
            return
        }
        // Posted before the dialog is built, so coin displays elsewhere refresh even if the user
        // never closes this dialog.
        EventBus.getDefault().post(CmdEvent.REFRESH_COIN)
        val dialog = FullWidthDialog(
            activity,
            R.style.DialogCommonStyle,
            Gravity.CENTER,
            true
        )
        // dialog_sign is shared with both showSignDialog variants, which hide its description and
        // progress views.
        dialog.setContentView(R.layout.dialog_sign)
        // Back key cannot close it; the only way out is the cancel button once its countdown has
        // finished.
        dialog.setCancelable(false)
        val window = dialog.window
        if (window != null) {
            window.setGravity(Gravity.CENTER)
        }
        val signProgress: SignInView = dialog.findViewById(R.id.sign_progress)
        val tvUnit = dialog.findViewById<TextView>(R.id.tv_unit)
        val tvCoin = dialog.findViewById<TextView>(R.id.tv_coin)
        val tvSignDesc = dialog.findViewById<TextView>(R.id.tv_sign_desc)
        val cancelButton: Button = dialog.findViewById(R.id.btnCanelConfirm)
        val confirmButton: Button = dialog.findViewById(R.id.btnConfirm)
        val bannerLayout: AdBannerLayout =
            dialog.findViewById(R.id.express_container)
        val bannerContainer =
            dialog.findViewById<LinearLayout>(R.id.rl_banner_container)
        // The pulsing animation starts here; the cash branch below clears it again and hides the
        // button.
        val anim: Animation = AnimationUtils.loadAnimation(App.instance, R.anim.scale_big_min)
        confirmButton.startAnimation(anim)
        // isCash 1 shows the cash amount in 元 and hides the video button; any other value shows
        // the coin amount with the button still pulsing.
        if (signInfo.isCash == 1) {
            tvUnit.text = "元"
            tvCoin.text = signInfo.cash.toString()
            // The animation has to be cleared, because it was already started on this button a few
            // lines above.
            confirmButton.clearAnimation()
            confirmButton.visibility = View.GONE
        } else {
            tvUnit.text = "金币"
            tvCoin.text = signInfo.coin.toString()
        }
        // The number of days signed in goes to the custom progress view.
        signProgress.setSignEvent(signInfo.signCount)
        // signDesc is read as HTML, so markup from the response is rendered as styled text.
        tvSignDesc.text = Html.fromHtml(signInfo.signDesc)
        // Runs the cancel button's 4000 ms countdown with a 1000 ms tick; the button has no click
        // listener until onFinish runs.
        TaskBannerCountDownTimer(
            cancelButton,
            bannerLayout,
            dialog,
            activity,
            4000,
            1000
        ).start()
        // Requests the TaskBanner ad at 280 by 186; SignBannerCallback shows or hides its
        // container as the ad appears or goes away.
        bannerLayout.loadLocalAd(
            activity,
            "TaskBanner",
            280,
            186,
            SignBannerCallback(bannerContainer)
        )
        // The video button loads the TaskVideo ad on each click.
        confirmButton.setOnClickListener(TaskVideoClickListener(activity, tvCoin, confirmButton))
        dialog.show()
    }

    /**
     * Countdown for the sign-in dialog's cancel button; it holds the dialog and activity until it
     * finishes.
     */
    private class TaskBannerCountDownTimer(
        private val cancelButton: Button,
        private val bannerLayout: AdBannerLayout,
        private val dialog: FullWidthDialog,
        private val activity: BaseActivity,
        millisInFuture: Long,
        countDownInterval: Long
    ) : CountDownTimer(millisInFuture, countDownInterval) {
        /**
         * Shows whole seconds left, rounded down: 2999 ms remaining becomes "2s".
         */
        override fun onTick(millisUntilFinished: Long) {
            cancelButton.text = (millisUntilFinished / 1000).toInt().toString() + "s"
        }

        /**
         * The button text and listener change only here, so the dialog cannot be closed before the
         * 4 seconds are up.
         */
        override fun onFinish() {
            cancelButton.text = "我知道了"
            cancelButton.isEnabled = true
            cancelButton.setOnClickListener {
                // While showBanner returns true, the click ends here and the dialog stays open; a
                // later click tries again.
                if (AdBannerController.showBanner(bannerLayout)) {
                    return@setOnClickListener
                }
                dialog.dismiss()
                // Dismissal leads into the reward flow: ad info for TaskBanner is requested, and a
                // reward dialog appears only if that response allows it.
                showRewardDialog(activity, "TaskBanner")
            }
        }
    }

    /**
     * Second step after newcomer dialog 2; it shows signCash and its confirm button goes on to the
     * sign-in dialog with the same data.
     */
    private fun buildNewerDialog3(activity: BaseActivity, data: NewGiftRet) {
        val dialog = FullWidthDialog(
            activity, R.style.DialogCommonStyle, Gravity.CENTER, true
        )
        // Not cancelable; the confirm button is the only way out of this dialog.
        dialog.setContentView(R.layout.dialog_newer3)
        dialog.setCancelable(false)
        val window = dialog.window
        if (window != null) {
            window.setGravity(Gravity.CENTER)
        }
        // Sets the window's enter and exit animations from the NewerDialogAnim style.
        dialog.window?.setWindowAnimations(R.style.NewerDialogAnim)
        val bannerLayout: AdBannerLayout = dialog.findViewById(R.id.express_container)
        val tvCashNum = dialog.findViewById<TextView>(R.id.tv_cash_num)
        val bannerContainer =
            dialog.findViewById<RelativeLayout>(R.id.rl_banner_container)
        // signCash is shown as plain text through toString.
        tvCashNum.text = data.signCash.toString()
        // The banner container stays as the layout defines it until NewerDialog3BannerCallback
        // gets an ad show or hide.
        bannerLayout.loadLocalAd(
            activity,
            "TaskBanner",
            280,
            186,
            NewerDialog3BannerCallback(bannerContainer)
        )
        dialog.findViewById<Button>(R.id.btnConfirm).setOnClickListener(
            NewerDialog3ConfirmClickListener(
                bannerLayout,
                dialog,
                activity,
                data
            )
        )
        // Shown last, after every view is filled and every listener is attached.
        dialog.show()
    }

    /**
     * Confirm handler for newcomer dialog 3; it moves on to the sign-in dialog unless the banner
     * gate holds it.
     */
    private class NewerDialog3ConfirmClickListener(
        private val bannerLayout: AdBannerLayout,
        private val dialog: FullWidthDialog,
        private val activity: BaseActivity,
        private val data: NewGiftRet
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            // A true result keeps this dialog open and skips the sign-in step for this click.
            if (AdBannerController.showBanner(bannerLayout)) {
                return
            }
            dialog.dismiss()
            // buildSignInDialog returns without a dialog when signInfo.isSign is 1, so this click
            // can end with no dialog at all.
            buildSignInDialog(activity, data)
        }
    }

    /**
     * Entry point that, for a logged-in user, requests coin-to-cash exchange info and lets
     * ChangeCashRequest build the exchange dialog.
     */
    fun showNewGiftIfNeeded(activity: BaseActivity) {
        // A user who is not logged in gets the login dialog, and no cash-info request is made.
        if (!UserInfoModel.isLogin()) {
            LoginDialog.showLoginDialog()
            return
        }
        // On Status 200 ChangeCashRequest builds the dialog; on error it shows a network toast.
        RequestHelper.request(
            App.xtmService.fetchChangeInfo(),
            ChangeCashRequest(activity, activity, true, true)
        )
    }

    /**
     * Requests the task coin info; GamePopupRequest shows the game popup on Status 200.
     */
    fun requestGamePopup(context: BaseActivity) {
        RequestHelper.request(
            App.xtmService.fetchTaskCoin(),
            GamePopupRequest(context, context, true, true)
        )
    }

    /**
     * Requests the newcomer gift state; the listener gets the show-gift flag before any dialog is
     * built.
     */
    fun requestNewGift(activity: BaseActivity, listener: GiftStateListener) {
        // The flag passed as false here is the showLoading argument, while the exchange and game
        // requests pass true.
        RequestHelper.request(
            App.xtmService.fetchNewGift(),
            NewGiftRequest(listener, activity, activity, false, true)
        )
    }

    /**
     * First newcomer dialog: it shows the newSign coin amount, a pulsing double button that loads
     * the NewerVideo ad, and a confirm button that leads to newcomer dialog 3.
     */
    private fun buildNewerDialog2(activity: BaseActivity, data: NewGiftRet) {
        val dialog = FullWidthDialog(
            activity,
            R.style.DialogCommonStyle,
            Gravity.CENTER,
            true
        )
        // Not cancelable; the confirm button is the only way out of this dialog.
        dialog.setContentView(R.layout.dialog_newer2)
        dialog.setCancelable(false)
        val window = dialog.window
        if (window != null) {
            window.setGravity(Gravity.CENTER)
        }
        dialog.window?.setWindowAnimations(R.style.NewerDialogAnim)
        val tvCoin = dialog.findViewById<TextView>(R.id.tv_coin)
        val bannerLayout: AdBannerLayout = dialog.findViewById(R.id.express_container)
        val bannerContainer =
            dialog.findViewById<RelativeLayout>(R.id.rl_banner_container)
        // Declared as a TextView even though it acts as a button.
        val btDouble = dialog.findViewById<TextView>(R.id.bt_double)
        val anim: Animation = AnimationUtils.loadAnimation(App.instance, R.anim.scale_big_min)
        btDouble.startAnimation(anim)
        // newSign is shown as plain text through toString.
        tvCoin.text = data.newSign.toString()
        btDouble.setOnClickListener(NewerVideoClickListener(activity, tvCoin, data, btDouble))
        // Same TaskBanner slot and size as the other newcomer and sign-in dialogs.
        bannerLayout.loadLocalAd(
            activity,
            "TaskBanner",
            280,
            186,
            NewerDialog2BannerCallback(bannerContainer)
        )
        // The confirm handler closes this dialog and opens newcomer dialog 3 unless the banner
        // gate stops it.
        dialog.findViewById<Button>(R.id.btnConfirm).setOnClickListener(
            NewerDialog2ConfirmClickListener(
                bannerLayout,
                dialog,
                activity,
                data
            )
        )
        dialog.show()
    }

    /**
     * Confirm handler for newcomer dialog 2.
     */
    private class NewerDialog2ConfirmClickListener(
        private val bannerLayout: AdBannerLayout,
        private val dialog: FullWidthDialog,
        private val activity: BaseActivity,
        private val data: NewGiftRet
    ) : View.OnClickListener {
        /**
         * If showBanner returns true this dialog stays open and dialog 3 is not built for this
         * click.
         */
        override fun onClick(v: View) {
            if (AdBannerController.showBanner(bannerLayout)) {
                return
            }
            dialog.dismiss()
            buildNewerDialog3(activity, data)
        }
    }

    /**
     * Gets the show flag from NewGiftRequest: true unless the user is not new and has already
     * signed in.
     */
    interface GiftStateListener {
        fun onGiftState(state: Boolean)
    }

    /**
     * Reward flow entry point: it fetches ad info for the given tag, and AdInfoRequest shows the
     * reward dialog only when the first entry has a positive lTime.
     */
    fun showRewardDialog(activity: BaseActivity, bannerId: String) {
        // The banner id is used twice: as the request tag and as the banner slot for the reward
        // dialog.
        RequestHelper.request(
            App.xtmService.fetchAdInfoByTag(bannerId),
            AdInfoRequest(activity, bannerId, activity, false, false)
        )
    }

    /**
     * Asks the server to add coins, then AddCoinRequest shows a coin dialog; bannerId and videoId
     * default to TaskBanner and TaskVideo.
     */
    fun showVideoReward(
        activity: BaseActivity,
        type: Int,
        videoType: Int,
        amount: Int = 0,
        bannerId: String = "TaskBanner",
        videoId: String = "TaskVideo"
    ) {
        // showLoading is true here; on Status 200 AddCoinRequest posts REFRESH_COIN and shows the
        // dialog only for a positive coin count.
        RequestHelper.request(
            App.xtmService.addCoin(type, amount),
            AddCoinRequest(activity, videoType, bannerId, videoId, type, activity, true, false)
        )
    }

    /**
     * Fetches one recommendation; RecommendRequest shows it only if Status is 200 and the result
     * has a non-empty id.
     */
    fun showRecommendDialog(activity: BaseActivity) {
        RequestHelper.request(
            App.xtmService.fetchRecommend(),
            RecommendRequest(activity, activity, false, true)
        )
    }

    /**
     * Coin dialog built on the dialog_sign layout: description and progress are hidden, and the
     * cancel button gets confirmBtTxt and is enabled at once, with no countdown.
     */
    fun showSignDialog(
        activity: BaseActivity,
        coinCount: Int,
        confirmBtTxt: String,
        hasVideo: Boolean,
        bannerId: String,
        videoId: String,
        videoType: Int
    ) {
        val dialog = FullWidthDialog(
            activity,
            R.style.DialogCommonStyle,
            Gravity.CENTER,
            true
        )
        // Same layout as the sign-in dialog; this variant leaves its description and progress
        // views hidden.
        dialog.setContentView(R.layout.dialog_sign)
        dialog.setCancelable(false)
        val window = dialog.window
        if (window != null) {
            window.setGravity(Gravity.CENTER)
        }
        // Shown before its views are filled; the lookups still work because setContentView has
        // already installed the layout.
        dialog.show()
        val tvSignDesc = dialog.findViewById<TextView>(R.id.tv_sign_desc)
        val tvCoin = dialog.findViewById<TextView>(R.id.tv_coin)
        val bannerLayout: AdBannerLayout = dialog.findViewById(R.id.express_container)
        val cancelButton: Button = dialog.findViewById(R.id.btnCanelConfirm)
        val confirmButton: Button = dialog.findViewById(R.id.btnConfirm)
        val signProgress: SignInView = dialog.findViewById(R.id.sign_progress)
        val bannerContainer =
            dialog.findViewById<LinearLayout>(R.id.rl_banner_container)
        // The text also picks the branch in SignConfirmClickListener, so it must match "领取礼包"
        // exactly to reach the reward flow.
        cancelButton.text = confirmBtTxt
        cancelButton.isEnabled = true
        // Only the coin amount and the buttons remain visible from the sign-in layout.
        tvSignDesc.visibility = View.GONE
        signProgress.visibility = View.GONE
        tvCoin.text = coinCount.toString()
        // hasVideo true shows a pulsing video button; false hides it and clears any running
        // animation.
        if (hasVideo) {
            confirmButton.visibility = View.VISIBLE
            val anim = AnimationUtils.loadAnimation(App.instance, R.anim.scale_big_min)
            confirmButton.startAnimation(anim)
        } else {
            confirmButton.visibility = View.GONE
            confirmButton.clearAnimation()
        }
        // The banner id comes from the caller, so each caller picks its own ad slot.
        bannerLayout.loadLocalAd(
            activity, bannerId, 280, 186,
            SignDialogBannerCallback(bannerContainer)
        )
        // The video button loads whatever ad videoId names.
        confirmButton.setOnClickListener(
            SignVideoClickListener(
                activity,
                videoId,
                videoType,
                confirmButton,
                tvCoin
            )
        )
        // The cancel button chooses between the reward flow and a REFRESH_POWER event, and closes
        // the dialog unless the banner gate holds it.
        cancelButton.setOnClickListener(
            SignConfirmClickListener(
                bannerLayout,
                confirmBtTxt,
                activity,
                bannerId,
                dialog
            )
        )
    }

    /**
     * 摇奖
     */
    fun showWheelRewardDialog(activity: BaseActivity, coin: String, boxId: String) {
        // Box ids "a" to "d" pick the box1 to box4 images; the button pulses and loads the
        // WheelSurfVideo ad, and the dialog stays cancelable by back key or outside touch.
        val dialog = FullWidthDialog(
            activity,
            R.style.DialogCommonStyle,
            Gravity.CENTER,
            true
        )
        dialog.setContentView(R.layout.dialog_wheel_reward_bg)
        // Repeats the outside-touch setting from the constructor; setCancelable(false) is never
        // called, so this dialog stays cancelable.
        dialog.setCanceledOnTouchOutside(true)
        val window = dialog.window
        if (window != null) {
            window.setGravity(Gravity.CENTER)
        }
        val tvCoin = dialog.findViewById<TextView>(R.id.tv_coin)
        val boxImage = dialog.findViewById<ImageView>(R.id.iv_box)
        val anim = AnimationUtils.loadAnimation(App.instance, R.anim.scale_big_min)
        val dialogButton = dialog.findViewById<RelativeLayout>(R.id.dialog_bt)
        dialogButton.startAnimation(anim)

        tvCoin.text = coin
        // Any boxId other than the four letters keeps resId at 0 when it reaches setImageResource.
        var resId = 0
        when (boxId) {
            "a" -> resId = R.mipmap.box1
            "b" -> resId = R.mipmap.box2
            "c" -> resId = R.mipmap.box3
            "d" -> resId = R.mipmap.box4
        }
        boxImage.setImageResource(resId)
        // The dialog is not closed by this click; the listener only starts loading the ad.
        dialogButton.setOnClickListener(WheelVideoClickListener(activity, boxId, dialog))
        dialog.show()
    }

    /**
     * Each click starts a new load of the WheelSurfVideo ad for the activity.
     */
    private class WheelVideoClickListener(//  点击领取视频的逻辑
        private val activity: BaseActivity,
        tag: String,
        dialog: FullWidthDialog
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            AdLoader.loadAd(activity, "WheelSurfVideo", object : AdBannerCallback() {
            })
        }
    }

    /**
     * 竞猜
     */
    fun showGuessBoxDialog(
        activity: BaseActivity,
        coin: String,
        boxId: String,
        content: String,
        countKey: String
    ) {
        // Guess-result dialog: the coin text and content text come from the caller, "a" to "c"
        // pick box1 to box3, the close icon dismisses, and the pulsing button loads the GuessVideo
        // ad.
        val dialog = FullWidthDialog(
            activity,
            R.style.DialogCommonStyle,
            Gravity.CENTER,
            true
        )
        dialog.setContentView(R.layout.dialog_guess_box_bg)
        dialog.setCanceledOnTouchOutside(true)
        val window = dialog.window
        if (window != null) {
            window.setGravity(Gravity.CENTER)
        }
        val tvCoin = dialog.findViewById<TextView>(R.id.tv_coin)
        val imgClose = dialog.findViewById<ImageView>(R.id.imgClose)
        val boxImage = dialog.findViewById<ImageView>(R.id.iv_box)
        val txtContent = dialog.findViewById<TextView>(R.id.txtContent)
        val anim = AnimationUtils.loadAnimation(App.instance, R.anim.scale_big_min)
        val dialogButton = dialog.findViewById<RelativeLayout>(R.id.dialog_bt)
        dialogButton.startAnimation(anim)
        tvCoin.text = coin
        txtContent.text = content
        // Only three box ids are mapped here; "d", or any other value, keeps resId at 0.
        var resId = 0
        when (boxId) {
            "a" -> resId = R.mipmap.box1
            "b" -> resId = R.mipmap.box2
            "c" -> resId = R.mipmap.box3
        }
        boxImage.setImageResource(resId)
        // The close icon is the only control in this dialog that dismisses it; back key and
        // outside touch also cancel it.
        imgClose.setOnClickListener(DialogDismissClickListener(dialog))
        dialogButton.setOnClickListener(GuessVideoClickListener(activity, countKey, dialog))
        dialog.show()
    }

    /**
     * Each click starts loading the GuessVideo ad; the dialog stays open.
     */
    private class GuessVideoClickListener(
        private val activity: BaseActivity,
        tag: String,
        dialog: FullWidthDialog
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            AdLoader.loadAd(activity, "GuessVideo", object : AdBannerCallback() {
            })
        }
    }

    /**
     * Shared dismiss handler; it does nothing else.
     */
    private class DialogDismissClickListener(private val dialog: FullWidthDialog) :
        View.OnClickListener {
        override fun onClick(v: View) {
            dialog.dismiss()
        }
    }

    /**
     * Builds the recommendation dialog from a successful response; opening the entry dismisses it
     * and asks for the next one, and cancelling hands over to the TaskBanner reward flow.
     */
    class RecommendRequest(
        private val activity: BaseActivity,
        view: BaseView,
        showLoading: Boolean,
        cancelable: Boolean
    ) : ResponseSubscriber<RecommendRet>(view, showLoading, cancelable) {
        override fun onNext(t: Response<RecommendRet>) {
            super.onNext(t)
            // Any status other than 200 produces no dialog.
            if (t.Status == 200) {
                // An empty or null id means there is nothing to recommend, and no dialog appears.
                if (!TextUtils.isEmpty(t.Result.id)) {
                    val dialog = FullWidthDialog(
                        activity,
                        R.style.DialogCommonStyle,
                        Gravity.CENTER,
                        true
                    )
                    dialog.setContentView(R.layout.dialog_recommend)
                    dialog.setCancelable(false)
                    val window = dialog.window
                    if (window != null) {
                        window.setGravity(Gravity.CENTER)
                    }
                    dialog.show()
                    val adImage = dialog.findViewById<SimpleDraweeView>(R.id.iv_ad)
                    val confirmButton: Button = dialog.findViewById(R.id.btnConfirm)
                    val cancelText = dialog.findViewById<TextView>(R.id.tv_cancel)
                    val taskTitle = dialog.findViewById<TextView>(R.id.tv_task_title)
                    // Html.fromHtml renders the name in colour #FF5D00 inside the fixed Chinese
                    // sentence.
                    taskTitle.text =
                        Html.fromHtml("玩 <font color=\"#FF5D00\">" + t.Result.name + "</font> 天天领现金")
                    adImage.setImageURI(t.Result.recommendImg)
                    val anim =
                        AnimationUtils.loadAnimation(App.instance, R.anim.scale_big_min)
                    confirmButton.startAnimation(anim)
                    // The image and the button do the same thing: open jumpUrl through
                    // WebSchemeRedirect, dismiss, then send a fresh recommend request, so the
                    // dialog can reappear with the next result.
                    adImage.setOnClickListener {
                        WebSchemeRedirect.openScheme(activity, t.Result.jumpUrl, true)
                        dialog.dismiss()
                        showRecommendDialog(activity)
                    }
                    confirmButton.setOnClickListener {
                        WebSchemeRedirect.openScheme(activity, t.Result.jumpUrl, true)
                        dialog.dismiss()
                        showRecommendDialog(activity)
                    }
                    // Cancelling starts the TaskBanner reward flow instead of just closing.
                    cancelText.setOnClickListener {
                        dialog.dismiss()
                        showRewardDialog(activity, "TaskBanner")
                    }
                }
            }
        }
    }

    /**
     * Each click loads the TaskVideo ad; the dialog stays open.
     */
    private class TaskVideoClickListener(
        private val activity: BaseActivity,
        tvCoin: TextView,
        confirmButton: Button
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            AdLoader.loadAd(activity, "TaskVideo", object : AdBannerCallback() {

            })
        }
    }

    /**
     * Turns ad info for a banner tag into a timed reward dialog; the banner id is reused as the
     * banner slot inside that dialog.
     */
    class AdInfoRequest(
        private val activity: BaseActivity,
        private val bannerId: String,
        view: BaseView,
        showLoading: Boolean,
        cancelable: Boolean
    ) : ResponseSubscriber<AdInfoRet>(view, showLoading, cancelable) {
        override fun onNext(t: Response<AdInfoRet>) {
            super.onNext(t)
            if (t.Status == 200) {
                // A null or empty list produces no dialog.
                if (t.Result.list != null && t.Result.list.size > 0) {
                    // Only the first entry is read; any later entries are ignored.
                    val adInfo = t.Result.list[0]
                    val seconds = adInfo.lTime.toInt()
                    // A zero or negative time produces no dialog, so the reward flow ends
                    // silently.
                    if (seconds > 0) {
                        showRewardDialog(
                            activity, bannerId, seconds
                        )
                    }
                }
            }
        }

        /**
         * Private builder with the same name as the public one; it takes the seconds from the ad
         * info and is only reached through onNext above.
         */
        private fun showRewardDialog(activity: BaseActivity, bannerId: String, seconds: Int) {
            val dialog = FullWidthDialog(
                activity,
                R.style.DialogCommonStyle,
                Gravity.CENTER,
                true
            )
            dialog.setContentView(R.layout.dialog_reward)
            // Not cancelable; it closes only through the close icon or the get-reward button.
            dialog.setCancelable(false)
            val window = dialog.window
            if (window != null) {
                window.setGravity(Gravity.CENTER)
            }
            val bgImage = dialog.findViewById<ImageView>(R.id.iv_bg)
            val countText = dialog.findViewById<TextView>(R.id.tv_count_down)
            val getRewardView = dialog.findViewById<ImageView>(R.id.iv_get_reward)
            val closeView = dialog.findViewById<ImageView>(R.id.iv_close)
            val bannerLayout: AdBannerLayout = dialog.findViewById(R.id.express_container)
            val countContainer =
                dialog.findViewById<RelativeLayout>(R.id.rl_count_down_container)
            // 背景转圈动画
            val anim: Animation =
                AnimationUtils.loadAnimation(App.instance, R.anim.rotate)
            // A linear interpolator keeps the rotating background at a constant speed.
            anim.interpolator = LinearInterpolator()
            bgImage.startAnimation(anim)

            // 领取按钮放大缩小效果
            var btnAnim: Animation =
                AnimationUtils.loadAnimation(App.instance, R.anim.scale_big_min)
            // The get-reward image pulses the whole time, even while it is disabled.
            getRewardView.startAnimation(btnAnim)
            // Whichever comes first enables it again: the countdown's onFinish or the banner's
            // onAdShow.
            getRewardView.isEnabled = false
            // One extra second is added: 5 seconds from the server gives a 6000 ms timer with 1000
            // ms ticks.
            val millisInFuture = (seconds + 1) * 1000
            RewardCountDownTimer(
                countText,
                closeView,
                countContainer,
                getRewardView,
                seconds,
                millisInFuture.toLong(),
                1000
            ).start()
            // Uses 267 by 178, smaller than the other dialogs' banners; when the ad shows,
            // RewardBannerCallback enables the get-reward image.
            bannerLayout.loadLocalAd(activity, bannerId, 267, 178,
                RewardBannerCallback(getRewardView)
            )
            // The get-reward click tracks the banner, then dismisses after a 300 ms delay.
            getRewardView.setOnClickListener(
                RewardGetClickListener(
                    bannerLayout,
                    getRewardView,
                    dialog
                )
            )
            // Closing posts REWARD_DIALOG_DISMISS before dismissing, just as claiming does.
            closeView.setOnClickListener(RewardCloseClickListener(dialog))
            dialog.show()
        }

        /**
         * Reward dialog countdown: it updates the label each second, and when finished it reveals
         * the close icon, hides the count area and enables claiming.
         */
        private class RewardCountDownTimer(
            private val countText: TextView,
            private val closeView: ImageView,
            private val countContainer: RelativeLayout,
            private val getRewardView: ImageView,
            seconds: Int,
            millisInFuture: Long,
            countDownInterval: Long
        ) : CountDownTimer(millisInFuture, countDownInterval) {
            /**
             * Seconds are rounded down: 4999 ms remaining reads "限时4秒领取".
             */
            override fun onTick(millisUntilFinished: Long) {
                countText.text =
                    "限时" + (millisUntilFinished / 1000).toInt() + "秒领取"
            }

            /**
             * Runs once, when the timer expires; nothing in this code cancels the timer when the
             * dialog closes earlier.
             */
            override fun onFinish() {
                countText.text = "限时领取"
                // The close icon is made visible only here, at the end of the countdown.
                closeView.visibility = View.VISIBLE
                // INVISIBLE hides the count area but keeps its space in the layout, so the other
                // views do not shift.
                countContainer.visibility = View.INVISIBLE
                getRewardView.isEnabled = true
            }
        }

        /**
         * Posts REWARD_DIALOG_DISMISS so listeners learn the dialog is closing, then dismisses it.
         */
        private class RewardCloseClickListener(//关闭弹窗
            private val dialog: FullWidthDialog
        ) : View.OnClickListener {
            override fun onClick(v: View) {
                EventBus.getDefault().post(CmdEvent.REWARD_DIALOG_DISMISS)
                dialog.dismiss()
            }
        }

        /**
         * Records the banner with AdDisplayTracker at once, and closes the dialog after a 300 ms
         * delay.
         */
        private class RewardGetClickListener(//领取逻辑
            private val bannerLayout: AdBannerLayout,
            private val getRewardView: ImageView,
            private val dialog: FullWidthDialog
        ) : View.OnClickListener {
            override fun onClick(v: View) {
                // Tracking happens at click time, before the delay starts.
                AdDisplayTracker.trackBanner(bannerLayout)
                // The delay runs on the get-reward view's handler; the event is posted and the
                // dialog dismissed together, in that order.
                getRewardView.postDelayed(object : Runnable {
                    override fun run() {
                        EventBus.getDefault().post(CmdEvent.REWARD_DIALOG_DISMISS)
                        dialog.dismiss()
                    }
                }, 300)
            }
        }

        /**
         * Enables the get-reward image as soon as the banner ad shows; it overrides no hidden
         * handler, so it never disables the image again.
         */
        private class RewardBannerCallback(private val imageView: ImageView) : AdBannerCallback() {
            override fun onAdShow() {
                imageView.setEnabled(true)
            }
        }
    }

    /**
     * Each click loads the NewerVideo ad; the dialog stays open.
     */
    private class NewerVideoClickListener(
        private val activity: BaseActivity,
        tvCoin: TextView,
        ret: NewGiftRet,
        btDouble: TextView
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            AdLoader.loadAd(activity, "NewerVideo", object : AdBannerCallback() {

            })
        }
    }

    /**
     * Loads the ad named by videoId on each click.
     */
    private class SignVideoClickListener(
        private val activity: BaseActivity,
        private val videoId: String,
        videoType: Int,
        confirmButton: Button,
        tvCoin: TextView
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            AdLoader.loadAd(activity, videoId, object : AdBannerCallback() {

            })
        }
    }

    /**
     * Shows the game-coin popup; with banner 1 in the result it loads GameBanner and holds the
     * button for 4 seconds, and otherwise the button dismisses at once.
     */
    private class GamePopupRequest(
        private val context: BaseActivity,
        view: BaseView,
        showLoading: Boolean,
        cancelable: Boolean
    ) : ResponseSubscriber<UdgeThePopUpRet>(view, showLoading, cancelable) {
        override fun onNext(t: Response<UdgeThePopUpRet>) {
            super.onNext(t)
            if (t.Status == 200) {
                // Only a banner value of exactly 1 turns on the ad path.
                val isShowAd = t.Result.banner == 1
                // Two-argument constructor: not full width, no gravity argument, and a different
                // theme from the other dialogs.
                val dialog = FullWidthDialog(context, R.style.CustomConfirmDialog)
                dialog.setContentView(R.layout.qbb_dialog_game_coin)
                val window = dialog.window
                // Gravity is set on the window's attributes object directly rather than through
                // setGravity.
                window!!.attributes.gravity = Gravity.CENTER
                dialog.setCancelable(false)
                val rlAdContainer = dialog.findViewById<RelativeLayout>(R.id.rl_ad_container)
                val bannerLayout = dialog.findViewById<AdBannerLayout>(R.id.express_container)
                val button = dialog.findViewById<Button>(R.id.dilog_bt)
                // With the ad, the button gets no listener from this code until the countdown
                // ends.
                if (isShowAd) {
                    bannerLayout.loadLocalAd(
                        context, "GameBanner", 268, 178,
                        GamePopupBannerCallback(rlAdContainer)
                    )
                    // 4000 ms countdown with a 1000 ms tick, the same length as the sign-in
                    // dialog's.
                    GamePopupCountDownTimer(button, dialog, 4000, 1000).start()
                } else {
                    // Without an ad, the button can dismiss at once.
                    button.text = "我知道了"
                    button.setOnClickListener(GamePopupDismissClickListener(dialog))
                }
                dialog.show()
            }
        }

        /**
         * Countdown that locks the game popup's button, then lets it dismiss.
         */
        private class GamePopupCountDownTimer(
            private val button: Button,
            private val dialog: FullWidthDialog,
            millisInFuture: Long,
            countDownInterval: Long
        ) :
            CountDownTimer(millisInFuture, countDownInterval) {
            /**
             * Shows the whole seconds left in the label: 1999 ms remaining shows 1.
             */
            override fun onTick(millisUntilFinished: Long) {
                val seconds = (millisUntilFinished / 1000).toInt()
                button.text = "我知道了 （ " + seconds + " s）"
            }

            /**
             * The dismiss listener is attached only here.
             */
            override fun onFinish() {
                button.text = "我知道了"
                button.setOnClickListener {
                    dialog.dismiss()
                }
            }
        }

        /**
         * Shows the ad container with a push-in animation when the ad appears, and removes it with
         * GONE when the ad is hidden.
         */
        private class GamePopupBannerCallback(private val layout: RelativeLayout) : AdBannerCallback() {

            /**
             * Visibility is set before the animation starts so that the animation is seen.
             */
            override fun onAdShow() {
                layout.visibility = View.VISIBLE
                val anim: Animation = AnimationUtils.loadAnimation(
                    App.instance,
                    R.anim.dialog_bottom_item_push_top_in
                )
                layout.startAnimation(anim)

            }
            /**
             * No animation is used for hiding.
             */
            override fun onAdHidden() {
                layout.visibility = View.GONE
            }

        }

        /**
         * Dismisses the game popup; its onClick takes a nullable View.
         */
        class GamePopupDismissClickListener(private val dialog: FullWidthDialog) :
            View.OnClickListener {
            override fun onClick(v: View?) {
                dialog.dismiss()
            }

        }

        /**
         * After the base handling, a fixed network-problem toast is shown.
         */
        override fun onError(e: Throwable) {
            super.onError(e)
            ToastUtil.show("哦？网络开小差了？\n快去检查一下网络设置吧")
        }
    }

    /**
     * Shows or hides newcomer dialog 2's banner container as the ad appears or is hidden.
     */
    private class NewerDialog2BannerCallback(private val layout: RelativeLayout) :
        AdBannerCallback() {
        override fun onAdShow() {
            layout.visibility = View.VISIBLE
        }

        override fun onAdHidden() {
            layout.visibility = View.GONE
        }

    }

    /**
     * Same visibility toggle for newcomer dialog 3's container.
     */
    private class NewerDialog3BannerCallback(private val layout: RelativeLayout) :
        AdBannerCallback() {
        override fun onAdShow() {
            layout.visibility = View.VISIBLE
        }

        override fun onAdHidden() {
            layout.visibility = View.GONE
        }

    }

    /**
     * Visibility toggle for the sign-in dialog's LinearLayout banner container.
     */
    private class SignBannerCallback(private val layout: LinearLayout) : AdBannerCallback() {

        override fun onAdShow() {
            layout.visibility = View.VISIBLE
        }

        override fun onAdHidden() {
            layout.visibility = View.GONE
        }

    }

    /**
     * Cancel handler for showSignDialog: it chooses between the reward flow and a power refresh,
     * then closes.
     */
    private class SignConfirmClickListener(//点击领取
        private val bannerLayout: AdBannerLayout,
        private val buttonText: String,
        private val activity: BaseActivity,
        private val bannerId: String,
        private val dialog: FullWidthDialog
    ) : View.OnClickListener {
        /**
         * If the banner gate returns true, nothing else happens for this click.
         */
        override fun onClick(v: View) {
            if (AdBannerController.showBanner(bannerLayout)) {
                return
            }
            // Exact string match: only "领取礼包" opens the reward flow, and any other text, including
            // small variants, posts REFRESH_POWER.
            if (buttonText == "领取礼包") {
                showRewardDialog(activity, bannerId)
            } else {
                EventBus.getDefault().post(CmdEvent.REFRESH_POWER)
            }
            // Dismissed on both branches, after the request or event has been sent.
            dialog.dismiss()
        }
    }

    /**
     * Visibility toggle for showSignDialog's banner container.
     */
    private class SignDialogBannerCallback(private val layout: LinearLayout) : AdBannerCallback() {
        override fun onAdShow() {
            layout.visibility = View.VISIBLE
        }

        override fun onAdHidden() {
            layout.visibility = View.GONE
        }
    }

    /**
     * Handles the add-coin response: on Status 200 it refreshes coins and, for a positive count,
     * shows a coin dialog whose video and banner ids come from the caller.
     */
    class AddCoinRequest(
        private val activity: BaseActivity,
        private val videoType: Int,
        private val bannerId: String,
        private val videoId: String,
        type: Int,
        view: BaseView,
        showLoading: Boolean,
        cancelable: Boolean
    ) : ResponseSubscriber<AddCoinRet>(
        view, showLoading, cancelable
    ) {

        /**
         * Only the 200 and 202 branches exist; other statuses do nothing after the base handling.
         */
        override fun onNext(t: Response<AddCoinRet>) {
            super.onNext(t)
            when (t.Status) {
                202 -> {
                    t.Result.seconds
                }
                // REFRESH_COIN is posted for every 200 response, even one with a count of zero.
                200 -> {
                    EventBus.getDefault().post(CmdEvent.REFRESH_COIN)
                    // coinCount is a String; it is parsed here and shown as text below.
                    val count = t.Result.coinCount
                    // Counts of 0 or less produce no dialog; a value that is not numeric makes
                    // toInt throw NumberFormatException inside onNext.
                    if (count.toInt() > 0) {
                        showSignDialog(count)
                    }
                }
            }
        }

        /**
         * Coin dialog built on dialog_sign with the 4-second cancel countdown; after it, the
         * cancel button goes through the banner gate and then into the reward flow for this
         * bannerId.
         */
        private fun showSignDialog(coin: String) {
            val dialog = FullWidthDialog(
                activity,
                R.style.DialogCommonStyle,
                Gravity.CENTER,
                true
            )
            // Not cancelable; after the countdown the cancel button is the way out.
            dialog.setContentView(R.layout.dialog_sign)
            dialog.setCancelable(false)
            val window = dialog.window
            if (window != null) {
                window.setGravity(Gravity.CENTER)
            }
            // Shown before its views are filled, as in the public showSignDialog.
            dialog.show()
            val tvSignDesc = dialog.findViewById<TextView>(R.id.tv_sign_desc)
            val tvCoin = dialog.findViewById<TextView>(R.id.tv_coin)
            val bannerLayout: AdBannerLayout = dialog.findViewById(R.id.express_container)
            val cancelButton: Button = dialog.findViewById(R.id.btnCanelConfirm)
            val confirmButton: Button = dialog.findViewById(R.id.btnConfirm)
            val signProgress: SignInView = dialog.findViewById(R.id.sign_progress)
            val bannerContainer =
                dialog.findViewById<LinearLayout>(R.id.rl_banner_container)
            // Description and progress are hidden, so only the coin amount and buttons remain.
            tvSignDesc.visibility = View.GONE
            signProgress.visibility = View.GONE
            tvCoin.text = coin
            // videoType 0 hides the video button; any other value shows it and starts the pulse.
            if (videoType == 0) {
                confirmButton.visibility = View.GONE
                confirmButton.clearAnimation()
            } else {
                confirmButton.visibility = View.VISIBLE
                confirmButton.startAnimation(
                    AnimationUtils.loadAnimation(App.instance, R.anim.scale_big_min)
                )
            }
            // Anonymous 4000 ms countdown with a 1000 ms tick; the cancel button has no click
            // listener until onFinish.
            object : CountDownTimer(4000, 1000) {
                /**
                 * Truncated seconds, so 3500 ms reads "3s".
                 */
                override fun onTick(millisUntilFinished: Long) {
                    cancelButton.text =
                        (millisUntilFinished / 1000).toInt().toString() + "s"
                }

                /**
                 * After the countdown, a click closes the dialog and requests reward info unless
                 * showBanner returns true.
                 */
                override fun onFinish() {
                    cancelButton.text = "我知道了"
                    cancelButton.isEnabled = true
                    // A true result from showBanner keeps the dialog open for this click.
                    cancelButton.setOnClickListener {
                        if (AdBannerController.showBanner(bannerLayout)) {
                            return@setOnClickListener
                        }
                        dialog.dismiss()
                        showRewardDialog(activity, bannerId)
                    }
                }
            }.start()
            // The banner slot comes from the caller's bannerId, which defaults to TaskBanner in
            // showVideoReward.
            bannerLayout.loadLocalAd(
                activity,
                bannerId,
                280,
                186,
                AddCoinBannerCallback(bannerContainer)
            )
            // Each click loads the ad named by videoId, which defaults to TaskVideo.
            confirmButton.setOnClickListener {
                AdLoader.loadAd(
                    activity, videoId, object : AdBannerCallback() {

                    }
                )
            }
        }

        /**
         * Visibility toggle for this dialog's banner container.
         */
        class AddCoinBannerCallback(private val layout: LinearLayout) : AdBannerCallback() {
            override fun onAdShow() {
                layout.visibility = View.VISIBLE
            }

            override fun onAdHidden() {
                layout.visibility = View.GONE
            }

        }
    }

    /**
     * Reports the gift state to the listener, then opens the sign-in dialog for isNew 1 or the
     * newcomer chain for any other value.
     */
    class NewGiftRequest(
        private val stateListener: AdDialogs.GiftStateListener,
        private val activity: BaseActivity,
        view: BaseView,
        showLoading: Boolean,
        cancelable: Boolean
    ) : ResponseSubscriber<NewGiftRet>(
        view, showLoading, cancelable
    ) {
        /**
         * Only a Status of 200 does anything; other statuses do nothing after the base handling.
         */
        override fun onNext(t: Response<NewGiftRet>) {
            super.onNext(t)
            if (t.Status == 200) {
                val result = t.Result
                // isNew 0 gives true; otherwise the flag is isSign == 0. So isNew 1 and isSign 1
                // gives false, and isNew 1 and isSign 0 gives true.
                val show =
                    if (result.isNew == 0) true else result.signInfo
                        .isSign == 0
                // The listener is called before any dialog is built.
                stateListener.onGiftState(show)
                if (result.isNew == 1) {//开启签到
                    buildSignInDialog(activity, t.Result)
                } else {
                    // REFRESH_COIN is posted here for the newcomer path; on the sign-in path
                    // buildSignInDialog posts it only if the user has not signed in.
                    EventBus.getDefault().post(CmdEvent.REFRESH_COIN)
                    // Newcomer dialog 2 leads to dialog 3 and then to sign-in through its confirm
                    // buttons.
                    buildNewerDialog2(activity, t.Result)
                }
            }
        }

        /**
         * Shows the same fixed network-problem toast as the game popup.
         */
        override fun onError(e: Throwable) {
            super.onError(e)
            ToastUtil.show("哦？网络开小差了？\n快去检查一下网络设置吧")
        }
    }

    /**
     * Builds the coin-to-cash exchange dialog: the ratio, the balance and the cash amount, with a
     * confirm button that is enabled only when the balance reaches one exchange unit.
     */
    class ChangeCashRequest(
        private val activity: BaseActivity,
        view: BaseView,
        showLoading: Boolean,
        cancelable: Boolean
    ) : ResponseSubscriber<ChangeCashInfoRet>(
        view, showLoading, cancelable
    ) {
        /**
         * Only a Status of 200 builds the dialog.
         */
        override fun onNext(t: Response<ChangeCashInfoRet>) {
            super.onNext(t)
            if (t.Status == 200) {
                // setCancelable(false) is never called here, so back key and outside touch close
                // this dialog too.
                val dialog = FullWidthDialog(activity,
                    R.style.DialogCommonStyle,
                    Gravity.CENTER,
                    true
                )
                // The close icon and a successful exchange are the only paths this code provides
                // for dismissing it.
                dialog.setContentView(R.layout.dialog_change_cash)
                val window = dialog.window
                if (window != null) {
                    window.setGravity(Gravity.CENTER)
                }
                val tvTips = dialog.findViewById<TextView>(R.id.tv_tips)
                val ratio = dialog.findViewById<TextView>(R.id.ratio)
                val tvCoin = dialog.findViewById<TextView>(R.id.tv_coin)
                val tvCash = dialog.findViewById<TextView>(R.id.tv_cash)
                val confirmButton =dialog.findViewById<Button>(R.id.btnConfirm)
                val result = t.Result
                // exchange is the coin count worth 1 元, and the tip says coins exchange only in
                // multiples of it.
                tvTips.text = "金币只能兑换" + result.exchange + "的倍数"
                ratio.text = result.exchange.toString() + "金币=1元"
                tvCoin.text = result.balanceCoin
                tvCash.text = result.withdrawCash.toString()
                // balanceCoin is a String parsed with toInt; a value that is not numeric throws
                // NumberFormatException here.
                val coin = result.balanceCoin.toInt()
                // Example: exchange 10000 with balance 12500 enables the button; a balance of 9000
                // leaves it disabled.
                if (coin >= result.exchange) {
                    confirmButton.isEnabled = true
                    confirmButton.setBackgroundResource(R.mipmap.dialog_success_bt)
                } else {
                    // The disabled branch keeps the layout's own background; only the enabled
                    // branch sets dialog_success_bt.
                    confirmButton.isEnabled = false
                }
                // The close icon just dismisses, with no event posted.
                dialog.findViewById<ImageView>(R.id.close).setOnClickListener {
                    dialog.dismiss()
                }

                // Each click sends an exchange request with a loading view; no amount is sent from
                // this code.
                confirmButton.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        // A new request is sent per click, and the dialog stays open until one
                        // succeeds.
                        RequestHelper.request(
                            App.xtmService.exchangeCash(),
                            object : ResponseSubscriber<JSONObject>(
                                activity, true, true) {
                                // This t is the exchange response and hides the outer response of
                                // the same name.
                                override fun onNext(t: Response<JSONObject>) {
                                    super.onNext(t)
                                    // On success it shows a toast, closes the dialog and asks coin
                                    // displays to refresh; other statuses leave the dialog open.
                                    if (t.Status == 200) {
                                        ToastUtil.show("兑换成功")
                                        dialog.dismiss()
                                        EventBus.getDefault().post(CmdEvent.REFRESH_COIN)
                                    }
                                }
                            }
                        )
                    }
                })
                // Here the banner layout itself, not a separate container, is passed to the
                // visibility callback.
                val bannerLayout: AdBannerLayout = dialog.findViewById<AdBannerLayout>(R.id.express_container)
                // Uses the ChangeCashBanner slot at 280 by 186.
                bannerLayout.loadLocalAd(
                    activity,
                    "ChangeCashBanner",
                    280,
                    186,
                    ChangeCashBannerCallback(bannerLayout)
                )
                // Shown only after the values, listeners and banner request are in place.
                dialog.show()
            }
        }

        /**
         * Same network-problem toast after the base error handling.
         */
        override fun onError(e: Throwable) {
            super.onError(e)
            ToastUtil.show("哦？网络开小差了？\n快去检查一下网络设置吧")
        }
        /**
         * Shows or hides the banner layout itself as the ad appears or is hidden.
         */
        class ChangeCashBannerCallback(private val layout: AdBannerLayout) : AdBannerCallback() {
            override fun onAdShow() {
                layout.visibility = View.VISIBLE
            }

            override fun onAdHidden() {
                layout.visibility = View.GONE
            }

        }

    }

}
