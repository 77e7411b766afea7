// Stand-in for the NetEase IM SDK public API (not served in a usable version): audio attachment
package com.netease.nimlib.sdk.msg.attachment;

import org.json.JSONException;
import org.json.JSONObject;

public class AudioAttachment extends FileAttachment {
    private long duration;
    private String text;

    public AudioAttachment() {
    }

    public AudioAttachment(String attach) {
        super(attach);
    }

    private boolean autoTransform;

    /** Whether the voice is turned into text before it is sent. */
    public boolean getAutoTransform() {
        return autoTransform;
    }

    public void setAutoTransform(boolean autoTransform) {
        this.autoTransform = autoTransform;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    protected void save(JSONObject json) throws JSONException {
        json.put("dur", duration);
        if (text != null) {
            json.put("text", text);
        }
    }

    @Override
    protected void load(JSONObject json) {
        duration = json.optLong("dur");
        text = json.optString("text", null);
    }
}
