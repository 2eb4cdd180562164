/*
 * debug starts false, so nothing is logged until setDebug(true); messages then go to Log.d.
 */
package com.billing.sdkplusdemo.util;

import android.util.Log;

public final class LogUtil {
    private static boolean debug;

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static void log(String tag, String msg) {
        if (debug) {
            Log.d(tag, msg);
        }
    }
}
