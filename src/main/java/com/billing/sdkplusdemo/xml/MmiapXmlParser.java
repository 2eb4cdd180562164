/*
 * Scans XML events up to the first channel start tag and returns its trimmed text, so "<channel>
 * abc </channel>" gives "abc". With no such tag it closes the stream and returns "".
 */
package com.billing.sdkplusdemo.xml;

import android.util.Xml;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

public final class MmiapXmlParser {
    /** 读取 mmiap.xml 中 channel 元素的文本 */
    public static String readPlatCode(InputStream is) throws Exception {
        try (InputStream in = is) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "channel".equals(parser.getName())) {
                    return parser.nextText().trim();
                }
            }
        }
        return "";
    }
}
