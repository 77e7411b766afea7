/*
 * Implements the HTTP utility on HttpURLConnection: get with up to three attempts, a raw-body
 * post, and a framed upload from a file or a byte array. Each call opens a connection through
 * openConnection2, sets the method and headers, writes any body, reads status and text through
 * readResponse, and tears down in finally. Errors are logged rather than thrown and show up in the
 * returned HttpResponse: -2 for an unknown host, -3 for a socket timeout. The request URL is set
 * on the response at the normal end of every method.
 */
package com.efs.sdk.base.core.util.net;

import com.dralefen.StringDecoder;
import com.efs.sdk.base.core.util.FileUtils;
import com.efs.sdk.base.core.util.Log;
import com.efs.sdk.base.http.HttpResponse;
import com.efs.sdk.base.http.IHttpUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.Map;

public final class HttpUtilImpl implements IHttpUtil {

    private HttpUtilImpl() {
    }

    /**
     * Holder idiom: INSTANCE is created on the first getInstance call, and class initialization
     * makes that creation happen once even across threads.
     */
    private static final class SingletonHolder {
        private static final HttpUtilImpl INSTANCE = new HttpUtilImpl();
    }

    public static HttpUtilImpl getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Shared setup for every request: a 15000 ms connect timeout, a 10000 ms read timeout, input
     * and output enabled, caches off, then each given header copied in. A null header map counts
     * as empty.
     */
    private static HttpURLConnection openConnection2(String url, Map<String, String> heads)
            throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(10000);
        conn.setDoInput(true);
        conn.setDoOutput(true);
        conn.setUseCaches(false);
        final Map<String, String> headers = heads == null ? Collections
                .<String, String> emptyMap() : heads;
        for (Map.Entry<String, String> h : headers.entrySet()) {
            conn.setRequestProperty(h.getKey(), h.getValue());
        }
        return conn;
    }

    /**
     * Any throwable from fetching or closing the input stream is ignored, so teardown can never
     * turn a finished call into a failure.
     */
    private static void disconnectQuietly(HttpURLConnection conn) {
        if (conn != null) {
            conn.disconnect();
            try {
                FileUtils.closeQuietly(conn.getInputStream());
            } catch (Throwable e) {
            }
        }
    }

    /**
     * Records the status code, then reads the whole body in 1024-byte chunks and stores it as text
     * decoded with the platform default charset. A null connection gives an empty response. If
     * getInputStream throws, as HttpURLConnection does for error statuses, the code stays recorded
     * but data stays unset.
     */
    private static HttpResponse readResponse(HttpURLConnection conn) {
        HttpResponse r = new HttpResponse();
        if (conn == null) {
            return r;
        }
        InputStream input = null;
        OutputStream output = null;
        try {
            r.setHttpCode(conn.getResponseCode());
            input = conn.getInputStream();
            final byte[] buf = new byte[1024];
            // available() only sizes the starting buffer; the stream grows as more bytes arrive.
            output = new ByteArrayOutputStream(input.available());
            int read;
            while ((read = input.read(buf)) != -1) {
                output.write(buf, 0, read);
            }
            r.data = output.toString();
        } catch (Throwable e) {
            Log.e(StringDecoder.decode(""), StringDecoder.decode(""), e);
        } finally {
            FileUtils.closeQuietly(input);
            FileUtils.closeQuietly(output);
        }
        return r;
    }

    @Override
    public final HttpResponse get(String url, Map<String, String> heads) {
        HttpResponse r = new HttpResponse();
        // The same response object is reused across failed attempts, and a generic failure does
        // not change its code. For example, a timeout (-3), then an unknown host (-2), then a
        // generic error leaves the code at -2.
        int reTry = 3;
        for (int i = 0; i < reTry; i++) {
            HttpURLConnection conn = null;
            try {
                conn = openConnection2(url, heads);
                conn.setRequestMethod(StringDecoder.decode(""));
                conn.setInstanceFollowRedirects(true);
                conn.setRequestProperty(StringDecoder.decode(""),
                        StringDecoder.decode(""));
                // Failures up to connect() go to the catch blocks and lead to another attempt.
                // After connect() succeeds, readResponse swallows its own errors and the loop
                // breaks, even on an error status.
                conn.connect();
                r = readResponse(conn);
                break;
            } catch (UnknownHostException ue) {
                r.setHttpCode(-2);
                Log.e(StringDecoder.decode(""), StringDecoder.decode("")
                        + url + StringDecoder.decode(""), ue);
            } catch (SocketTimeoutException te) {
                r.setHttpCode(-3);
                Log.e(StringDecoder.decode(""), StringDecoder.decode("")
                        + url + StringDecoder.decode(""), te);
            } catch (Throwable e) {
                Log.e(StringDecoder.decode(""), StringDecoder.decode("")
                        + url + StringDecoder.decode(""), e);
            } finally {
                // Each attempt's connection is torn down before the next one opens.
                disconnectQuietly(conn);
            }
        }
        r.setReqUrl(url);
        return r;
    }

    @Override
    public final HttpResponse post(String url, Map<String, String> heads, byte[] data) {
        // Single attempt with no retry. A failure before readResponse leaves a fresh response
        // carrying only -2 or -3 when those apply.
        HttpURLConnection conn = null;
        HttpResponse r = new HttpResponse();
        OutputStream os = null;
        try {
            conn = openConnection2(url, heads);
            conn.setRequestMethod(StringDecoder.decode(""));
            conn.setRequestProperty(StringDecoder.decode(""), StringDecoder
                    .decode(""));
            os = conn.getOutputStream();
            // A null data array throws here and is logged like any other failure, so the response
            // then carries only the URL.
            os.write(data);
            r = readResponse(conn);
        } catch (UnknownHostException ue) {
            r.setHttpCode(-2);
            Log.e(StringDecoder.decode(""), StringDecoder.decode("")
                    + url + StringDecoder.decode(""), ue);
        } catch (SocketTimeoutException te) {
            r.setHttpCode(-3);
            Log.e(StringDecoder.decode(""), StringDecoder.decode("")
                    + url + StringDecoder.decode(""), te);
        } catch (Throwable e) {
            Log.e(StringDecoder.decode(""), StringDecoder.decode("")
                            + url + StringDecoder.decode(""),
                    e);
        } finally {
            FileUtils.closeQuietly(os);
            disconnectQuietly(conn);
        }
        r.setReqUrl(url);
        return r;
    }

    @Override
    public final HttpResponse post(String url, Map<String, String> heads, File file) {
        // Data is null, so postMultipart takes the file branch.
        return postMultipart(url, heads, file, null);
    }

    @Override
    public final HttpResponse postAsFile(String url, Map<String, String> heads, byte[] data) {
        // File is null, so a null data array falls into the file branch and returns an empty
        // response.
        return postMultipart(url, heads, null, data);
    }

    /**
     * Builds the request body by hand through a DataOutputStream: a fixed opening section, part
     * headers, the payload, a CRLF and a fixed closing section, then reads the response. When data
     * is non-null it wins and the file is ignored.
     */
    private static HttpResponse postMultipart(String url, Map<String, String> heads, File file,
            byte[] data) {
        HttpURLConnection conn = null;
        HttpResponse r = new HttpResponse();
        OutputStream os = null;
        DataOutputStream dos = null;
        FileInputStream fis = null;
        try {
            conn = openConnection2(url, heads);
            conn.setRequestMethod(StringDecoder.decode(""));
            conn.setRequestProperty(StringDecoder.decode(""), StringDecoder
                    .decode(""));
            conn.setRequestProperty(StringDecoder.decode(""), StringDecoder
                    .decode(""));
            os = conn.getOutputStream();
            dos = new DataOutputStream(os);
            dos.writeBytes(StringDecoder.decode(""));
            if (data == null) {
                if (file != null && file.exists()) {
                    // writeBytes emits only the low byte of each character of the file name. The
                    // trailing CRLF ends the part headers.
                    dos.writeBytes(StringDecoder.decode("")
                            + file.getName() + StringDecoder
                            .decode("") + "\r\n");
                    fis = new FileInputStream(file);
                    // The file content is copied into the request stream in 4096-byte chunks.
                    byte[] buffer = new byte[4096];
                    int read;
                    while ((read = fis.read(buffer)) != -1) {
                        dos.write(buffer, 0, read);
                    }
                } else {
                    // With no data and no existing file nothing is written. This return also skips
                    // setReqUrl, so the response has neither a status code nor a URL.
                    return r;
                }
            } else {
                // The byte-array part gets its own fixed header line, ended by a CRLF, and then
                // all of its bytes.
                dos.writeBytes(StringDecoder.decode(""));
                dos.writeBytes("\r\n");
                dos.write(data, 0, data.length);
            }
            // A CRLF closes the payload before the closing section is written.
            dos.writeBytes("\r\n");
            dos.writeBytes(StringDecoder.decode(""));
            // The request completes when readResponse asks for the response code.
            r = readResponse(conn);
        } catch (UnknownHostException ue) {
            r.setHttpCode(-2);
            Log.e(StringDecoder.decode(""), StringDecoder.decode("")
                    + url + StringDecoder.decode(""), ue);
        } catch (SocketTimeoutException te) {
            r.setHttpCode(-3);
            Log.e(StringDecoder.decode(""), StringDecoder.decode("")
                    + url + StringDecoder.decode(""), te);
        } catch (Throwable e) {
            Log.e(StringDecoder.decode(""), StringDecoder.decode("")
                            + url + StringDecoder.decode(""),
                    e);
        } finally {
            // This teardown also runs for the early return above, so the connection opened there
            // is released.
            disconnectQuietly(conn);
            FileUtils.closeQuietly(os);
            FileUtils.closeQuietly(dos);
            FileUtils.closeQuietly(fis);
        }
        r.setReqUrl(url);
        return r;
    }
}
