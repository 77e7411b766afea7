// Stand-in for the NetEase IM SDK internals (not served): the record of one call (state, start/end time, length) that becomes its call-record message.
package com.netease.nimlib.avchat;

import com.netease.nimlib.sdk.avchat.constant.AVChatRecordState;

public class CallRecord {
    private final long chatId;
    private AVChatRecordState state = AVChatRecordState.Missed;
    private long startTime;
    private long endTime;
    private int duration;
    private boolean finished;

    public CallRecord(long chatId, long startTime) {
        this.chatId = chatId;
        this.startTime = startTime;
    }

    public long getChatId() {
        return chatId;
    }

    public AVChatRecordState getState() {
        return state;
    }

    public void setState(AVChatRecordState state) {
        this.state = state;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public boolean isFinished() {
        return finished;
    }

    void finish() {
        finished = true;
    }
}
