// Stand-in for Tencent LiteAV SDK player core (a native decoder/renderer, not run here): keeps the play state; decodes nothing.
package com.tencent.liteav;

import android.content.Context;
import android.view.Surface;

import com.tencent.liteav.basic.d.j;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.ugc.TXRecordCommon;

public class h {
    private final int type;
    private c config;
    private String url;
    private boolean playing;

    public h(Context context, int type) {
        this.type = type;
    }

    public int a(String playUrl, int playType) {
        url = playUrl;
        playing = true;
        return 0;
    }

    public int a(boolean clearLastFrame) {
        playing = false;
        url = null;
        return 0;
    }

    public void a() {
        playing = false;
    }

    public void b() {
        playing = url != null;
    }

    public boolean c() {
        return playing;
    }

    public boolean f() {
        return type == 1 || type == 3;
    }

    public void g() {
    }

    public int e() {
        return -1;
    }

    public void e(int time) {
    }

    public void e(boolean enable) {
    }

    public int i() {
        return 0;
    }

    public void d(boolean enable) {
    }

    public int d(int decodeMode) {
        return -1;
    }

    public c q() {
        return config;
    }

    public void a(c config) {
        this.config = config;
    }

    public int a(String url) {
        return -1;
    }

    public void a(TXCloudVideoView view) {
    }

    public void a(com.tencent.liteav.basic.c.a listener) {
    }

    public void a(Surface surface) {
    }

    public void a(int width, int height) {
    }

    public void a(int rotation) {
    }

    public void a(Context context, int renderMode) {
    }

    public void b(boolean mute) {
    }

    public void b(float rate) {
    }

    public void b(int scaleMode) {
    }

    public void c(int volume) {
    }

    public void c(boolean enable) {
    }

    public void a(i listener) {
    }

    public void a(j listener) {
    }

    public void a(TXLivePlayer.ITXAudioRawDataListener listener) {
    }

    public void a(TXRecordCommon.ITXVideoRecordListener listener) {
    }
}
