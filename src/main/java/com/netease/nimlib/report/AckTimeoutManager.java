/*
 * Tracks requests that have a timeout, keyed by their header serial id, and schedules one Runnable
 * per request on a main-thread Handler to fire after the request's timeout. A response packet is
 * matched to its entry by serial id, service id and command id, and is delivered to that request's
 * task before the entry is removed. A timeout that fires calls onTimeout, and flushAll calls
 * onFail on every tracked task. Every public operation is gated by an idle/active state, so
 * activate must run before tasks can be added. The task map is the shared state, and all access to
 * it synchronizes on the map itself.
 */
package com.netease.nimlib.report;

import android.os.Handler;
import android.util.SparseArray;

import com.dralefen.StringDecoder;
import com.netease.nimlib.NimCore;
import com.netease.nimlib.concurrent.HandlerManager;
import com.netease.nimlib.util.log.NimLog;
import com.netease.nimlib.protocol.handler.RequestTracker;
import com.netease.nimlib.protocol.packet.ProtocolPacket;
import com.netease.nimlib.protocol.request.Request;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class AckTimeoutManager implements RequestTracker {

    private final int idleState = 0; // 初始状态
    private final int activeState = 1; // 激活状态
    /**
     * Keys are request serial ids; every read and write locks on this array.
     */
    private final SparseArray<TimeoutTask> timeoutTasks = new SparseArray<>(); // 存储超时任务的集合
    /**
     * Changed only by compare-and-set, so the only transitions are idle to active and active to
     * idle.
     */
    private AtomicInteger state = new AtomicInteger(idleState); // 记录状态
    /**
     * Runs the TimeoutTask callbacks; the delays it is given are in milliseconds.
     */
    private Handler handler = HandlerManager.createMainHandler(NimCore.getContext()); // 处理超时任务

    /*
     * 将超时任务集合中所有的任务全部转存至requestTasks List中,并返回
     * */
    private List<TimeoutTask> snapshotTasks() {
        // The copy lets runTask remove entries from the real array while the caller loops over
        // this list.
        List<TimeoutTask> requestTasks = new ArrayList<>();
        synchronized (timeoutTasks) {
            for (int i = 0; i < timeoutTasks.size(); i++) {
                requestTasks.add(timeoutTasks.valueAt(i));
            }
            return requestTasks;
        }
    }

    // 清理所有超时任务
    public void deactivate() {
        // 激活状态转变为初始状态
        if (!state.compareAndSet(activeState, idleState)) {
            return;
        }
        // Runs only when the state really left active; a callback that fires later fails
        // checkState and returns.
        timeoutTasks.clear();
    }

    // 获取与响应包对应的请求
    public Request getRequest(ProtocolPacket packet) {
        if (!checkState(StringDecoder.decode(""))) {
            return null;
        }

        Request result = null;
        // findTask returns null unless serial, service and command ids all match, so this method
        // can return null even for a known serial id.
        TimeoutTask timeoutTask = findTask(packet);
        if (timeoutTask != null) {
            return timeoutTask.task.getRequest();
        }
        return result;
    }

    // 执行所有超时任务的失败回调
    public void flushAll() {
        if (!checkState(StringDecoder.decode(""))) {
            return;
        }
        // A snapshot is used because runTask may call removeTask, which would shift indexes in the
        // live array.
        List<TimeoutTask> timeoutTaskList = snapshotTasks();
        for (TimeoutTask task : timeoutTaskList) {
            // Passing true makes runTask call onFail instead of onTimeout.
            this.runTask(task, true);
        }
    }

    // 配置状态为激活状态, 初始状态下才可以对状态进行修改。
    public void activate() {
        if (!state.compareAndSet(idleState, activeState)) return;
    }

    // 每次请求的数据在这里添加至超时队列中
    public boolean addTask(RequestTask task) {
        if (!this.checkState(StringDecoder.decode(""))) {
            return false;
        }

        // Requests without a timeout are never stored, so a later onResponse for them finds
        // nothing and returns false.
        if (!task.hasTimeout()) {
            return false;
        }

        TimeoutTask timeoutTask = new TimeoutTask(task);
        this.postTask(timeoutTask);
        return true;
    }

    // 收到响应后回调请求任务, 并将其从队列中移除
    @Override
    public boolean onResponse(ProtocolPacket packet) {
        if (!this.checkState(StringDecoder.decode(""))) {
            return false;
        }
        boolean result = false;
        TimeoutTask timeoutTask = this.findTask(packet);
        if (timeoutTask != null) {
            RequestTask task = timeoutTask.task;
            if (task != null) {
                // The task receives the packet before its entry is removed below.
                task.onResponse(packet);
            }
        }
        // The result is true only when an entry was actually removed; a packet whose serial id
        // matches but whose command id differs removes nothing and yields false.
        TimeoutTask removed = removeTask(packet.getSerialId(), packet);
        if (removed != null) {
            result = true;
        }
        return result;
    }

    // 根据响应包的序列号在超时任务集合中查找
    private TimeoutTask findTask(ProtocolPacket packet) {
        TimeoutTask timeoutTask;
        synchronized (this.timeoutTasks) {
            timeoutTask = timeoutTasks.get(packet.getHeader().getSerialId());
            // Rejects an entry that shares the serial id but belongs to a different service or
            // command, so a mismatched response never reaches that request.
            if (timeoutTask == null || timeoutTask.task == null || timeoutTask.task.getRequest().getServiceId() != packet.getHeader().getServiceId() || timeoutTask.task.getRequest().getCommandId() != packet.getCommandId()) {
                return null;
            }
        }
        return timeoutTask;
    }

    // 取消指定请求的超时任务
    @Override
    public boolean cancelTimeout(ProtocolPacket packet) {
        if (!this.checkState(StringDecoder.decode(""))) {
            return false;
        }
        boolean result = false;
        synchronized (this.timeoutTasks) {
            // findTask locks the same monitor again, which Java allows because monitors are
            // reentrant.
            TimeoutTask timeoutTask = this.findTask(packet);
            if (timeoutTask != null) {
                // Only the scheduled callback is dropped; the entry stays in the map, so a later
                // response is still delivered.
                handler.removeCallbacks(timeoutTask);
                result = true;
            }
        }
        return result;
    }

    private void postTask(TimeoutTask timeoutTask) {
        synchronized (timeoutTasks) {
            // A task with the same serial id replaces the earlier entry.
            timeoutTasks.put(timeoutTask.getId(), timeoutTask);
            // Seconds to milliseconds, e.g. 15 becomes 15000.
            long delayMillis = timeoutTask.getDelay() * 1000;
            handler.postDelayed(timeoutTask, delayMillis);
        }
    }

    private TimeoutTask getTask(int id) {
        synchronized (timeoutTasks) {
            return timeoutTasks.get(id);
        }
    }

    /*
     * 移除请求对应的超时任务, 并取消其定时回调;
     *
     * */
    private TimeoutTask removeTask(int id, ProtocolPacket packet) {
        TimeoutTask timeoutTask = null;
        synchronized (timeoutTasks) {
            timeoutTask = timeoutTasks.get(id);
            if (timeoutTask != null) {
                RequestTask task = timeoutTask.task;
                // When packet is null, as from runTask, the ids are not compared and the entry is
                // removed unconditionally.
                if (packet != null && task != null && (task.getRequest().getServiceId() != packet.getHeader().getServiceId() || task.getRequest().getCommandId() != packet.getCommandId())) {
                    timeoutTask = null;
                } else {
                    timeoutTasks.remove(id);
                }
            }
        }
        if (timeoutTask != null) {
            // Stops the delayed callback so a task removed by a response cannot also time out.
            handler.removeCallbacks(timeoutTask);
        }
        return timeoutTask;
    }

    /*
     * @isFlush: 是否强制执行
     * 执行超时任务回调
     * */
    private void runTask(TimeoutTask timeoutTask, boolean isFlush) {
        if (!this.checkState(StringDecoder.decode(""))) {
            return;
        }
        int id = timeoutTask.getId();
        // The map is consulted again because a response may have removed the entry after the
        // callback was posted.
        TimeoutTask taskCopy = this.getTask(id);
        if (taskCopy == null) {
            return;
        }

        // Tasks that are not removed on timeout stay in the map, so a response arriving after the
        // timeout is still matched.
        if (taskCopy.task.removeOnTimeout()) {
            taskCopy = this.removeTask(id, null);
        }
        if (taskCopy == null) {
            return;
        }

        if (isFlush) {
            // 如果强制执行,那么当前的超时任务会执行失败回调
            taskCopy.task.onFail();
        } else {
            // 超时任务执行超时回调
            taskCopy.task.onTimeout();
        }
    }

    /*
     * @methodName 检查是否为激活状态,决定当前状态是否可以执行某些操作。例如当处于初始状态,那么可以激活状态。 激活状态,那么就可以添加超时任务,执行任务回调等。
     *
     * */
    private boolean checkState(String operation) {
        int state = this.state.get();
        boolean action = state == activeState;  // 是否允许执行操作
        // Logs the operation name only when the call is refused.
        if (!action) {
            NimLog.logInfo(StringDecoder.decode(""), operation + StringDecoder.decode(""));
        }
        return action;
    }

    /**
     * Runnable posted to the handler; it holds the request task and takes its delay and id from
     * it.
     */
    private class TimeoutTask implements Runnable {
        RequestTask task;

        TimeoutTask(RequestTask task) {
            this.task = task;
        }

        /**
         * Seconds, not milliseconds; postTask converts.
         */
        public int getDelay() {
            return task.getTimeoutSeconds();
        }

        public int getId() {
            return task.getRequest().getHeader().getSerialId();
        }

        // 超时任务的回调
        @Override
        public void run() {
            // false selects the onTimeout callback.
            runTask(this, false);
        }
    }

    public void init() {

    }
}
