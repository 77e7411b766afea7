package com.calvelix.network.exception;

import java.io.IOException;

/**
 * A request that failed on the way (no network, network error, server error); thrown from the interceptors.
 */
public class PushService extends IOException {

    public PushService(String message) {
        super(message);
    }

    public PushService(String message, String detail) {
        super(message, new IOException(detail));
    }
}
