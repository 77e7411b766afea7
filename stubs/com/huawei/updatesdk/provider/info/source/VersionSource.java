// Stand-in for Huawei update SDK (not served): where the installed HMS version is read from.
package com.huawei.updatesdk.provider.info.source;

public interface VersionSource {
    int getVersion();

    enum SourceType {
        UNSET, SINGLETON, REFLECT, UNAVAILABLE
    }
}
