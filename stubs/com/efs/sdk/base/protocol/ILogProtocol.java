// Stand-in for the EFS (UMeng APM) SDK log protocol API (SDK rest not served).
package com.efs.sdk.base.protocol;

public interface ILogProtocol {
    String getLogType();

    byte getLogProtocol();

    int getBodyType();

    byte[] generate();

    String getFilePath();
}
