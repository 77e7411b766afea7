// Stand-in for the EFS (UMeng APM) SDK controller (SDK rest not served): holds the SDK's global settings.
package com.efs.sdk.base.core.controller;

import com.efs.sdk.base.core.config.GlobalEnvStruct;

public final class ControllerCenter {
    private static final GlobalEnvStruct ENV = new GlobalEnvStruct();

    public static GlobalEnvStruct getGlobalEnvStruct() {
        return ENV;
    }
}
