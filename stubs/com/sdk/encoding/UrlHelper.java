// Stand-in for the China Unicom/Telecom one-tap SDK (not served): decodes a URL-encoded value.
package com.sdk.encoding;

import java.net.URLDecoder;

public class UrlHelper {
    public static String resolve(String value) {
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (Exception e) {
            return value;
        }
    }
}
