package com.ixbelio.uikit.handler;

/**
 * The weak-owner handler under the name its callers use.
 */
public class MessageHandler<T> extends WeakHandler<T> {

    public MessageHandler(T owner) {
        super(owner);
    }
}
