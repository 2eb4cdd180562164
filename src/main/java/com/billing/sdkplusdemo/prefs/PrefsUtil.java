/*
 * Reads and writes single strings in private SharedPreferences files. A missing key reads as "",
 * so it can't be told apart from a stored empty string.
 */
package com.billing.sdkplusdemo.prefs;

import android.content.Context;

public final class PrefsUtil {
    /** 读取 fileName 中的值，没有时返回 "" */
    public static String getString(Context context, String key, String fileName) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void putString(Context context, String key, String value, String fileName) {
        context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
