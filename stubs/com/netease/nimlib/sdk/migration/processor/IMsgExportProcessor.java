// Stand-in for the NetEase IM SDK public API (not served in a usable version): the app's steps of a message export (filter, zip, encrypt, key).
package com.netease.nimlib.sdk.migration.processor;

import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.File;
import java.util.ArrayList;

public interface IMsgExportProcessor extends IMsgMigrationProgress {
    ArrayList<IMMessage> filterMsg(ArrayList<IMMessage> messages);

    File zip(File file);

    File encrypt(File file);

    String secretKey();
}
