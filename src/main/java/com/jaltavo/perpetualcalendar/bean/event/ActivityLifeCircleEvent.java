package com.jaltavo.perpetualcalendar.bean.event;

/**
 * Lifecycle events a screen emits on its BaseView.publishSubject; a request ends when its
 * screen emits DESTROY.
 */
public enum ActivityLifeCircleEvent {
    CREATE,
    START,
    RESUME,
    PAUSE,
    STOP,
    DESTROY
}
