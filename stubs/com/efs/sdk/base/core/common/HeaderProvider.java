// Stand-in for the EFS (UMeng APM) SDK request header provider (SDK rest not served): app id and common params.
package com.efs.sdk.base.core.common;

import com.efs.sdk.base.core.config.SdkConfig;
import com.efs.sdk.base.core.controller.ControllerCenter;

import java.util.Map;

public final class HeaderProvider {
    private static final HeaderProvider INSTANCE = new HeaderProvider();

    public static HeaderProvider getInstance() {
        return INSTANCE;
    }

    public String getHeaderValue() {
        StringBuilder sb = new StringBuilder("appid=").append(ControllerCenter.getGlobalEnvStruct().getAppid());
        for (Map.Entry<String, String> e : SdkConfig.Holder.getInstance().params.entrySet()) {
            sb.append('&').append(e.getKey()).append('=').append(e.getValue());
        }
        return sb.toString();
    }
}
