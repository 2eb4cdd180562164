// Stand-in for the kkkwan billing SDK's pay callback (the real SDK can't be had here).
package com.kkkwan.billing.callback;

public interface QuotaPayCallback {
    void callback(String status, String message, String extra);
}
