/*
 * Default AES encryption for log bodies, keyed by a secret string, used when the environment
 * supplies no encryptor of its own.
 */
package com.efs.sdk.base.core.sender;

import com.dralefen.StringDecoder;
import com.efs.sdk.base.core.util.Log;
import com.efs.sdk.base.core.util.codec.AesUtil;
import com.efs.sdk.base.processor.action.ILogEncryptAction;

public final class LogEncryptor implements ILogEncryptAction {
    @Override
    public final int getDeVal() {
        return 2;
    }

    @Override
    public final byte[] decrypt(String secret, byte[] value) {
        try {
            return AesUtil.decrypt(value, secret);
        } catch (Exception e) {
            Log.e(StringDecoder.decode(""), StringDecoder.decode(""), e);
            return null;
        }
    }

    @Override
    public final byte[] encrypt(String secret, byte[] value) {
        try {
            return AesUtil.encrypt(value, secret);
        } catch (Exception e) {
            Log.e(StringDecoder.decode(""), StringDecoder.decode(""), e);
            return null;
        }
    }
}
