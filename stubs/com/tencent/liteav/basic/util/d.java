// Stand-in for Tencent LiteAV SDK media helpers (not built from the served jar): AAC format and file copy.
package com.tencent.liteav.basic.util;

import android.media.MediaFormat;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class d {
    public static MediaFormat a(int sampleRate, int channels, int profile) {
        MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, sampleRate, channels);
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, profile);
        return format;
    }

    public static boolean a(String from, String to) {
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(new File(to))) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
