/*
 * A key shorter than 16 characters throws StringIndexOutOfBoundsException.
 */
package com.billing.sdkplusdemo.util;

public final class KeyUtil {
    /** AES/CBC 的向量：取密钥的前 16 个字符 */
    public static String ivFromKey(String key) {
        return key.substring(0, 16);
    }
}
