/*
 * Process-wide singleton that keeps per-room state keyed by room id in concurrent maps: status,
 * last result code, last request, a ready flag, enter data, an online flag, a runnable, a retry
 * task and a batch sender. The login manager writes status, codes and flags as a room moves
 * through entering, and others read them back. Getters fall back to defaults for unknown rooms,
 * such as 200, false or null. removeRoom and clearAll drop the entries and also cancel retry tasks
 * and release batch senders, because those own scheduled work.
 */
package com.netease.nimlib.chatroom;

import android.os.Handler;
import android.text.TextUtils;

import com.dralefen.StringDecoder;
import com.netease.nimlib.log2.NimLogger;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMemberUpdate;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.invocation.InvocationRequest;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 聊天室内各种状态缓存
 */

public class ChatRoomStateCache {

    private Map<String, StatusCode> statuses = new ConcurrentHashMap<>();   // 房间的状态
    private Map<String, Integer> codes = new ConcurrentHashMap<>();   // 最后一次响应的结果
    private Map<String, InvocationRequest> requests = new ConcurrentHashMap<>(); // 最后一次请求
    /**
     * Ready flag per room: initRoom sets it to false and markReady to true; isReady treats a
     * missing entry as false.
     */
    private Map<String, Boolean> flags = new ConcurrentHashMap<>();
    private Map<String, ChatRoomBatchSender> batchSenders = new ConcurrentHashMap<>(); // 每个roomId有一个
    private Map<String, EnterChatRoomData> enterDataMap = new ConcurrentHashMap<>();
    private Map<String, Boolean> onlineFlags = new ConcurrentHashMap<>();   // 发起进入时置为true，进入成功后置为false
    private Map<String, Runnable> runnables = new ConcurrentHashMap<>();
    /**
     * Each room's task is created by setRetryTask when entering begins.
     */
    private Map<String, ChatRoomRetryTask> retryTasks = new ConcurrentHashMap<>();  // 记录重连任务


    // 清空内存
    public void clearAll() {
        statuses.clear();
        codes.clear();
        requests.clear();
        enterDataMap.clear();
        runnables.clear();
        onlineFlags.clear();
        flags.clear();

        Set<Map.Entry<String, ChatRoomRetryTask>> entries = retryTasks.entrySet();
        for (Map.Entry<String, ChatRoomRetryTask> entry : entries) {
            ChatRoomRetryTask retryTask = entry.getValue();
            retryTask.cancelAndReset();
        }
        retryTasks.clear();

        Set<Map.Entry<String, ChatRoomBatchSender>> senders = batchSenders.entrySet();
        for (Map.Entry<String, ChatRoomBatchSender> sender : senders) {
            sender.getValue().release();
        }
        batchSenders.clear();
    }

    /**
     * The instance is created when Holder is first loaded, which happens on the first getInstance
     * call; JVM class initialization makes this creation thread-safe.
     */
    public static class Holder {
        public static final ChatRoomStateCache instance = new ChatRoomStateCache();
    }

    public static ChatRoomStateCache getInstance() {
        return Holder.instance;
    }

    /**
     * Only status, code and ready flag are reset here; enter data, online flag and retry task are
     * set separately by the login manager.
     */
    void initRoom(String roomId) {
        statuses.put(roomId, StatusCode.UNLOGIN);
        codes.put(roomId, 200);
        flags.put(roomId, false);
    }

    public StatusCode getStatus(String roomId) {
        return statuses.get(roomId);
    }

    /**
     * Returns 200 for rooms with no stored code.
     */
    public int getResCode(String roomId) {
        if (codes.containsKey(roomId)) {
            return codes.get(roomId);
        }
        return 200;
    }

    void markReady(String roomId) {
        flags.put(roomId, true);
    }

    boolean isReady(String roomId) {
        return flags.containsKey(roomId) ? flags.get(roomId) : false;
    }

    /**
     * Creates a sender the first time a room id is asked for and returns the same one afterwards
     * until removeRoom or clearAll releases it.
     */
    public ChatRoomBatchSender getBatchSender(String roomId) {
        if (roomId == null) {
            NimLogger.logTrace(StringDecoder.decode(""));
        }
        if (!batchSenders.containsKey(roomId)) {
            batchSenders.put(roomId, new ChatRoomBatchSender(roomId));
        }
        return batchSenders.get(roomId);
    }

    InvocationRequest getRequest(String roomId) {
        return requests.get(roomId);
    }

    void removeRequest(String roomId) {
        requests.remove(roomId);
    }

    /**
     * A null id is logged and ignored. The retry task is cancelled before being removed, so no
     * retry fires after the room is gone.
     */
    void removeRoom(String roomId) {
        if (roomId == null) {
            NimLogger.logTrace(StringDecoder.decode(""));
            return;
        }
        statuses.remove(roomId);
        codes.remove(roomId);
        requests.remove(roomId);
        enterDataMap.remove(roomId);
        runnables.remove(roomId);
        onlineFlags.remove(roomId);
        flags.remove(roomId);
        cancelRetry(roomId);
        retryTasks.remove(roomId);

        ChatRoomBatchSender sender = batchSenders.remove(roomId);
        if (sender != null) {
            sender.release();
        }
    }

    EnterChatRoomData getEnterData(String roomId) {
        return enterDataMap.get(roomId);
    }

    /**
     * False when no enter data is stored for the room.
     */
    public boolean isIndependentMode(String roomId) {
        return enterDataMap.containsKey(roomId) && enterDataMap.get(roomId).isIndependentMode();
    }

    public String getAppKey(String roomId) {
        return enterDataMap.containsKey(roomId) ? enterDataMap.get(roomId).getAppKey() : null;
    }

    /**
     * Returns the first room whose enter data has a matching app key, in the map's unspecified
     * order; TextUtils.equals lets a null app key match stored data with a null key.
     */
    public String findRoomIdByAppKey(String appKey) {
        Collection<EnterChatRoomData> dataRoomId = enterDataMap.values();
        if (dataRoomId == null) {
            return null;
        }
        for (EnterChatRoomData data : dataRoomId) {
            if (TextUtils.equals(appKey, data.getAppKey())) {
                return data.getRoomId();
            }
        }

        return null;
    }

    void markOnline(String roomId) {
        onlineFlags.put(roomId, true);
    }

    void markOffline(String roomId) {
        onlineFlags.put(roomId, false);
    }

    /**
     * Rooms with no flag count as not online.
     */
    boolean isOnline(String roomId) {
        return onlineFlags.containsKey(roomId) ? onlineFlags.get(roomId) : false;
    }

    boolean hasRetryTask(String roomId) {
        return retryTasks.containsKey(roomId);
    }

    ChatRoomRetryTask getRetryTask(String roomId) {
        return retryTasks.get(roomId);
    }

    /**
     * Cancels and resets the task but keeps it registered, so the room can still be retried later.
     */
    void cancelRetry(String roomId) {
        ChatRoomRetryTask reTask = retryTasks.get(roomId);
        if (reTask != null) {
            reTask.cancelAndReset();
        }
    }

    Runnable getRunnable(String roomId) {
        return runnables.get(roomId);
    }

    /**
     * Unlike cancelRetry, only the timers are cancelled; tasks are neither reset nor removed.
     */
    void cancelAllRetries() {
        // 取消所有重试任务的定时
        Set<Map.Entry<String, ChatRoomRetryTask>> retries = retryTasks.entrySet();
        for (Map.Entry<String, ChatRoomRetryTask> entry : retries) {
            ChatRoomRetryTask reTask = entry.getValue();
            reTask.cancelScheduled();
        }
    }

    Collection<Runnable> getRunnables() {
        return runnables.values();
    }

    /**
     * Builds a new list of the room ids whose current status calls for relogin, so the caller can
     * loop over it while statuses change.
     */
    List<String> getReLoginRooms() {
        List<String> rooms = new ArrayList<>();
        for (Map.Entry<String, StatusCode> entry : statuses.entrySet()) {
            if (entry.getValue().shouldReLogin()) {
                rooms.add(entry.getKey());
            }
        }
        return rooms;
    }

    void setStatus(String roomId, StatusCode code) {
        statuses.put(roomId, code);
    }

    /**
     * A null or empty id counts as present; other ids are present once a status has been stored.
     */
    public boolean hasRoom(String roomId) {
        if (TextUtils.isEmpty(roomId)) {
            return true;
        }

        return statuses.containsKey(roomId);
    }

    void setCode(String roomId, int code) {
        codes.put(roomId, code);
    }

    void setRequest(String roomId, InvocationRequest request) {
        requests.put(roomId, request);
    }

    void setEnterData(String roomId, EnterChatRoomData data) {
        enterDataMap.put(roomId, data);
    }

    /**
     * Copies nick, avatar and extension into the stored enter data, so a request rebuilt by
     * retryEnter uses the updated profile; nothing happens when either argument is null.
     */
    public void updateMember(String roomId, ChatRoomMemberUpdate memberUpdate) {
        EnterChatRoomData data = getEnterData(roomId);
        if (data != null && memberUpdate != null) {
            data.setNick(memberUpdate.getNick());
            data.setAvatar(memberUpdate.getAvatar());
            data.setExtension(memberUpdate.getExtension());
        }
    }

    /**
     * The new task is bound to the given handler, which the login manager passes as its main
     * handler.
     */
    void setRetryTask(String roomId, Handler handler) {
        cancelRetry(roomId); // 如果重试任务存在，需要先取消定时任务
        retryTasks.put(roomId, new ChatRoomRetryTask(roomId, handler));
    }

    void setRunnable(String roomId, Runnable runnable) {
        runnables.put(roomId, runnable);
    }
}
