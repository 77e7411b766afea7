/*
 * Thrown when the server replies with a non-2xx status; constructors pass messages to PushService.
 */
package com.calvelix.network.exception;

/**
 * 程序抛出的异常
 */

public class ServerException extends PushService {

    public ServerException(String message) {
        super(message);
    }

    public ServerException(String message, String message2) {
        super(message, message2);
    }
}
