// Stand-in for the China Unicom/Telecom one-tap SDK (not served): the sign-in server's address; hidden like the SDK's other strings, so a request has no host.
package com.sdk.api;

import com.dralefen.StringDecoder;

public class ApiConstants {
    public static final String BASE_URL = StringDecoder.decode("");
}
