// Stand-in for the EFS (UMeng APM) SDK record state (SDK rest not served).
package com.efs.sdk.base.core.model;

import com.efs.sdk.base.http.HttpResponse;

public final class LogStatus {
    public boolean sent;
    public boolean checkFrequency = true;
    public boolean enabled;
    public HttpResponse response;
}
