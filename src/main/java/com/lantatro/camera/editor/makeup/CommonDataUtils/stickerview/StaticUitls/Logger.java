/*
 * Forwards every call to android.util.Log: message calls use the caller's tag at debug or info
 * level, and exception calls log at error level with the stack trace. Only the exception calls
 * without a tag use the fixed "Logger" tag.
 */
package com.lantatro.camera.editor.makeup.CommonDataUtils.stickerview.StaticUitls;

import android.content.Context;
import android.util.Log;

/**
 * The app's logging calls, written to android.util.Log. Calls that carry no tag log under
 * "Logger".
 */
public class Logger {

    private static final String TAG = "Logger";

    /**
     * Same output as debug and logDebug.
     */
    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void log(Exception e) {
        // e.toString() gives the exception class and message, and passing e appends the stack
        // trace.
        Log.e(TAG, e.toString(), e);
    }

    public static void logException(Exception e) {
        Log.e(TAG, e.toString(), e);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void logDebug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void logMessage(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void logError(Exception e) {
        Log.e(TAG, e.toString(), e);
    }

    /**
     * Logs under the given tag; the context is not read.
     */
    public static void logError(Context context, String tag, Exception e) {
        Log.e(tag, e.toString(), e);
    }

    public static void printException(Exception e) {
        Log.e(TAG, e.toString(), e);
    }

    public static void reportException(Context context, String tag, Exception e) {
        Log.e(tag, e.toString(), e);
    }
}
