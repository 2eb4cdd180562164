/*
 * Runs the Shoot game activity under Robolectric and checks the Java side that the native game
 * calls. Start-up shows the Cocos2d-x view and sends the first-launch report, and Umeng calls
 * follow the lifecycle order. ShootPay orders by index, and the pay index is back at -1
 * afterwards.
 */
package com.jaldavik.shoot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.ProgressDialog;
import android.view.ViewGroup;

import com.billing.sdkplusdemo.Harness;

import java.util.List;
import java.util.Map;

import mm.sms.purchasesdk.SMSPurchase;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ShootTest {
    @Test
    public void startShowsEngineViewAndInitsBillingAndUmeng() throws Exception {
        ActivityController<Shoot> controller = Robolectric.buildActivity(Shoot.class).setup();
        ViewGroup content = controller.get().findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
        assertEquals("1", Harness.settle().get(0).get("type"));
        controller.pause();
        // Pausing adds onPause after the updateOnlineConfig and onResume that setup logged.
        assertEquals(List.of("updateOnlineConfig", "onResume", "onPause"), Harness.logs("MobclickAgent"));
    }

    @Test
    public void unpaidPayEndsWithoutEvent() throws Exception {
        Harness.start(Shoot.class);
        // Index 0 orders paycode 83 at 200; left unpaid, it sends only the order report and no
        // Umeng event.
        Shoot.ShootPay(0);
        Map<String, String> report = Harness.settle().get(0);
        assertEquals("83", report.get("paycode"));
        assertEquals("200", report.get("price"));
        assertEquals(-1, Shoot.m_intPayIndex);
        assertFalse(Harness.logs("MobclickAgent").contains("onEvent BuyGoldCoin001"));
    }

    @Test
    public void paidPaySendsUmengEventAndResetsIndex() throws Exception {
        Harness.start(Shoot.class);
        SMSPurchase.answer(1001);
        // Index 5 orders at 600. With the stub set to pay, the second report is the type "4"
        // charge, and the ActivateDame event is sent.
        Shoot.ShootPay(5);
        List<Map<String, String>> reports = Harness.settle();
        assertEquals("4", reports.get(1).get("type"));
        assertEquals("600", reports.get(1).get("price"));
        assertTrue(Harness.logs("MobclickAgent").contains("onEvent ActivateDame"));
        assertEquals(-1, Shoot.m_intPayIndex);
    }

    @Test
    public void callsOfTheNativeGameWork() throws Exception {
        Shoot shoot = Harness.start(Shoot.class);
        assertEquals(shoot, Shoot.getObj());
        Shoot.umEventLevel(3);
        assertTrue(Harness.logs("MobclickAgent").contains("onEvent level level:3"));
        assertEquals(15, Shoot.getOutTradeNo().length());
        Shoot.ShowDialog();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        Shoot.showProgress();
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // DismissProgress hides the same dialog that showProgress showed.
        Shoot.DismissProgress();
        assertFalse(progress.isShowing());
    }
}
