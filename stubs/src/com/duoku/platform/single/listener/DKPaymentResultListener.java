// Stand-in for the Baidu (Duoku) payment SDK's result listener (the real SDK can't be had here).
package com.duoku.platform.single.listener;

public abstract class DKPaymentResultListener {
    public abstract void onPaymentCanceled(String reason);

    public abstract void onPaymentException(String cmd, String errMsg, int statusCode, String detailMessage);

    public abstract void onPaymentFailed(String cmd, String errMsg, int statusCode, String detailMessage);

    public abstract void onPaymentSuccess(String cmd, String msg);
}
