// Stand-in for the EFS (UMeng APM) SDK reporter observer API (SDK rest not served).
package com.efs.sdk.base.observer;

public interface IEfsReporterObserver {
    void onConfigChange();
}
