// Stand-in for the NetEase IM SDK public API (not served in a usable version): attachment backed by a local or uploaded file
package com.netease.nimlib.sdk.msg.attachment;

import android.text.TextUtils;

import com.netease.nimlib.NimCore;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

public class FileAttachment implements MsgAttachment {
    protected String path;
    protected long size;
    protected String md5;
    protected String url;
    protected String displayName;
    protected String extension;
    protected boolean forceUpload;
    protected String nosTokenSceneKey = "defaultScene";

    public FileAttachment() {
    }

    public FileAttachment(String attach) {
        fromJson(attach);
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public boolean isForceUpload() {
        return forceUpload;
    }

    public void setForceUpload(boolean forceUpload) {
        this.forceUpload = forceUpload;
    }

    public String getNosTokenSceneKey() {
        return nosTokenSceneKey;
    }

    public void setNosTokenSceneKey(String nosTokenSceneKey) {
        this.nosTokenSceneKey = nosTokenSceneKey;
    }

    /** Where the thumbnail of this file is kept (under the SDK's storage folder). */
    public String getThumbPathForSave() {
        String name = !TextUtils.isEmpty(md5) ? md5 : (path != null ? new File(path).getName() : url);
        if (name == null) {
            return null;
        }
        return NimCore.getStorageRoot() + "/thumb/" + Integer.toHexString(name.hashCode());
    }

    /** The thumbnail path when one has been saved, else null. */
    public String getThumbPath() {
        String p = getThumbPathForSave();
        return p != null && new File(p).exists() ? p : null;
    }

    protected void save(JSONObject json) throws JSONException {
    }

    protected void load(JSONObject json) {
    }

    @Override
    public String toJson(boolean send) {
        JSONObject json = new JSONObject();
        try {
            if (!send && !TextUtils.isEmpty(path)) {
                json.put("path", path);
            }
            if (!TextUtils.isEmpty(md5)) {
                json.put("md5", md5);
            }
            json.put("name", displayName);
            json.put("url", url);
            json.put("size", size);
            if (!TextUtils.isEmpty(extension)) {
                json.put("ext", extension);
            }
            if (forceUpload) {
                json.put("force_upload", true);
            }
            save(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    private void fromJson(String attach) {
        if (TextUtils.isEmpty(attach)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(attach);
            path = json.optString("path", null);
            md5 = json.optString("md5", null);
            url = json.optString("url", null);
            displayName = json.optString("name", null);
            size = json.optLong("size");
            extension = json.optString("ext", null);
            forceUpload = json.optBoolean("force_upload");
            load(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
