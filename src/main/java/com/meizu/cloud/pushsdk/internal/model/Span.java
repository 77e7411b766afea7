/*
 * Holds a serializable pair of public, mutable long values, both set by the constructor.
 */
package com.meizu.cloud.pushsdk.internal.model;

import java.io.Serializable;

public class Span implements Serializable {
    public long a;
    public long b;

    public Span(long a, long b) {
        this.a = a;
        this.b = b;
    }
}
