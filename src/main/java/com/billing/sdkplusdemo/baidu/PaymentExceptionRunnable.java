/*
 * Shows the exception's detail as a short toast; only its type sets it apart from a failure.
 */
package com.billing.sdkplusdemo.baidu;

/**
 * 支付异常提示，与失败提示相同
 */
final class PaymentExceptionRunnable extends PaymentFailedRunnable {
    PaymentExceptionRunnable(BaiduPaymentListener listener, String detailMessage) {
        super(listener, detailMessage);
    }
}
