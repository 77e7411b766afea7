package push.client.components;

import android.text.TextUtils;
import android.util.Base64;

import com.dralefen.StringDecoder;
import com.vivo.push.sdk.PushMessageCallback;

import app.core.device.BaseCommand;
import app.core.device.PushManager2;
import app.core.device.Task;
import app.core.device.settings.DebugLogger2;
import app.core.device.settings.SignatureVerifier;

import java.security.PublicKey;

/**
 * 基础的共亨抽象类
 */
public abstract class AbstractPushCommand extends Task {

    protected PushMessageCallback callback;

    AbstractPushCommand(BaseCommand target) {
        super(target);
    }

    /**
     * 设置回调
     */
    public final void setCallback(PushMessageCallback callback) {
        this.callback = callback;
    }

    /**
     * 校验消息合法性
     */
    public final boolean verifySignature(PublicKey publicKey, String content, String signature) {
        if (!PushManager2.getInstance().isAvailable()) {
            DebugLogger2.debug(StringDecoder.decode(""), StringDecoder.decode(""));
            return true;
        }
        if (publicKey == null) {
            DebugLogger2.debug(StringDecoder.decode(""), StringDecoder.decode(""));
            return false;
        }
        if (TextUtils.isEmpty(content)) {
            DebugLogger2.debug(StringDecoder.decode(""), StringDecoder.decode(""));
            return false;
        }
        if (TextUtils.isEmpty(signature)) {
            DebugLogger2.debug(StringDecoder.decode(""), StringDecoder.decode(""));
            return false;
        }

        try {
            DebugLogger2.debug(StringDecoder.decode(""),
                    content.hashCode() + StringDecoder.decode("") + signature);
            boolean verifyResult = SignatureVerifier
                    .verifySignature(content.getBytes(StringDecoder.decode("")), publicKey,
                            Base64.decode(signature, 2));
            if (verifyResult) {
                DebugLogger2.debug(StringDecoder.decode(""), StringDecoder.decode(""));
                return true;
            } else {
                DebugLogger2.debug(StringDecoder.decode(""),
                        StringDecoder.decode("") + content);
                DebugLogger2.setup(context, StringDecoder.decode("") + content);
                return false;
            }

        } catch (Exception e) {

            e.printStackTrace();
            DebugLogger2.debug(StringDecoder.decode(""), StringDecoder.decode(""));
            return false;
        }
    }
}
