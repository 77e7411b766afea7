/*
 * Performs a single blocking HTTP or HTTPS request for Android code and returns the response
 * headers and fully buffered body, or null when anything fails. execute picks a proxy from the
 * active network through getNetworkType and getProxy. It then sets timeouts, default headers and a
 * method chosen by whether a body is present, and applies the caller's headers. It writes the body
 * and reads the reply with readAll. A process-wide CookieManager carries cookies between calls:
 * stored cookies go out as one request header, and cookies from each response are added back to
 * it.
 */
package app.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import app.device.info.LogUtil;
import com.dralefen.StringDecoder;

public final class HttpClient2
{
    /**
     * Decoded once at class load and reused for every request.
     */
    private static final String commonHeaderValue = StringDecoder.decode("");
    private static final String bodyHeaderValue = StringDecoder.decode("");
    /**
     * Shared by every execute call, so cookies from one response are sent on later requests to any
     * URL.
     */
    private static final CookieManager cookieManager = new CookieManager();

    private static String getNetworkType(Context context)
    {
        try
        {
            NetworkInfo info = getActiveNetwork(context);

            if (info != null && info.isAvailable())
            {
                if (info.getType() == ConnectivityManager.TYPE_WIFI)
                {
                    return StringDecoder.decode("");
                }
                else
                {
                    // getExtraInfo can return null. In that case toLowerCase throws, and the catch
                    // below supplies the fallback value.
                    return info.getExtraInfo().toLowerCase();
                }
            }
            else
            {
                return StringDecoder.decode("");
            }
        }
        catch (Exception e)
        {
            return StringDecoder.decode("");
        }
    }

    private static NetworkInfo getActiveNetwork(Context context)
    {
        if (context == null)
        {
            return null;
        }

        try
        {
            return ((ConnectivityManager) context.getSystemService(StringDecoder.decode(""))).getActiveNetworkInfo();
        }
        catch (Exception e)
        {
            // lookup failure means no network info
        }

        return null;
    }

    /**
     * Returns null for a null context, and also when any Throwable is raised while connecting,
     * sending or reading. Failures are logged, not thrown.
     */
    public static Response execute(Context context, Request request)
    {
        if (context == null)
        {
            return null;
        }

        HttpURLConnection conn = null;
        BufferedInputStream bis = null;
        BufferedOutputStream bos = null;

        try
        {
            LogUtil._log_info(StringDecoder.decode(""), StringDecoder.decode("") + request);

            final URL url = new URL(request.url);

            final Proxy proxy = getProxy(context);

            LogUtil._log_info(StringDecoder.decode(""), StringDecoder.decode("") + proxy);

            if (proxy != null)
            {
                conn = (HttpURLConnection) url.openConnection(proxy);
            }
            else
            {
                conn = (HttpURLConnection) url.openConnection();
            }

            System.setProperty(StringDecoder.decode(""), StringDecoder.decode(""));

            if (conn instanceof HttpsURLConnection)
            {
                HttpsURLConnection secureConn = (HttpsURLConnection) conn;
            }

            if (cookieManager.getCookieStore().getCookies().size() > 0)
            {
                // All stored cookies, whatever their domain or path, are joined into one header
                // value with the separator decoded here.
                conn.setRequestProperty(StringDecoder.decode(""), TextUtils.join(StringDecoder.decode(""), cookieManager.getCookieStore().getCookies()));
            }

            // The connect timeout is 20 seconds and the read timeout is 30 seconds. A stall beyond
            // either throws, and the method returns null.
            conn.setConnectTimeout(20 * 1000);
            conn.setReadTimeout(30 * 1000);
            conn.setInstanceFollowRedirects(true);

            conn.setRequestProperty(StringDecoder.decode(""), commonHeaderValue);

            // A non-empty body selects one method plus several content headers. A null or empty
            // body selects the other method and adds none of those headers.
            if (request.body != null && request.body.length > 0)
            {
                conn.setRequestMethod(StringDecoder.decode(""));
                conn.setRequestProperty(StringDecoder.decode(""), bodyHeaderValue);
                conn.setRequestProperty(StringDecoder.decode(""), StringDecoder.decode(""));
                conn.setRequestProperty(StringDecoder.decode(""), StringDecoder.decode(""));
                conn.setRequestProperty(StringDecoder.decode(""), StringDecoder.decode(""));
            }
            else
            {
                conn.setRequestMethod(StringDecoder.decode(""));
            }

            // These are applied after the defaults, so a caller header with the same name replaces
            // the default value. Entries with a null key are skipped.
            if (request.headers != null)
            {
                for (Map.Entry<String, String> entry : request.headers.entrySet())
                {
                    if (entry.getKey() != null)
                    {
                        conn.setRequestProperty(entry.getKey(), entry.getValue());
                    }
                }
            }

            conn.setDoInput(true);

            if (StringDecoder.decode("").equals(conn.getRequestMethod()))
            {
                conn.setDoOutput(true);
            }

            // The body is written only when the method matches this decoded name. setDoOutput
            // above must be called before getOutputStream.
            if (StringDecoder.decode("").equals(conn.getRequestMethod()))
            {
                bos = new BufferedOutputStream(conn.getOutputStream());
                bos.write(request.body);
                bos.flush();
            }

            bis = new BufferedInputStream(conn.getInputStream());

            final byte[] body = readAll(bis);
            final Map<String, List<String>> headers = conn.getHeaderFields();
            // HttpURLConnection lists the status line under the null key, so it is read from
            // there. It stays null when absent.
            final String statusLine = (headers != null && headers.get(null) != null ? TextUtils.join(StringDecoder.decode(""), headers.get(null)) : null);

            final List<String> cookies = headers.get(StringDecoder.decode(""));

            if (cookies != null)
            {
                for (String cookie : cookies)
                {
                    // Only the first cookie parsed from each header value is stored, keyed by the
                    // request URL's URI.
                    final List<HttpCookie> list = HttpCookie.parse(cookie);

                    if (list != null && !list.isEmpty())
                    {
                        cookieManager.getCookieStore().add(url.toURI(), list.get(0));
                    }
                }
            }

            return new Response(headers, statusLine, body);
        }
        catch (Throwable t)
        {
            LogUtil.log_exc(t);
        }
        finally
        {
            // The disconnect and each stream close are wrapped separately, so one failing step
            // does not skip the others.
            try
            {
                if (conn != null)
                {
                    conn.disconnect();
                }
            }
            catch (Throwable t)
            {
                // ignored during cleanup
            }

            if (bis != null)
            {
                try
                {
                    bis.close();
                }
                catch (Throwable t)
                {
                    // ignored during cleanup
                }
            }

            if (bos != null)
            {
                try
                {
                    bos.close();
                }
                catch (Throwable t)
                {
                    // ignored during cleanup
                }
            }
        }

        return null;
    }

    /**
     * Returns a proxy only when the network type string contains the decoded marker checked here.
     * A null type also goes on to the lookup.
     */
    private static Proxy getProxy(Context context)
    {
        final String networkType = getNetworkType(context);

        if (networkType != null && !networkType.contains(StringDecoder.decode("")))
        {
            return null;
        }

        try
        {
            final String host = System.getProperty(StringDecoder.decode(""));
            final String port = System.getProperty(StringDecoder.decode(""));

            // If the host is set but the port is missing or not numeric, parseInt throws. The
            // throw is caught, so no proxy is used.
            if (!TextUtils.isEmpty(host))
            {
                return new Proxy(Proxy.Type.HTTP, new InetSocketAddress(host, Integer.parseInt(port)));
            }
        }
        catch (Throwable t)
        {
            // missing or malformed proxy settings mean no proxy
        }

        return null;
    }

    /**
     * Reads 1024 bytes at a time until end of stream and returns everything as one array, so the
     * whole body is held in memory.
     */
    private static byte[] readAll(InputStream is) throws IOException
    {
        final ByteArrayOutputStream output = new ByteArrayOutputStream();
        final byte[] buffer = new byte[1024];

        int len = 0;

        while ((len = is.read(buffer, 0, buffer.length)) != -1)
        {
            output.write(buffer, 0, len);
        }

        output.flush();

        return output.toByteArray();
    }

    public static final class Request
    {
        public final String url;
        public final Map<String, String> headers;
        public final byte[] body;

        public Request(String url, Map<String, String> headers, byte[] body)
        {
            this.url = url;
            this.body = body;
            this.headers = headers;
        }

        @Override
        public String toString()
        {
            // The formatted text contains only the URL and headers; the body is left out.
            return String.format(StringDecoder.decode(""), url, headers);
        }
    }

    /**
     * Holds the response headers and body as returned by execute.
     */
    public static final class Response
    {
        public final Map<String, List<String>> headers;
        public final byte[] body;

        public Response(Map<String, List<String>> headers, String statusLine, byte[] body)
        {
            this.headers = headers;
            this.body = body;
        }
    }
}
