/*
 * Chooses one of two muxer implementations once, in the constructor, and forwards every interface
 * call unchanged to that delegate, so callers only ever see the interface. Type 0 selects d, type
 * 1 selects b, and any other type lets the shared ConfigManager flag decide between them.
 */
package com.tencent.liteav.muxer;

import android.content.Context;
import android.media.MediaFormat;

import com.dralefen.StringDecoder;
import com.tencent.liteav.basic.config.ConfigManager;
import com.tencent.liteav.basic.log.TXCLog;

/*
Picks the muxer implementation in the constructor and forwards every call to it.
 */
public class c implements a {

    /**
     * Assigned exactly once by the constructor. Every branch of the switch sets it, so it is never
     * null when the forwarding methods run.
     */
    private a mDelegate;

    private int muxerType = 0; //0 d, 1 b

    public c(Context context, int type) {

        switch (type) {
            case 0:
                muxerType = 0;
                mDelegate = new d();
                TXCLog.i(StringDecoder.decode(""), StringDecoder.decode(""));
                break;
            case 1:
                muxerType = 1;
                mDelegate = new b();
                TXCLog.i(StringDecoder.decode(""), StringDecoder.decode(""));
                break;
            default:
                // Any other type, for example 2 or -1, falls through to the config check. A flag
                // value of 1 then picks d, and anything else picks b.
                boolean useSoftwareMuxer = a(context);
                if (useSoftwareMuxer) {
                    muxerType = 0;
                    mDelegate = new d();
                    TXCLog.i(StringDecoder.decode(""), StringDecoder.decode(""));
                } else {
                    muxerType = 1;
                    mDelegate = new b();
                    TXCLog.i(StringDecoder.decode(""), StringDecoder.decode(""));
                }
                break;
        }
    }

    /**
     * Initialises the shared ConfigManager with the given context before reading it, then returns
     * true only when its enabled flag equals exactly 1.
     */
    public static boolean a(Context context) {

        ConfigManager.getInstance().init(context);
        boolean isAvaiable = false;

        if (ConfigManager.getInstance().getEnabledFlag() == 1) {
            isAvaiable  = true;
        } else {
            isAvaiable = false;
        }
        return  isAvaiable;
    }

    @Override
    public void b(MediaFormat mediaFormat) {
        mDelegate.b(mediaFormat);
    }

    @Override
    public boolean c() {
        return mDelegate.c();
    }

    @Override
    public void b(byte[] bytesBuffer, int offset, int size, long pts, int flags) {
        mDelegate.b(bytesBuffer, offset, size, pts, flags);
    }

    @Override
    public void a(MediaFormat mediaFormat) {
        mDelegate.a(mediaFormat);
    }

    @Override
    public int b() {
        return mDelegate.b();
    }

    @Override
    public void a(String path) {
        mDelegate.a(path);
    }

    @Override
    public void a(byte[] bytesBuffer, int offset, int size, long pts, int flags) {
        mDelegate.a(bytesBuffer, offset, size, pts, flags);
    }


    @Override
    public int a() {
        return mDelegate.a();
    }

}
