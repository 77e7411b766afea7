// Stand-in for the EFS (UMeng APM) SDK result source API (SDK rest not served).
package com.efs.sdk.base.core.util.concurrent;

public interface ResultSource<T> {
    T fetch();
}
