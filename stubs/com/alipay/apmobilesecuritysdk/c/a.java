// Stand-in for the Alipay security SDK's trace-log set-up (not served): opens the SDK's log file in the app's files folder with a header line.
package com.alipay.apmobilesecuritysdk.c;

import android.content.Context;
import android.os.Build;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.log.file.LogRecord;
import app.log.file.LogWriter;

public final class a {
    public static void a(Context context, String appName, String appKeyClient, String deviceToken) {
        String header = new LogRecord(Build.MODEL, Build.VERSION.RELEASE, context.getPackageName(),
                String.valueOf(Build.VERSION.SDK_INT), appName, appKeyClient, deviceToken).toString();
        LogWriter.configure(context.getFilesDir().getAbsolutePath(),
                new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()), header);
    }
}
