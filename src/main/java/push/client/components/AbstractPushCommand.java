package push.client.components;

import android.text.TextUtils;
import android.util.Base64;

import com.dralefen.StringDecoder;
import com.vivo.push.sdk.mbkkkmmk_2;

import app.core.device.BaseCommand;
import app.push.store.PushManager;
import app.core.device.Task;
import app.core.device.settings.PushLog;
import app.core.device.settings.SignatureVerifier;

import java.security.PublicKey;

/**
 * 基础的共亨抽象类
 */
public abstract class AbstractPushCommand extends Task {

    protected mbkkkmmk_2 callback;

    AbstractPushCommand(BaseCommand target) {
        super(target);
    }

    /**
     * 设置回调
     */
    public final void setCallback(mbkkkmmk_2 callback) {
        this.callback = callback;
    }

    /**
     * 校验消息合法性
     */
    public final boolean verifySignature(PublicKey publicKey, String content, String signature) {
        if (!PushManager.getInstance().isAvailable()) {
            PushLog.debug(StringDecoder.decode(""), StringDecoder.decode(""));
            return true;
        }
        if (publicKey == null) {
            PushLog.debug(StringDecoder.decode(""), StringDecoder.decode(""));
            return false;
        }
        if (TextUtils.isEmpty(content)) {
            PushLog.debug(StringDecoder.decode(""), StringDecoder.decode(""));
            return false;
        }
        if (TextUtils.isEmpty(signature)) {
            PushLog.debug(StringDecoder.decode(""), StringDecoder.decode(""));
            return false;
        }

        try {
            PushLog.debug(StringDecoder.decode(""),
                    content.hashCode() + StringDecoder.decode("") + signature);
            boolean verifyResult = SignatureVerifier
                    .verifySignature(content.getBytes(StringDecoder.decode("")), publicKey,
                            Base64.decode(signature, 2));
            if (verifyResult) {
                PushLog.debug(StringDecoder.decode(""), StringDecoder.decode(""));
                return true;
            } else {
                PushLog.debug(StringDecoder.decode(""),
                        StringDecoder.decode("") + content);
                PushLog.setup(context, StringDecoder.decode("") + content);
                return false;
            }

        } catch (Exception e) {

            e.printStackTrace();
            PushLog.debug(StringDecoder.decode(""), StringDecoder.decode(""));
            return false;
        }
    }
}
