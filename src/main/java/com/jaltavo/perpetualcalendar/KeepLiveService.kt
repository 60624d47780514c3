/*
 * Keeps the app running as a foreground service whose notification shows how long remains until
 * the next red packet can be claimed. Each start command and each REFRESH_COIN or LOGIN event goes
 * through fetchCountdown. It first posts a zero-time notification, then asks the server for the
 * remaining seconds. On success it runs a one-second CountDownTimer that redraws the notification
 * on every tick. The timer field is shared by these paths and is cancelled before replacement and
 * on destroy, so at most one countdown runs at a time.
 */
package com.jaltavo.perpetualcalendar

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.IBinder
import android.support.v4.app.NotificationCompat
import android.widget.RemoteViews
import com.cs.calculate.R
import com.jaltavo.perpetualcalendar.bean.AddCoinRet
import com.jaltavo.perpetualcalendar.bean.event.ActivityLifeCircleEvent
import com.jaltavo.perpetualcalendar.bean.event.CmdEvent
import com.jaltavo.perpetualcalendar.network.BaseView
import com.jaltavo.perpetualcalendar.network.RequestHelper
import com.jaltavo.perpetualcalendar.network.Response
import com.jaltavo.perpetualcalendar.network.ResponseSubscriber
import com.jaltavo.perpetualcalendar.util.DateUtil
import com.jaltavo.perpetualcalendar.util.Logger
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rx.subjects.PublishSubject

/**
 * Service with no UI: the BaseView dialog hooks do nothing. It keeps one foreground notification
 * counting down to the next claim from the red-packet result.
 */
class KeepLiveService : Service(), BaseView {
    /**
     * Required by BaseView; the service passes itself as the view to ResponseSubscriber, so each
     * service instance carries its own subject.
     */
    override val publishSubject: PublishSubject<ActivityLifeCircleEvent> = PublishSubject.create()
    override fun showDialog(msg: String, cancelable: Boolean) {

    }

    override fun dismissDialog() {

    }

    /**
     * The current countdown, replaced on each successful fetch and cleared in onFinish, so null
     * means no countdown is running.
     */
    var timer: CountDownTimer? = null
    override fun onBind(intent: Intent?): IBinder? {
        Logger.info("hhh---,onBind")
        return null
    }

    override fun onCreate() {
        super.onCreate()
        Logger.info("hhh---,onCreate")
    }

    override fun onDestroy() {
        super.onDestroy()

        Logger.info("hhh---,onDestroy")
        // Cancelling stops further onTick calls, which would otherwise keep calling
        // startForeground after destroy; unregistering stops refresh events from reaching this
        // instance.
        timer?.cancel()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CmdEvent) {
        // Only these two commands refetch the countdown; every other CmdEvent is ignored.
        if (event == CmdEvent.REFRESH_COIN || event == CmdEvent.LOGIN) {


            fetchCountdown()
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Logger.info("hhh---,onStartCommand")

        // EventBus throws if the same subscriber registers twice, and onStartCommand can run many
        // times for one instance, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }


        fetchCountdown()
        // START_STICKY asks the system to recreate the service after it is killed, which runs
        // onStartCommand again and restarts the countdown.
        return START_STICKY
    }

    private fun fetchCountdown() {
        // Posting before the request puts the service in the foreground at once, showing the
        // claim-ready text until the server answers.
        showForegroundNotification(0)
        RequestHelper.request(App.xtmService.fetchRedPacketCoin(), object : ResponseSubscriber<AddCoinRet>(this, false, false) {
            override fun onError(throwable: Throwable?) {
                super.onError(throwable)

                showForegroundNotification(0)

            }

            override fun onNext(t: Response<AddCoinRet>) {
                super.onNext(t)
                if (t.Status == 200) {

                    // Cancelling the old timer first keeps two countdowns from redrawing the same
                    // notification in turn.
                    timer?.cancel()
                    timer = null
                    // Seconds become milliseconds with a one-second interval: 1800 seconds gives
                    // 1,800,000 ms and about 1800 ticks.
                    timer = object : CountDownTimer((t.Result.getSeconds() * 1000).toLong(), 1000L) {


                        override fun onFinish() {
                            showForegroundNotification(0)

                            timer?.cancel()
                            timer = null
                        }

                        override fun onTick(millisUntilFinished: Long) {
                            // Whole seconds left, rounded down: 1,799,400 ms shows as 1799.
                            showForegroundNotification((millisUntilFinished / 1000).toInt())
                        }

                    }
                    timer?.start()
                } else {
                    // A non-200 status is treated like a request error and leaves the claim-ready
                    // notification in place.
                    showForegroundNotification(0)

                }
            }

        })
    }


    override fun onUnbind(intent: Intent?): Boolean {
        Logger.info("hhh---,onUnbind")
        return super.onUnbind(intent)
    }

    /**
     * Rebuilds the whole notification on every call, including once per tick. Reusing id 111 in
     * startForeground replaces the shown notification instead of adding a new one.
     */
    private fun showForegroundNotification(time: Int) {
        var builder: NotificationCompat.Builder = when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> {


                val manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
                val name = "sampleapp" + "Channel"
                val channelId = "sampleapp"

                val channel = NotificationChannel(channelId, name, NotificationManager.IMPORTANCE_DEFAULT)
                channel.enableVibration(false)
                channel.enableLights(false)
                channel.setSound(null, null)
                // Creating a channel whose id already exists does not add a second channel, so
                // repeating this every tick is allowed.
                manager.createNotificationChannel(channel)
                NotificationCompat.Builder(this, channelId).apply {
                    setDefaults(NotificationCompat.DEFAULT_ALL)
                }

            }
            else -> {

                NotificationCompat.Builder(this).apply {
                    setVibrate(null)
                    setVibrate(longArrayOf())
                    setSound(null)
                    setLights(0, 0, 0)
                    setDefaults(8)
                }

            }
        }

        var bundle = Bundle().apply {
            putString("Push_Url", "calendar://app/task")
        }
        val intent = Intent(this, BlankActivity::class.java)
        intent.putExtras(bundle)
        val notifyView = RemoteViews(packageName, R.layout.layout_keep_live_notify_no_login)
        // A positive time shows the countdown text and the earn-coins button; zero shows the
        // packet-waiting text and the claim-now button.
        if (time > 0) {
            notifyView.setTextViewText(R.id.tv_mine_coin, "距离下一次领红包：" + DateUtil.formatSeconds(time))
            notifyView.setTextViewText(R.id.tv_coin, "连续签到得现金红包")
            notifyView.setTextViewText(R.id.tv_bt, "去赚金币")
        } else {
            notifyView.setTextViewText(R.id.tv_mine_coin, "你有一个红包待领取")
            notifyView.setTextViewText(R.id.tv_coin, "每半小时可领取一次")
            notifyView.setTextViewText(R.id.tv_bt, "立即领取")
        }
        builder.apply {
            setCustomContentView(notifyView)
            setCustomBigContentView(notifyView)
            // Tapping opens BlankActivity with the Push_Url extra set above.
            setContentIntent(PendingIntent.getActivity(this@KeepLiveService, 0, intent, 0))
            setSmallIcon(R.mipmap.ic_launcher)
        }

        val notification = builder.build()
        startForeground(111, notification)
    }

}
