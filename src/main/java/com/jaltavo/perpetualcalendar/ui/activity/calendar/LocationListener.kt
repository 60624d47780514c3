/*
 * Receives callbacks from the Baidu location SDK for AddCityUI and turns them into calls to its
 * updateLocation. A usable fix is reported as type 1 with just the city name, which ends up in
 * tv_city. A diagnostic callback builds a message from locType and diagnosticType and reports it
 * as type 2, which is only shown as a toast. The listener holds the activity it was built with and
 * never registers itself, because AddCityUI does that in onStart and onStop.
 */
package com.jaltavo.perpetualcalendar.ui.activity.calendar

import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation

class LocationListener(private val ui: AddCityUI) : BDAbstractLocationListener() {


    /**
     * Only a non-null location with an address whose locType is not 167 reaches the screen, as type 1
     * with its city.
     */
    override fun onReceiveLocation(location: BDLocation?) {
        // 167 is the location type reported on a failed request
        if (null != location && location.locType != 167 && location.city != null) {
            val sb = StringBuffer(256)
            sb.append(location.city)
            ui.updateLocation(sb.toString(), 1)
        }
    }

    override fun onConnectHotSpotMessage(message: String?, state: Int) {
        super.onConnectHotSpotMessage(message, state)
    }

    /**
     * Starts from a fixed prefix and appends a message only for the listed pairs of locType and
     * diagnosticType, mostly followed by a newline and the SDK message, or nothing when that
     * message is null. updateLocation is called with type 2 whatever the pair, so an unlisted pair
     * toasts the prefix alone.
     */
    override fun onLocDiagnosticMessage(locType: Int, diagnosticType: Int, message: String?) {
        super.onLocDiagnosticMessage(locType, diagnosticType, message)
        val sb = StringBuffer(256)
        sb.append("诊断结果: ")
        if (locType == 161) {
            when (diagnosticType) {
                1 -> {
                    sb.append("网络定位成功，没有开启GPS，建议打开GPS会更好")
                    sb.append("\n" + (message ?: ""))
                }
                2 -> {
                    sb.append("网络定位成功，没有开启Wi-Fi，建议打开Wi-Fi会更好")
                    sb.append("\n" + (message ?: ""))

                }
            }
        } else if (locType == 67) {
            when (diagnosticType) {
                3 -> {
                    sb.append("定位失败，请您检查您的网络状态")
                    sb.append("\n" + (message ?: ""))
                }
            }
        } else if (locType == 62) {

            when (diagnosticType) {
                4 -> {
                    sb.append("定位失败，无法获取任何有效定位依据")
                    sb.append("\n" + (message ?: ""))
                }
                5 -> sb.append("定位失败，无法获取有效定位依据，请检查运营商网络或者Wi-Fi网络是否正常开启，尝试重新请求定位").append(message)
                6 -> {
                    sb.append("定位失败，无法获取有效定位依据，请尝试插入一张sim卡或打开Wi-Fi重试")
                    sb.append("\n" + (message ?: ""))
                }
                7 -> {
                    sb.append("定位失败，飞行模式下无法获取有效定位依据，请关闭飞行模式重试")
                    sb.append("\n" + (message ?: ""))
                }
                9 -> {
                    sb.append("定位失败，无法获取任何有效定位依据")
                    sb.append("\n" + (message ?: ""))
                }
                else -> {
                }
            }
        } else if (locType == 167) {
            when (diagnosticType) {
                8 -> {
                    sb.append("定位失败，请确认您定位的开关打开状态，是否赋予APP定位权限")
                    sb.append("\n" + (message ?: ""))
                }
            }
        }
        ui.updateLocation(sb.toString(), 2)
    }
}
