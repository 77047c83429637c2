/*
 * Every call opens the same private preferences file by name. Writes use apply, so they return
 * before the data reaches disk.
 */
package com.zenranor.oracle.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Boolean and int settings kept in the app's SharedPreferences; missing keys read false / 0.
 */
public class SharedParametersService {
    /**
     * All four accessors share this one file name.
     */
    private static final String NAME = "oracle_settings";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBooleanValue(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }

    public static void saveBooleanValue(Context context, String key, boolean value) {
        // apply writes in the background, but a read made right after still sees the new value
        // from memory.
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static int getIntValue(Context context, String key) {
        return prefs(context).getInt(key, 0);
    }

    public static void saveIntValue(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }
}
