/*
 * Builds and sends intent broadcasts that carry the caller's extras plus the sender package name,
 * a fixed client version, a token, a timestamp and a hex digest signature. sendMessage calls
 * computeSign with the same token, version and package name it writes into the intent, so a
 * receiver can recompute the signature from those extras. The other helpers read Bundle values
 * without throwing, fetch a URL body into memory, and turn a string into a typed value chosen by a
 * numeric code. All methods are static and share no state.
 */
package com.tencent.mm.opensdk.channel.messaging;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dralefen.StringDecoder;
import com.tencent.mm.opensdk.utils.b;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;

/**
 * 基于广播的消息通道工具方法.
 */
public class ChannelMessenger {

    /**
     * 请求广播参数
     */
    public static class BroadcastRequest {

        /**
         * 广播的 action 值
         */
        public String action;

        /**
         * 接收端权限名前缀，可以为空
         */
        public String permission;

        /**
         * 随广播发送的 token 值
         */
        public String token;

        /**
         * 随广播发送的时间戳
         */
        public long timestamp;

        /**
         * 发送端的扩展数据，可以为空
         */
        public Bundle extras;
    }

    /**
     * 对 token、版本号和包名拼接结果的一段计算摘要，返回其十六进制字符串的字节.
     */
    public static byte[] computeSign(String token, int clientVersion, String packageName) {
        // A null token adds nothing to the buffer, rather than the text "null".
        StringBuffer buffer = new StringBuffer();
        if (token != null) {
            buffer.append(token);
        }

        // The order token, version, package name, then the decoded suffix decides the digest
        // input, so a receiver must join the values in the same order.
        String packageNameChecksum = buffer.append(clientVersion).append(packageName)
                .append(StringDecoder.decode("")).toString();

        // Only characters 1 to 8 are hashed. For token "abcdef" and version 7 the joined text
        // starts "abcdef7co…", so "bcdef7co" is hashed. A joined string shorter than nine
        // characters makes substring throw here, outside the try.
        byte[] text = packageNameChecksum.substring(1, 9).getBytes();

        String sign;
        final char hexChars[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a',
                'b', 'c', 'd', 'e', 'f'};

        try {
            MessageDigest md = MessageDigest.getInstance(StringDecoder.decode(""));
            md.update(text);
            byte[] bytes = md.digest();

            int l = bytes.length;
            // Each digest byte becomes two hex characters, so the array is twice the digest
            // length.
            char[] out = new char[l << 1];

            for (int i = 0, j = 0; i < l; i++) {
                // The high nibble is written first. Masking before the shift keeps negative bytes
                // in range 0 to 15, so byte 0xA7 gives 'a' then '7'.
                out[j++] = hexChars[(0xF0 & bytes[i]) >>> 4];
                out[j++] = hexChars[0x0F & bytes[i]];
            }

            sign = new String(out);
        } catch (Exception e) {
            sign = null;
        }

        // The result is the bytes of the lowercase hex text in the platform default charset, not
        // the raw digest.
        return sign.getBytes();
    }

    /**
     * 获取 Bundle 数据内的整型值.
     *
     * @param extras 数据对象.
     * @param key    数据键值.
     * @param def    默认值.
     * @return 参数值.
     */
    public static int getIntExtra(Bundle extras, String key, int def) {
        // A null bundle returns the default without any lookup.
        if (extras == null)
            return def;

        int ret = def;
        try {
            ret = extras.getInt(key, def);
        } catch (Exception e) {
            com.tencent.mm.opensdk.utils.Log.e(StringDecoder.decode(""), StringDecoder.decode("")
                            + e.getMessage());
        }
        return ret;
    }

    /**
     * 获取 Bundle 数据内的字符串值.
     *
     * @param extras 数据对象.
     * @param key    数据键值.
     * @return 参数值.
     */
    public static String getStringExtra(Bundle extras, String key) {
        if (extras == null)
            return null;

        String ret = null;
        try {
            // A missing key also yields null, so callers cannot tell it apart from a null bundle.
            ret = extras.getString(key);
        } catch (Exception e) {
            com.tencent.mm.opensdk.utils.Log.e(StringDecoder.decode(""), StringDecoder.decode("")
                            + e.getMessage());
        }
        return ret;
    }

    /**
     * 发送消息广播.
     *
     * @param context 应用上下文.
     * @param data    请求数据.
     * @return true 成功发送广播，false 非法请求参数.
     */
    public static boolean sendMessage(Context context, BroadcastRequest data) {
        // Invalid input is logged and reported as false before any intent is built.
        if (context == null || data == null) {
            com.tencent.mm.opensdk.utils.Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
            return false;
        }

        if (b.b(data.action)) {
            com.tencent.mm.opensdk.utils.Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
            return false;
        }

        // check permission
        String senderPermission = null;
        // A receiver permission is used only when one is given, with a decoded suffix added.
        // Otherwise it stays null and any receiver may get the broadcast.
        if (!b.b(data.permission)) {
            senderPermission = data.permission + StringDecoder.decode("");
        }

        Intent intent = new Intent(data.action);

        // Caller extras go in first, so the fixed keys written below overwrite any caller keys of
        // the same name.
        if (data.extras != null) {
            intent.putExtras(data.extras);
        }

        String packageName = context.getPackageName();
        int clientVersion = 638058496;
        intent.putExtra(StringDecoder.decode(""), clientVersion);
        intent.putExtra(StringDecoder.decode(""), packageName);
        intent.putExtra(StringDecoder.decode(""), data.token);
        intent.putExtra(StringDecoder.decode(""), data.timestamp);

        // The signature covers the token, version and package name just written, not the caller's
        // extras or the timestamp.
        byte[] sign = computeSign(data.token, clientVersion, packageName);
        intent.putExtra(StringDecoder.decode(""), sign);

        // sendBroadcast is asynchronous, so true means the broadcast was sent, not that anyone
        // received it.
        context.sendBroadcast(intent, senderPermission);

        com.tencent.mm.opensdk.utils.Log.d(StringDecoder.decode(""), StringDecoder.decode("") + intent
                        + StringDecoder.decode("") + senderPermission);
        return true;
    }

    /**
     * 获取 URL 内容.
     *
     * @param url           URL 地址.
     * @param connTimeoutMs 连接及读取超时(毫秒).
     * @return 请求后返回的内容. null 表示请求失败.
     */
    public static byte[] downloadUrl(String url, int connTimeoutMs) {
        if (url == null || url.length() == 0) {
            com.tencent.mm.opensdk.utils.Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
            return null;
        }

        HttpURLConnection conn = null;
        InputStream in = null;
        ByteArrayOutputStream baos = null;
        try {
            // A URL that does not open an HttpURLConnection fails the cast, is caught by the
            // general handler, and gives null.
            conn = (HttpURLConnection) new URL(url).openConnection();
            if (conn == null) {
                com.tencent.mm.opensdk.utils.Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
                return null;
            }

            conn.setRequestMethod(StringDecoder.decode(""));
            // One value sets both the connect and read timeouts. Zero means wait with no limit.
            conn.setConnectTimeout(connTimeoutMs);
            conn.setReadTimeout(connTimeoutMs);               // read timeout

            // Any status of 300 or more counts as failure, so redirects that reach this point and
            // every error code return null.
            if (conn.getResponseCode() >= 300) {
                com.tencent.mm.opensdk.utils.Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
                return null;
            }

            in = conn.getInputStream();
            baos = new ByteArrayOutputStream();
            // The body is read in 1024-byte chunks until read returns -1. It is kept wholly in
            // memory with no size limit.
            byte[] buf = new byte[1024];
            while (true) {
                int size = in.read(buf);
                if (size == -1) {
                    break;
                }
                baos.write(buf, 0, size);
            }

            byte[] bytes = baos.toByteArray();
            com.tencent.mm.opensdk.utils.Log.d(StringDecoder.decode(""), StringDecoder.decode(""));

            return bytes;
        } catch (MalformedURLException e) {
            com.tencent.mm.opensdk.utils.Log.e(StringDecoder.decode(""), StringDecoder.decode("") + e.getMessage());
            return null;
        } catch (IOException e) {
            com.tencent.mm.opensdk.utils.Log.e(StringDecoder.decode(""), StringDecoder.decode("") + e.getMessage());
            return null;
        } catch (Exception e) {
            com.tencent.mm.opensdk.utils.Log.e(StringDecoder.decode(""), StringDecoder.decode("") + e.getMessage());
            return null;
        } finally {
            // This cleanup runs on every return path, including success, because the bytes were
            // already copied out. Errors while closing are ignored.
            if (conn != null) {
                try {
                    conn.disconnect();
                } catch (Throwable e) {
                    // do nothing
                }
            }

            if (in != null) {
                try {
                    in.close();
                } catch (Throwable e) {
                    // do nothing
                }
            }

            if (baos != null) {
                try {
                    baos.close();
                } catch (Throwable e) {
                    // do nothing
                }
            }
        }
    }

    /**
     * 按类型码把字符串转换为对应类型的值，失败时返回 null.
     */
    public static Object parseValue(int ntype, String str) {
        try {
            // For example, (1, "42") gives Integer 42, while (1, "4.2") or a null string throws,
            // which is caught, logged and returned as null.
            switch (ntype) {
                case 1:
                    return Integer.valueOf(str);
                case 2:
                    return Long.valueOf(str);
                case 3:
                    // Code 3 returns the string unchanged, even when it is null.
                    return str;
                case 4:
                    // This never throws. Any text other than "true", in any letter case, gives
                    // false.
                    return Boolean.valueOf(str);
                case 5:
                    return Float.valueOf(str);
                case 6:
                    return Double.valueOf(str);
                default:
                    // Codes outside 1 to 6 are logged and give null.
                    com.tencent.mm.opensdk.utils.Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
                    return null;
            }
        } catch (Exception e) {
            com.tencent.mm.opensdk.utils.Log.e(StringDecoder.decode(""), StringDecoder.decode("") + e.getMessage());
            return null;
        }
    }
}
