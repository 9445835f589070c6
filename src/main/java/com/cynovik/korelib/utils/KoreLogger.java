package com.cynovik.korelib.utils;

import android.util.Log;

/**
 * The app's log calls, kept in one place so every module logs the same way.
 */
public class KoreLogger {

    public static void debugLog(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void errorLog(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void errorLog(String tag, String message, Throwable throwable) {
        Log.e(tag, String.valueOf(message), throwable);
    }
}
