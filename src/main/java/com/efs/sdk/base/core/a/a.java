/*
 * Sends signed requests and keeps a correction between the device clock and server time. The
 * instance from a() signs a c through c.b(), builds the URL from its type, attaches the file and
 * the b listener, and loads the response. a(HttpResponse) then parses the JSON body, sets the
 * business code and success flag, and may reset the static offset b, which b() and c.b() read for
 * timestamps.
 */
package com.efs.sdk.base.core.a;

import android.os.SystemClock;
import android.text.TextUtils;

import com.dralefen.StringDecoder;
import com.efs.sdk.base.core.util.Log;
import com.efs.sdk.base.core.util.net.HttpRequestBuilder;
import com.efs.sdk.base.http.HttpResponse;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class a {
    /**
     * Offset added to elapsedRealtime to give server-aligned epoch millis; -1 means no offset has
     * been learned yet. Volatile, so a write made while parsing a response is seen by threads that
     * later sign requests.
     */
    private static volatile long b = -1;
    public boolean a_4 = true;

    private a() {
    }

    a(byte unused) {
        this();
    }

    /**
     * Holder idiom: the singleton is created on the first call to a(), with class loading giving
     * thread-safe lazy initialization.
     */
    static final class a_2 {
        private static final a a = new a((byte) 0);
    }

    public static a a() {
        return a_2.a;
    }

    public static long b() {
        if (b == -1) {
            return System.currentTimeMillis();
        }
        return SystemClock.elapsedRealtime() + b;
    }

    /**
     * The signed query from c.b() is sent as the only header entry. The URL suffix comes from
     * a(String, c), and the URL is logged only while a_4 is true, its default.
     */
    public final HttpResponse a(String str, c requestParams, File file, boolean flag) {
        String buildSignedQuery = requestParams.b();
        String buildUrl = a(str, requestParams);
        if (this.a_4) {
            Log.i(StringDecoder.decode(""), StringDecoder.decode("").concat(String.valueOf(buildUrl)));
        }
        Map<String, String> hashMap = new HashMap<>(1);
        hashMap.put(StringDecoder.decode(""), buildSignedQuery);
        HttpRequestBuilder builder = new HttpRequestBuilder(buildUrl).withHeaders(hashMap);
        builder.request.file = file;
        // Adds h, m and the flag as request parameters, with m and the flag turned to text first,
        // and routes the outcome to the b singleton listener.
        return builder.withParam(StringDecoder.decode(""), requestParams.h).withParam(StringDecoder.decode(""), "" + requestParams.m).withParam(StringDecoder.decode(""), Boolean.toString(flag)).withListener(com.efs.sdk.base.core.a.b.a()).build().loadResponse();
    }

    public static String a(String str, c requestParams) {
        byte type = requestParams.g;
        // Picks the path suffix from g: 1, 2 and 3 each get their own, and any other value,
        // including 0, gets the last one.
        return str + (type != 1 ? type != 2 ? type != 3 ? StringDecoder.decode("") : StringDecoder.decode("") : StringDecoder.decode("") : StringDecoder.decode(""));
    }

    public static void a(HttpResponse httpResponse) {
        if (httpResponse != null && httpResponse.succ) {
            String str = httpResponse.data;
            if (TextUtils.isEmpty(str)) {
                return;
            }
            try {
                JSONObject json = new JSONObject(str);
                String bizCode = json.optString(StringDecoder.decode(""), StringDecoder.decode(""));
                httpResponse.setBizCode(bizCode);
                // Any code other than the expected one sets succ to false, yet the rest of the
                // body is still parsed.
                if (!StringDecoder.decode("").equals(bizCode)) {
                    httpResponse.succ = false;
                }
                if (json.has(StringDecoder.decode(""))) {
                    ((Map) httpResponse.extra).put(StringDecoder.decode(""), json.getString(StringDecoder.decode("")));
                }
                // Server time arrives in seconds. A missing or non-numeric field makes getLong
                // throw; the catch below logs it, leaving b unchanged but bizCode already set.
                long serverTime = json.getLong(StringDecoder.decode("")) * 1000;
                // Only a drift above 1,500,000 ms (25 minutes) resets the offset. E.g. server time
                // 1,700,000,000,000 with elapsedRealtime 50,000 stores 1,699,999,950,000, so at
                // elapsedRealtime 60,000 b() returns 1,700,000,010,000.
                if (Math.abs(serverTime - b()) > 1500000) {
                    b = serverTime - SystemClock.elapsedRealtime();
                }
            } catch (Throwable th) {
                Log.e(StringDecoder.decode(""), StringDecoder.decode(""), th);
            }
        }
    }
}
