// Stand-in for the vivo push SDK (not served): pass-through message, kept as its JSON text.
package com.vivo.push.model;

import org.json.JSONArray;

public class UnvarnishedMessage {
    private int targetType;
    private String tragetContent;
    private String message;
    private long msgId;

    /** Reads the positional form written by {@link #unpackToJson()}. */
    public UnvarnishedMessage(String json) {
        try {
            JSONArray a = new JSONArray(json);
            targetType = a.optInt(0);
            tragetContent = a.optString(1, null);
            message = a.optString(2, null);
        } catch (Exception e) {
            message = json;
        }
    }

    public String unpackToJson() {
        JSONArray a = new JSONArray();
        a.put(targetType);
        a.put(tragetContent);
        a.put(message);
        return a.toString();
    }

    public int getTargetType() { return targetType; }
    public String getTragetContent() { return tragetContent; }
    public String getMessage() { return message; }
    public long getMsgId() { return msgId; }
    public void setMsgId(long v) { msgId = v; }
}
