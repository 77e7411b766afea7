// Stand-in for the NetEase IM SDK public API (not served in a usable version): record of a call, shown as a message
package com.netease.nimlib.sdk.avchat.model;

import com.netease.nimlib.sdk.avchat.constant.AVChatRecordState;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import org.json.JSONException;
import org.json.JSONObject;

public class AVChatAttachment implements MsgAttachment {
    private AVChatType type = AVChatType.UNKNOWN;
    private AVChatRecordState state = AVChatRecordState.Success;
    private int duration;

    public AVChatAttachment() {
    }

    public AVChatAttachment(String attach) {
        try {
            JSONObject json = new JSONObject(attach);
            type = AVChatType.typeOfValue(json.optInt("type"));
            state = AVChatRecordState.stateOfValue(json.optInt("status"));
            duration = json.optInt("duration");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public AVChatType getType() {
        return type;
    }

    public AVChatRecordState getState() {
        return state;
    }

    public int getDuration() {
        return duration;
    }

    @Override
    public String toJson(boolean send) {
        JSONObject json = new JSONObject();
        try {
            json.put("type", type.getValue());
            json.put("status", state.getValue());
            json.put("duration", duration);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
