// Stand-in for the China Unicom/Telecom one-tap SDK (not served): the SDK's built-in server public key; hidden like its other strings.
package com.sdk.cipher;

import com.dralefen.StringDecoder;

public class KeyHolder {
    private static final KeyHolder INSTANCE = new KeyHolder();
    public final String publicKey = StringDecoder.decode("");

    public static KeyHolder getInstance() {
        return INSTANCE;
    }
}
