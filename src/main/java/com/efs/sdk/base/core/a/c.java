/*
 * Holds the parameters of one request and turns them into a signed query string. a() fills the
 * app-level fields from the global environment and config; callers then set the public per-request
 * fields (d, g, e, h, f, m) before b() signs them with the secret, using the server-corrected
 * clock from a.
 */
package com.efs.sdk.base.core.a;

import android.text.TextUtils;

import com.dralefen.StringDecoder;
import com.efs.sdk.base.core.controller.ControllerCenter;
import com.efs.sdk.base.core.util.Log;
import com.efs.sdk.base.core.util.PackageUtil;

import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

public final class c {
    String a_4;
    String c_3;
    String i;
    public long m = 0;
    public String d;
    String k;
    public String f;
    String j;
    public String h;
    String b_3;
    /**
     * Request type: 0 leaves e, h and the nonce out of the signed query, and a.a(String, c) also
     * picks the URL suffix from it.
     */
    public byte g;
    public int e;
    String l;

    public static c a() {
        c requestParams = new c();
        requestParams.a_4 = ControllerCenter.getGlobalEnvStruct().getAppid();
        requestParams.b_3 = ControllerCenter.getGlobalEnvStruct().getSecret();
        requestParams.l = ControllerCenter.getGlobalEnvStruct().getUid();
        requestParams.j = StringDecoder.decode("");
        requestParams.c_3 = PackageUtil.getAppVersionName(ControllerCenter.getGlobalEnvStruct().mAppContext);
        requestParams.i = String.valueOf(com.efs.sdk.base.core.config.a.c.a().d_3.a);
        requestParams.k = StringDecoder.decode("");
        return requestParams;
    }

    public final String b() {
        String nonce;
        a.a();
        // Timestamp in seconds from a.b(), so it follows the server clock once an offset has been
        // learned.
        String timestamp = String.valueOf(a.b() / 1000);
        String token = com.efs.sdk.base.core.util.c.b.a(com.efs.sdk.base.core.util.c.a.a(this.l + timestamp, this.b_3));
        // TreeMap sorts its keys, so the signed text comes out in a fixed key order whatever order
        // the puts happen in.
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.put(StringDecoder.decode(""), this.a_4);
        treeMap.put(StringDecoder.decode(""), token);
        // d is signed only when non-empty; null and "" both leave its key out.
        if (!TextUtils.isEmpty(this.d)) {
            treeMap.put(StringDecoder.decode(""), this.d);
        }
        byte type = this.g;
        if (type != 0) {
            treeMap.put(StringDecoder.decode(""), String.valueOf(this.e));
            treeMap.put(StringDecoder.decode(""), this.h);
            String presetNonce = this.f;
            // Without a preset f the nonce is formatted from server time and a Random seeded with
            // that same time; nextInt(10000) gives 0 to 9999, and two requests in the same
            // millisecond get the same nonce.
            if (TextUtils.isEmpty(presetNonce)) {
                a.a();
                long serverTime = a.b();
                nonce = String.format(Locale.SIMPLIFIED_CHINESE, StringDecoder.decode(""), Long.valueOf(serverTime), Integer.valueOf(new Random(serverTime).nextInt(10000)));
            } else {
                nonce = presetNonce;
            }
            treeMap.put(StringDecoder.decode(""), nonce);
        }
        treeMap.put(StringDecoder.decode(""), this.i);
        treeMap.put(StringDecoder.decode(""), StringDecoder.decode(""));
        treeMap.put(StringDecoder.decode(""), this.i);
        treeMap.put(StringDecoder.decode(""), timestamp);
        treeMap.put(StringDecoder.decode(""), this.c_3);
        treeMap.put(StringDecoder.decode(""), this.k);
        StringBuilder sb = new StringBuilder();
        StringBuilder signSource = new StringBuilder();
        // Each pair goes into signSource with nothing between pairs, and into sb followed by the
        // separator.
        for (Map.Entry<String, String> entry : treeMap.entrySet()) {
            String pair = entry.getKey() + StringDecoder.decode("") + entry.getValue();
            signSource.append(pair);
            sb.append(pair);
            sb.append(StringDecoder.decode(""));
        }
        // The signature input is the joined pairs followed by the secret; the secret itself is not
        // placed in the query.
        String signature = com.efs.sdk.base.core.util.c.b.a(signSource.toString() + this.b_3);
        sb.append(StringDecoder.decode(""));
        sb.append(signature);
        Log.d(StringDecoder.decode(""), sb.toString());
        return com.efs.sdk.base.core.util.c.b.b(sb.toString());
    }
}
