package com.ixbelio.uikit.handler;

/**
 * The weak-owner handler under the name its callers use.
 */
public class ActivityHandler<T> extends WeakHandler<T> {

    public ActivityHandler(T owner) {
        super(owner);
    }
}
