/*
 * Buffers incoming chat-room message batches for one room and passes them to ChatRoomEventNotifier
 * at most about once every 300 ms. Separately, it remembers up to 500 recent message uuids for
 * duplicate checks. scheduleFlush posts its work to a Handler that is fetched on first use, so
 * buffering and flushing run on that handler's thread. reset clears the uuid memory, then release
 * discards pending packets, cancels the delayed flush and quits the handler's looper; the next
 * getHandler call asks HandlerManager for a handler again.
 */
package com.netease.nimlib.chatroom;

import android.os.Handler;
import android.os.Looper;

import com.dralefen.StringDecoder;
import com.netease.nimlib.concurrent.HandlerManager;
import com.netease.nimlib.recent.MessageInfo;
import com.netease.nimlib.util.DateUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;

public class ChatRoomBatchSender {
    private final String roomId;
    /**
     * Only recordUuids fills this queue, and it evicts the oldest entry first; only reset clears
     * it, so flushing does not affect duplicate checks.
     */
    private Queue<String> recentUuids = new ConcurrentLinkedQueue<>();
    private List<MessageInfo> pendingPackets = new CopyOnWriteArrayList<>();
    /**
     * Time of the last non-empty flush; the initial 0 makes the first batch flush at once.
     */
    private long lastFlushTime = 0;
    /**
     * Stops flushTask from being posted a second time while a delayed flush is still waiting.
     */
    private boolean flushScheduled = false;
    private Handler handler;

    public ChatRoomBatchSender(String roomId) {
        this.roomId = roomId;
    }

    private void clearRecentUuids() {
        recentUuids.clear();
    }

    void release() {
        // Pending packets are dropped here, not delivered.
        getHandler().removeCallbacks(flushTask);
        Handler handler = this.handler;
        if (handler != null) {
            Looper looper = handler.getLooper();
            if (looper != null) {
                looper.quit();
            }
        }
        this.handler = null;
        pendingPackets.clear();
        lastFlushTime = 0;
        flushScheduled = false;
    }

    private Runnable flushTask = new Runnable() {
        @Override
        public void run() {
            getHandler().removeCallbacks(this);
            flushPending();
            flushScheduled = false;
        }
    };

    /**
     * Takes a snapshot and clears the buffer, so packets added later go into the next flush; an
     * empty snapshot neither notifies nor moves lastFlushTime.
     */
    private void flushPending() {
        List<MessageInfo> packets = new ArrayList<>();
        packets.addAll(pendingPackets);
        pendingPackets.clear();
        if (packets.isEmpty()) {
            return;
        }

        ChatRoomEventNotifier.notifyMessages(packets);
        lastFlushTime = DateUtils.currentTimeMillis();
    }

    private Handler getHandler() {
        if (handler == null) {
            handler = HandlerManager.getInstance().getHandler(StringDecoder.decode("") + roomId);
        }
        return handler;
    }

    /**
     * 重置
     */
    public void reset() {
        clearRecentUuids();
        release();
    }

    /**
     * 缓存消息包，做一流量控制
     */
    public void scheduleFlush(final List<MessageInfo> packets) {
        if (packets != null && !packets.isEmpty()) {
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    pendingPackets.addAll(packets);
                    // Example: last flush at t=1000 and a batch arriving at t=1350 gives 350 ≥
                    // 300, so it is flushed now; arriving at t=1200 gives 200, so it waits for
                    // flushTask, which runs 300 ms after being posted.
                    if (DateUtils.currentTimeMillis() - lastFlushTime >= 300L) {
                        flushPending();
                    } else if (!flushScheduled) {
                        getHandler().postDelayed(flushTask, 300L);
                        flushScheduled = true;
                    }
                }
            });
        }
    }

    /**
     * 记录已收到的消息 uuids
     */
    public void recordUuids(List<MessageInfo> pendingPackets) {
        if (pendingPackets == null || pendingPackets.isEmpty()) {
            return;
        }
        for (MessageInfo p : pendingPackets) {
            // Evicts before adding, which keeps the queue at 500 entries; the 501st uuid pushes
            // out the first.
            if (recentUuids.size() >= 500) {
                recentUuids.poll();
            }
            recentUuids.add(p.getUuid());
        }
    }

    /**
     * 判断是否包含该 uuid 的消息，一般用于判断消息重复
     */
    public boolean containsUuid(String uuid) {
        return recentUuids.contains(uuid);
    }
}
