/*
 * Holds two string constants, each set by StringDecoder.decode when the class loads; no instance
 * exists.
 */
package app.config.constants;

import com.dralefen.StringDecoder;

/**
 * 微信开放平台的应用 id（登录、分享与支付）
 */
public final class PushService {
    public static final String APP_ID = StringDecoder.decode("");
    public static final String PAY_APP_ID = StringDecoder.decode("");

    private PushService() {
    }
}
