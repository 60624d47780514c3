@file:Suppress("DEPRECATION")

package com.jaltavo.perpetualcalendar.network

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import com.jaltavo.perpetualcalendar.bean.event.ActivityLifeCircleEvent
import rx.subjects.PublishSubject
import java.util.WeakHashMap

/**
 * What a request needs from the screen (or service) that makes it: the lifecycle events that end
 * the request, and the loading dialog shown while it runs.
 */
interface BaseView {

    /** Lifecycle events of this view; RequestHelper ends a request on DESTROY. */
    val publishSubject: PublishSubject<ActivityLifeCircleEvent>

    fun showDialog(msg: String, cancelable: Boolean)

    fun dismissDialog()

    /**
     * The loading dialog, one per activity: show() opens it (or updates the open one),
     * dismiss() closes it.
     */
    class LoadingDialog private constructor(context: Context) : ProgressDialog(context) {

        companion object {
            private val dialogs = WeakHashMap<Activity, LoadingDialog>()

            @JvmStatic
            fun show(activity: Activity, msg: String, cancelable: Boolean) {
                val dialog = dialogs.getOrPut(activity) { LoadingDialog(activity) }
                dialog.setMessage(msg)
                dialog.setCancelable(cancelable)
                dialog.setCanceledOnTouchOutside(false)
                if (!dialog.isShowing) {
                    dialog.show()
                }
            }

            @JvmStatic
            fun dismiss(activity: Activity) {
                val dialog = dialogs.remove(activity)
                if (dialog != null && dialog.isShowing) {
                    dialog.dismiss()
                }
            }
        }
    }
}
