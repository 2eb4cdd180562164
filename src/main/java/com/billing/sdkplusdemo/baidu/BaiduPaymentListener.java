/*
 * Receives the payment SDK's result callbacks for a purchase started through BaiduPayment. It maps
 * the SDK's code to a short pay code and reports it through the shared static
 * BillingPlus.payCallback, with status "0" for success, "1" for failure, "2" for cancel and "3"
 * for exception. Failure and exception messages are shown by runnables posted to the payment's
 * handler, and a cancel shows a toast directly. A success also starts a ChargeTelecomTask built
 * from order details held in preferences.
 */
package com.billing.sdkplusdemo.baidu;

import android.widget.Toast;

import com.billing.sdkplusdemo.plus.BillingPlus;
import com.billing.sdkplusdemo.prefs.PrefsUtil;
import com.billing.sdkplusdemo.task.ChargeTelecomTask;
import com.duoku.platform.single.listener.DKPaymentResultListener;
import com.xingben.calji.R;

/**
 * 
 * 百度支付结果监听
 */
final class BaiduPaymentListener extends
		DKPaymentResultListener {
	/**
	 * The payment whose context and handler every callback uses; it is set once by the
	 * constructor.
	 */
	final BaiduPayment payment;

	/**
	 * 构造器
	 * @param baiduPayment 百度支付
	 */
	BaiduPaymentListener(BaiduPayment baiduPayment) {
		super();
		payment = baiduPayment;
	}

	/**
	 * 取消支付通知
	 */
	@Override
	public final void onPaymentCanceled(String reason) {

		// 取消支付通知
		try {
			String pay = reason;
			// The six codes "488" to "493" map in order to "80" to "85", so "490" becomes "82";
			// any other reason is passed on unchanged. Every callback in this class uses the same
			// table.
			if (reason.equals("488")) {
				pay = "80";
			} else if (reason.equals("489")) {
				pay = "81";
			} else if (reason.equals("490")) {
				pay = "82";
			} else if (reason.equals("491")) {
				pay = "83";
			} else if (reason.equals("492")) {
				pay = "84";
			} else if (reason.equals("493")) {
				pay = "85";
			}
			// payCallback is a shared static and may be unset, in which case the report is
			// skipped. An exception from the mapping or the callback is swallowed, so the toast
			// below still shows.
			if (BillingPlus.payCallback!=null) {
				BillingPlus.payCallback.doPaycallback("2", pay, "", "", "", "", "");
				
			}
		} catch (Exception e) {
		}

		// The cancel notice is shown directly here rather than through payment.handler, unlike the
		// failure and exception paths.
		Toast.makeText(payment.context,
				payment.context.getString(R.string.dk_payment_sim_state_unknow),
				1000).show();

	}

	/**
	 * 支付异常通知
	 */
	@Override
	public final void onPaymentException(String cmd, String errMsg,
			int statusCode, String detailMessage) {
		// 支付异常通知

		String pay = errMsg;
		if (errMsg.equals("488")) {
			pay = "80";
		} else if (errMsg.equals("489")) {
			pay = "81";
		} else if (errMsg.equals("490")) {
			pay = "82";
		} else if (errMsg.equals("491")) {
			pay = "83";
		} else if (errMsg.equals("492")) {
			pay = "84";
		} else if (errMsg.equals("493")) {
			pay = "85";
		}
		// The callback is guarded separately so that an exception from it cannot stop the message
		// from being posted below.
		try {
			if (BillingPlus.payCallback!=null) {
				BillingPlus.payCallback.doPaycallback("3", pay, "",cmd, "", "", "");
				
			}
		} catch (Exception e) {
		}
		// The detail message is shown by a runnable on the payment's handler, after the callback
		// has been reported.
		payment.handler.post(new PaymentExceptionRunnable(this, detailMessage));

	}

	/**
	 * 支付失败通知
	 */
	@Override
	public final void onPaymentFailed(String cmd, String errMsg, int statusCode,
			String detailMessage) {
		// 支付失败通知
		String pay = errMsg;
		if (errMsg.equals("488")) {
			pay = "80";
		} else if (errMsg.equals("489")) {
			pay = "81";
		} else if (errMsg.equals("490")) {
			pay = "82";
		} else if (errMsg.equals("491")) {
			pay = "83";
		} else if (errMsg.equals("492")) {
			pay = "84";
		} else if (errMsg.equals("493")) {
			pay = "85";
		}
		// cmd goes in the fourth slot, as it does for exceptions and success.
		try {
			if (BillingPlus.payCallback!=null) {
				BillingPlus.payCallback.doPaycallback("1", pay, "",cmd, "", "", "");
			}
		} catch (Exception e) {
		}
		payment.handler.post(new PaymentFailedRunnable(this, detailMessage));

	}

	/**
	 * 支付成功通知
	 */
	@Override
	public final void onPaymentSuccess(String cmd, String msg) {
		// 支付成功通知
		try {
			String pay = msg;
			if (msg.equals("488")) {
				pay = "80";
			} else if (msg.equals("489")) {
				pay = "81";
			} else if (msg.equals("490")) {
				pay = "82";
			} else if (msg.equals("491")) {
				pay = "83";
			} else if (msg.equals("492")) {
				pay = "84";
			} else if (msg.equals("493")) {
				pay = "85";
			}
			// This inner try keeps a failing callback from stopping the charge report below.
			try {
				if (BillingPlus.payCallback!=null) {
					BillingPlus.payCallback.doPaycallback("0", pay, "",cmd, "", "", "");
				}
			} catch (Exception e) {
			}
			// Each order detail is read with PrefsUtil.getString, using the same "active_type"
			// argument as the SMS listener.
			String pcId = PrefsUtil.getString(payment.context, "pcId", "active_type");
			String mmCode = PrefsUtil.getString(payment.context, "mmCode", "active_type");
			String mPaycode = PrefsUtil.getString(payment.context, "mPaycode", "active_type");
			String payPrice = PrefsUtil.getString(payment.context, "payPrice", "active_type");
			String sdkId = PrefsUtil.getString(payment.context, "sdkId", "active_type");
			
			// The task combines those values with constant arguments and runs with no parameters.
			// Any exception on this path is only printed.
			ChargeTelecomTask chargeTelecomTask=new  ChargeTelecomTask(
					"4", pcId, mmCode, mPaycode,payPrice, "0",sdkId, "0",payment.context);
			chargeTelecomTask.execute(new Integer[0]);
			
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
