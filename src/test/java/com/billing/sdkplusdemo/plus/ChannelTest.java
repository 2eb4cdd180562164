/*
 * Checks each payment channel end to end. A test starts the demo, chooses the channel by writing
 * sdkId into the active_type preferences, sets the stub SDK's next answer, places orders through
 * Harness, and then checks the statistics reports, the stubs' logs and the toasts. A stub answer
 * lasts for one payment only, so later orders in the same test fall back to unpaid.
 */
package com.billing.sdkplusdemo.plus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.billing.sdkplusdemo.Harness;
import com.demo.app.MainActivity;
import com.duoku.platform.single.DKPlatform;
import com.kkkwan.billing.external.BillingConnect;
import com.xingben.calji.R;

import java.util.List;
import java.util.Map;

import mm.sms.purchasesdk.SMSPurchase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChannelTest {
    /** Starts the demo, then switches the channel by the stored sdkId. */
    private static MainActivity startOnChannel(String sdkId) throws InterruptedException {
        MainActivity activity = Harness.start(MainActivity.class);
        // Written after start-up, so start-up runs on the default channel and only later orders
        // read this sdkId.
        activity.getSharedPreferences("active_type", Context.MODE_PRIVATE).edit().putString("sdkId", sdkId).commit();
        return activity;
    }

    private static void assertCharged(List<Map<String, String>> reports, String paycode, String price) {
        // A charged order sends two reports: the order report first, then a type "4" charge
        // report.
        assertEquals(2, reports.size());
        assertEquals("4", reports.get(1).get("type"));
        assertEquals(paycode, reports.get(1).get("paycode"));
        assertEquals(price, reports.get(1).get("price"));
    }

    @Test
    public void mmPaidOrderMapsCodesBothWaysAndReportsCharge() throws Exception {
        MainActivity activity = startOnChannel("2");
        SMSPurchase.answer(1001);
        Harness.order(activity, "81", "200");
        assertCharged(Harness.settle(), "81", "200");
        // Paycode 81 goes to the SDK as a longer code yet reaches the caller as 81. Below, 99 has
        // no such code, so it goes out unchanged and, left unpaid, gives a null payCode.
        assertTrue(Harness.logs("SMSPurchase").contains("smsOrder 30000811716802"));
        assertEquals("status=0, paycode=81", ShadowToast.getTextOfLatestToast());

        Harness.order(activity, "99", "200");
        assertEquals(1, Harness.settle().size());
        assertTrue(Harness.logs("SMSPurchase").contains("smsOrder 99"));
        assertEquals("status=1, paycode=null", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void baiduOutcomesReachCallerWithGameCodeAndToast() throws Exception {
        MainActivity activity = startOnChannel("4");
        DKPlatform.answer(DKPlatform.SUCCESS);
        Harness.order(activity, "80", "200");
        assertCharged(Harness.settle(), "80", "200");
        // The SDK gets product 488 as a string, the price as an int and a name, with repeat on and
        // the online check off.
        assertTrue(Harness.logs("DKPlatform").contains("pay 488 200 核弹礼包 repeat=true online=false"));
        assertTrue(ShadowToast.showedToast("status=0, paycode=80"));

        Harness.order(activity, "84", "200");
        assertEquals(1, Harness.settle().size());
        assertTrue(ShadowToast.showedToast("status=1, paycode=84"));
        // The listener's detail toast comes after the caller's toast, so it is the latest one.
        assertEquals("unpaid: 获得8万金币", ShadowToast.getTextOfLatestToast());

        DKPlatform.answer(DKPlatform.EXCEPTION);
        Harness.order(activity, "82", "200");
        Harness.settle();
        assertTrue(ShadowToast.showedToast("status=3, paycode=82"));
        assertEquals("payment error: 核弹补给", ShadowToast.getTextOfLatestToast());

        DKPlatform.answer(DKPlatform.CANCEL);
        Harness.order(activity, "7", "200");
        Harness.settle();
        assertTrue(ShadowToast.showedToast("status=2, paycode=7"));
        // A cancel shows a string resource instead of a detail message, and paycode 7, which has
        // no product code, is passed on as it is.
        assertEquals(activity.getString(R.string.dk_payment_sim_state_unknow), ShadowToast.getTextOfLatestToast());
        assertTrue(Harness.logs("DKPlatform").contains("pay 7 200 金币 repeat=true online=false"));
    }

    @Test
    public void kkkwanPayUsesItsCodesAndReportsOnlyPaid() throws Exception {
        MainActivity activity = startOnChannel("8");
        Harness.order(activity, "85", "1000");
        assertEquals(1, Harness.settle().size());
        // This channel passes an empty payCode to the caller whether or not the payment succeeds.
        assertEquals("status=1, paycode=", ShadowToast.getTextOfLatestToast());

        BillingConnect.answer("0");
        Harness.order(activity, "85", "1000");
        assertCharged(Harness.settle(), "85", "1000");
        assertEquals("status=0, paycode=", ShadowToast.getTextOfLatestToast());
        // Logs accumulate over the whole test, so two calls with the same code give two matching
        // lines.
        assertEquals(2, Harness.logs("BillingConnect").stream().filter("quotaPay 399 1000"::equals).count());
    }

    @Test
    public void noPaymentOnLoggingChannelOrNonIntegerBaiduPrice() throws Exception {
        MainActivity activity = startOnChannel("3");
        Harness.order(activity, "80", "200");
        // Channel 3 sends the order report but starts no payment.
        assertEquals("3", Harness.settle().get(0).get("type"));

        activity.getSharedPreferences("active_type", Context.MODE_PRIVATE).edit().putString("sdkId", "4").commit();
        // A price of 2.5 doesn't become the Duoku int price, so neither SDK is called and no toast
        // is shown.
        Harness.order(activity, "80", "2.5");
        Harness.settle();
        assertFalse(Harness.logs("SMSPurchase").contains("smsOrder 30000811716801"));
        assertTrue(Harness.logs("DKPlatform").isEmpty());
        assertEquals(0, ShadowToast.shownToastCount());
    }
}
