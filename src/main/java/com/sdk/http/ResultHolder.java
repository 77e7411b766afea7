/*
 * Pairs a result code with a typed value and a validity flag; code and value can be changed
 * afterwards, valid cannot. toString joins the three with decoded labels.
 */
package com.sdk.http;

import com.dralefen.StringDecoder;

public final class ResultHolder<T> {
    public int code;
    public T value;
    public final boolean valid;

    @Override
    public String toString() {
        return StringDecoder.decode("") + this.code + StringDecoder.decode("") + this.value + StringDecoder.decode("") + this.valid + StringDecoder.decode("");
    }

    public ResultHolder(int code,T value, boolean valid) {
        this.code = code;
        this.value = value;
        this.valid = valid;
    }
}
