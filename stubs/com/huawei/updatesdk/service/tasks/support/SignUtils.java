// Stand-in for Huawei update SDK (not served): the app's signing-certificate SHA-256 (hex), sent with update requests.
package com.huawei.updatesdk.service.tasks.support;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.huawei.updatesdk.base.framework.env.AppEnv;

import java.security.MessageDigest;

public final class SignUtils {
    private SignUtils() {
    }

    public static String getSign() {
        Context context = AppEnv.getInstance().getContext();
        if (context == null) {
            return null;
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (info.signatures == null || info.signatures.length == 0) {
                return null;
            }
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(info.signatures[0].toByteArray());
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
