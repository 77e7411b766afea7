package com.meizu.cloud.pushsdk.internal.util;

import com.meizu.cloud.pushsdk.internal.common.ResultSink;
import com.meizu.cloud.pushsdk.internal.core.Buffer2;

public class Optional<T> {
    private final T value;
    private final Buffer2 source;

    public Optional(Buffer2 source) {
        this.value = null;

        this.source = source;
    }

    public Optional(T value) {
        this.value = value;
        this.source = null;
    }

    public static <T> Optional<T> ofSource(Buffer2 source) {
        return new Optional<>(source);
    }

    public static <T> Optional<T> of(T value) {
        return new Optional<>(value);
    }

    public Buffer2 getSource() {
        return source;
    }

    public boolean isValue() {
        return source == null;
    }

    public T getValue() {
        return value;
    }

    public void writeTo(ResultSink sink) {

    }
}
