package com.jaltavo.perpetualcalendar.network

import com.jaltavo.perpetualcalendar.bean.event.ActivityLifeCircleEvent
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * Runs a request: subscribes on an IO thread, delivers to the subscriber on the main thread,
 * and stops when the subscriber's view emits DESTROY.
 */
object RequestHelper {

    /**
     * @param delay milliseconds to wait before the request is sent; 0 sends it at once.
     */
    @JvmOverloads
    fun <T> request(
        observable: Observable<Response<T>>,
        subscriber: ResponseSubscriber<T>,
        delay: Long = 0
    ) {
        var source = observable
        if (delay > 0) {
            source = source.delaySubscription(delay, TimeUnit.MILLISECONDS)
        }
        source.subscribeOn(Schedulers.io())
            .takeUntil(subscriber.baseView.publishSubject.filter { it == ActivityLifeCircleEvent.DESTROY })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(subscriber)
    }
}
