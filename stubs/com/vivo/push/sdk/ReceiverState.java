// Stand-in for the vivo push SDK (not served): the SDK's receiver-state holder, reset when the app's push receiver is turned off.
package com.vivo.push.sdk;

public final class ReceiverState {
    private static final ReceiverState INSTANCE = new ReceiverState();

    public static ReceiverState getInstance() {
        return INSTANCE;
    }

    public void reset() {
    }
}
