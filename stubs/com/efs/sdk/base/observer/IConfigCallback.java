// Stand-in for the EFS (UMeng APM) SDK config callback API (SDK rest not served).
package com.efs.sdk.base.observer;

import java.util.Map;

public interface IConfigCallback {
    void onChange(Map<String, String> config);
}
