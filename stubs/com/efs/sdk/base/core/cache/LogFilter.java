// Stand-in for the EFS (UMeng APM) SDK cache file filter API (SDK rest not served).
package com.efs.sdk.base.core.cache;

import java.io.File;

public interface LogFilter {
    boolean accept(File file);

    default boolean isFiltered(File file) {
        return accept(file);
    }
}
