// Stand-in for the China Unicom/Telecom one-tap SDK (not served): opens the server's signed answer with the SDK's public key; null when it can't.
package com.sdk.payload;

import com.sdk.cipher.KeyHolder;
import com.sdk.crypto.RsaDecrypter;
import com.sdk.model.SdkConfig;
import com.sdk.util.LogUtil;

public class PayloadUtil {
    public static final String TAG = PayloadUtil.class.getSimpleName();
    public static final String logTag = TAG;
    public static final Boolean debug = SdkConfig.debug;

    public static String decrypt(String payload) {
        try {
            return RsaDecrypter.decryptRsa(payload, KeyHolder.getInstance().publicKey);
        } catch (Exception e) {
            LogUtil.logError(TAG, e.toString(), debug);
            return null;
        }
    }

    public static String decode(String payload) {
        return decrypt(payload);
    }
}
