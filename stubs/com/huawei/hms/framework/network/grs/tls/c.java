// Stand-in for Huawei HMS GRS (not served): host name check of its TLS connections (the platform's).
package com.huawei.hms.framework.network.grs.tls;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;

public final class c {
    public static final HostnameVerifier b_3 = HttpsURLConnection.getDefaultHostnameVerifier();
}
