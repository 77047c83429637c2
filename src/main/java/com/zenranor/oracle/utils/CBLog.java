package com.zenranor.oracle.utils;

import android.util.Log;

/**
 * App log. Writes to android.util.Log only while isDebug is true; CCApplication turns it off.
 */
public class CBLog {
    private static final String TAG = "CBLog";
    public static boolean isDebug = true;

    public static void i(String msg) {
        if (isDebug) {
            Log.i(TAG, msg);
        }
    }

    public static void e(String msg) {
        if (isDebug) {
            Log.e(TAG, msg);
        }
    }
}
