/*
 * Sends a request body to a URL and reads back the status code and response text. The private
 * a(String, Context) opens the connection by URL protocol: HTTPS with the SSL socket factory for
 * the context and strict hostname checking, or a plain connection. The public request method sets
 * it up, writes the body gzip-compressed by a(byte[]) and collects the reply into the nested class
 * a, reading through a pooled buffer. The open connection is kept in a field so a() can disconnect
 * it.
 */
package com.huawei.updatesdk.a.a.a;

import android.content.Context;

import com.dralefen.StringDecoder;
import com.huawei.updatesdk.text.ByteArrayBuilder;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * http 连接类，用于处理请求（创建连接和处理返回）
 */
public class b
{
    /**
     * Holds the connection of the most recent request; it is not cleared when the request ends.
     */
    private HttpURLConnection a_4 = null;

    private HttpURLConnection a(String httpUrl, Context context)
        throws IOException, CertificateException, NoSuchAlgorithmException, KeyStoreException, KeyManagementException,
        IllegalAccessException
    {
        URL url = new URL(httpUrl);
        HttpURLConnection client = null;
        // The default proxy, if any, is used only in the HTTPS branch.
        Proxy proxy = com.huawei.updatesdk.provider.info.NetworkChecker.getDefaultProxy();
        if (StringDecoder.decode("").equals(url.getProtocol()))
        {
            HttpsURLConnection httpsConnection =
                (HttpsURLConnection)((proxy == null) ? url.openConnection() : url.openConnection(proxy));
            httpsConnection.setSSLSocketFactory(com.huawei.updatesdk.base.common.ssl.SslSocketUtils.getSslSocketFactory(context));
            httpsConnection.setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
            client = httpsConnection;
        }

        // 可能创建一个HttpURLConnection，如果request是https的情况下，创建的是HttpsURLConnection
        if (StringDecoder.decode("").equals(url.getProtocol()))
        {
            client = (HttpURLConnection)url.openConnection();
        }
        return client;
    }

    /**
     * 返回响应类
     */
    public static class a
    {
        /**
         * Response text and status code are set directly by the outer request method; they stay
         * null and 0 if no connection could be made.
         */
        private String a_4;

        private int b;

        /**
         * Both getters pass their field through com.huawei.updatesdk.service.e.a.a before
         * returning it.
         */
        public String a()
        {
            return com.huawei.updatesdk.service.e.a.a(a_4);
        }

        public int b()
        {
            return com.huawei.updatesdk.service.e.a.a(b).intValue();
        }
    }

    public a a(String url, String requestData, String encode, String contentType, Context context)
        throws IOException, CertificateException, IllegalAccessException, NoSuchAlgorithmException, KeyStoreException,
        KeyManagementException
    {
        BufferedInputStream in = null;
        a ur = new a();
        DataOutputStream out = null;
        HttpURLConnection client = this.a(url, context);
        // A protocol that matched neither branch gives an empty response rather than an exception.
        if (client == null)
        {
            return ur;
        }
        this.a_4 = client;
        try
        {
            client.setDoInput(true); // 开启服务器返回到本地的通道，开启之后可以读取服务器的返回结果
            client.setDoOutput(true); // 开启本地写入到服务器的通道，这里是往服务器里面写数据，因此开启
            client.setUseCaches(false); // 设置不能使用缓存
            client.setConnectTimeout(5000); // 连接超时
            client.setReadTimeout(10000); // 设置读取超时
            client.setRequestMethod(StringDecoder.decode(""));
            client.setRequestProperty(StringDecoder.decode(""), StringDecoder.decode(""));
            client.setRequestProperty(StringDecoder.decode(""), StringDecoder.decode(""));
            client.setRequestProperty(StringDecoder.decode(""), StringDecoder.decode(""));
            // Only the content type comes from the caller; the other request headers are fixed.
            client.setRequestProperty(StringDecoder.decode(""), contentType);

            // 开启数据输出流，需要配合client.setDoOutput使用
            out = new DataOutputStream(client.getOutputStream());

            // 写入数据
            out.write(this.a(requestData.getBytes(encode)));
            out.flush(); // 发送请求

            // 处理返回结果
            ur.b = client.getResponseCode(); // 获取服务器返回状态

            // 处理返回结果
            if (ur.b == HttpURLConnection.HTTP_OK)
            {
                in = new BufferedInputStream(client.getInputStream()); // 获取服务器返回的流
            }
            else
            {
                in = new BufferedInputStream(client.getErrorStream());
            }
            ByteArrayBuilder ostr = new ByteArrayBuilder();
            // Borrows a buffer from the shared pool and gives it back after the loop; each pass
            // appends only the bytes actually read.
            byte[] buf = com.huawei.updatesdk.a.a.a.a.a().b();
            int readed;
            while ((readed = in.read(buf)) != -1)
            {
                ostr.append(buf, readed);
            }
            com.huawei.updatesdk.a.a.a.a.a().a(buf);
            ur.a_4 = ostr.asString();
        }
        finally // 关闭连接，关闭输出输入流
        {
            // out and in are still null here if an exception came before they were opened.
            if (client != null)
            {
                client.disconnect();
            }
            com.huawei.hms.framework.network.grs.c.c.a(out); // 关闭输出流
            com.huawei.hms.framework.network.grs.c.c.a(in); // 关闭输入流
        }

        return ur;
    }

    /**
     * Compresses data with GZIP into memory, with the gzip buffer sized to the input length. The
     * trailer is written only when the stream is closed in finally, so toByteArray runs afterwards
     * and returns a complete stream; an IOException is logged and whatever was written is
     * returned.
     */
    private byte[] a(byte[] data)
    {
        DataOutputStream gzipStream = null;
        ByteArrayOutputStream bos = null;
        try
        {
            bos = new ByteArrayOutputStream();
            gzipStream = new DataOutputStream(new GZIPOutputStream(bos, data.length));
            gzipStream.write(data, 0, data.length);
            gzipStream.flush();
        }
        catch (IOException e)
        {
            com.huawei.updatesdk.a.a.b.a.a.a.a(StringDecoder.decode(""), StringDecoder.decode(""), e);
        }
        finally
        {
            if (gzipStream != null)
            {
                try
                {
                    gzipStream.close();
                }
                catch (IOException e)
                {
                    com.huawei.updatesdk.a.a.b.a.a.a.a(StringDecoder.decode(""), StringDecoder.decode(""),
                        e);
                }
            }
        }
        return bos.toByteArray();

    }

    /**
     * 断开网络连接
     */
    public void a()
    {
        // Disconnects the connection kept from the last request, and does nothing if no request
        // has opened one yet.
        if (this.a_4 != null)
        {
            this.a_4.disconnect();
        }
    }
}
