/*
 * Requests an upload token for a file from the component's token URL and turns the reply into a
 * NosToken. requestToken builds a JSON body and signs it with a hash over the body, a random
 * nonce, the time in seconds and a fixed suffix. It then sends the body and the signature headers
 * through HttpClient2. A reply counts only when the HTTP status and the code inside the JSON are
 * both 200 and its info field holds a JSON string; any other outcome returns null.
 */
package com.netease.yunxin.nos.cache;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.dralefen.StringDecoder;
import com.netease.yunxin.report.core.HttpClient2;
import com.netease.yunxin.nos.http.NosLogger;
import com.netease.yunxin.nos.http.NosUtils;
import com.netease.yunxin.nos.sdk.NosFacade;
import com.netease.yunxin.nos.sdk.NosToken;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class TokenFetcher {
    /**
     * Read once when the class loads, so NosFacade's component must already give the URL then;
     * later changes are not seen.
     */
    private static final String tokenUrl = NosFacade.getNosComponent().getTokenURL();

    /**
     * Returns null when building, sending or parsing fails; hashHex is called outside both try
     * blocks, so its RuntimeException reaches the caller.
     */
    public static NosToken requestToken(String fileName, String path) {
        JSONObject params = new JSONObject();
        try {
            params.put(StringDecoder.decode(""), NosFacade.getNosComponent().getAppKey());
            params.put(StringDecoder.decode(""),
                    (TextUtils.isEmpty(fileName)) ? StringDecoder.decode("") : fileName);
            params.put(StringDecoder.decode(""), (TextUtils.isEmpty(path)) ? StringDecoder.decode("") : path);
            params.put(StringDecoder.decode(""), StringDecoder.decode(""));
            params.put(StringDecoder.decode(""), Build.DEVICE);
            params.put(StringDecoder.decode(""), StringDecoder.decode(""));

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        Map<String, String> headers = new HashMap<String, String>();
        headers.put(StringDecoder.decode(""), StringDecoder.decode(""));

        int nonce = new SecureRandom().nextInt();
        // Seconds, not milliseconds.
        long currentTime = System.currentTimeMillis() / 1000;

        // request signature over body, nonce, time and a fixed suffix
        String checkSum = params.toString() + nonce + currentTime + StringDecoder.decode("");
        headers.put(StringDecoder.decode(""), hashHex(checkSum));
        headers.put(StringDecoder.decode(""), Integer.toString(nonce));
        headers.put(StringDecoder.decode(""), String.valueOf(currentTime));

        HttpClient2.HttpResponse2 response = null;
        try {
            // The body is encoded with an explicit charset name, while hashHex hashes with the
            // platform default charset.
            response = HttpClient2.request(tokenUrl, headers, params.toString().getBytes(StringDecoder.decode("")));
            // A null response, a non-200 status or a null body each fall through to the error
            // branch.
            if (null != response && response.statusCode == 200 && null != response.body) {
                JSONObject res = new JSONObject(response.body);
                // getInt throws when the field is missing, and the outer catch then returns null.
                int code = res.getInt(StringDecoder.decode(""));
                if (code != 200) {
                    int stCode = res.getInt(StringDecoder.decode(""));
                    String errorMsg = res.getString(StringDecoder.decode(""));
                    NosLogger.logError(StringDecoder.decode(""), StringDecoder.decode("") + stCode + StringDecoder.decode("") + errorMsg);
                    return null;
                }
                String jsonInfo = res.getString(StringDecoder.decode(""));
                if (TextUtils.isEmpty(jsonInfo)) {
                    NosLogger.logError(StringDecoder.decode(""), StringDecoder.decode(""));
                    return null;
                }
                JSONObject jsonObj = new JSONObject(jsonInfo);
                // optString gives an empty string for a missing field, so the token may hold empty
                // values instead of null.
                String objectName = jsonObj.optString(StringDecoder.decode(""));
                String uploadToken = jsonObj.optString(StringDecoder.decode(""));
                String bucket = jsonObj.optString(StringDecoder.decode(""));

                NosToken nosToken = new NosToken();

                nosToken.setBucket(bucket);
                nosToken.setToken(uploadToken);
                nosToken.setObjectName(objectName);
                return nosToken;
            } else {
                NosLogger.logError(StringDecoder.decode(""), StringDecoder.decode("") + response);
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            NosLogger.logError(StringDecoder.decode(""), StringDecoder.decode("") + Log.getStackTraceString(e));
            return null;
        }
    }

    /**
     * Returns the digest as hex text; an unknown algorithm name fails as an unchecked exception.
     */
    private static String hashHex(String str) {
        try {
            MessageDigest digest = MessageDigest.getInstance(StringDecoder.decode(""));
            digest.update(str.getBytes());
            String result = NosUtils.bytesToHex(digest.digest());
            return result;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

}
