// Stand-in for Huawei HMS network framework (not served): string helpers.
package com.huawei.hms.framework.common;

import java.nio.charset.StandardCharsets;

public final class StringUtils {
    public static String byte2Str(byte[] data) {
        return data == null ? "" : new String(data, StandardCharsets.UTF_8);
    }

    /** The message with its letters and digits masked, for logs. */
    public static String anonymizeMessage(String message) {
        return message == null ? null : message.replaceAll("[A-Za-z0-9]", "*");
    }
}
