/*
 * Sends a single HTTP request through HttpURLConnection and returns its status, body and
 * Last-Modified time. request opens the connection with fixed timeouts, the caller's headers and
 * an optional body, gzipping that body when the headers carry a particular content-encoding value,
 * then reads the whole response as text and disconnects whenever a connection was opened. HTTPS
 * connections get a socket factory from a freshly initialised SSLContext and a hostname check that
 * defers to the platform default. Failures are printed, not thrown, so callers must handle a null
 * response.
 */
package com.netease.yunxin.report.core;

import com.dralefen.StringDecoder;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;

public final class HttpClient2 {
    private static String userAgent;
    private static String accept;
    private static String charset;
    private static String contentEncodingKey;

    public static HttpResponse2 request(final String urlString, final Map<String, String> map, final byte[] array) {
        HttpURLConnection openConnection = null;
        // Stays null unless every step succeeds; getInputStream throws for error statuses (400 and
        // above), so those also come back as null rather than as a response carrying that code.
        HttpResponse2 result = null;
        try {
            openConnection = openConnection(new URL(urlString), StringDecoder.decode(""), map, array);
            final int responseCode = openConnection.getResponseCode();
            final long lastModified = openConnection.getLastModified();
            final String stream = readStream(openConnection.getInputStream());
            final HttpResponse2 r = new HttpResponse2();
            r.statusCode = responseCode;
            r.body = stream;
            r.lastModified = lastModified;
            result = r;
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (openConnection != null) {
                openConnection.disconnect();
            }
        }
        return result;
    }

    private static String readStream(final InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        BufferedInputStream bufferedInputStream = null;
        try {
            bufferedInputStream = new BufferedInputStream(in);
            final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            final byte[] b = new byte[1024];
            while (true) {
                // read returns -1 at end of stream; each chunk of up to 1024 bytes is copied with
                // its actual length, so a short final read adds no stale bytes.
                final int read = bufferedInputStream.read(b);
                if (read < 0) {
                    break;
                }
                byteArrayOutputStream.write(b, 0, read);
            }
            // Decodes with the platform default charset.
            return byteArrayOutputStream.toString();
        } finally {
            CloseUtils.closeQuietly(bufferedInputStream);
        }
    }

    private static HttpURLConnection openConnection(final URL url, final String requestMethod, final Map<String, String> map, final byte[] b) throws IOException {
        final HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
        httpURLConnection.setInstanceFollowRedirects(HttpURLConnection.getFollowRedirects());
        httpURLConnection.setRequestMethod(requestMethod);
        // Connect and read timeouts are 10,000 ms each, that is 10 seconds per phase.
        httpURLConnection.setConnectTimeout(10000);
        httpURLConnection.setReadTimeout(10000);
        httpURLConnection.setUseCaches(false);
        httpURLConnection.setDoInput(true);
        if (httpURLConnection instanceof HttpsURLConnection) {
            final HttpsURLConnection httpsUrlConnection = (HttpsURLConnection) httpURLConnection;
            try {
                final SSLContext instance = SSLContext.getInstance(StringDecoder.decode(""));
                // Null key managers, trust managers and random source make the context use the
                // platform defaults.
                instance.init(null, null, null);
                httpsUrlConnection.setSSLSocketFactory(instance.getSocketFactory());
                httpsUrlConnection.setHostnameVerifier((hostname, sslSession) -> verifyHostname(hostname, sslSession));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                httpURLConnection.setRequestProperty(entry.getKey(), entry.getValue());
            }
        }
        // Output is enabled only for a non-empty body, so a null or zero-length array sends no
        // request body.
        if (b != null && b.length != 0) {
            httpURLConnection.setDoOutput(true);
            OutputStream outputStream = httpURLConnection.getOutputStream();
            // Body is gzipped when the request headers announce it
            if (map != null && StringDecoder.decode("").equals(map.get(contentEncodingKey))) {
                outputStream = new GZIPOutputStream(new BufferedOutputStream(outputStream));
            }
            outputStream.write(b);
            outputStream.flush();
            // Closing is what makes a GZIPOutputStream write its trailer, so the compressed body
            // is complete only after this close.
            CloseUtils.closeQuietly(outputStream);
        }
        return httpURLConnection;
    }

    // Delegates to the platform's default hostname check
    private static boolean verifyHostname(final String s, final SSLSession sslSession) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession);
    }

    static {
        HttpClient2.userAgent = StringDecoder.decode("");
        HttpClient2.accept = StringDecoder.decode("");
        HttpClient2.charset = StringDecoder.decode("");
        HttpClient2.contentEncodingKey = StringDecoder.decode("");
    }

    /**
     * Plain result holder; toString joins the status code and body with fixed text, so its output
     * grows with the body.
     */
    public static final class HttpResponse2 {
        public String body;
        public int statusCode;
        public long lastModified;

        @Override
        public final String toString() {
            return new StringBuilder(StringDecoder.decode("")).append(this.statusCode).append(StringDecoder.decode("")).append(this.body).toString();
        }
    }
}
