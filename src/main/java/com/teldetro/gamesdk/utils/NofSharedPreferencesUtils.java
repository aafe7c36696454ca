/*
 * Reads and writes booleans in a named private SharedPreferences file. Missing keys read as false,
 * and writes use apply, which saves asynchronously.
 */
package com.teldetro.gamesdk.utils;

import android.content.Context;

public class NofSharedPreferencesUtils {

    public static boolean getBool(Context context, String fileName, String key) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getBoolean(key, false);
    }

    public static void putBool(Context context, String fileName, String key, boolean value) {
        context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }
}
