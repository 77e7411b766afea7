/*
 * Read-only answer of the update check: whether a newer version exists and whether it must be
 * installed, its version name, change log, package download address and checksum, and a type, all
 * exposed only through getters.
 */
package com.welletec.base.bean;

import java.io.Serializable;

/**
 * A new version of the app, if any.
 */
public class UpdateAppInfoRespBean implements Serializable {
    private boolean haveNewVersion;
    private boolean forceUpdate;
    private String newVersion;
    private int type;
    private String updateLog;
    private String apkFileUrl;
    private String md5_code;

    public boolean isHaveNewVersion() {
        return haveNewVersion;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public String getNewVersion() {
        return newVersion;
    }

    public int getType() {
        return type;
    }

    public String getUpdateLog() {
        return updateLog;
    }

    public String getApkFileUrl() {
        return apkFileUrl;
    }

    public String getMd5_code() {
        return md5_code;
    }

}
