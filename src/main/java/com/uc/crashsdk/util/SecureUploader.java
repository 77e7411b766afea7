/*
 * Encrypts byte arrays with a javax.crypto Cipher and posts data to HTTP endpoints. The three
 * public cipher methods all call doCipher, which varies only the direction and whether a 16-byte
 * length header is prepended before encryption. postData sends raw bytes and returns the response
 * body. uploadFileWithRetry reads a whole file, wraps it in a body built around a caller string,
 * and posts it through uploadBytes, with at most two tries. Network and file failures are logged
 * through CrashUtil and reported as null or false, while the cipher methods throw their exceptions
 * to the caller.
 */
package com.uc.crashsdk.util;

import com.dralefen.StringDecoder;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class SecureUploader {

    private static String defaultText = "";

    /**
     * 对数据进行加密并追加长度头部。<br>
     * 加密过程：生成16字节长度的头部，将头部和data数据一起加密。
     */

    public static byte[] encryptWithHeader(byte[] data, byte[] key) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // For a 5-byte input the cipher sees 21 bytes: four length bytes, least significant first,
        // then twelve zero bytes, then the data.
        return doCipher(data, key, true, false);
    }

    /**
     * 对数据进行加密但不追加长度头部。<br>
     */

    public static byte[] encryptRaw(byte[] data, byte[] key) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        return doCipher(data, key, true, true);
    }

    /**
     * 根据cipherMode对数据进行加/解密。默认的控制开关是raw模式，不追加头部。
     * @param data 要加密/解密的数据
     * @param key 密钥
     * @param isEncryptMode 是否是加密模式
     */

    public static byte[] crypt(byte[] data, byte[] key, boolean isEncryptMode) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // Decryption never strips a length header, so output from encryptWithHeader comes back
        // with its 16-byte prefix, which the caller must remove.
        return doCipher(data, key, isEncryptMode, true);
    }

    /**
     * 上传指定文件到服务器地址.
     *
     * @param file 要上传的文件
     * @param addr 上传地址
     */
    private static boolean uploadFile(File file, String data, String addr) {
        // An unreadable or empty file returns false before any connection is opened. The data
        // argument becomes the body info for uploadBytes and addr becomes its URL, and any
        // exception is logged and yields false.
        boolean uploaded = false;
        try {
            byte[] fileBytes = readFileBytes(file);
            if (fileBytes == null || fileBytes.length == 0) {
                return false;
            }
            uploaded = uploadBytes(fileBytes, data, addr);
        } catch (Exception e) {
            CrashUtil.logThrowable(e);
        }
        return uploaded;
    }

    /**
     * 根据cipherMode和raw模式对数据进行加/解密。
     * @param isEncryptMode 是否是加密模式
     * @param rawMode 是否使用raw模式，raw模式不追加头部
     */
    private static byte[] doCipher(byte[] data, byte[] key, boolean isEncryptMode, boolean rawMode) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // The IV is a fixed sixteen bytes built here, so encryption and decryption with the same
        // key agree without an IV being sent with the ciphertext.
        IvParameterSpec ivSpec = new IvParameterSpec(new byte[]{0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0,
                0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0});

        // The algorithm and key-spec names come from StringDecoder. The key array is used as
        // given, so its length must suit that algorithm or init throws InvalidKeyException.
        String algString = StringDecoder.decode("");
        SecretKeySpec keySpec = new SecretKeySpec(key, StringDecoder.decode(""));
        Cipher cipher = Cipher.getInstance(algString);
        cipher.init(isEncryptMode ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, keySpec, ivSpec);

        byte[] result;
        // Only encryption outside raw mode adds the header; decryption ignores rawMode entirely.
        if (isEncryptMode) {
            if (rawMode) {
                result = cipher.doFinal(data);
            } else {
                result = cipher.doFinal(prependLengthHeader(data));
            }
        } else {
            result = cipher.doFinal(data);
        }

        return result;
    }

    /**
     * Example: an input length of 300 (0x12C) gives header bytes 0x2C, 0x01, 0x00, 0x00, and bytes
     * 4 to 15 stay zero.
     */
    private static byte[] prependLengthHeader(byte[] input) {
        byte[] header = new byte[16];
        int len = input.length;

        header[0] = (byte) ((len >> 0) & 0xff);
        header[1] = (byte) ((len >> 8) & 0xff);
        header[2] = (byte) ((len >> 16) & 0xff);
        header[3] = (byte) ((len >> 24) & 0xff);
        for (int i = 4; i < 16; i++) {
            header[i] = 0;
        }

        // The output is always 16 bytes longer than the input, so an empty input yields only the
        // header.
        byte[] newInput = new byte[16 + input.length];
        System.arraycopy(header, 0, newInput, 0, header.length);
        System.arraycopy(input, 0, newInput, header.length, input.length);
        return newInput;
    }

    public static byte[] emptyBytes() {
        return new byte[]{};
    }

    /**
     * Post data to server.
     *
     * @param urlAddress the post target URL
     * @param data the post data
     * @param logErrors whether to log a failure
     * @return the response body, or null on failure
     */
    public static byte[] postData(String urlAddress, byte[] data, boolean logErrors) {
        // Both timeouts are five seconds, and the body is data unchanged, with its length sent in
        // a request header. Only HTTP 200 yields a body. Any other status code, a null data array
        // or an exception all return null, so callers cannot tell these cases apart.
        ByteArrayOutputStream baos = null;
        InputStream is = null;
        OutputStream os = null;
        byte[] response = null;

        HttpURLConnection urlCon = null;
        try {
            urlCon = (HttpURLConnection) (new URL(urlAddress)).openConnection();
            urlCon.setConnectTimeout(5 * 1000);
            urlCon.setReadTimeout(5 * 1000);
            urlCon.setDoInput(true);
            urlCon.setDoOutput(true);
            urlCon.setRequestMethod(StringDecoder.decode(""));
            urlCon.setUseCaches(false);

            urlCon.setRequestProperty(StringDecoder.decode(""), StringDecoder.decode(""));

            urlCon.setRequestProperty(StringDecoder.decode(""), String.valueOf(data.length));
            os = urlCon.getOutputStream();
            os.write(data);

            int code = urlCon.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK) {
                is = urlCon.getInputStream();
                byte[] buffer = new byte[1024];
                // available() only sets the initial capacity; the loop keeps reading until the end
                // of the stream no matter what that estimate was.
                baos = new ByteArrayOutputStream(is.available());
                int length = -1;
                while ((length = is.read(buffer)) != -1) {
                    baos.write(buffer, 0, length);
                }
                response = baos.toByteArray();
            }
        } catch (Throwable thr) {
            if (logErrors) {
                CrashUtil.logThrowable(thr);
            }
        } finally {
            // This block runs on both success and failure, closing the streams before
            // disconnecting, and it ignores any error from disconnect.
            CrashUtil.closeQuietly(os);
            CrashUtil.closeQuietly(is);
            CrashUtil.closeQuietly(baos);
            if (urlCon != null) {
                try {
                    urlCon.disconnect();
                } catch (Throwable thr) {

                }
            }
        }

        return response;
    }

    /**
     * 将src4Bytes拷贝到dest中起始位置 为 offset的地方
     */
    public static void putBytesAt(byte[] dest, int offset, byte[] src4Bytes) {
        // The assert runs only when assertions are enabled. Without it, a shorter source throws
        // ArrayIndexOutOfBoundsException, and dest must hold offset plus four bytes.
        assert (src4Bytes.length == 4);
        for (int i = 0; i < 4; i++) {
            dest[i + offset] = src4Bytes[i];
        }
    }

    /**
     * Anything that is not a regular file returns null.
     */
    private static byte[] readFileBytes(File file) {
        if (!file.isFile()) {
            return null;
        }
        FileInputStream fis = null;
        BufferedInputStream bis = null;
        byte[] bytes = null;
        try {
            int totalRead = 0;
            // The array is sized from file.length() cast to int. Reads repeat because one read may
            // return fewer bytes, and if the stream ends early the rest of the array stays zero.
            int totalSize = (int) file.length();

            fis = new FileInputStream(file);
            bis = new BufferedInputStream(fis);
            bytes = new byte[totalSize];

            int nRead = 0;
            while (totalRead < totalSize) {
                nRead = bis.read(bytes, totalRead, totalSize - totalRead);
                if (-1 == nRead) {
                    break;
                }
                totalRead += nRead;
            }
        } catch (Exception e) {
            // An exception after allocation is logged, and the array is still returned with
            // whatever had been filled.
            CrashUtil.logThrowableOnly(e);
        } finally {
            CrashUtil.closeQuietly(bis);
            CrashUtil.closeQuietly(fis);
        }
        return bytes;
    }

    /**
     * 上传文件的重试机制。最多只会重试一次
     * @param file 待上传的文件
     * @param ip 上传地址
     * @return 文件是否上传成功
     */
    public static boolean uploadFileWithRetry(File file, String key, String ip) {
        // Makes at most two attempts and stops at the first success, logging key after each
        // failure. Here key becomes the body info and ip becomes the target URL.
        boolean result = false;
        for (int i = 0; i < 2; i++) {
            result = uploadFile(file, key, ip);

            if (result) {
                break;
            } else {
                LogUtil.logInfo(StringDecoder.decode(""), StringDecoder.decode("") + key);
            }
        }
        return result;
    }

    /**
     * key is the target URL, and info goes into both the body head and a request header. The
     * connect timeout is ten seconds and the read timeout sixty, both longer than the five-second
     * limits in postData.
     */
    private static boolean uploadBytes(byte[] data, String info, String key) {
        LogUtil.logDebug(new StringBuilder().append(StringDecoder.decode("")).append(key).toString());

        HttpURLConnection conn = null;
        OutputStream os = null;
        InputStream is = null;
        ByteArrayOutputStream baos = null;
        try {
            conn = (HttpURLConnection) new URL(key).openConnection();
            conn.setConnectTimeout(10 * 1000);
            conn.setReadTimeout(60 * 1000);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setRequestMethod(StringDecoder.decode(""));
            conn.setUseCaches(false);

            // Body: a head built around info, then the data, then a closing part
            StringBuilder sb = new StringBuilder();
            sb.append(StringDecoder.decode(""));
            sb.append(StringDecoder.decode(""));
            sb.append(StringDecoder.decode(""));
            sb.append(info);
            sb.append(StringDecoder.decode(""));
            sb.append(StringDecoder.decode(""));
            sb.append("\r\n");
            String endInfo = StringDecoder.decode("");

            // This counts characters in the two strings plus data bytes. It matches the bytes
            // actually written only while those strings encode to one byte per character in the
            // platform default charset.
            int maxlength = sb.length() + endInfo.length() + data.length;

            conn.setRequestProperty(StringDecoder.decode(""), StringDecoder.decode(""));
            conn.setRequestProperty(
                    StringDecoder.decode(""),
                    new StringBuilder(StringDecoder.decode(""))
                            .append(info)
                            .toString()
            );
            conn.setRequestProperty(StringDecoder.decode(""), String.valueOf(maxlength));

            os = conn.getOutputStream();
            // The write order has to match what maxlength counted: the head, then data, then the
            // closing part.
            os.write(sb.toString().getBytes());

            os.write(data);
            os.write(endInfo.getBytes());

            int code = conn.getResponseCode();
            LogUtil.logInfo(StringDecoder.decode(""), StringDecoder.decode("") + code);
            // Success needs HTTP 200 and a body read through to the end without error. toByteArray
            // always returns an array, so an empty 200 response also counts as uploaded.
            if (code == HttpURLConnection.HTTP_OK) {
                is = conn.getInputStream();
                byte[] buffer = new byte[1024];
                baos = new ByteArrayOutputStream(is.available());
                int length = -1;
                while ((length = is.read(buffer)) != -1) {
                    baos.write(buffer, 0, length);
                }

                byte[] result = baos.toByteArray();
                if (result != null) {
                    LogUtil.logInfo(StringDecoder.decode(""), StringDecoder.decode("") + new String(result));
                    return true;
                }
            }
        } catch (Throwable t) {
            CrashUtil.logThrowableOnly(t);
        } finally {
            CrashUtil.closeQuietly(os);
            CrashUtil.closeQuietly(is);
            CrashUtil.closeQuietly(baos);
            if (conn != null) {
                try {
                    conn.disconnect();
                } catch (Throwable thr) {
                }
            }
        }

        return false;
    }
}
