/*
 * Hosts one app as a Robolectric test. runTasks is also how Harness settles every test, so its
 * rounds decide what a test sees after settle.
 */
package com.xingben.calji;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts one app under Robolectric as its host (see README):
 * mvn -q test -Dtest=Start -Dapp=com.demo.app.MainActivity (or com.jaldavik.shoot.Shoot).
 * Builds the activity, lets its looper and tasks run, prints what the app logged and what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        // Sends Robolectric's log output to stdout, so the app's logging appears alongside the
        // screen dump.
        ShadowLog.stream = System.out;
        Class<? extends Activity> app = Class.forName(System.getProperty("app", "com.demo.app.MainActivity"))
                .asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(app).setup().get();
        runTasks();
        System.out.println("== screen of " + app.getName() + " ==");
        print(activity.findViewById(android.R.id.content), "");
    }

    /** Lets the queued AsyncTasks finish and the main looper run what they post, twice over. */
    public static void runTasks() throws InterruptedException {
        for (int round = 0; round < 2; round++) {
            CountDownLatch done = new CountDownLatch(1);
            // SERIAL_EXECUTOR runs tasks one at a time in order, so by the time this marker runs,
            // every task queued before it has finished.
            AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
            // The await result is ignored, so after 10 seconds the round goes on even if tasks are
            // still running.
            done.await(10, TimeUnit.SECONDS);
            // Runs onPostExecute calls and other posted work; the second round catches tasks that
            // these posted calls start.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void print(View view, String indent) {
        String line = indent + view.getClass().getSimpleName();
        if (view.getId() != View.NO_ID) {
            line += " #" + view.getResources().getResourceEntryName(view.getId());
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Button is a TextView, so buttons print their text too, and each level of nesting
            // adds two spaces of indent.
            line += " \"" + text.getText() + "\"" + (text.getHint() == null ? "" : " hint \"" + text.getHint() + "\"");
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
