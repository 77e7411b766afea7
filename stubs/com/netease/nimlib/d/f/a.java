// Stand-in for the NetEase IM SDK internals (not served): counts the failed logins by code (the report upload's server is hidden).
package com.netease.nimlib.d.f;

import java.util.HashMap;
import java.util.Map;

public class a {
    private static final a INSTANCE = new a();
    private final Map<Short, Integer> failures = new HashMap<>();

    public static a a() {
        return INSTANCE;
    }

    public synchronized void a(short code, byte service, byte command) {
        Integer n = failures.get(code);
        failures.put(code, n == null ? 1 : n + 1);
    }
}
