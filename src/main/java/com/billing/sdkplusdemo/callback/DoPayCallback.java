/*
 * Every outcome arrives through this one method; the tests show payCode arriving null or empty.
 */
package com.billing.sdkplusdemo.callback;

/**
 * 支付结果回调：code 为 "0" 成功，"1" 失败，"2" 取消，"3" 异常
 */
public interface DoPayCallback {
    void doPaycallback(String code, String payCode, String tradeid, String orderid,
            String ordertype, String money, String uname);
}
