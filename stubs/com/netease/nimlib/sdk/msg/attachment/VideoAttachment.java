// Stand-in for the NetEase IM SDK public API (not served in a usable version): video attachment
package com.netease.nimlib.sdk.msg.attachment;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoAttachment extends FileAttachment {
    private int width;
    private int height;
    private long duration;

    public VideoAttachment() {
    }

    public VideoAttachment(String attach) {
        super(attach);
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    @Override
    protected void save(JSONObject json) throws JSONException {
        json.put("w", width);
        json.put("h", height);
        json.put("dur", duration);
    }

    @Override
    protected void load(JSONObject json) {
        width = json.optInt("w");
        height = json.optInt("h");
        duration = json.optLong("dur");
    }
}
