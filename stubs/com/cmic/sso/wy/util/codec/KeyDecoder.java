// Stand-in for the China Mobile one-tap login SDK's key decoder (not served): Base64 text to bytes.
package com.cmic.sso.wy.util.codec;

import android.util.Base64;

import java.io.IOException;

public class KeyDecoder {

    public byte[] decode(String text) throws IOException {
        try {
            return Base64.decode(text, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            throw new IOException(e);
        }
    }
}
