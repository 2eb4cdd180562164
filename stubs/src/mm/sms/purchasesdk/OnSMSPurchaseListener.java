// Stand-in for the MM SMS purchase SDK's listener (the real SDK can't be had here).
package mm.sms.purchasesdk;

import java.util.HashMap;

public interface OnSMSPurchaseListener {
    void onBillingFinish(int statusCode, HashMap infoMap);

    void onInitFinish(int code);
}
