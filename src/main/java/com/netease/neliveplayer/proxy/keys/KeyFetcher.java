/*
 * Checks a media source against a content key and fetches that key from a server. validateSource
 * routes URLs with an accepted scheme to checkRemoteUrl and existing schemeless paths to
 * checkLocalFile. Both read the start of the media and hand it to verifyFlvHeader, or, for
 * playlist text recognised by isHlsContent, have the engine parse it and pass the result to
 * verifyHlsInfo. Each path ends in a small integer status code, where a match between a hex digest
 * of the key and a hash stored in the media gives 1 or 10. requestKey sends queryString with
 * cookie, region and secret headers, decrypts the returned key with bytes derived from the secret
 * field, XORs it with those bytes, rotates it by rotateOffset and keeps the result in keyBytes.
 * The engine must come from the constructor, and secret, rotateOffset and queryString must be set
 * before requestKey runs.
 */
package com.netease.neliveplayer.proxy.keys;

import android.net.Uri;
import android.util.Base64;

import com.dralefen.StringDecoder;
import com.netease.neliveplayer.NEMediaPlayerEngine;
import com.netease.neliveplayer.misc.HLSInfo;
import com.netease.neliveplayer.proxy.codec.ByteUtil;
import com.netease.neliveplayer.proxy.crypto.KeyDerivation;
import com.netease.neliveplayer.util.digest.Md5Hasher;
import com.netease.neliveplayer.util.log.AppLogger;
import com.netease.neliveplayer.util.storage.StorageManager2;
import com.netease.neliveplayer.util.storage.StorageType;
import com.netease.neliveplayer.util.storage.StoragePaths;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Scanner;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

public final class KeyFetcher {
    /**
     * requestKey derives its decryption key from this secret field, not from its parameter of the
     * same name, and rotateOffset must parse as a long there; getQueryParam needs queryString to
     * be non-null.
     */
    public String cookie;
    public String secret;
    public String rotateOffset;
    public String queryString;

    public String channelName;
    public String playUrl;
    public String region;
    /**
     * statusCode holds the status field of the last key reply, or 0 when the reply has none;
     * networkError is set to true on an IOException in requestKey, and nothing here clears it.
     */
    public int statusCode;
    public boolean networkError;

    /**
     * keyBytes is the key produced by the last successful requestKey and the value that requestKey
     * returns; its failure paths set it to null.
     */
    private byte[] keyBytes;
    private String encryptedKey;
    /**
     * engine parses downloaded or local playlists through hlsParseKey, and validateSource returns
     * 4 while it is null.
     */
    private NEMediaPlayerEngine engine;

    /**
     * The no-argument constructor leaves engine null, so validateSource on such an instance always
     * returns 4.
     */
    public KeyFetcher() {
    }
    public KeyFetcher(NEMediaPlayerEngine nLivePlayer) {
        super();
        engine = nLivePlayer;
    }

    /**
     * Hashes the bytes with the MessageDigest algorithm named by the decoded string and writes
     * each digest byte as two lowercase hex digits; null input gives null, and any failure is
     * rethrown unchecked.
     */
    private static String digestHex(byte[] m) {
        if (m == null) return null;
        String result = "";
        try {
            MessageDigest md = MessageDigest.getInstance(StringDecoder.decode(""));
            md.update(m);
            byte[] bf = md.digest();
            for (int i = 0; i < bf.length; i++) {
                // Adding 256 forces a three-digit hex string whose leading 1 is then dropped,
                // which keeps the leading zero, e.g. 0x0A gives 266, which is "10a", which becomes
                // "0a".
                final int tmpv = (bf[i] & 0xFF) + 256;
                String tmps = Integer.toString(tmpv, 16);
                result += tmps.substring(1);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return result;
    }
    /**
     * Returns 8 unless both the playlist version and its private data are present; for version 0
     * it returns 10 when the key digest equals the private data and 3 otherwise, and it returns 8
     * for any other version.
     */
    private static int verifyHlsInfo(HLSInfo hls, byte[] key) {
        int fval = 0;
        if (hls != null && hls.getVersion() != null && hls.getPrivateData() != null) {

            try {
                // A version that fails to parse leaves fval at 0, so it is treated exactly like
                // version 0.
                fval = Integer.parseInt(hls.getVersion());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Only a version of exactly zero reaches the hash comparison, e.g. version "2" returns
            // 8.
            if (fval <= 0 && fval == 0) {
                //check the privateData
                AppLogger.info(StringDecoder.decode(""), StringDecoder.decode(""));
                String hashKey = digestHex(key);
                if (hashKey.equals(hls.getPrivateData())) return 10;
                else return 3;

            } else {
                return 8;
            }
        } else {
            AppLogger.info(StringDecoder.decode(""), StringDecoder.decode(""));
            return 8;
        }
    }

    /**
     * Reads the start of the file; an FLV signature goes to verifyFlvHeader, playlist text makes
     * the engine parse the file by its path, and anything else returns 4. A missing file and read
     * errors both return 4.
     */
    private int checkLocalFile(String path, byte[] key) {

        File source = new File(path);
        InputStream is = null;
        ByteArrayOutputStream bos = null;
        try {
            is = new FileInputStream(source);
            bos = new ByteArrayOutputStream();
            byte[] header = new byte[200];
            int len = 0;
            int read = 0;
            // Each read may return up to 200 bytes into the same buffer, so the collected prefix
            // can pass 200: reads of 150 then 200 give 350 bytes. The loop ends at end of file or
            // once the total reaches 200.
            while (read < header.length) {
                len = is.read(header);
                AppLogger.info(StringDecoder.decode(""), StringDecoder.decode("") + len + StringDecoder.decode("") + read);

                if (len > 0) {
                    bos.write(header, 0, len);
                    read += len;
                    if (read > header.length) break;
                } else break;


            }
            byte[] lastHeader = bos.toByteArray();

            // 4 stays the result for content that is neither FLV nor a recognised playlist.
            int result = 4;
            if (lastHeader.length >= 3 && lastHeader[0] == 'F' && lastHeader[1] == 'L' && lastHeader[2] == 'V') {
                result = verifyFlvHeader(lastHeader, key);
            }else if (isHlsContent(lastHeader)) {
                HLSInfo hls = null;
                hls = engine.hlsParseKey(path);
                result = verifyHlsInfo(hls, key);
            }
            return result;
        } catch (FileNotFoundException e) {
            return 4;
        } catch (IOException e) {

            e.printStackTrace();
            return 4;

        } finally {
            // When the file opened, bos exists as well. If both streams close without error, the
            // try result stands, and a close failure returns 6. When FileInputStream failed, bos
            // is still null and the method returns 4.
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    return 6;
                }
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {

                        return 6;
                    }
                } else return 4;


            } else {
                AppLogger.error(StringDecoder.decode(""), StringDecoder.decode(""));
                return 4;
            }
        }

    }

    /**
     * Walks fixed FLV offsets: a 9-byte file header plus a 4-byte previous-tag size put the first
     * tag at 13, and its 11-byte tag header puts the script payload at 24. Headers of 150 bytes or
     * fewer return 7, and any layout mismatch also returns 7.
     */
    private static int verifyFlvHeader(byte[] flv, byte[] key) {

        if (flv.length > 150) {
            try {
                //verify flv head
                if (flv[0] != 'F' || flv[1] != 'L' || flv[2] != 'V') {
                    AppLogger.error(StringDecoder.decode(""), StringDecoder.decode(""));
                    return 4;
                }
                //verify type flag
                if ((flv[4] & 0x02) != 0x02)
                    return 0;

                //the first tag must be a script data tag
                boolean hasMetaData = (flv[13] & 0x1F) == 18;
                if (!hasMetaData)
                    return 7;//no Meta data

                // Bytes 14 to 16 are the first tag's 24-bit big-endian payload size, e.g. 00 01 2C
                // gives 300, which passes the 100-byte minimum.
                int dataLen = (flv[14] & 0xff) << 16 | (flv[15] & 0xff) << 8 | (flv[16] & 0xff) << 0;
                if (dataLen < 100)
                    return 7;


                //Verify onMetaData, amf1 is String, amf2 is Array
                if (flv[24] != 0x02)
                    return 7;
                // Offset 24 is the first payload byte, and 0x02 there marks an AMF string.
                AppLogger.info(StringDecoder.decode(""), StringDecoder.decode(""));
                //Read the meta string length, fixed to onMetaData
                int metalen = (flv[25] & 0xff) << 8 | (flv[26] & 0xff) << 0;
                // Bytes 25 and 26 must give length 10, bytes 27 to 36 must hold the name, and byte
                // 37 must be 0x08, the AMF ECMA array marker, followed by a 4-byte entry count at
                // 38 to 41.
                if (metalen != 0x0A || flv[27] != 'o' || flv[28] != 'n' || flv[29] != 'M' || flv[30] != 'e'
                        || flv[31] != 't' || flv[32] != 'a' || flv[33] != 'D' || flv[34] != 'a' || flv[35] != 't'
                        || flv[36] != 'a' || flv[37] != 0x08)
                    return 7;
                //Number of entries in the metadata array
                int count = (flv[38] & 0xff) << 24 | (flv[39] & 0xff) << 16 | (flv[40] & 0xff) << 8 | flv[41] & 0xff;
                // Exactly two entries are read next, so fewer than two cannot hold both the hash
                // and the period.
                if (count < 2)
                    return 7;
                //Read two key-value pairs from the metadata: the hash and the encryption period

                String hash = null, period = null;
                // num counts bytes consumed from offset 42. Each entry is a 2-byte name length,
                // the name, a 0x02 type byte, a 2-byte value length and the value, e.g. a 6-byte
                // name with a 4-byte value advances num by 2+6+3+4 = 15.
                int num = 0;
                int parNum = 2;
                for (int i = 0; i < parNum; i++) {
                    AppLogger.info(StringDecoder.decode(""), StringDecoder.decode("") + i);
                    //Read a key
                    if (num + 42 + 2 > flv.length)
                        return 7;
                    // Each length is checked against the buffer before copying, so a truncated
                    // header returns 7 rather than throwing.
                    int length = (flv[num + 42] & 0xff) << 8 | flv[num + 42 + 1] & 0xff;
                    num += 2;
                    if (num + 42 + length > flv.length)
                        return 7;
                    byte[] temp = new byte[length];
                    System.arraycopy(flv, num + 42, temp, 0, length);
                    num += length;
                    String name = new String(temp, StringDecoder.decode(""));

                    //Judging the type of key (corresponding value),
                    // set to 2, followed by a 2-byte value string length, then the value
                    if (name.equals(StringDecoder.decode(""))) {
                        AppLogger.info(StringDecoder.decode(""), StringDecoder.decode(""));
                        // Three bytes are needed here: the type byte and the two bytes of the
                        // value length.
                        if (num + 42 + 3 > flv.length)
                            return 7;
                        if (flv[num + 42] != 0x02)
                            return 7;
                        length = (flv[num + 42 + 1] & 0xff) << 8 | flv[num + 42 + 2] & 0xff;
                        // The three increments step past the type byte and the two length bytes,
                        // onto the first value byte.
                        num++;
                        num++;
                        num++;
                        if (num + 42 + length > 100)
                            return 7;
                        temp = new byte[length];
                        System.arraycopy(flv, num + 42, temp, 0, length);
                        num += length;
                        period = new String(temp, StringDecoder.decode(""));
                        AppLogger.info(StringDecoder.decode(""), StringDecoder.decode(""));
                    } else if (name.equals(StringDecoder.decode(""))) {
                        AppLogger.info(StringDecoder.decode(""), StringDecoder.decode(""));
                        if (num + 42 + 3 > flv.length)
                            return 7;
                        if (flv[num + 42] != 0x02) {
                            AppLogger.info(StringDecoder.decode(""), StringDecoder.decode(""));
                            return 7;
                        }
                        //The length of the value
                        length = (flv[num + 42 + 1] & 0xff) << 8 | flv[num + 42 + 2] & 0xff;
                        num++;
                        num++;
                        num++;
                        if (num + 42 + length > flv.length)
                            return 7;
                        temp = new byte[length];
                        System.arraycopy(flv, num + 42, temp, 0, length);
                        num += length;
                        try {
                            hash = new String(temp, StringDecoder.decode(""));
                        } catch (UnsupportedEncodingException e) {
                            AppLogger.info(StringDecoder.decode(""), StringDecoder.decode("") + e.toString());
                        }
                        AppLogger.info(StringDecoder.decode(""), StringDecoder.decode(""));
                    }

                }

                // fval stays 0 when no period entry was read, so a missing period is handled like
                // period 0. A period that is not a number throws NumberFormatException, which the
                // IOException handler below does not catch.
                int fval = 0;
                if (period != null) {
                    fval = Integer.parseInt(period);
                    AppLogger.info(StringDecoder.decode(""), StringDecoder.decode("") + fval);
                }
                // Period 0 compares the key digest with the stored hash: it gives 1 on a match and
                // 3 otherwise, including when no hash entry was read. Any other period returns 8.
                if (fval <= 0 && fval == 0) {

                    AppLogger.info(StringDecoder.decode(""), StringDecoder.decode(""));
                    String hashKey = digestHex(key);
                    if (hashKey.equals(hash)) {
                        return 1;
                    } else return 3;
                }
                return 8;
            } catch (IOException e) {
                return 6;
            }
        }
        // Reached when the header holds 150 bytes or fewer.
        return 7;
    }


    /**
     * Decodes the whole buffer with the named charset and requires a fixed prefix plus any one of
     * three markers; a decoding failure gives false.
     */
    private static boolean isHlsContent(byte[] extraHeaderBuffer) {
        String extra_string = null;
        try {
            extra_string = new String(extraHeaderBuffer, StringDecoder.decode(""));
        } catch (UnsupportedEncodingException e) {
            extra_string = null;
            e.printStackTrace();
        }
        if (extra_string != null && extra_string.startsWith(StringDecoder.decode(""))) {
            if (extra_string.contains(StringDecoder.decode("")) || extra_string.contains(StringDecoder.decode("")) || extra_string.contains(StringDecoder.decode(""))) {
                return true;
            }
        }
        return false;
    }
    /**
     * Returns the text after the first occurrence of paramKey, up to the next '&' or the end of
     * the string, so the key must include its '='. For "a=1&b=2", the key "b=" gives "2" and "a="
     * gives "1". A missing key gives null, and a key can also match inside a longer name.
     */
    public final String getQueryParam(String paramKey) {
        String result;
        int bgnIndex = queryString.indexOf(paramKey);
        if (bgnIndex != -1) {
            String tmpstr = queryString.substring(bgnIndex);
            int i = 0;
            char c = tmpstr.charAt(i);
            int idx0 = tmpstr.indexOf('&');
            if (idx0 == -1) {
                result = tmpstr.substring(paramKey.length());
            } else {
                // i is incremented after each read, so it ends one past the '&', which is why the
                // substring stops at i - 1.
                while (c != '&') {
                    c = tmpstr.charAt(i++);
                }
                result = tmpstr.substring(paramKey.length(), i - 1);
            }
        } else {
            result = null;
        }
        return result;
    }

    /**
     * header is the key whose digest is compared, not media data. A null engine, null header,
     * empty source or source containing the decoded marker returns 4. One of two decoded schemes
     * goes to checkRemoteUrl, any other scheme returns 2, and a schemeless existing path goes to
     * checkLocalFile.
     */
    public final int validateSource(final String dataSource, final byte[] header) {

        AppLogger.info(StringDecoder.decode(""), StringDecoder.decode("") + dataSource);
        if (engine == null) {

            AppLogger.error(StringDecoder.decode(""), StringDecoder.decode(""));
            return 4;
        }
        if (dataSource != null && dataSource.contains(StringDecoder.decode(""))) {
            AppLogger.error(StringDecoder.decode(""), StringDecoder.decode(""));
            return 4;
        }
        if (header == null) {
            AppLogger.error(StringDecoder.decode(""), StringDecoder.decode(""));
            return 4;
        }

        if (dataSource != null && !dataSource.isEmpty()) {
            //1. check url
            Uri uri = Uri.parse(dataSource);
            // Uri.parse gives no scheme for a plain path such as "/sdcard/a.flv", so such input is
            // treated as a local file.
            if (uri.getScheme() != null) {
                if (uri.getScheme().equalsIgnoreCase(StringDecoder.decode("")) || uri.getScheme().equalsIgnoreCase(StringDecoder.decode(""))) {
                    return checkRemoteUrl(dataSource, header);
                } else {
                    AppLogger.error(StringDecoder.decode(""), StringDecoder.decode("") + uri.getScheme() + StringDecoder.decode(""));
                    return 2;//unsupported scheme
                }
            } else {
                //The type is a local file
                File file = new File(dataSource);
                if (dataSource != null && file.exists()) {
                    return checkLocalFile(dataSource, header);
                } else {
                    return 4;//Address or path is not correct
                }
            }
        } else {
            AppLogger.error(StringDecoder.decode(""), StringDecoder.decode(""));
            return 4;
        }
    }

    /**
     * Opens the URL with 10-second connect and read timeouts, and any reply code other than 200
     * returns 4. The first read decides the type: FLV data is collected as in checkLocalFile, a
     * playlist is saved whole and parsed by the engine, and anything else returns 4. A malformed
     * URL returns 4.
     */
    private int checkRemoteUrl(String dataSource, byte[] sourceData) {
        String playUrl = dataSource;
        byte[] cDataContent = sourceData;
        HttpURLConnection urlConnection = null;
        InputStream is = null;
        ByteArrayOutputStream bos = null;
        AppLogger.info(StringDecoder.decode(""), StringDecoder.decode("") + playUrl);
        try {
            URL url = new URL(playUrl);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod(StringDecoder.decode(""));
            urlConnection.setConnectTimeout(10000);
            urlConnection.setReadTimeout(10000);
            int result = 4;
            if (urlConnection.getResponseCode() == 200) {
                is = urlConnection.getInputStream();
                byte[] header = new byte[200];
                // isHlsContent is given the full 200-byte buffer, including zero bytes past what
                // this read returned.
                int len = is.read(header);
                if (header[0] == 'F' && header[1] == 'L' && header[2] == 'V') {//FLV file
                   bos = new ByteArrayOutputStream();
                    bos.write(header, 0, len);
                    int rdLen = len;
                    while (rdLen < header.length) {
                        int readBytes = is.read(header);
                        AppLogger.info(StringDecoder.decode(""), StringDecoder.decode("") + readBytes + StringDecoder.decode("") + rdLen);
                        if (readBytes > 0) {
                            bos.write(header, 0, readBytes);
                            rdLen += readBytes;
                            if (rdLen > header.length) break;
                        } else break;

                    }
                    byte[] lastHeader = bos.toByteArray();
                    result = verifyFlvHeader(lastHeader, cDataContent);

                } else if (isHlsContent(header)) {
                    //HLS playlist: save it to a local file and parse the key info from it
                    StorageManager2.getInstance().prepare();
                    // The cache file name is the MD5 of the URL plus a fixed suffix in the file
                    // storage directory, so the same URL reuses and overwrites one file.
                    File file = new File(StoragePaths.getDirectory(StorageType.TYPE_FILE) + Md5Hasher.md5(playUrl) + StringDecoder.decode(""));
                    FileOutputStream fos = null;
                    fos = new FileOutputStream(file);
                    int startLen = 0;
                    fos.write(header, startLen, len);
                    byte[] buffer = new byte[1024];
                    int hlsLen = 0;
                    while ((hlsLen = is.read(buffer)) != -1) {
                        fos.write(buffer, 0 , hlsLen);
                    }

                    fos.flush();
                    fos.close();
                    // The playlist is fully written and closed before the engine parses it from
                    // its absolute path.
                    urlConnection.disconnect();
                    HLSInfo hls = null;
                    hls = engine.hlsParseKey(file.getAbsolutePath());
                    result = verifyHlsInfo(hls, cDataContent);

                }
            } else {
                return 4;
            }
            return result;
        } catch (MalformedURLException e) {
            return 4;
        } catch (IOException e) {
            return 6;
        } finally {
            // A close failure returns 6. When no input stream was opened, as after a non-200 reply
            // or an error before reading, the method returns 4 whatever the try block returned.
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    return 6;
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {

                    return 6;
                }
            } else {
                AppLogger.error(StringDecoder.decode(""), StringDecoder.decode(""));
                return 4;
            }
        }

    }

    /**
     * Headers take the cookie, region and secret parameters, while the decryption key comes from
     * the secret field. Any IOException sets networkError, and every failure returns null.
     */
    public final byte[] requestKey(String cookie, String region, String secret) {
        byte[] body;
        try {
            String playUrl = StringDecoder.decode("");

            URL url = new URL(playUrl);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setConnectTimeout(2000);
            urlConnection.setDoOutput(true);
            urlConnection.setDoInput(true);
            urlConnection.setRequestMethod(StringDecoder.decode(""));
            urlConnection.setRequestProperty(StringDecoder.decode(""), StringDecoder.decode(""));
            urlConnection.setRequestProperty(StringDecoder.decode(""), cookie);
            urlConnection.setRequestProperty(StringDecoder.decode(""), region);
            urlConnection.setRequestProperty(StringDecoder.decode(""), secret);

            JSONObject bodyObject = new JSONObject();
            try {
                bodyObject.put(StringDecoder.decode(""), queryString);
            } catch (JSONException e1) {

                e1.printStackTrace();
            }
            String reqbody = bodyObject.toString();

            String lenbody = reqbody.replace(StringDecoder.decode(""), StringDecoder.decode(""));

            urlConnection.getOutputStream().write(lenbody.getBytes());

            InputStream is = urlConnection.getInputStream();

            // s.next() returns the reply up to the decoded delimiter. An empty reply becomes "",
            // on which the JSONObject constructor throws, so the generic catch returns null.
            Scanner s = new Scanner(is).useDelimiter(StringDecoder.decode(""));
            String value = s.hasNext() ? s.next() : "";


            if (value == null) {

                AppLogger.error(StringDecoder.decode(""), StringDecoder.decode(""));
                keyBytes = null;
                return keyBytes;
            }

            JSONObject resp = new JSONObject(value);
            // optInt gives 0 when the status field is missing, and 0 leads to the final else
            // branch, which yields null.
            statusCode = resp.optInt(StringDecoder.decode(""));
            AppLogger.info(StringDecoder.decode(""), StringDecoder.decode("") + statusCode);
            if (statusCode != 200) {

                String msg = resp.optString(StringDecoder.decode(""));

                AppLogger.info(StringDecoder.decode(""), StringDecoder.decode("") + msg);
            }
            // Codes 400, 700, 710, 720 to 724 and 727 below clear keyBytes and return null; any
            // other code except 200 reaches the final else and also gives null.
            if (statusCode == 400) {

                AppLogger.error(StringDecoder.decode(""), StringDecoder.decode(""));
                keyBytes = null;
                return keyBytes;
            }
            if (statusCode == 700) {

                AppLogger.error(StringDecoder.decode(""), StringDecoder.decode(""));
                keyBytes = null;
                return keyBytes;
            }
            if (statusCode == 710) {

                AppLogger.error(StringDecoder.decode(""), StringDecoder.decode(""));
                keyBytes = null;
                return keyBytes;
            }
            if (statusCode == 711) {

                AppLogger.error(StringDecoder.decode(""), StringDecoder.decode(""));
                encryptedKey = null;
                return keyBytes;
            }
            if (statusCode == 720) {

                AppLogger.error(StringDecoder.decode(""), StringDecoder.decode(""));
                keyBytes = null;
                return keyBytes;
            }
            if (statusCode == 721) {

                AppLogger.error(StringDecoder.decode(""), StringDecoder.decode(""));
                keyBytes = null;
                return keyBytes;
            }
            if (statusCode == 722) {

                AppLogger.error(StringDecoder.decode(""), StringDecoder.decode(""));
                keyBytes = null;
                return keyBytes;
            }
            if (statusCode == 723) {

                AppLogger.error(StringDecoder.decode(""), StringDecoder.decode(""));
                keyBytes = null;
                return keyBytes;
            }
            if (statusCode == 724) {

                AppLogger.error(StringDecoder.decode(""), StringDecoder.decode(""));
                keyBytes = null;
                return keyBytes;
            }
            if (statusCode == 727) {

                AppLogger.error(StringDecoder.decode(""), StringDecoder.decode(""));
                keyBytes = null;
                return keyBytes;
            }
            if (statusCode == 200) {
                // optString gives "" rather than null for a missing field, and parsing "" throws,
                // which ends in the generic catch with null.
                String keyString = resp.optString(StringDecoder.decode(""));
                if (keyString == null) return keyBytes;
                resp = new JSONObject(keyString);
                encryptedKey = resp.optString(StringDecoder.decode(""));


                new KeyCache();
                new ByteUtil();

                byte[] secretBytes = this.secret.getBytes();
                // A null or non-numeric rotateOffset throws here, so the generic catch returns
                // null.
                long offset = Long.parseLong(rotateOffset);

                //1.  Parse encryptedKey
                byte[] encryptedBytes = Base64.decode(encryptedKey, Base64.DEFAULT);
                // The same derived bytes serve as the cipher key and as the XOR operand below.
                byte[] keys = KeyDerivation.deriveKey(secretBytes);

                String cipherName = StringDecoder.decode("");
                String lName = cipherName.toUpperCase();
                Cipher cipher = Cipher.getInstance(cipherName);
                SecretKeySpec spec = new SecretKeySpec(keys, StringDecoder.decode(""));
                // A cipher name without the decoded marker throws, which the generic catch turns
                // into null.
                if (!lName.contains(StringDecoder.decode(""))) throw new Exception(cipherName + StringDecoder.decode(""));

                cipher.init(Cipher.DECRYPT_MODE, spec);
                byte[] dKey = cipher.doFinal(encryptedBytes);

                //2. XOR with keys
                ByteUtil.xorWithKey(dKey, keys);

                AppLogger.info(StringDecoder.decode(""), StringDecoder.decode("") + dKey.length);
                // An offset of zero or less leaves the key unrotated. For a 16-byte key and offset
                // 10, remainder is 10 and swapPivot is 6, so the three ranges are 0..5, 6..15 and
                // 0..15.
                if (dKey.length != 0 && offset > 0) {
                    //3. move bytes with rotateOffset, mod of keys.length
                    int remainder = (int) (offset % dKey.length);
                    int keyLen = dKey.length;
                    int swapPivot = keyLen - remainder;
                    if (swapPivot != 0) {
                        ByteUtil.reverseBytes(dKey, 0, swapPivot - 1);
                        ByteUtil.reverseBytes(dKey, swapPivot, keyLen - 1);
                        ByteUtil.reverseBytes(dKey, 0, keyLen - 1);
                    }

                }
                // keyBytes is replaced only here, after decryption, XOR and rotation have all
                // succeeded.
                keyBytes = dKey;
            } else {
                keyBytes = null;
            }
            is.close();
            urlConnection.disconnect();
            body = keyBytes;
            return body;
        } catch (IOException e) {

            // HttpURLConnection throws IOException on connect failure and on error reply codes
            // when the input stream is opened, so these count as network errors.
            AppLogger.error(StringDecoder.decode(""), StringDecoder.decode(""));
            networkError = true;
            keyBytes = null;
        } catch (Exception e) {
            // JSON, parsing and cipher failures give null without setting networkError.
            keyBytes = null;
        }
        return keyBytes;
    }
}
