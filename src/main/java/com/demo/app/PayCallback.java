/*
 * Shows each payment outcome as a short toast of code and payCode, such as "status=0, paycode=81",
 * which the tests match exactly; a null payCode prints as "null".
 */
package com.demo.app;

import android.app.Activity;
import android.widget.Toast;

import com.billing.sdkplusdemo.callback.DoPayCallback;

/**
 * 把支付结果显示给用户
 */
public final class PayCallback implements DoPayCallback {
	private final Activity activity;

	public PayCallback(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void doPaycallback(String code, String payCode, String tradeid, String orderid,
			String ordertype, String money, String uname) {
		Toast.makeText(activity, "status=" + code + ", paycode=" + payCode, Toast.LENGTH_SHORT).show();
	}
}
