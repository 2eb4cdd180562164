// Stand-in for the MM SMS purchase SDK (the real SDK can't be had here): sends no SMS and logs
// each call. Every order answers unpaid (UNPAID) unless a test's own call to answer() sets the
// status code of the next order, e.g. 1001 for paid.
package mm.sms.purchasesdk;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

public class SMSPurchase {
    public static final int UNPAID = 1401;
    private static final String TAG = "SMSPurchase";
    private static SMSPurchase instance;
    private static int answer = UNPAID;
    private int trades;

    public static SMSPurchase getInstance() {
        if (instance == null) {
            instance = new SMSPurchase();
        }
        return instance;
    }

    /** For tests: the status code that the next order answers with. */
    public static void answer(int statusCode) {
        answer = statusCode;
    }

    public static String getReason(int statusCode) {
        return statusCode == UNPAID ? "unpaid" : "status " + statusCode;
    }

    public void setAppInfo(String appId, String appKey) {
        Log.i(TAG, "setAppInfo " + appId);
    }

    public void smsInit(Context context, OnSMSPurchaseListener listener) {
        Log.i(TAG, "smsInit");
        listener.onInitFinish(0);
    }

    public void smsOrder(Context context, String paycode, OnSMSPurchaseListener listener) {
        Log.i(TAG, "smsOrder " + paycode);
        int statusCode = answer;
        answer = UNPAID;
        HashMap<String, String> info = new HashMap<>();
        info.put("Paycode", paycode);
        info.put("TradeID", "T" + (++trades));
        listener.onBillingFinish(statusCode, info);
    }
}
