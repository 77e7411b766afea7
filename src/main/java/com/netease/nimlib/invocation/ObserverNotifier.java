/*
 * Replays the latest known value for an event key to one observer, posting onEvent onto the given
 * handler's thread. Two auth-observer keys are answered from NimStatus: the current status and the
 * login sync status. Any other key falls back to the signalling interact's cache. Nothing is
 * delivered when that interact is absent or holds no value.
 */
package com.netease.nimlib.invocation;

import android.os.Handler;

import com.dralefen.StringDecoder;
import com.netease.nimlib.NimStatus;
import com.netease.nimlib.plugin.interact.ISignallingInteract;
import com.netease.nimlib.plugin.interact.InteractManager;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;

class ObserverNotifier {

    private Handler handler;

    private ISignallingInteract interact;

    ObserverNotifier(Handler handler) {
        this.handler = handler;
        interact = (ISignallingInteract) InteractManager.getInstance().getInteract(ISignallingInteract.class);
    }

    void deliverCached(String key, Observer ob) {
        // deliver the current value cached for these auth keys
        if (key.equals(AuthServiceObserver.class.getSimpleName() + StringDecoder.decode(""))) {
            deliver(ob, NimStatus.getStatus());
            return;
        }

        if (key.equals(AuthServiceObserver.class.getSimpleName() + StringDecoder.decode(""))) {
            deliver(ob, NimStatus.getLoginSyncStatus());
            return;
        }

        // A null interact, fetched once in the constructor, is treated like an empty cache.
        Object result = interact == null ? null : interact.getCachedEvent(key);
        if (result != null) {
            deliver(ob, result);
        }

    }

    private void deliver(final Observer observer, final Object value) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                observer.onEvent(value);
            }
        });
    }
}
