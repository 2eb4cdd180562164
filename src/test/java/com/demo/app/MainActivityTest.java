/*
 * Drives the demo activity under Robolectric and checks, through Harness, the statistics reports
 * each action sends, along with the SMSPurchase log and the toasts. The report types seen here are
 * 1 for first launch, 2 for a later launch, 3 for an order, 4 for a payment result and 5 for an
 * event. Each test starts from fresh app state.
 */
package com.demo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.widget.EditText;

import com.billing.sdkplusdemo.Harness;
import com.billing.sdkplusdemo.plus.BillingPlus;
import com.xingben.calji.R;

import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void startSendsFirstThenLaterLaunchReportAndSetsUpChannel() throws Exception {
        // Built directly rather than through Harness.start, which would drain the start-up reports
        // this test reads.
        Robolectric.buildActivity(MainActivity.class).setup();
        Map<String, String> first = Harness.settle().get(0);
        assertEquals("1", first.get("type"));
        assertEquals("10001", first.get("pcId"));
        assertEquals("0000000001", first.get("mmCode"));
        assertTrue(Harness.logs("SMSPurchase").contains("setAppInfo 300008117168"));

        // The second activity in the same test counts as a later launch and reports type "2".
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals("2", Harness.settle().get(0).get("type"));
    }

    @Test
    public void orderReportsAndPaysOnConfiguredChannel() throws Exception {
        MainActivity activity = Harness.start(MainActivity.class);
        Harness.order(activity, "80", "200");
        Map<String, String> report = Harness.settle().get(0);
        assertEquals("3", report.get("type"));
        assertEquals("80", report.get("paycode"));
        assertEquals("200", report.get("price"));
        assertEquals("2", report.get("sdkId"));
        assertTrue(Harness.logs("SMSPurchase").contains("smsOrder 30000811716801"));
        // The default channel is MM: paycode 80 goes to SMSPurchase as its long code, and an
        // unpaid order gives a null payCode.
        assertEquals("status=1, paycode=null", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void paymentResultReportsStoredOrder() throws Exception {
        MainActivity activity = Harness.start(MainActivity.class);
        Harness.order(activity, "83", "200");
        // This settle drains the order report, so the next settle holds only the result report.
        Harness.settle();
        // Reports the outcome of the last order placed, with that order's paycode and price.
        BillingPlus.getInstance().staticsPaymentResult(activity);
        Map<String, String> report = Harness.settle().get(0);
        assertEquals("4", report.get("type"));
        assertEquals("83", report.get("paycode"));
        assertEquals("200", report.get("price"));
        assertEquals("2", report.get("sdkId"));
    }

    @Test
    public void eventsButtonSendsEventReport() throws Exception {
        MainActivity activity = Harness.start(MainActivity.class);
        ((EditText) activity.findViewById(R.id.edit_id)).setText("7");
        ((EditText) activity.findViewById(R.id.edit_event)).setText("boss level");
        // The event report carries edit_id as eventId and edit_event as extra.
        activity.findViewById(R.id.buttonEvents).performClick();
        Map<String, String> report = Harness.settle().get(0);
        assertEquals("5", report.get("type"));
        assertEquals("7", report.get("eventId"));
        assertEquals("boss level", report.get("extra"));
    }

    @Test
    public void missingSdkIdStillPaysOnDefaultChannel() throws Exception {
        MainActivity activity = Harness.start(MainActivity.class);
        activity.getSharedPreferences("active_type", Context.MODE_PRIVATE).edit().remove("sdkId").commit();
        Harness.order(activity, "85", "1000");
        // A missing sdkId is read as "" and the order still pays on the default channel.
        assertEquals("", Harness.settle().get(0).get("sdkId"));
        assertTrue(Harness.logs("SMSPurchase").contains("smsOrder 30000811716806"));
        assertEquals("status=1, paycode=null", ShadowToast.getTextOfLatestToast());
    }

    /** A context whose class loader has no mmiap.xml. */
    public static class NoMmiapContext extends ContextWrapper {
        public NoMmiapContext(Context base) {
            super(base);
        }
    }

    @Test
    public void missingMmiapXmlReportsDefaultChannelCode() throws Exception {
        ClassLoader parent = getClass().getClassLoader();
        String name = NoMmiapContext.class.getName();
        // Hides mmiap.xml by making getResource return null for it.
        // ClassLoader.getResourceAsStream goes through getResource, so streams for it are hidden
        // too.
        ClassLoader noMmiap = new ClassLoader(parent) {
            @Override
            public URL getResource(String resource) {
                return resource.equals("mmiap.xml") ? null : super.getResource(resource);
            }

            @Override
            protected Class<?> loadClass(String className, boolean resolve) throws ClassNotFoundException {
                if (!className.equals(name)) {
                    return super.loadClass(className, resolve);
                }
                // Only NoMmiapContext is defined here, from its own class file, so its
                // getClassLoader() is this loader; every other class comes from the parent.
                // Loading the same name a second time would call defineClass again and fail with
                // LinkageError.
                try (InputStream in = parent.getResourceAsStream(name.replace('.', '/') + ".class")) {
                    byte[] bytes = in.readAllBytes();
                    return defineClass(name, bytes, 0, bytes.length);
                } catch (java.io.IOException e) {
                    throw new ClassNotFoundException(name, e);
                }
            }
        };
        // Loaded through the new loader, so the context's class, and lookups made through that
        // class's loader, find no mmiap.xml.
        Context context = (Context) noMmiap.loadClass(name).getConstructor(Context.class)
                .newInstance(RuntimeEnvironment.getApplication());
        BillingPlus.getInstance().init(context, true);
        List<Map<String, String>> reports = Harness.settle();
        // With mmiap.xml missing, the first report carries the default channel code.
        assertEquals("0000000000", reports.get(0).get("mmCode"));
    }
}
