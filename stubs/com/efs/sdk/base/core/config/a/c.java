// Stand-in for the EFS (UMeng APM) SDK build info (SDK rest not served): the SDK version code sent with requests.
package com.efs.sdk.base.core.config.a;

public final class c {
    public static final class Version {
        public int a = 1;
    }

    private static final c INSTANCE = new c();
    public final Version d_3 = new Version();

    public static c a() {
        return INSTANCE;
    }
}
