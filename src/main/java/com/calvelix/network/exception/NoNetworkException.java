/*
 * Thrown before sending when no connected network is found; constructors pass messages to
 * PushService.
 */
package com.calvelix.network.exception;

/**
 * 程序抛出的异常
 */

public class NoNetworkException extends PushService {

    public NoNetworkException(String message) {
        super(message);
    }

    public NoNetworkException(String message, String message2) {
        super(message, message2);
    }



}
