// Stand-in for the Meizu push SDK (not served): a push message as the Meizu push service hands it over.
package com.meizu.cloud.pushsdk.handler;

import android.os.Parcel;
import android.os.Parcelable;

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
}
