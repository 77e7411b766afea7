/*
 * Thrown when a request fails in transit; both constructors hand their messages straight to
 * PushService.
 */
package com.calvelix.network.exception;

/**
 * 程序抛出的异常
 */

public class NetworkErrorException extends PushService {

    public NetworkErrorException(String message) {
        super(message);
    }

    public NetworkErrorException(String message, String message2) {
        super(message, message2);
    }


}
