/*
 * Writes log lines tagged with the calling class, method and line, found by walking the current
 * stack. Each level has its own public on/off switch, and a non-null callback takes over output
 * from the platform log entirely. The switches, prefix and callback are plain shared statics read
 * on every call, so a change applies from the next message.
 */
package com.jaltavo.perpetualcalendar.util;

import android.text.TextUtils;
import android.util.Log;

import java.util.Locale;

public class Logger {

    // 日志开关与日志TAG
    public static String tagPrefix = "";
    public static boolean debugEnabled = true;
    public static boolean errorEnabled = true;
    public static boolean infoEnabled = true;
    public static boolean warnEnabled = true;

    public static LogCallback callback = null;

    /**
     * 设置所有的日志输出, 不区分error, debug, info, warn
     *
     * @param enable 是否打开日志
     */
    public static void setAllEnabled(boolean enable) {
        if (enable) {
            debugEnabled = true;
            errorEnabled = true;
            infoEnabled = true;
            warnEnabled = true;
        } else {
            debugEnabled = false;
            errorEnabled = false;
            infoEnabled = false;
            warnEnabled = false;
        }
    }

    /**
     * Log.e
     *
     * @param msg 输出的内容
     */
    public static void error(String msg) {
        if (!errorEnabled)
            return;

        StackTraceElement caller = getCallerElement();
        String tag = buildTag(caller);

        if (null != callback) {
            // The callback gets msg as passed, so it can receive null here, while the other levels
            // hand it the text "null".
            callback.error(tag, msg);
        } else {
            // "" + msg turns a null message into the text "null".
            Log.e(tag, "" + msg);
        }
    }

    /**
     * Log.i
     *
     * @param msg 输出的内容
     */
    public static void info(String msg) {
        if (!infoEnabled)
            return;

        StackTraceElement caller = getCallerElement();
        String tag = buildTag(caller);

        if (null != callback) {
            callback.info(tag, "" + msg);
        } else {
            Log.i(tag, "" + msg);
        }
    }

    /**
     * Log.w
     *
     * @param msg 输出的内容
     */
    public static void warn(String msg) {
        if (!warnEnabled)
            return;

        StackTraceElement caller = getCallerElement();
        String tag = buildTag(caller);

        if (null != callback) {
            callback.warn(tag, "" + msg);
        } else {
            Log.w(tag, "" + msg);
        }
    }

    /**
     * 自行设置TAG格式
     *
     * @param element trace
     * @return tag
     */
    private static String buildTag(StackTraceElement element) {
        final String fullClassName = element.getClassName();
        final String className = fullClassName.substring(fullClassName.lastIndexOf(".") + 1);
        String tag = String.format(Locale.CHINA, "%s.%s(L:%d)", className, element.getMethodName(), element.getLineNumber());

        if (!TextUtils.isEmpty(tagPrefix))
            tag = tagPrefix + ":" + tag;

        return tag;
    }

    /**
     * Log.d
     *
     * @param msg 输出的内容
     */
    public static void debug(String msg) {
        if (!debugEnabled)
            return;

        StackTraceElement caller = getCallerElement();
        String tag = buildTag(caller);

        if (null != callback) {
            callback.debug(tag, "" + msg);
        } else {
            Log.d(tag, "" + msg);
        }
    }

    /**
     * Index 4 skips the frames taken by the stack walk itself, this method and the level method,
     * landing on the code that called error, info, warn or debug; calling this from anywhere else,
     * or adding a wrapper layer around those methods, points the tag at the wrong frame.
     */
    public static StackTraceElement getCallerElement() {
        final int pos = 4;
        return (Thread.currentThread().getStackTrace())[pos];
    }

    public interface LogCallback {
        void error(String tag, String msg);

        void info(String tag, String msg);

        void warn(String tag, String msg);

        void debug(String tag, String msg);
    }
}
