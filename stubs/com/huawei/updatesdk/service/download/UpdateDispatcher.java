// Stand-in for Huawei update SDK (not served): hands a downloaded package to the system installer.
package com.huawei.updatesdk.service.download;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.huawei.updatesdk.base.framework.env.AppEnv;

import java.io.File;

public final class UpdateDispatcher {
    private UpdateDispatcher() {
    }

    public static void startDownload(String path, String mimeType) {
        Context context = AppEnv.getInstance().getContext();
        if (context == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), mimeType);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
