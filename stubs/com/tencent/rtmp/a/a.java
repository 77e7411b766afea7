// Stand-in for Tencent LiteAV SDK image sprite interface (not built from the served jar): the calls b implements.
package com.tencent.rtmp.a;

import android.graphics.Bitmap;

import java.util.List;

public interface a {
    void setVTTUrlAndImageUrls(String vttUrl, List<String> imageUrls);

    Bitmap getThumbnail(float position);

    void release();
}
