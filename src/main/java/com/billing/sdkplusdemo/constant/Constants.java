/*
 * StatisticsTask reads STAT_URL_PROPERTY on every report, so setting the property redirects all
 * later reports.
 */
package com.billing.sdkplusdemo.constant;

public final class Constants {
    /** 类路径上 kkkwan_content.properties 所在的目录 */
    public static final String RAWS_PATH = "assets/";

    /** 统计服务器地址，可用系统属性 STAT_URL_PROPERTY 改写 */
    public static final String STAT_URL = "http://localhost:8765/stat";
    public static final String STAT_URL_PROPERTY = "billing.stat.url";
}
