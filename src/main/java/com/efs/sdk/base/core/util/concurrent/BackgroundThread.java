/*
 * Holds one shared HandlerThread, built with priority value 10 and started as soon as the class
 * loads.
 */
package com.efs.sdk.base.core.util.concurrent;

import android.os.HandlerThread;

import com.dralefen.StringDecoder;

public final class BackgroundThread {

    public static HandlerThread thread = new HandlerThread(StringDecoder.decode(""), 10);

    static {
        thread.start();
    }

}
