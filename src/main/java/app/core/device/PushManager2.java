/*
 * Singleton that holds push-registration state for the app: the application context, a
 * registration id, an alias and a JSON map of tags saved in a PreferenceStore, plus a table of
 * pending callbacks keyed by numeric ids. init must run first, since the store-backed methods need
 * the store it creates, and requestRegister reports 102 while the context is null. Outgoing
 * requests are built as command objects and passed to handleMessage, which has messageParser turn
 * them into a Task for MessageDispatcher; incoming intents take the same route through
 * handleIntent. A registration request in the main process saves a PendingCallback whose id
 * travels as the command title, and dispatchCallback later removes it by that id and gives the
 * result code to its listeners.
 */
package app.core.device;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

import app.push.command.EmptyCommand;
import app.push.command.ListMessage;
import app.push.command.MultiStringCommand;
import app.push.command.NotificationMessage;
import app.push.command.PushCommand;
import app.push.command.PushConfig;
import app.push.command.PushStore;
import push.client.components.AbstractPushCommand;
import app.core.device.settings.EventTracker;
import app.core.device.settings.StringUtils2;
import app.core.device.settings.PreferenceStore;
import app.core.device.settings.DebugLogger2;
import app.core.device.settings.PushPackageFinder;

import com.dralefen.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public final class PushManager2 {
    /**
     * Volatile so that a thread passing the unlocked check in getInstance sees a fully built
     * instance.
     */
    private static volatile PushManager2 instance = null;
    private static final Object lock = new Object();

    String regId;
    /**
     * -1 means no registration request has been sent yet; otherwise it holds the elapsedRealtime
     * of the last request, which isOutsideWindow reads.
     */
    private long lastRequestTime = -1;
    private boolean inMainProcess;
    /**
     * Null until isSupported first runs, then holds its cached answer.
     */
    private Boolean supported;
    private Long cachedVersionCode;
    private boolean logEnabled = true;
    private String alias;
    /**
     * Callback ids come from addCallback, and nextCallbackId only grows, so ids in the table stay
     * distinct.
     */
    private SparseArray<PendingCallback> callbacks = new SparseArray();
    private int nextCallbackId = 0;
    private Context context;
    private int pushType;
    PreferenceStore store;
    private MessageParser messageParser = new IntentRouter();

    private PushManager2() {}

    /**
     * Returns -1 while there is no context; otherwise the value from StringUtils2 is computed once
     * and cached.
     */
    private long getVersionCode() {
        Context ctx = context;

        if (ctx == null) return -1L;

        if (cachedVersionCode == null) {
            cachedVersionCode = StringUtils2.getAppIdAsLong(ctx);
        }

        return cachedVersionCode;
    }

    /**
     * Clears both the in-memory alias and its saved copy.
     */
    private void clearAlias() {
        alias = null;
        store.remove(StringDecoder.decode(""));
    }

    /**
     * The second null check under the lock stops two threads that both saw null from each building
     * an instance.
     */
    public static PushManager2 getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new PushManager2();
                }
            }
        }
        return instance;
    }

    private boolean isSupported() {
        if (supported == null) {
            // The && short-circuits, so a version code of 1229 gives false without asking the
            // provider; with no context getVersionCode gives -1, so the cached answer is false.
            supported = getVersionCode() >= 1230L && StringUtils2.isEnabledByProvider(context);
        }
        return supported;
    }

    public final boolean isLogEnabled() {
        return logEnabled;
    }

    public final Context getContext() {
        return this.context;
    }

    public final int getPushType() {
        return pushType;
    }

    final void requestInit() {
        handleMessage(new EmptyCommand());
    }

    final void dispatchTag(String tag) {
        MessageDispatcher.postReplacing(new NotifyErrorTask(this, tag));
    }

    /**
     * 加载 RegId，校验不通过时删除旧的 RegId
     */
    final String loadRegId() {
        // A non-empty stored id for which the flag query returns true makes the method call
        // clearAll on the whole store and return null; an empty or missing id is returned
        // unchanged.
        String localRegId = store.getString(StringDecoder.decode(""));
        if (!TextUtils.isEmpty(localRegId) && StringUtils2.queryBooleanFlag(context, context.getPackageName(), localRegId)) {
            // 需要删除 旧的 RegId
            store.clearAll();
            return null;
        } else {
            return localRegId;
        }
    }


    /**
     * A null or non-numeric id returns null, as does an id not in the table; the entry is deleted
     * as it is read, so each callback can be taken out once. Synchronized with addCallback so the
     * table is never read mid-update.
     */
    synchronized PushManager2.PendingCallback removeCallback(String callbackIdStr) {
        if (callbackIdStr != null) {
            try {
                int callbackId = Integer.parseInt(callbackIdStr);
                PushManager2.PendingCallback result = this.callbacks.get(callbackId);
                this.callbacks.delete(callbackId);
                return result;
            } catch (Exception ignore) {
                // ignore
            }
        }
        return null;
    }


    /**
     * Tags are saved as one JSON object keyed by tag name; removing "a" from {"a":1,"b":2} saves
     * {"b":2}. An empty list leaves the store untouched, and stored text that fails to parse
     * throws JSONException, which drops the saved map.
     */
    public final void removeTags(List<String> tags) {
        try {
            if (tags.size() <= 0) {
                return;
            } else {
                String cacheStr = this.store.getString(StringDecoder.decode(""));
                JSONObject json;
                if (TextUtils.isEmpty(cacheStr)) {
                    json = new JSONObject();
                } else {
                    json = new JSONObject(cacheStr);
                }

                for (String tag : tags) {
                    json.remove(tag);
                }

                String newCacheStr = json.toString();
                // JSONObject.toString gives "{}" for an empty object, so once every tag is removed
                // the saved value is "{}".
                if (TextUtils.isEmpty(newCacheStr)) {
                    this.store.remove(StringDecoder.decode(""));
                } else {
                    this.store.putString(StringDecoder.decode(""), newCacheStr);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
            this.store.remove(StringDecoder.decode(""));
        }

    }

    public final void clearAliasIfMatched(List<String> tags) {
        // If no alias is set, contains(null) matches only when the list itself holds a null.
        if (tags.contains(this.alias)) {
            clearAlias();
        }

    }

    /**
     * Runs once: a later call sees the context already set and does nothing. The store must be
     * created before loadRegId and the alias read, since both read it.
     */
    public final synchronized void init(Context context) {
        if (this.context == null) {
            this.context = context.getApplicationContext();
            // inMainProcess comes from whether the push receiver is enabled for this package, and
            // later decides how requestRegister sends its command.
            this.inMainProcess = PushPackageFinder.isPushReceiverEnabled(context, context.getPackageName());
            EventTracker.getInstance().init(this.context);
            handleMessage(new PushStore());
            this.store = new PreferenceStore();
            this.store.init(context, StringDecoder.decode(""));
            this.regId = loadRegId();
            this.alias = this.store.getString(StringDecoder.decode(""));
        }
    }

    /**
     * Each tag maps to the current time in milliseconds; adding a tag already present overwrites
     * its timestamp, and a parse failure drops the saved map as in removeTags.
     */
    public final void addTags(List<String> tags) {
        try {
            if (tags.size() <= 0) {
                return;
            } else {
                String cacheStr = this.store.getString(StringDecoder.decode(""));
                JSONObject json;
                if (TextUtils.isEmpty(cacheStr)) {
                    json = new JSONObject();
                } else {
                    json = new JSONObject(cacheStr);
                }

                for (String tag : tags) {
                    json.put(tag, System.currentTimeMillis());
                }

                String newCacheStr = json.toString();
                if (TextUtils.isEmpty(newCacheStr)) {
                    this.store.remove(StringDecoder.decode(""));
                } else {
                    this.store.putString(StringDecoder.decode(""), newCacheStr);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
            this.store.remove(StringDecoder.decode(""));
        }

    }

    public final void clearStorage() {
        store.clearAll();
    }

    public final boolean isMainProcess() {
        return inMainProcess;
    }


    public final void setAlias(String alias) {
        this.alias = alias;
        this.store.putString(StringDecoder.decode(""), alias);
    }

    public final boolean isAvailable() {
        if (context == null) {
            DebugLogger2.debug(StringDecoder.decode(""), StringDecoder.decode(""));
            return false;
        } else {
            // Stores the answer in supported as well, which is the value isSupported has already
            // cached.
            supported = isSupported();
            return supported;
        }
    }

    public final void setRegId(String regId) {
        this.regId = regId;
        store.putString(StringDecoder.decode(""), regId);
    }

    private static boolean isOutsideWindow(long lastRequestTime) {
        long now = SystemClock.elapsedRealtime();
        // True means a new request may go out: none was sent yet, the clock reads no later than
        // the last request, or 2000 ms have passed. With last = 10000, now = 11500 gives false and
        // now = 12000 gives true.
        return lastRequestTime == -1L || now <= lastRequestTime || now >= lastRequestTime + 2000L;
    }

    /**
     * Reports 102 with no context, 0 when a registration id already exists, 1002 within 2 s of the
     * last request and 101 when unsupported. The timestamp is set before the support check, so an
     * unsupported attempt also starts a new window.
     */
    final void requestRegister(StateListener listener) {
        if (context == null) {
            if (listener != null) {
                listener.onStateChanged(102);
            }
            return;
        }
        regId = loadRegId();
        if (!TextUtils.isEmpty(regId)) {
            // 已经存在RegId
            if (listener != null) {
                listener.onStateChanged(0);
            }
            return;
        }
        if (!isOutsideWindow(lastRequestTime)) {
            if (listener != null) {
                listener.onStateChanged(1002);
            }
            return;
        }
        lastRequestTime = SystemClock.elapsedRealtime();
        String packageName = context.getPackageName();
        if (context == null) {
            if (listener != null) {
                listener.onStateChanged(102);
            }
            return;
        }
        PushCommand command = new PushCommand(true, packageName);
        command.clearSubtitle();
        command.clearDescription();
        command.clearContent();
        command.setMessageType(100);
        PendingCallback pendingCallback = null;
        // Outside the main process the command goes straight to handleMessage and the listener
        // gets 0 at once, without waiting for a reply.
        if (inMainProcess) {
            if (!isSupported()) {
                // 不支持
                if (listener != null) {
                    listener.onStateChanged(101);
                }
                return;
            } else {
                pendingCallback = new PendingCallback(command, listener);
                // The callback is stored before the task is built, and its id rides in the command
                // title so the reply can find it through dispatchCallback.
                String callbackId = addCallback(pendingCallback);
                command.setTitle(callbackId);
                pendingCallback.setTask(new CallbackDispatchTask(this, command, callbackId));
            }
        } else {
            handleMessage(command);
            if (listener != null) {
                listener.onStateChanged(0);
            }
            return;
        }
        if (pendingCallback == null) {
            return;
        }
        // The adapter is set as the callback's listener before the task runs; deliverResult then
        // calls this listener first and the caller's listener second.
        StateListenerAdapter wrappedListener = new StateListenerAdapter(this, pendingCallback);
        pendingCallback.setListener(wrappedListener);
        pendingCallback.runTask();
    }

    /**
     * An unknown or already-used id only logs, so each callback is delivered at most once.
     */
    public final void dispatchCallbackWithArgs(String callbackIdStr, int resultCode, Object... args) {
        PendingCallback pendingCallback = removeCallback(callbackIdStr);
        if (pendingCallback != null) {
            pendingCallback.deliverResult(resultCode, args);
        } else {
            DebugLogger2.debug(StringDecoder.decode(""), StringDecoder.decode(""));
        }
    }

    final void sendCommand(String title, String content) {
        if (context == null) {
            return;
        } else {
            // The single content string is wrapped in a one-item list for MultiStringCommand and
            // sent with message type 100.
            ArrayList<String> tags = new ArrayList<>();
            tags.add(content);
            NotificationMessage command = new MultiStringCommand(false, title, context.getPackageName(), tags);
            command.setMessageType(100);
            handleMessage(command);
        }
    }

    public final void dispatchCallback(String callbackIdStr, int resultCode) {
        PendingCallback pendingCallback = removeCallback(callbackIdStr);
        if (pendingCallback != null) {
            pendingCallback.deliverResult(resultCode, new Object[0]);
        } else {
            DebugLogger2.debug(StringDecoder.decode(""), StringDecoder.decode(""));
        }
    }

    /**
     * Returns the id before incrementing: the first call stores under 0 and returns "0", the next
     * returns "1".
     */
    private synchronized String addCallback(PushManager2.PendingCallback callback) {
        this.callbacks.put(this.nextCallbackId, callback);
        return Integer.toString(this.nextCallbackId++);
    }

    final void sendTags(String app_token, ArrayList<String> tags) {
        if (context == null) return;

        // Sent with message type 500, unlike the type-100 commands above.
        NotificationMessage msg = new ListMessage(false, app_token, context.getPackageName(), tags);
        msg.setMessageType(500);
        handleMessage(msg);
    }

    /**
     * Intent to command to adapter; a null at either step logs and stops. PushConfig commands skip
     * the initialize log, and the caller's callback is attached before the command is queued.
     */
    public final void handleIntent(Intent initialIntent, com.vivo.push.sdk.PushMessageCallback pushIntentService) {
        BaseCommand command = messageParser.parseIntent(initialIntent);
        Context context = getInstance().context;
        if (command == null) {
            // 实例化指令对象失败
            DebugLogger2.verbose(StringDecoder.decode(""), StringDecoder.decode(""));
            if (context != null) {
                DebugLogger2.setup(context, StringDecoder.decode(""));
            }
            return;
        }
        AbstractPushCommand pushCommand = messageParser.toAdapter(command);
        if (pushCommand == null) {
            DebugLogger2.verbose(StringDecoder.decode(""), StringDecoder.decode("") + command);
            if (context != null) {
                DebugLogger2.setup(context, StringDecoder.decode("") + command + StringDecoder.decode(""));
            }
            return;
        }
        if (context != null && !(command instanceof PushConfig)) {
            DebugLogger2.initialize(context, StringDecoder.decode("") + command);
        }
        pushCommand.setCallback(pushIntentService);
        MessageDispatcher.sendMessage(pushCommand);
    }

    public final void handleMessage(BaseCommand command) {
        Context context = getInstance().context;
        if (command == null) {
            DebugLogger2.verbose(StringDecoder.decode(""), StringDecoder.decode(""));
            if (context != null) {
                DebugLogger2.setup(context, StringDecoder.decode(""));
            }
            return;
        }
        // Mirrors handleIntent for outgoing commands: messageParser maps the command to a Task,
        // and a null Task logs and stops without queuing anything.
        Task task = messageParser.toRunnable(command);
        if (task == null) {
            // 转换任务失败
            DebugLogger2.verbose(StringDecoder.decode(""), StringDecoder.decode("") + command);
            if (context != null) {
                DebugLogger2.setup(context, StringDecoder.decode("") + command + StringDecoder.decode(""));
            }
            return;
        }

        DebugLogger2.debug(StringDecoder.decode(""), StringDecoder.decode("") + command);
        MessageDispatcher.sendMessage(task);
    }

    /**
     * Holds the result arguments of the last delivery plus two listeners: one set later by
     * setListener and the caller's own.
     */
    public final static class PendingCallback {
        private Object[] args;
        private Runnable task;
        private StateListener listener;
        private StateListener parentListener;

        /**
         * The caller's listener is kept as parentListener.
         */
        public PendingCallback(NotificationMessage message, StateListener listener) {
            this.parentListener = listener;
        }

        public final Object[] getArgs() {
            return args;
        }

        public final void deliverResult(int resultCode, Object... args) {
            this.args = args;

            if (listener != null) {
                listener.onStateChanged(resultCode);
            }

            if (parentListener != null) {
                parentListener.onStateChanged(resultCode);
            }
        }

        public final void setTask(Runnable task) {
            this.task = task;
        }

        /**
         * With no task set it only logs, so setTask must come first.
         */
        public final void runTask() {
            if (task == null) {
                DebugLogger2.verbose(StringDecoder.decode(""), StringDecoder.decode(""));
                return;
            }
            task.run();
        }

        public final void setListener(StateListener listener) {
            this.listener = listener;
        }
    }
}
