/*
 * Posts a CityLocationUpdater that carries this task's type and location onto tv_city, so the
 * update runs on the main thread.
 */
package com.jaltavo.perpetualcalendar.ui.activity.calendar

import android.widget.TextView
import com.jaltavo.perpetualcalendar.R

class CityLocationTask(val ui: AddCityUI, val type: Int, val location: String) : Runnable {
    override fun run() {
        ui.findViewById<TextView>(R.id.tv_city).post(CityLocationUpdater(this))
    }
}
