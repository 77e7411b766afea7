// Stand-in for the China Mobile one-tap SDK (not served): keeps the parameters of a sign-in call for its sign-in page, by key.
package com.cmic.sso.wy.util;

import com.cmic.sso.wy.AuthParams;

import java.util.concurrent.ConcurrentHashMap;

public class AuthCache {
    private static final ConcurrentHashMap<String, AuthParams> CACHE = new ConcurrentHashMap<>();

    public static void store(String key, AuthParams params) {
        CACHE.put(key, params);
    }
}
