// Stand-in for the NetEase RTC engine (not served): what a session hands its video channel: the folder for debug frame dumps (none: no dumps).
package com.netease.nrtc.engine.impl;

import java.io.File;

public class EngineContext {
    private final File dumpDir;

    public EngineContext(File dumpDir) {
        this.dumpDir = dumpDir;
    }

    public File getDumpDir() {
        return dumpDir;
    }
}
