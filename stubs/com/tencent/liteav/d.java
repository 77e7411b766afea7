// Stand-in for Tencent LiteAV SDK live time-shift (its server can't be had): no time-shift source is found.
package com.tencent.liteav;

public class d {
    public interface a {
        void a(long offset);
    }

    public int a(String playUrl, String rtmpUrl, int bufferTime, a listener) {
        return -1;
    }

    public long a() {
        return 0L;
    }

    public String a(int time) {
        return "";
    }
}
