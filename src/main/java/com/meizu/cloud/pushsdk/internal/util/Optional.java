/*
 * Carries either a value or an ErrorInfo describing a failure. The ErrorInfo constructor leaves
 * the value null, and the value constructor leaves the error null.
 */
package com.meizu.cloud.pushsdk.internal.util;

import com.meizu.cloud.pushsdk.internal.common.ResultSink;
import com.meizu.cloud.pushsdk.internal.error.ErrorInfo;

public class Optional<T> {
    private final T value;
    private final ErrorInfo source;

    public Optional(ErrorInfo source) {
        this.value = null;

        this.source = source;
    }

    public Optional(T value) {
        this.value = value;
        this.source = null;
    }

    public static <T> Optional<T> ofSource(ErrorInfo source) {
        return new Optional<>(source);
    }

    public static <T> Optional<T> of(T value) {
        return new Optional<>(value);
    }

    public ErrorInfo getSource() {
        return source;
    }

    /**
     * Decided only by the error field, so of(null) and ofSource(null) both count as values.
     */
    public boolean isValue() {
        return source == null;
    }

    public T getValue() {
        return value;
    }

    public void writeTo(ResultSink sink) {

    }
}
