/*
 * Sends one statistics report. The constructor encodes all fields into a form body, doInBackground
 * posts it to the address from the system property or STAT_URL, and onPostExecute logs the form
 * with the outcome on the main thread. Failures never reach the caller; they appear only as logged
 * text, and only when LogUtil debug is on.
 */
package com.billing.sdkplusdemo.stat;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import com.billing.sdkplusdemo.constant.Constants;
import com.billing.sdkplusdemo.util.LogUtil;
import com.billing.sdkplusdemo.util.StreamUtil;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 数据统计上报：把各字段以表单 POST 到统计服务器，并记录服务器的回答
 */
public class StatisticsTask extends AsyncTask<Integer, Void, String> {
    private static final String TAG = "StatisticsTask";
    private final String form;

    public StatisticsTask(String type, String pcId, String mmCode, String paycode, String price,
            String eventId, String sdkId, String extra, Context context) {
        // Uri.Builder percent-encodes each value, so an extra of "boss level" becomes
        // extra=boss%20level.
        form = new Uri.Builder()
                .appendQueryParameter("type", type)
                .appendQueryParameter("pcId", pcId)
                .appendQueryParameter("mmCode", mmCode)
                .appendQueryParameter("paycode", paycode)
                .appendQueryParameter("price", price)
                .appendQueryParameter("eventId", eventId)
                .appendQueryParameter("sdkId", sdkId)
                .appendQueryParameter("extra", extra)
                .build().getEncodedQuery();
    }

    @Override
    protected String doInBackground(Integer... params) {
        try {
            // The address is read in the background step, not in the constructor, so a property
            // set after construction still applies.
            String url = System.getProperty(Constants.STAT_URL_PROPERTY, Constants.STAT_URL);
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(form.getBytes("UTF-8"));
            }
            // A status of 400 or more makes getInputStream throw, so such a result is logged as
            // the exception text.
            return conn.getResponseCode() + " " + StreamUtil.asString(StreamUtil.readStream(conn.getInputStream()));
        } catch (Exception e) {
            return e.toString();
        }
    }

    @Override
    protected void onPostExecute(String result) {
        LogUtil.log(TAG, form + " -> " + result);
    }
}
