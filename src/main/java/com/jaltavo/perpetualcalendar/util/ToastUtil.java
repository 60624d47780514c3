package com.jaltavo.perpetualcalendar.util;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Short messages on the screen. Callable from any thread: the toast is always shown on the main
 * thread. init must run first (App.onCreate does it before anything else).
 */
public class ToastUtil {

    private static Application application;
    private static Toast toast;

    public static void init(Application app) {
        application = app;
    }

    /**
     * The application init received. PrefsManager reads its preferences through it.
     */
    static Context context() {
        return application;
    }

    public static void show(String msg) {
        showText(msg, Toast.LENGTH_SHORT);
    }

    public static void showToast(String msg) {
        showText(msg, Toast.LENGTH_SHORT);
    }

    /**
     * A tip that stays a little longer, e.g. "开始下载...".
     */
    public static void showTip(String msg) {
        showText(msg, Toast.LENGTH_LONG);
    }

    private static void showText(final String msg, final int duration) {
        if (application == null || TextUtils.isEmpty(msg)) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showNow(msg, duration);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    showNow(msg, duration);
                }
            });
        }
    }

    // One toast at a time: a new message replaces the one on screen.
    private static void showNow(String msg, int duration) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(application, msg, duration);
        toast.show();
    }
}
