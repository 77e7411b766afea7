package com.ixbelio.uikit.handler;

/**
 * The weak-owner handler under the name its callers use.
 */
public class WeakRefHandler<T> extends WeakHandler<T> {

    public WeakRefHandler(T owner) {
        super(owner);
    }
}
