// Stand-in for the China Mobile one-tap login SDK's pending-auth cache (not served).
package com.cmic.sso.wy.util;

import com.cmic.sso.wy.AuthParams;

import java.util.HashMap;
import java.util.Map;

public class AuthCache {
    private static final Map<String, AuthParams> PENDING = new HashMap<>();

    public static synchronized void store(String key, AuthParams params) {
        PENDING.put(key, params);
    }
}
