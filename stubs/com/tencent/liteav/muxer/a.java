// Stand-in for Tencent LiteAV SDK muxer interface (not built from the served jar): the calls c and d implement.
package com.tencent.liteav.muxer;

import android.media.MediaFormat;

public interface a {
    void a(MediaFormat videoFormat);

    void b(MediaFormat audioFormat);

    boolean c();

    int a();

    int b();

    void a(String path);

    void a(byte[] data, int offset, int size, long pts, int flags);

    void b(byte[] data, int offset, int size, long pts, int flags);
}
