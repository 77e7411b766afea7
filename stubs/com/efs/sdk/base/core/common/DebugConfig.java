// Stand-in for the EFS (UMeng APM) SDK debug switch (SDK rest not served).
package com.efs.sdk.base.core.common;

import com.efs.sdk.base.core.controller.ControllerCenter;

public final class DebugConfig {
    private static final DebugConfig INSTANCE = new DebugConfig();
    public boolean enabled;

    public static DebugConfig getInstance() {
        INSTANCE.enabled = ControllerCenter.getGlobalEnvStruct().isDebug();
        return INSTANCE;
    }
}
