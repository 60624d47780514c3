package com.jaltavo.perpetualcalendar

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.View
import com.jaltavo.perpetualcalendar.bean.event.ActivityLifeCircleEvent
import com.jaltavo.perpetualcalendar.network.BaseView
import rx.subjects.PublishSubject

/**
 * Base of the pages: a request made with a page as its view ends when the page is destroyed, and
 * its loading dialog is the one of the page's activity.
 */
abstract class BaseFragment : Fragment(), BaseView {

    override val publishSubject: PublishSubject<ActivityLifeCircleEvent> = PublishSubject.create()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        publishSubject.onNext(ActivityLifeCircleEvent.CREATE)
    }

    override fun onStart() {
        super.onStart()
        publishSubject.onNext(ActivityLifeCircleEvent.START)
    }

    override fun onResume() {
        super.onResume()
        publishSubject.onNext(ActivityLifeCircleEvent.RESUME)
    }

    override fun onPause() {
        publishSubject.onNext(ActivityLifeCircleEvent.PAUSE)
        super.onPause()
    }

    override fun onStop() {
        publishSubject.onNext(ActivityLifeCircleEvent.STOP)
        super.onStop()
    }

    override fun onDestroy() {
        publishSubject.onNext(ActivityLifeCircleEvent.DESTROY)
        super.onDestroy()
    }

    /** The page's view; throws when it has none (before onCreateView or after onDestroyView). */
    fun requireView(): View {
        return view ?: throw IllegalStateException("Fragment $this has no view")
    }

    override fun showDialog(msg: String, cancelable: Boolean) {
        (activity as? BaseView)?.showDialog(msg, cancelable)
    }

    override fun dismissDialog() {
        (activity as? BaseView)?.dismissDialog()
    }
}
