/*
 * Sends a report exactly as StatisticsTask does, passing every argument through; the caller's type
 * argument, not this class, decides the report type.
 */
package com.billing.sdkplusdemo.task;

import android.content.Context;

import com.billing.sdkplusdemo.stat.StatisticsTask;

/**
 * 计费成功上报，与 StatisticsTask 相同
 */
public class ChargeTelecomTask extends StatisticsTask {
    public ChargeTelecomTask(String type, String pcId, String mmCode, String paycode, String price,
            String eventId, String sdkId, String extra, Context context) {
        super(type, pcId, mmCode, paycode, price, eventId, sdkId, extra, context);
    }
}
