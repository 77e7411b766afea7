// Stand-in for the NetEase RTC engine (not served): the debug dump of pipeline frames, one I420 file a name in a folder (off without one).
package com.netease.nrtc.video.channel;

import com.netease.nrtc.sdk.video.VideoFrame;
import com.netease.nrtc.utility.video.YuvDump;
import com.netease.nrtc.video.pipeline.FrameContext;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class FrameDumper {
    private final File dir;
    private final Map<String, YuvDump> dumps = new HashMap<>();

    public FrameDumper(File dir) {
        this.dir = dir;
    }

    public synchronized void dump(String name, FrameContext context, VideoFrame.Buffer buffer, int rotation) {
        if (dir == null) {
            return;
        }
        try {
            YuvDump dump = dumps.get(name);
            if (dump == null) {
                dump = new YuvDump(new File(dir, name + ".yuv").getPath());
                dumps.put(name, dump);
            }
            dump.onFrame(new VideoFrame(buffer, rotation, 0));
        } catch (IOException e) {
            dumps.remove(name);
        }
    }
}
