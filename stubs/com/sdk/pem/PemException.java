// Stand-in for the China Unicom/Telecom one-tap SDK (not served): the end of PEM input.
package com.sdk.pem;

import java.io.IOException;

public class PemException extends IOException {
    public PemException(String message) {
        super(message);
    }
}
