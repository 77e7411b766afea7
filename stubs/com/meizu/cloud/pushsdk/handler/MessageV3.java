// Stand-in for the Meizu push SDK (not served): a push message as the Meizu push service hands it over.
package com.meizu.cloud.pushsdk.handler;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageV3 implements Parcelable {
    private String taskId;
    private String seqId;
    private String deviceId;
    private String pushTimestamp;
    private String throughMessage;
    private String uploadDataPackageName;

    public MessageV3() {
    }

    protected MessageV3(Parcel in) {
        taskId = in.readString();
        seqId = in.readString();
        deviceId = in.readString();
        pushTimestamp = in.readString();
        throughMessage = in.readString();
        uploadDataPackageName = in.readString();
    }

    public static final Creator<MessageV3> CREATOR = new Creator<MessageV3>() {
        @Override
        public MessageV3 createFromParcel(Parcel in) {
            return new MessageV3(in);
        }

        @Override
        public MessageV3[] newArray(int size) {
            return new MessageV3[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(taskId);
        dest.writeString(seqId);
        dest.writeString(deviceId);
        dest.writeString(pushTimestamp);
        dest.writeString(throughMessage);
        dest.writeString(uploadDataPackageName);
    }

    public String getTaskId() { return taskId; }
    public String getSeqId() { return seqId; }
    public String getDeviceId() { return deviceId; }
    public String getPushTimestamp() { return pushTimestamp; }
    public String getThroughMessage() { return throughMessage; }
    public void setThroughMessage(String v) { throughMessage = v; }
    public String getUploadDataPackageName() { return uploadDataPackageName; }
    public void setTaskId(String v) { taskId = v; }
    public void setSeqId(String v) { seqId = v; }
    public void setDeviceId(String v) { deviceId = v; }
    public void setPushTimestamp(String v) { pushTimestamp = v; }
    public void setUploadDataPackageName(String v) { uploadDataPackageName = v; }

    /** A platform message (JSON with the task, sequence, device and time) for the package it names, else for this app. */
    public static MessageV3 parse(String selfPackage, String messageType, String wakeUpPackage, String packageName,
                                  String platformMessage, String appId, String extraMessage) {
        MessageV3 message = new MessageV3();
        message.uploadDataPackageName = TextUtils.isEmpty(packageName) ? selfPackage : packageName;
        message.throughMessage = extraMessage;
        if (!TextUtils.isEmpty(platformMessage)) {
            try {
                JSONObject json = new JSONObject(platformMessage);
                message.taskId = json.optString("taskId");
                message.seqId = json.optString("seqId");
                message.deviceId = json.optString("deviceId");
                message.pushTimestamp = json.optString("pushTimestamp");
            } catch (JSONException e) {
                message.throughMessage = platformMessage;
            }
        }
        return message;
    }
}
