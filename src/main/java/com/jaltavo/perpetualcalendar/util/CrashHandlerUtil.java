/*
 * A singleton that init installs as the process-wide default uncaught-exception handler, keeping
 * the handler it replaces. When a thread dies, uncaughtException first writes a log through
 * writeLog, then passes the same thread and throwable to that earlier handler. setCrashLogDir must
 * be called before a crash for any file to be written. Without it, writeLog returns null and the
 * exception only goes on to the earlier handler.
 */
package com.jaltavo.perpetualcalendar.util;

import android.content.Context;
import android.os.Build;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Catches uncaught exceptions, writes each one's stack trace to a file in the crash log folder
 * ("crash-yyyyMMdd-HHmmss.log"), then hands it on to the handler that was there before.
 */
public class CrashHandlerUtil implements Thread.UncaughtExceptionHandler {

    private static final CrashHandlerUtil INSTANCE = new CrashHandlerUtil();

    private Thread.UncaughtExceptionHandler defaultHandler;
    private String crashLogDir;

    private CrashHandlerUtil() {
    }

    public static CrashHandlerUtil getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // The check stops a second init from saving this object as its own earlier handler, which
        // would make uncaughtException call itself without end.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    public void setCrashLogDir(String dir) {
        crashLogDir = dir;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        writeLog(thread, throwable);
        // When there was no earlier handler, the exception ends here once it has been logged.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, throwable);
        }
    }

    /**
     * @return the file written, or null when it could not be written.
     */
    File writeLog(Thread thread, Throwable throwable) {
        if (crashLogDir == null) {
            return null;
        }
        File dir = new File(crashLogDir);
        // Missing parent folders are created; a folder that cannot be made means no log and a null
        // result.
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        Date now = new Date();
        String stamp = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(now);
        // The name has one-second resolution, so two crashes in the same second share a file. The
        // append flag puts the second trace after the first instead of overwriting it.
        File file = new File(dir, "crash-" + stamp + ".log");
        Writer writer = null;
        try {
            writer = new OutputStreamWriter(new FileOutputStream(file, true), "UTF-8");
            PrintWriter out = new PrintWriter(writer);
            out.println("time: " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(now));
            out.println("device: " + Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE);
            out.println("thread: " + thread.getName());
            // printStackTrace also prints the chain of causes, so the root exception ends up in
            // the file too.
            throwable.printStackTrace(out);
            out.flush();
            return file;
        } catch (IOException e) {
            // A write failure returns null instead of throwing, so uncaughtException still reaches
            // the earlier handler.
            return null;
        } finally {
            // Closing the writer also closes the FileOutputStream under it, on success and on
            // failure alike.
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
