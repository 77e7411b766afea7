// Stand-in for the Alipay SDK's constants (not served): its gateway address is not known here, so requests have no host.
package app.constants;

public class ConfigStrings {
    /** Gateway address the requests go to. */
    public static String initialToken = "";
    /** Last value the server handed back in a response header (DeviceIdentity.setUserId). */
    public static String initialSecret = "";
}
