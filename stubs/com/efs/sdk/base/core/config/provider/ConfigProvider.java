// Stand-in for the EFS (UMeng APM) SDK network-state provider (SDK rest not served): the current network type.
package com.efs.sdk.base.core.config.provider;

import com.efs.sdk.base.core.controller.ControllerCenter;
import com.efs.sdk.base.core.util.NetworkUtil;

public final class ConfigProvider {
    private static final ConfigProvider INSTANCE = new ConfigProvider();

    public static ConfigProvider getInstance() {
        return INSTANCE;
    }

    public String getState() {
        return NetworkUtil.getNetworkType(ControllerCenter.getGlobalEnvStruct().mAppContext);
    }
}
