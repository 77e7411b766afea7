// Stand-in for the Alipay device-fingerprint SDK (not served): a value kept as a system property.
package security.client.common.core.support.storage;

public class SystemProps {
    public static String getProp(String key) {
        return System.getProperty(key);
    }
}
