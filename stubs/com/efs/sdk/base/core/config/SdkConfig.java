// Stand-in for the EFS (UMeng APM) SDK common request parameters (SDK rest not served).
package com.efs.sdk.base.core.config;

import java.util.concurrent.ConcurrentHashMap;

public final class SdkConfig {
    public final ConcurrentHashMap<String, String> params = new ConcurrentHashMap<>();

    public static final class Holder {
        private static final SdkConfig INSTANCE = new SdkConfig();

        public static SdkConfig getInstance() {
            return INSTANCE;
        }
    }
}
