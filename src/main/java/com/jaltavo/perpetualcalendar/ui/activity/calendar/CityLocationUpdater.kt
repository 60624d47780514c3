/*
 * Applies one location report on the main thread. Type 1 writes the city into tv_city, stops the
 * location client and shows a toast. Type 2 only shows the text as a toast, and any other type
 * does nothing.
 */
package com.jaltavo.perpetualcalendar.ui.activity.calendar

import android.widget.TextView
import com.jaltavo.perpetualcalendar.R
import com.jaltavo.perpetualcalendar.util.ToastUtil

class CityLocationUpdater(private val task: CityLocationTask) : Runnable {
    override fun run() {
        when (task.type) {
            1 -> {
                task.ui.findViewById<TextView>(R.id.tv_city).text = "当前位置：${task.location}"
                // Stops after the first accepted fix, so later fixes need another start.
                task.ui.locationClient?.stop()
                ToastUtil.show("定位成功,当前位置：${task.location}")

            }
            2 -> {
                ToastUtil.show(task.location)
            }
        }
    }
}
