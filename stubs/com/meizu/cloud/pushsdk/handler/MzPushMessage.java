// Stand-in for the Meizu push SDK (not served): a notification message as the app's listener gets it.
package com.meizu.cloud.pushsdk.handler;

public class MzPushMessage {
    private String taskId;
    private String content;
    private String packageName;

    public static MzPushMessage fromMessageV3(MessageV3 message) {
        MzPushMessage pushMessage = new MzPushMessage();
        pushMessage.taskId = message.getTaskId();
        pushMessage.content = message.getThroughMessage();
        pushMessage.packageName = message.getUploadDataPackageName();
        return pushMessage;
    }

    public String getTaskId() { return taskId; }
    public String getContent() { return content; }
    public String getPackageName() { return packageName; }
}
