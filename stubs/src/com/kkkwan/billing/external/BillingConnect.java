// Stand-in for the kkkwan billing SDK (the real SDK can't be had here): charges nothing and logs
// each call. Every payment answers status "1" (unpaid) unless a test's own call to answer() sets
// the status of the next payment, e.g. "0" for paid.
package com.kkkwan.billing.external;

import android.app.Activity;
import android.util.Log;

import com.kkkwan.billing.callback.QuotaPayCallback;

public final class BillingConnect {
    private static final String TAG = "BillingConnect";
    private static BillingConnect instance;
    private static String answer = "1";

    public static BillingConnect getInstance() {
        if (instance == null) {
            instance = new BillingConnect();
        }
        return instance;
    }

    /** For tests: the status of the next payment. */
    public static void answer(String status) {
        answer = status;
    }

    public void init(Activity activity, boolean debug) {
        Log.i(TAG, "init");
    }

    public void quotaPay(Activity activity, String paycode, String price, QuotaPayCallback callback) {
        Log.i(TAG, "quotaPay " + paycode + " " + price);
        String status = answer;
        answer = "1";
        callback.callback(status, price, "");
    }
}
