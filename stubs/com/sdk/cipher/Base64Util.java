// Stand-in for the China Unicom/Telecom one-tap SDK (not served): Base64 text of bytes.
package com.sdk.cipher;

import android.util.Base64;

public class Base64Util {
    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
