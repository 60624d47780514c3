package com.jaltavo.perpetualcalendar

import android.app.Activity
import java.lang.ref.WeakReference

/**
 * Keeps the splash screen (WelcomeUI) that is currently open: it registers itself when created
 * and unregisters when destroyed. Held weakly, so a destroyed screen is never kept alive.
 */
object ActivityTracker {

    private var current: WeakReference<Activity>? = null

    fun register(activity: Activity) {
        current = WeakReference(activity)
    }

    fun unregister() {
        current = null
    }
}
