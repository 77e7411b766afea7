// Stand-in for the EFS (UMeng APM) SDK config refresh API (SDK rest not served).
package com.efs.sdk.base;

public interface IConfigRefreshAction {
    String refresh();
}
