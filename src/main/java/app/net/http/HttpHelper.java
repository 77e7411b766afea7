/*
 * Sends a byte body over HTTP or HTTPS and returns the status code and response text in a
 * StatusCode2. sendWithMethod drives the flow: openConnection6 builds the connection and calls
 * configureSsl first for HTTPS, then the body is written, the code is read and readResponseBody
 * collects the text. I/O and TLS failures are caught and become negative codes, or the last known
 * code, with empty text. Each call works on its own connection and shares no state.
 */
package app.net.http;

import android.text.TextUtils;

import com.dralefen.StringDecoder;

import app.log.Log2;
import app.util.IoUtils2;
import app.prefs2.DefaultPrefs;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Map;

import javax.net.SocketFactory;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocketFactory;

import org.apache.http.conn.ssl.StrictHostnameVerifier;

public abstract class HttpHelper {

    /**
     * Checked exception used only by configureSsl, so that sendWithMethod can tell a missing TLS
     * socket factory apart from I/O errors and report -101 for it.
     */
    private static class SslSetupException extends Exception {
        SslSetupException(String message) {
            super(message);
        }
    }

    /**
     * Returns the whole body as text, or an empty result when the input stream cannot be read, as
     * HttpURLConnection does for error statuses such as 404.
     */
    private static String readResponseBody(HttpURLConnection connection) throws IOException {
        InputStream input_stream = null;
        try {
            input_stream = connection.getInputStream();
            return IoUtils2.readStream(input_stream);
        } catch (IOException e) {
            // Only the status code is logged here; the caller already holds it, so the error body
            // is dropped.
            int responseCode = connection.getResponseCode();
            Log2.w(StringDecoder.decode(""), StringDecoder.decode("") + responseCode);
            return "";
        } finally {
            IoUtils2.closeQuietly(input_stream);
        }
    }

    /**
     * Returns null only for an empty URL. The connection is configured but not yet connected,
     * which is why TLS settings can still be applied.
     */
    private static HttpURLConnection openConnection6(String url, int postLength, Map<String, String> request_properties, String request_method) throws IOException, SslSetupException {
        if (TextUtils.isEmpty(url)) {
            Log2.e(StringDecoder.decode(""), StringDecoder.decode(""));
            return null;
        }
        HttpURLConnection http_url_connection = (HttpURLConnection) new URL(url).openConnection();
        // Must run before any request data is sent, since the socket factory and hostname verifier
        // only take effect before connecting.
        configureSsl(http_url_connection);

        http_url_connection.setRequestMethod(request_method);
        // Connect and read each time out after 15000 ms, so a stalled server fails the call within
        // about 15 s per phase.
        http_url_connection.setConnectTimeout(15000);
        http_url_connection.setReadTimeout(15000);
        http_url_connection.setDoOutput(true);

        http_url_connection.setRequestProperty(StringDecoder.decode(""), StringDecoder.decode(""));
        // One fixed header carries the body length in bytes, taken from postLength.
        http_url_connection.setRequestProperty(StringDecoder.decode(""), String.valueOf(postLength));
        http_url_connection.setRequestProperty(StringDecoder.decode(""), StringDecoder.decode(""));

        // Caller headers are set after the fixed ones, so a matching key replaces the fixed value;
        // entries with null or empty keys are skipped.
        if (request_properties != null && request_properties.size() >= 1) {
            for (Map.Entry<String, String> entry : request_properties.entrySet()) {
                String key = entry.getKey();
                if (key != null && !TextUtils.isEmpty(key)) {
                    String value = entry.getValue();
                    http_url_connection.setRequestProperty(key, value);
                }
            }
        }

        return http_url_connection;
    }

    /**
     * Convenience entry that delegates to sendWithMethod with a fixed request method.
     */
    public static StatusCode2 send(String url, byte[] post_data, Map<String, String> request_properties) {
        String method = StringDecoder.decode("");
        return sendWithMethod(url, post_data, request_properties, method);
    }

    /**
     * post_data must not be null, because its length is read when the connection is opened.
     */
    public static StatusCode2 sendWithMethod(String url, byte[] post_data, Map<String, String> request_properties, String method) {
        if (TextUtils.isEmpty(url)) {
            // -100 marks a call rejected before any connection was attempted.
            return new StatusCode2(-100, "");
        }
        // Reported when a failure happens before a response code was received
        int response_code = -102;
        HttpURLConnection connection = null;
        OutputStream os = null;
        BufferedOutputStream out = null;
        try {
            connection = openConnection6(url, post_data.length, request_properties, method);
            if (connection == null) {
                // -101 marks that no usable connection could be set up.
                return new StatusCode2(-101, "");
            }
            os = connection.getOutputStream();
            out = new BufferedOutputStream(os);
            out.write(post_data);
            out.flush();

            // Once this succeeds, later failures report the real code instead of -102.
            response_code = connection.getResponseCode();
            String response_body = readResponseBody(connection);
            return new StatusCode2(response_code, response_body);
        } catch (SslSetupException e) {
            Log2.w(StringDecoder.decode(""), StringDecoder.decode(""));
            return new StatusCode2(-101, "");
        } catch (SecurityException e) {
            Log2.w(StringDecoder.decode(""), StringDecoder.decode(""));
            return new StatusCode2(response_code, "");
        } catch (SSLPeerUnverifiedException e) {
            Log2.w(StringDecoder.decode(""), StringDecoder.decode(""));
            return new StatusCode2(response_code, "");
        } catch (SSLHandshakeException e) {
            Log2.w(StringDecoder.decode(""), StringDecoder.decode(""));
            return new StatusCode2(response_code, "");
        } catch (ConnectException e) {
            Log2.w(StringDecoder.decode(""), StringDecoder.decode(""));
            return new StatusCode2(response_code, "");
        } catch (UnknownHostException e) {
            Log2.w(StringDecoder.decode(""), StringDecoder.decode(""));
            return new StatusCode2(response_code, "");
        } catch (IOException e) {
            Log2.w(StringDecoder.decode(""), StringDecoder.decode(""));
            return new StatusCode2(response_code, "");
        } finally {
            // Both streams and the connection are closed whichever path returned; the quiet closes
            // cover the null streams left when a failure came before the output stream opened.
            IoUtils2.closeOutputQuietly(out);
            IoUtils2.closeOutputQuietly(os);
            if (connection != null) {
                IoUtils2.closeConnection(connection);
            }
        }
    }

    /**
     * Only HTTPS connections are changed; plain HTTP connections pass through untouched.
     */
    private static void configureSsl(HttpURLConnection connection) throws SslSetupException {
        if (connection instanceof HttpsURLConnection) {
            HttpsURLConnection https_connection = (HttpsURLConnection) connection;
            SocketFactory factory = TlsSocketFactory.getInstance(DefaultPrefs.getContext());
            // The factory from TlsSocketFactory must be an SSLSocketFactory, or the request is
            // refused rather than sent with default TLS settings.
            if (factory == null || !(factory instanceof SSLSocketFactory)) {
                throw new SslSetupException(StringDecoder.decode(""));
            }
            https_connection.setSSLSocketFactory((SSLSocketFactory) factory);
            https_connection.setHostnameVerifier(new StrictHostnameVerifier());
        }
    }

}
