// Stand-in for the EFS (UMeng APM) SDK result listener API (SDK rest not served).
package com.efs.sdk.base.core.util.concurrent;

public interface ResultListener<T> {
    void onPreResult(ResultSource<T> source, T result);

    void result(T result);
}
