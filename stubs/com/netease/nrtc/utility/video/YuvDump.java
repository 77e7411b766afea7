// Stand-in for the NetEase RTC engine's debug YUV dumper (not served): writes each frame's I420 bytes to a file.
package com.netease.nrtc.utility.video;

import android.graphics.ImageFormat;

import com.netease.nrtc.sdk.video.VideoFrame;

import java.io.FileOutputStream;
import java.io.IOException;

public class YuvDump {
    private final FileOutputStream out;

    public YuvDump(String path) throws IOException {
        out = new FileOutputStream(path);
    }

    public void onFrame(VideoFrame frame) {
        VideoFrame.Buffer buffer = frame.getBuffer().toFormat(ImageFormat.YUV_420_888);
        int w = buffer.getWidth();
        int h = buffer.getHeight();
        byte[] bytes = new byte[w * h + 2 * ((w + 1) / 2) * ((h + 1) / 2)];
        buffer.toBytes(bytes);
        try {
            out.write(bytes);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void release() throws IOException {
        out.close();
    }
}
