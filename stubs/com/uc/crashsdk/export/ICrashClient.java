// Stand-in for the UC crash SDK client callbacks (SDK rest not served).
package com.uc.crashsdk.export;

import java.io.File;

public interface ICrashClient {
    void onLogGenerated(File file, String logType);

    void onClientProcessLogGenerated(String processName, File file, String logType);

    File onBeforeUploadLog(File file);

    void onCrashRestarting(boolean restarting);

    void onAddCrashStats(String category, int value, int count);

    String onGetCallbackInfo(String category, boolean flag);
}
