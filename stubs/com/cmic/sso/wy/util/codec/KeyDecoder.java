// Stand-in for the China Mobile one-tap SDK (not served): its Base64 key decoder, handed on to the SDK's own Base64Util.
package com.cmic.sso.wy.util.codec;

import com.cmic.sso.wy.util.Base64Util;

import java.io.IOException;

public class KeyDecoder {
    public byte[] decode(String text) throws IOException {
        try {
            return Base64Util.decode(text);
        } catch (RuntimeException e) {
            throw new IOException(e);
        }
    }
}
