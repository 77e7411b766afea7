// Stand-in for the China Unicom/Telecom one-tap SDK (not served): the RSA key size it uses.
package com.sdk.crypto;

public class RsaParams {
    public static final int keyLength = 1024;
}
