/*
 * Logs with a tag of the caller's file name and a message prefixed by its method, file and line,
 * taken from a fresh Throwable's stack. isEnabled returns false, so every public method returns
 * before touching the stack or the log.
 */
package com.jaltavo.perpetualcalendar.util;

import android.util.Log;

public class TraceLogger {


    static  String fileName ;
    static  String methodName ;
    static  int lineNumber ;

    private static  boolean isEnabled(){
        return false;
    }

    private static String formatMessage(String msg)
    {
        return new StringBuffer()
                .append(methodName)
                .append("(")
                .append(fileName)
                .append(":")
                .append(lineNumber)
                .append(")")

                .append(msg)
                .toString();
    }

    public static void debug(String msg)
    {
        if(!isEnabled() ) return;
        recordCaller(new Throwable().getStackTrace());
        Log.d(fileName, formatMessage(msg) );
    }

    public static void error(String msg)
    {
        if(!isEnabled() ) return;
        recordCaller(new Throwable().getStackTrace());
        Log.e(fileName,formatMessage(msg) );
    }

    public static void info(String msg)
    {
        if(!isEnabled() ) return;
        recordCaller(new Throwable().getStackTrace());
        Log.i(fileName,formatMessage(msg) );
    }

    private static void recordCaller(StackTraceElement[] stack)
    {
        // Index 0 is the logging method itself, so index 1 is the code that called it.
        fileName = stack[1].getFileName();
        methodName = stack[1].getMethodName();
        lineNumber = stack[1].getLineNumber();
    }

}
