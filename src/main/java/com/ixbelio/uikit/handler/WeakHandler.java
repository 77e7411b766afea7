package com.ixbelio.uikit.handler;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

/**
 * A main-thread handler that holds its owner weakly, so pending messages don't keep a closed page alive.
 */
public class WeakHandler<T> extends Handler {
    protected final WeakReference<T> mWeakReferenceObject;

    public WeakHandler(T owner) {
        super(Looper.getMainLooper());
        mWeakReferenceObject = new WeakReference<>(owner);
    }
}
