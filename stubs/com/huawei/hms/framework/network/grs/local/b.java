// Stand-in for Huawei HMS GRS (not served): the local GRS configurations by app package (the SDK's client that loads and registers them is not here).
package com.huawei.hms.framework.network.grs.local;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class b {
    private static final Map<String, a> CONFIGS = new ConcurrentHashMap<>(16);

    public static a a(String packageName) {
        return CONFIGS.get(packageName);
    }
}
