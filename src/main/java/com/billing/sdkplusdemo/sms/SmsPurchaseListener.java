/*
 * Receives the SMS purchase SDK's billing results. On status 1001 or 1214 it maps the returned
 * Paycode to a short code, reports success with the trade ID through BillingPlus.payCallback, and
 * starts a ChargeTelecomTask from stored order details. Every other status reports failure and
 * logs the SDK's reason text. The result summary is printed either way.
 */
package com.billing.sdkplusdemo.sms;

import android.content.Context;
import android.util.Log;

import com.billing.sdkplusdemo.plus.BillingPlus;
import com.billing.sdkplusdemo.prefs.PrefsUtil;
import com.billing.sdkplusdemo.task.ChargeTelecomTask;
import com.billing.sdkplusdemo.util.LogUtil;

import java.util.HashMap;

import mm.sms.purchasesdk.OnSMSPurchaseListener;
import mm.sms.purchasesdk.SMSPurchase;

public final class SmsPurchaseListener implements OnSMSPurchaseListener {
	private String pendingCode;
	private Context context;

	public SmsPurchaseListener(Context context) {
		this.context = context;
	}
	@Override
	public final void onBillingFinish(int statusCode, HashMap infoMap) {
		Log.d("IAPSmsListener", "billing finish, status code = " + statusCode);
		// The success text is the default and is replaced only on the failure branch.
		String result = "订购结果：订购成功";

		// These order details feed the charge report and are read before the status is checked.
		String pcId = PrefsUtil.getString(context, "pcId", "active_type");
		String mmCode = PrefsUtil.getString(context, "mmCode", "active_type");
		String mPaycode = PrefsUtil.getString(context, "mPaycode", "active_type");
		String payPrice = PrefsUtil.getString(context, "payPrice", "active_type");
		String sdkId = PrefsUtil.getString(context, "sdkId", "active_type");
		if (statusCode == 1001 || statusCode == 1214)// 成功
		{
			// A success that arrives without an info map does nothing more: there is no callback
			// and no charge report.
			if (infoMap != null) {
				String tradeID;
				String paycode = (String) infoMap.get("Paycode");
				if (paycode != null && paycode.trim().length() != 0) {
					result += ",Paycode:" + paycode;
				}
				tradeID = (String) infoMap.get("TradeID");
				if (tradeID != null && tradeID.trim().length() != 0) {
					result += ",tradeid:" + tradeID;
				}

				// The six fixed paycodes map in order to "80" to "85", so the one ending in 03
				// becomes "82"; any other paycode is reported as returned.
				if (paycode.equals("30000811716801") ) {
					paycode = "80";
				} else if (paycode.equals("30000811716802") ) {
					paycode = "81";
				} else if (paycode.equals("30000811716803") ) {
					paycode = "82";
				} else if (paycode.equals("30000811716804") ) {
					paycode = "83";
				} else if (paycode.equals("30000811716805") ) {
					paycode = "84";
				} else if (paycode.equals("30000811716806") ) {
					paycode = "85";
				}
				try {
					if (BillingPlus.payCallback!=null) {
						BillingPlus.payCallback.doPaycallback("0", paycode,tradeID, "","", "", "");
					}
				} catch (Exception e) {
				}
				ChargeTelecomTask chargeTelecomTask=new  ChargeTelecomTask(
						"4", pcId, mmCode, mPaycode,payPrice, "0",sdkId, "0",context);
				chargeTelecomTask.execute(new Integer[0]);
			}
		} else // 失败
		{
			try {
				if (BillingPlus.payCallback!=null) {
					// A failure carries status "1" with a null code and a null trade ID.
					BillingPlus.payCallback.doPaycallback("1", null,null, "","", "", "");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			result = "订购结果：" + SMSPurchase.getReason(statusCode);

			LogUtil.log("IAPSmsListener","result-->" + result);

		}
		System.out.println(result);
	}

	@Override
	public final void onInitFinish(int code) {
		Log.d("IAPSmsListener", "Init finish, status code = " + code);
	}
}
