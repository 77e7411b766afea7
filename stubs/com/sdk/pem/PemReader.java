// Stand-in for the China Unicom/Telecom one-tap SDK (not served): decodes one group of Base64 characters of a PEM key; throws PemException at the end of input.
package com.sdk.pem;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PushbackInputStream;

public class PemReader {
    public void read(PushbackInputStream in, ByteArrayOutputStream out, int count) throws IOException {
        StringBuilder group = new StringBuilder();
        int c;
        while (group.length() < count && (c = in.read()) != -1) {
            if (!Character.isWhitespace(c)) {
                group.append((char) c);
            }
        }
        if (group.length() == 0) {
            throw new PemException("end of input");
        }
        byte[] bytes = Base64.decode(group.toString(), Base64.DEFAULT);
        out.write(bytes, 0, bytes.length);
    }
}
