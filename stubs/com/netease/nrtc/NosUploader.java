// Stand-in for the NetEase RTC engine's NOS upload entry (not served): hands one file upload to the NOS SDK's upload engine.
package com.netease.nrtc;

import com.netease.nrtc.engine.impl.EngineConfig;
import com.netease.yunxin.nos.model.UploadListener;
import com.netease.yunxin.nos.model.UploadOptions;
import com.netease.yunxin.nos.model.UploadResult;
import com.netease.yunxin.nos.sdk.NosToken;
import com.netease.yunxin.nos.sdk.UploadCallback;
import com.netease.yunxin.nos.task.UploadEngine;

import java.io.File;

public final class NosUploader {

    /** Uploads the file with the token (NosToken's saved form) on the calling thread; the callback hears how it went. */
    public static void upload(String path, final Object tag, String token, final UploadCallback callback) {
        final NosToken nosToken = token == null ? null : NosToken.parseTokenFromString(token);
        if (nosToken == null) {
            callback.onFailure(tag, 799, "no upload token");
            return;
        }
        UploadOptions options = new UploadOptions(nosToken.getToken(), nosToken.getBucket(), nosToken.getObjectName());
        UploadEngine.create(EngineConfig.appContext, new File(path), tag, null, options, new UploadListener() {
            @Override
            public void onTokenUpdated(String uploadContext) {
            }

            @Override
            public void onProgress(Object t, long current, long total) {
                callback.onProgress(t, current, total);
            }

            @Override
            public void onSuccess(UploadResult result) {
                callback.onSuccess(result.tag, nosToken.getObjectName());
            }

            @Override
            public void onFailure(UploadResult result) {
                callback.onFailure(result.tag, result.code, result.message);
            }

            @Override
            public void onCanceled(UploadResult result) {
                callback.onCanceled(result.tag);
            }
        }).run();
    }
}
