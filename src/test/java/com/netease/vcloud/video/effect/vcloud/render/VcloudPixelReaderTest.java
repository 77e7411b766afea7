/*
 * Checks PixelReader: scale(5, 4, 2, 0) returns texture data 4 wide. Reading that as RGBA gives 4
 * bytes per pixel, 4*2*4 = 32. Reading with a null format gives I420 of 4*2*3/2 = 12 bytes (8 Y, 2
 * U, 2 V), whose first and last bytes are the Y and V values of black.
 */
package com.netease.vcloud.video.effect.vcloud.render;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.netease.vcloud.video.effect.VideoEffect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VcloudPixelReaderTest {
    @Test
    public void aFrameIsReadAsRgbaOrConvertedToI420() {
        PixelReader reader = new PixelReader();
        VideoEffect.TextureData scaled = reader.scale(5, 4, 2, 0);
        assertEquals(4, scaled.width);

        assertEquals(4 * 2 * 4, reader.readFrame(scaled.frameBuffer, 4, 2, VideoEffect.DataFormat.RGBA).length);
        byte[] yuv = reader.readFrame(scaled.frameBuffer, 4, 2, null);
        assertEquals(4 * 2 * 3 / 2, yuv.length);
        // black RGBA is Y 16, U and V 128
        assertEquals(16, yuv[0] & 0xff);
        assertEquals(128, yuv[yuv.length - 1] & 0xff);
        reader.release();
    }
}
