// Stand-in for the EFS (UMeng APM) SDK captured stream (SDK rest not served).
package com.efs.sdk.net.capture;

public final class StreamCapture {
    public long bytes;
}
