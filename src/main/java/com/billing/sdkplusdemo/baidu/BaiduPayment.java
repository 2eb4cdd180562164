/*
 * Wraps the Duoku SDK. Each constructed instance holds its context and a Handler on the main
 * looper. init passes the credentials straight through, and the static pay uses whichever instance
 * was constructed last.
 */
package com.billing.sdkplusdemo.baidu;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.duoku.platform.single.DKPlatform;

/**
 * 百度多酷支付
 */
public class BaiduPayment {
    private static BaiduPayment instance;
    final Context context;
    final Handler handler;

    public BaiduPayment(Context context) {
        this.context = context;
        this.handler = new Handler(Looper.getMainLooper());
        instance = this;
    }

    public void init(String appId, String appKey, String appSecret) {
        DKPlatform.init(context, appId, appKey, appSecret);
    }

    /**
     * 用最近创建的 BaiduPayment 发起支付，结果交给 BaiduPaymentListener
     */
    public static void pay(String productId, int price, String name, boolean isRepeat, boolean checkOnline) {
        // Throws NullPointerException if no BaiduPayment has been constructed yet.
        DKPlatform.pay(instance.context, productId, price, name, isRepeat, checkOnline,
                new BaiduPaymentListener(instance));
    }
}
