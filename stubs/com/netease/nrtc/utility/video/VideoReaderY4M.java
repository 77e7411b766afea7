// Stand-in for the NetEase RTC engine's y4m reader (not served): reads the I420 frames of a YUV4MPEG2 file, starting over at its end.
package com.netease.nrtc.utility.video;

import android.os.SystemClock;

import com.netease.nrtc.sdk.video.VideoFrame;
import com.netease.nrtc.video.capture.VideoFrameReader;
import com.netease.nrtc.video.frame.JavaI420Buffer;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;

public class VideoReaderY4M implements VideoFrameReader {
    private static final String FRAME_MARKER = "FRAME";
    private final RandomAccessFile file;
    private final long dataStart;
    private final int width;
    private final int height;

    public VideoReaderY4M(String path) throws IOException {
        file = new RandomAccessFile(path, "r");
        String header = readLine();
        if (!header.startsWith("YUV4MPEG2")) {
            file.close();
            throw new IOException("not a y4m file: " + path);
        }
        int w = 0;
        int h = 0;
        for (String token : header.split(" ")) {
            if (token.startsWith("W")) {
                w = Integer.parseInt(token.substring(1));
            } else if (token.startsWith("H")) {
                h = Integer.parseInt(token.substring(1));
            } else if (token.startsWith("C") && !token.startsWith("C420")) {
                file.close();
                throw new IOException("only 420 y4m is read: " + token);
            }
        }
        width = w;
        height = h;
        dataStart = file.getFilePointer();
    }

    @Override
    public VideoFrame getNextFrame() {
        try {
            if (file.getFilePointer() >= file.length()) {
                file.seek(dataStart);
            }
            String marker = readLine();
            if (!marker.startsWith(FRAME_MARKER)) {
                throw new RuntimeException("frames must start with " + FRAME_MARKER);
            }
            byte[] data = new byte[width * height + 2 * ((width + 1) / 2) * ((height + 1) / 2)];
            file.readFully(data);
            return new VideoFrame(JavaI420Buffer.wrap(data, width, height), 0, SystemClock.elapsedRealtime());
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void close() {
        try {
            file.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private String readLine() throws IOException {
        StringBuilder line = new StringBuilder();
        int c;
        while ((c = file.read()) != -1 && c != '\n') {
            line.append((char) c);
        }
        return new String(line.toString().getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.US_ASCII);
    }
}
