/*
 * Reports whether a push data map holds an expected value under one key; a null map or an absent
 * key gives false.
 */
package com.netease.nimlib.mixpush;

import com.dralefen.StringDecoder;

import java.util.Map;

public class PushPayloadChecker {
    public static boolean isNimPushPayload(Map<String, String> map) {
        if (map == null) {
            return false;
        }
        return StringDecoder.decode("").equals(map.get(StringDecoder.decode("")));
    }
}
