/*
 * Defers BillingPlus set-up. The background step is empty, so init runs on the main thread in a
 * later looper turn, never inside the call to execute().
 */
package com.billing.sdkplusdemo.task;

import android.content.Context;
import android.os.AsyncTask;

import com.billing.sdkplusdemo.plus.BillingPlus;

/**
 * 启动任务：结束后在主线程按配置文件初始化支付渠道
 */
public class StartupTask extends AsyncTask<Void, Void, Void> {
    private final Context context;

    public StartupTask(Context context) {
        this.context = context;
    }

    @Override
    protected Void doInBackground(Void... params) {
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        BillingPlus.getInstance().init(context, null);
    }
}
