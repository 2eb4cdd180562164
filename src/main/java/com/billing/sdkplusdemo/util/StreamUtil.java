/*
 * readStream drains a stream into memory in 4096-byte chunks and closes it even when reading
 * fails; asString decodes the bytes as UTF-8.
 */
package com.billing.sdkplusdemo.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class StreamUtil {
    /** 读完并关闭流 */
    public static byte[] readStream(InputStream is) throws IOException {
        try (InputStream in = is) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // A null stream fails here with NullPointerException; an empty stream gives an empty
            // array.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    public static String asString(byte[] bytes) {
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
