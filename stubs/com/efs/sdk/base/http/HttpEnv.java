// Stand-in for the EFS (UMeng APM) SDK HTTP setup (SDK rest not served): the SDK's own HttpUtilImpl unless one is set.
package com.efs.sdk.base.http;

import com.efs.sdk.base.core.util.net.HttpUtilImpl;

public final class HttpEnv {
    private static final HttpEnv INSTANCE = new HttpEnv();
    private IHttpUtil httpUtil;

    public static HttpEnv getInstance() {
        return INSTANCE;
    }

    public IHttpUtil getHttpUtil() {
        return httpUtil == null ? HttpUtilImpl.getInstance() : httpUtil;
    }
}
