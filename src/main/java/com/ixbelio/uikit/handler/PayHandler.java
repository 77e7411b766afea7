package com.ixbelio.uikit.handler;

/**
 * The weak-owner handler under the name its callers use.
 */
public class PayHandler<T> extends WeakHandler<T> {

    public PayHandler(T owner) {
        super(owner);
    }
}
