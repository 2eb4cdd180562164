/*
 * Toasts a payment's detail message on the context of the listener's BaiduPayment. Toast.makeText
 * needs a thread with a Looper, so run() belongs on the main thread.
 */
package com.billing.sdkplusdemo.baidu;

import android.widget.Toast;

/**
 * 支付失败提示
 */
class PaymentFailedRunnable implements Runnable {
    private final BaiduPaymentListener listener;
    private final String detailMessage;

    PaymentFailedRunnable(BaiduPaymentListener listener, String detailMessage) {
        this.listener = listener;
        this.detailMessage = detailMessage;
    }

    @Override
    public void run() {
        Toast.makeText(listener.payment.context, detailMessage, Toast.LENGTH_SHORT).show();
    }
}
