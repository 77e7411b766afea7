// Stand-in for the NetEase RTC engine's NOS upload entry (not served): hands one file upload to the NOS SDK's upload task.
package com.netease.nrtc;

import com.netease.yunxin.nos.sdk.NosToken;
import com.netease.yunxin.nos.sdk.UploadCallback;
import com.netease.yunxin.nos.task.UploadTask;

public final class NosUploader {

    /** Uploads the file with the token (NosToken's saved form) on the calling thread; the callback hears how it went. */
    public static void upload(String path, Object tag, String token, UploadCallback callback) {
        NosToken nosToken = token == null ? null : NosToken.parseTokenFromString(token);
        if (nosToken == null) {
            callback.onFailure(tag, 400, "no upload token");
            return;
        }
        UploadTask task = new UploadTask(null, path, tag, callback);
        task.token = nosToken;
        task.run();
    }
}
