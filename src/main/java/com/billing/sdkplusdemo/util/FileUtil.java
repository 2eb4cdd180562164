/*
 * Reads a classpath resource as UTF-8 text. A missing resource gives null, so readStream throws
 * NullPointerException.
 */
package com.billing.sdkplusdemo.util;

import java.io.IOException;

public class FileUtil {
    /** 读取类路径上的文件，与 mmiap.xml 的读法相同 */
    public String readFile(String path) throws IOException {
        return StreamUtil.asString(StreamUtil.readStream(getClass().getClassLoader().getResourceAsStream(path)));
    }
}
