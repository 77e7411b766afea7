// Stand-in for the Alipay SDK's environment switches (not served): whether the H5 pay result comes URL-encoded twice; off.
package app.sdk.device.env;

public class EnvConfig {
    public static boolean doubleEncoded;
}
