package com.jaltavo.perpetualcalendar

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Tells when the app as a whole comes to the foreground (its first activity starts) and goes to
 * the background (its last started activity stops), from the activity lifecycle callbacks.
 */
class AppLifecycleMonitor {

    interface ForegroundListener {
        fun onForeground()
        fun onBackground()
    }

    private var startedCount = 0
    // Set while an activity is being recreated for a configuration change: its stop and start are
    // no trip to the background and back.
    private var changingConfigurations = false

    fun addForegroundListener(app: Application, listener: ForegroundListener) {
        app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityStarted(activity: Activity) {
                startedCount++
                if (startedCount == 1 && !changingConfigurations) {
                    listener.onForeground()
                }
                changingConfigurations = false
            }

            override fun onActivityStopped(activity: Activity) {
                startedCount--
                changingConfigurations = activity.isChangingConfigurations
                if (startedCount == 0 && !changingConfigurations) {
                    listener.onBackground()
                }
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }
}
