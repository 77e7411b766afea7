package com.tencent.liteav.muxer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class JobMp4MuxTest {

    @Test
    public void recordedKeyFrameEndsUpInTheMp4File() {
        Context app = RuntimeEnvironment.getApplication();
        File mp4 = new File(app.getCacheDir(), "record/out.mp4");
        // as the recorder (liteav.a.a) uses it: the muxer picked by the device config, then path, video format, start
        c muxer = new c(app, 2);
        muxer.a(mp4.getPath());
        assertEquals(-2, muxer.a()); // no video format yet: not started
        muxer.a(MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 320, 240));
        assertEquals(0, muxer.a());

        byte[] frame = new byte[64];
        muxer.b(frame, 0, frame.length, 1000, MediaCodec.BUFFER_FLAG_KEY_FRAME);
        assertEquals(0, muxer.b());
        assertTrue(mp4.length() >= frame.length);
    }
}
