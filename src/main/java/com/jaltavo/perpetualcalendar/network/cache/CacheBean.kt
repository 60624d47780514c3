/*
 * Pairs a cached string with a timestamp; toString prints both.
 */
package com.jaltavo.perpetualcalendar.network.cache

class CacheBean(
    var time: Long = -1,

    var content: String = ""
) {
    override fun toString() =
        "CacheBean(time=$time, content='$content')"
}
