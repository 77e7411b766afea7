/*
 * Makes blocking HTTP calls through HttpURLConnection and wraps each outcome in a Response. get
 * uses createConnection and sends no body. post and request both use prepareRequest, which also
 * turns a String, byte array or JSONObject into the request body. Every call logs the URL and
 * reads the body only for status 200. Exceptions are stored in Response.error instead of being
 * thrown, and the connection is disconnected in a finally block.
 */
package com.netease.nimlib.http;

import com.dralefen.StringDecoder;
import com.netease.nimlib.fileutil.HttpUtils2;
import com.netease.nimlib.util.log.NimLog;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Map;

import javax.net.ssl.SSLException;

import org.json.JSONObject;

public class HttpHelper {

    /**
     * Timeouts and headers are applied before getResponseCode sends the request, since
     * HttpURLConnection rejects request properties once it is connected.
     */
    private static HttpURLConnection createConnection(String url, Map<String, String> headers) throws IOException {
        HttpURLConnection connection = HttpUtils2.openConnection4(url, StringDecoder.decode(""));
        configureTimeouts(connection);
        applyHeaders(connection, headers);
        return connection;
    }

    private static void configureTimeouts(HttpURLConnection connection) {
        // Both timeout arguments are 30000, and the last argument is null.
        HttpUtils2.configureConnection(connection, StringDecoder.decode(""), 30000, 30000, null);
    }

    private static void applyHeaders(HttpURLConnection connection, Map<String, String> headers) {
        // One fixed request property is set first; the caller's headers are added after it through
        // HttpUtils2.addHeaders.
        connection.setRequestProperty (StringDecoder.decode(""),StringDecoder.decode("")) ;
        HttpUtils2.addHeaders(connection, headers);
    }

    public static Response<String> get(String url,Map<String, String> headers){
        NimLog.logWarn(StringDecoder.decode(""), StringDecoder.decode("") + url);
        Response<String> response=new Response<>();
        HttpURLConnection connection=null;
        try {
            connection=createConnection(url,headers);
            // getResponseCode sends the request. If it throws, statusCode keeps its default of 0.
            response.statusCode = connection.getResponseCode () ;
            // Only status 200 reads the body. Any other code, including other 2xx codes, leaves
            // body null and just logs the status.
            if (response.statusCode == HttpURLConnection.HTTP_OK ) {
                // 读取响应数据
                response.body = HttpUtils2.readString(connection.getInputStream()) ;
                NimLog.logWarn(StringDecoder.decode(""), StringDecoder.decode("") + url);
            } else {
                NimLog.logTrace(StringDecoder.decode(""), StringDecoder.decode("") + response.statusCode + StringDecoder.decode("") + url);
            }
        } catch (SSLException e) {
            e.printStackTrace();
            response.error=e;
            NimLog.logTrace(StringDecoder.decode(""), StringDecoder.decode("") + e.getMessage() + StringDecoder.decode("") + url);
        } catch (IOException |SecurityException e) {
            e.printStackTrace();
            response.error=e;
            NimLog.logTrace(StringDecoder.decode(""), StringDecoder.decode("") + e.getMessage() + StringDecoder.decode("") + url);
        } catch (Throwable e) {
            e.printStackTrace () ;
            response.error = e ;
            NimLog.logTrace (StringDecoder.decode(""), StringDecoder.decode("") + e.getMessage () + StringDecoder.decode("") + url) ;
        }finally {

            // Disconnect runs on both success and failure. The connection is still null if opening
            // it failed.
            if (connection!=null){
                connection.disconnect();
            }
        }

        return response;
    }

    private static <T> HttpURLConnection prepareRequest(String url, Map<String, String> headers, T data) throws IOException {
        // 创建连接
        HttpURLConnection connection = HttpUtils2.openConnection4(url, StringDecoder.decode(""));
        configureTimeouts(connection);
        applyHeaders(connection, headers);
        applyJsonHeader(connection, data);
        // The body depends on the data's type. A String, or a JSONObject's text, is encoded with a
        // fixed charset, and a byte[] is used as is. Anything else, including null, gives a null
        // body, which is passed to writeBody.
        byte[] body = data instanceof String ? ((String) data).getBytes(StringDecoder.decode(""))
                : data instanceof byte[] ? (byte[]) data
                : data instanceof JSONObject ? data.toString().getBytes(StringDecoder.decode(""))
                : null;
        HttpUtils2.writeBody(connection, body);
        return connection;
    }

    private static <T> void applyJsonHeader(HttpURLConnection connection, T data) {
        // Only JSONObject data gets this extra header, and it is set before the body is written.
        if (data instanceof JSONObject) {
            connection.setRequestProperty(StringDecoder.decode(""), StringDecoder.decode(""));
        }
    }
    /**
     * Follows the same steps as post; HttpDispatcher uses it for byte-array bodies.
     */
    public static <T> Response<String> request(String url,Map<String, String> headers,T data){
        NimLog.logWarn(StringDecoder.decode(""), StringDecoder.decode("") + url);
        Response<String> response = new Response<> () ;
        HttpURLConnection connection = null ;
        try {
            connection = prepareRequest(url,headers,data);
            response.statusCode = connection.getResponseCode () ;
            if (response.statusCode == HttpURLConnection.HTTP_OK ) {
                response.body = HttpUtils2.readString(connection.getInputStream()) ;
                NimLog.logWarn(StringDecoder.decode(""), StringDecoder.decode("") + url);
            } else {
                NimLog.logTrace(StringDecoder.decode(""), StringDecoder.decode("") + response.statusCode + StringDecoder.decode("") + url);
            }
        } catch (SSLException e) {
            e.printStackTrace () ;
            response.error = e ;
            NimLog.logTrace (StringDecoder.decode(""), StringDecoder.decode("") + e.getMessage () + StringDecoder.decode("") + url) ;
        } catch (IOException|SecurityException e) {
            e.printStackTrace () ;
            response.error = e ;
            NimLog.logTrace (StringDecoder.decode(""), StringDecoder.decode("") + e.getMessage () + StringDecoder.decode("") + url) ;
        } catch (Throwable e) {
            e.printStackTrace () ;
            response.error = e ;
            NimLog.logTrace (StringDecoder.decode(""), StringDecoder.decode("") + e.getMessage () + StringDecoder.decode("") + url) ;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }

        return response;
    }

    /**
     * prepareRequest writes the request body; the response is handled the same way as in get.
     */
    public static <T> Response<String> post(String url,Map<String, String> headers,T data) {
        NimLog.logWarn(StringDecoder.decode(""), StringDecoder.decode("") + url);
        Response<String> response = new Response<> () ;
        HttpURLConnection connection = null ;
        try {
            // 创建连接
            connection = prepareRequest(url,headers,data);
            response.statusCode = connection.getResponseCode () ;
            if (response.statusCode == HttpURLConnection.HTTP_OK ) {
                // 读取响应数据
                response.body = HttpUtils2.readString(connection.getInputStream()) ;
                NimLog.logWarn(StringDecoder.decode(""), StringDecoder.decode("") + url);
            } else {
                NimLog.logTrace(StringDecoder.decode(""), StringDecoder.decode("") + response.statusCode + StringDecoder.decode("") + url);
            }
        } catch (SSLException e) {
            e.printStackTrace () ;
            response.error = e ;
            NimLog.logTrace (StringDecoder.decode(""), StringDecoder.decode("") + e.getMessage () + StringDecoder.decode("") + url) ;
        } catch (IOException|SecurityException e) {
            e.printStackTrace () ;
            response.error = e ;
            NimLog.logTrace (StringDecoder.decode(""), StringDecoder.decode("") + e.getMessage () + StringDecoder.decode("") + url) ;
        } catch (Throwable e) {
            e.printStackTrace () ;
            response.error = e ;
            NimLog.logTrace (StringDecoder.decode(""), StringDecoder.decode("") + e.getMessage () + StringDecoder.decode("") + url) ;
        } finally {

            if (connection != null) {
                connection.disconnect();
            }
        }

        return response;
    }

    /**
     * A plain mutable holder that is filled field by field. Its defaults are 0, null and null, so
     * a failure before any response leaves statusCode at 0 and body null.
     */
    public static class Response<T> {
        public int statusCode = 0 ;
        public Throwable error = null ;
        public T body = null ;
    }
}
