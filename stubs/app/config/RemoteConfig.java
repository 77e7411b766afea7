// Stand-in for the Alipay SDK's server-delivered settings (not served): the settings request is never answered here, so the defaults stay.
package app.config;

public class RemoteConfig {
    private static final RemoteConfig instance = new RemoteConfig();

    /** Upload over the signed (HTTPS-only) request; off until the server says otherwise. */
    private boolean httpsOnly;
    /** Device models, comma separated, that take the fallback way; none by default. */
    private String fallbackUrl = "";

    public static RemoteConfig getInstance() {
        return instance;
    }

    public boolean isHttpsOnly() {
        return httpsOnly;
    }

    public String getFallbackUrl() {
        return fallbackUrl;
    }

    /** A wallet app the SDK may hand a payment to: package, lowest version code, expected signing-key modulus. */
    public static final class Endpoint {
        public final String host;
        public final int port;
        public final String path;

        public Endpoint(String host, int port, String path) {
            this.host = host;
            this.port = port;
            this.path = path;
        }
    }
}
