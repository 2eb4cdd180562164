/*
 * Non-string values come back as text, so a number 5 gives "5".
 */
package com.billing.sdkplusdemo.util;

import org.json.JSONObject;

public final class JsonUtil {
    /** 取 key 的文本值，obj 为 null 或没有 key 时返回 null */
    public static String getString(JSONObject obj, String key) {
        return obj == null ? null : obj.optString(key, null);
    }
}
