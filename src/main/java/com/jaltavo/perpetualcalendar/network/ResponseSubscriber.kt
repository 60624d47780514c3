package com.jaltavo.perpetualcalendar.network

/**
 * Receives a server reply on the main thread. Callers pass their screen and the flags by position
 * or by name:
 * - showLoading: show the screen's loading dialog while the request runs;
 * - cancelable: that dialog can be closed with the back key;
 * - onGreen, decrypt: kept as given; nothing in the app acts on them (no reply is encrypted).
 */
open class ResponseSubscriber<T> @JvmOverloads constructor(
    view: BaseView,
    showLoading: Boolean = false,
    cancelable: Boolean = false,
    val onGreen: Boolean = false,
    val decrypt: Boolean = false
) : LoadingSubscriber<T>(view, showLoading, cancelable)
