/*
 * A class initializer starts the statistics server and sets STAT_URL_PROPERTY to its port, so
 * every StatisticsTask posts there, and the server's callback queues each report. The queue is
 * static and shared by all tests in the JVM. Because start settles once, a test sees only the
 * reports from its own later actions.
 */
package com.billing.sdkplusdemo;

import android.app.Activity;
import android.widget.EditText;

import com.billing.sdkplusdemo.constant.Constants;
import com.xingben.calji.R;
import com.xingben.calji.Start;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.stream.Collectors;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import statserver.StatServer;

/** Test helper: a statistics server on localhost that keeps each report, and the host's waits. */
public final class Harness {
    private static final BlockingQueue<Map<String, String>> received = new LinkedBlockingQueue<>();

    static {
        try {
            // Port 0 lets the system pick a free port, which is then read back from the server's
            // address.
            int port = StatServer.start(0, received::add).getAddress().getPort();
            System.setProperty(Constants.STAT_URL_PROPERTY, "http://localhost:" + port + "/stat");
        } catch (IOException e) {
            // If the server can't start, the first use of Harness fails, and later uses get
            // NoClassDefFoundError.
            throw new ExceptionInInitializerError(e);
        }
    }

    /** Builds and starts the activity, then lets its start-up tasks run. */
    public static <T extends Activity> T start(Class<T> app) throws InterruptedException {
        T activity = Robolectric.buildActivity(app).setup().get();
        settle();
        return activity;
    }

    /** Lets the queued tasks and the main looper run; returns the reports sent since the last call. */
    public static List<Map<String, String>> settle() throws InterruptedException {
        Start.runTasks();
        List<Map<String, String>> reports = new ArrayList<>();
        // drainTo keeps arrival order, so tests can pick reports by position.
        received.drainTo(reports);
        return reports;
    }

    public static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    /** Fills the demo's paycode and price and presses its order button. */
    public static void order(Activity activity, String paycode, String price) {
        ((EditText) activity.findViewById(R.id.edit_number)).setText(paycode);
        ((EditText) activity.findViewById(R.id.edit)).setText(price);
        activity.findViewById(R.id.buttonOrder).performClick();
    }
}
