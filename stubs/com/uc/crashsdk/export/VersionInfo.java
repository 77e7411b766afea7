// Stand-in for the UC crash SDK version info (SDK rest not served).
package com.uc.crashsdk.export;

public class VersionInfo {
    public String mVersion;
    public String mSubVersion;
    public String mBuildId;

    public VersionInfo() {
    }

    public VersionInfo(VersionInfo other) {
        mVersion = other.mVersion;
        mSubVersion = other.mSubVersion;
        mBuildId = other.mBuildId;
    }
}
