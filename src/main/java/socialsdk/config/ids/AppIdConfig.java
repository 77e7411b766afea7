/*
 * Shared static ids that stay null until something assigns them, so each reader must allow for
 * null.
 */
package socialsdk.config.ids;

/**
 * 第三方平台的 app id，启动时由服务端配置下发（见 LaunchPresenterImpl）
 */
public class AppIdConfig {
    public static String wechatLoginAppId;
    public static String qqLoginAppId;
    public static String wechatPayAppId;
    public static String yidunBusinessId;
}
