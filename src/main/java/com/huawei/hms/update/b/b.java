/*
 * Downloads a URL into a caller's output stream over an HttpURLConnection, either whole or as a
 * byte range, and lets another thread stop the copy. The public download method opens and
 * configures the connection, sends the request, and copies the body only when the response code
 * fits the request. It then returns that code. The volatile field b is the state shared between
 * threads: setup sets it to 0, b() sets it to 1 so the copy loop stops, and a() sets it back to -1
 * and disconnects.
 */
package com.huawei.hms.update.b;

import android.content.Context;

import com.dralefen.StringDecoder;
import com.huawei.hms.support.log.HMSLog;
import app.util.IoUtils2;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class b implements d {

    /**
     * Holds the connection of the latest download, replaced on every call. It stays open after the
     * download returns and is only disconnected by a().
     */
    private HttpURLConnection a;

    // -1: idle, 0: connection opened, 1: abort requested
    private volatile int b = -1;

    // Resets the state and closes the current connection
    @Override
    public void a() {
        b = -1;
        if (a != null) {
            a.disconnect();
        }
    }

    // Requests that a running copy stops
    @Override
    public void b() {
        b = 1;
    }

    @Override
    public int a(String url, OutputStream os, int startInt, int endInt, Context context)
            throws IOException, a {
        InputStream is = null;
        try {
            a(url, context);
            a.setRequestMethod(StringDecoder.decode(""));
            // Add headers
            if (startInt > 0) {
                // A range is requested only when startInt is positive. A start of 0 or less
                // downloads the whole resource, and endInt is then ignored.
                a.addRequestProperty(StringDecoder.decode(""),
                        StringDecoder.decode("") + startInt + StringDecoder.decode("") + endInt);
            }
            int responseCode = a.getResponseCode();
            // A range request counts as successful only with 206, and a whole request only with
            // 200. Any other code, including 200 for a range request, is returned without reading
            // the body, so the caller must check it.
            if (((startInt > 0) && (responseCode == HttpURLConnection.HTTP_PARTIAL))
                    || ((startInt <= 0) && (responseCode == HttpURLConnection.HTTP_OK))) {
                is = a.getInputStream();
                a(new BufferedInputStream(is, 4096), os);
                os.flush();
            }
            return responseCode;
        } finally {
            // Closes the input stream even when the copy throws. The connection itself is left to
            // a().
            IoUtils2.closeQuietly(is);
        }
    }

    private void a(String url, Context appContext) throws IOException {
        // A state of 0 here means the previous connection was never reset through a(). This is
        // only logged, and the old connection is then replaced.
        if (0 == b) {
            HMSLog.e(StringDecoder.decode(""),
                    StringDecoder.decode(""));
        }
        a = (HttpURLConnection) new URL(url).openConnection();
        if (a instanceof HttpsURLConnection) {
            // HTTPS connections are passed with the context to c.a before any request property is
            // set.
            c.a((HttpsURLConnection) a, appContext);
        }

        a.setConnectTimeout(30000);
        a.setReadTimeout(30000);
        a.setDoInput(true);
        // Both timeouts are 30000 ms: 30 seconds to connect and 30 seconds between reads.
        a.setDoOutput(true);
        a.setUseCaches(false);
        a.setInstanceFollowRedirects(true);
        b = 0;
    }

    // Copies until end of stream; throws if an abort was requested before that
    private void a(InputStream is, OutputStream os) throws IOException, a {
        byte[] buf = new byte[4096];
        int len;
        // The stop flag is checked only after a write, so up to one more 4096-byte buffer can
        // reach the stream after b() is called.
        do {
            len = is.read(buf);
            if (-1 == len) {
                return;
            }

            os.write(buf, 0, len);
        } while (b != 1);

        // Ending the loop by request, not by end of stream, is reported to the caller as exception
        // a.
        throw new a(StringDecoder.decode(""));
    }
}
