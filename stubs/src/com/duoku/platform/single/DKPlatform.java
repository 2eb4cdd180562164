// Stand-in for the Baidu (Duoku) payment SDK (the real SDK can't be had here): charges nothing and
// logs each call. Every payment fails (unpaid) unless a test's own call to answer() sets the
// outcome of the next payment: SUCCESS, FAILED, EXCEPTION or CANCEL.
package com.duoku.platform.single;

import android.content.Context;
import android.util.Log;

import com.duoku.platform.single.listener.DKPaymentResultListener;

public final class DKPlatform {
    public static final String SUCCESS = "success";
    public static final String FAILED = "failed";
    public static final String EXCEPTION = "exception";
    public static final String CANCEL = "cancel";
    private static final String TAG = "DKPlatform";
    private static String answer = FAILED;

    /** For tests: the outcome of the next payment. */
    public static void answer(String outcome) {
        answer = outcome;
    }

    public static void init(Context context, String appId, String appKey, String appSecret) {
        Log.i(TAG, "init " + appId);
    }

    public static void pay(Context context, String productId, int price, String name, boolean isRepeat,
            boolean checkOnline, DKPaymentResultListener listener) {
        Log.i(TAG, "pay " + productId + " " + price + " " + name + " repeat=" + isRepeat + " online=" + checkOnline);
        String outcome = answer;
        answer = FAILED;
        if (SUCCESS.equals(outcome)) {
            listener.onPaymentSuccess("pay", productId);
        } else if (EXCEPTION.equals(outcome)) {
            listener.onPaymentException("pay", productId, 500, "payment error: " + name);
        } else if (CANCEL.equals(outcome)) {
            listener.onPaymentCanceled(productId);
        } else {
            listener.onPaymentFailed("pay", productId, 1, "unpaid: " + name);
        }
    }
}
