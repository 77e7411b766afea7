/*
 * Retries a room state update for one room on a given Handler, with the delay growing by one
 * second for each attempt. schedule checks the connection, the limit of 20 attempts and the
 * handler, then posts this task with a delay of 1000 + count*1000 ms. run checks the connection
 * again and whether the room's cached status calls for re-login; if both pass, it increments the
 * count and asks ChatRoomManager to update the room state. cancelAndReset removes any pending post
 * and starts counting again from zero.
 */
package com.netease.nimlib.chatroom;

import android.os.Handler;

import com.dralefen.StringDecoder;
import com.netease.nimlib.NimStatus;
import com.netease.nimlib.log2.NimLogger;
import com.netease.nimlib.sdk.StatusCode;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 聊天室重试任务：每次重试的间隔递增一秒，最多重试 20 次
 */
class ChatRoomRetryTask implements Runnable {
    /**
     * Only run increments this count; schedule reads it both for the delay and for the limit of
     * 20.
     */
    private AtomicInteger retryCount = new AtomicInteger(0);
    private final String roomId;
    private final Handler handler;

    ChatRoomRetryTask(String roomId, Handler handler) {
        this.handler = handler;
        this.roomId = roomId;
        retryCount.set(0);
    }

    private boolean isConnectionReady() {
        // Unless the room is in independent mode, an SDK status that needs re-login blocks
        // retrying, and so does a disconnected ChatRoomManager.
        if (!ChatRoomStateCache.getInstance().isIndependentMode(roomId) && NimStatus.getStatusCode().shouldReLogin()) {
            NimLogger.logChatRoom(StringDecoder.decode("")
                    + roomId);
            return false;
        }
        if (!ChatRoomManager.getInstance().isConnected()) {
            NimLogger.logChatRoom(StringDecoder.decode("")
                    + roomId);
            return false;
        }
        return true;
    }

    private boolean isStatusRecoverable() {
        StatusCode statusCode = ChatRoomStateCache.getInstance().getStatus(roomId);
        // A null status, or one that does not call for re-login, leaves nothing to recover, so run
        // stops without counting an attempt.
        if (statusCode == null || !statusCode.shouldReLogin()) {
            NimLogger.logChatRoom(StringDecoder.decode("") + statusCode + StringDecoder.decode("") + roomId);
            return false;
        }
        return true;
    }

    private boolean isUnderRetryLimit() {
        if (getRetryCount() >= 20) {
            NimLogger.logChatRoom(StringDecoder.decode("")
                    + roomId);
            return false;
        }
        return true;
    }

    private boolean hasHandler() {
        if (handler == null) {
            NimLogger.logChatRoom(StringDecoder.decode("")
                    + roomId);
            return false;
        }
        return true;
    }


    private int getRetryCount() {
        return retryCount.get();
    }

    private int incrementRetryCount() {
        return retryCount.addAndGet(1);
    }

    public void cancelAndReset() {
        cancelScheduled();
        retryCount.set(0);
    }

    void cancelScheduled() {
        if (handler != null) {
            handler.removeCallbacks(this);
        }
    }

    boolean schedule() {
        if (!isConnectionReady() || !isUnderRetryLimit() || !hasHandler()) {
            return false;
        }
        // Example: count 0 gives 1000 ms and count 3 gives 4000 ms; at count 20 the limit check
        // has already returned false, so delays range from 1 s to 20 s.
        int delay = 1000 + getRetryCount() * 1000;
        handler.postDelayed(this, delay);
        NimLogger.logChatRoom(StringDecoder.decode("") + roomId
                + StringDecoder.decode("") + delay);
        return true;
    }

    @Override
    public void run() {
        // Removing its own pending posts first means a second queued copy of this task cannot run
        // again right after this one.
        handler.removeCallbacks(this); // 执行一次后就立马删除

        if (!isConnectionReady() || !isStatusRecoverable()) {
            return;
        }

        // The count grows only after both checks pass, so skipped runs do not use up attempts.
        int count = incrementRetryCount();
        NimLogger.logChatRoom(StringDecoder.decode("") + roomId
                + StringDecoder.decode("") + count);

        ChatRoomManager.getInstance().updateRoomState(roomId);
    }
}
