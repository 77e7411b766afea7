// Stand-in for the NetEase IM SDK internals (not served): the upload settings in force for the file uploader.
package com.netease.nimlib.net.transfer.upload;

import com.netease.nimlib.m.a.b.request.UploadSettings;

public final class SessionIdStore {
    private static final UploadSettings SETTINGS = new UploadSettings();

    public static UploadSettings getConfig() {
        return SETTINGS;
    }
}
