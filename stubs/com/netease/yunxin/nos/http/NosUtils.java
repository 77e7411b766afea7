// Stand-in for the NetEase NOS upload SDK (not served): helpers of the upload SDK.
package com.netease.yunxin.nos.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.netease.nimlib.util.HexUtil;
import com.netease.yunxin.nos.model.HttpResponse2;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

public final class NosUtils {
    public static String getClassName(Class<?> c) {
        return c.getSimpleName();
    }

    public static String bytesToHex(byte[] bytes) {
        return HexUtil.toHex(bytes);
    }

    public static String getJsonString(HttpResponse2 response, String key) {
        return response == null || response.body == null ? null : response.body.optString(key, null);
    }

    public static String getNetworkType2(Context context) {
        ConnectivityManager cm = context == null ? null : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info == null ? "none" : info.getTypeName();
    }

    public static String getLocalIpAddress() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress addr : Collections.list(ni.getInetAddresses())) {
                    if (!addr.isLoopbackAddress()) {
                        return addr.getHostAddress();
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    public static RandomFileSegmentReader createFileSegmentReader(File file, String objectName) throws IOException {
        return new RandomFileSegmentReader(file);
    }
}
