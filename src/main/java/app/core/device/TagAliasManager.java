/*
 * Keeps per-app tag and alias state and runs tag and alias changes and incoming-message handling
 * for push. A singleton built from the application context owns a tag store, an alias store and a
 * main-looper Handler, and the class shares one static executor. The four tag and alias methods
 * queue a task only when the type argument equals TYPE_TAG. Transmission messages are handed to a
 * task on the executor. Notification arrivals are checked synchronously against the stored alias
 * or tags before the listener is asked.
 */
package app.core.device;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.vivo.push.model.SubscribeAppInfo;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.model.UnvarnishedMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

import app.core.device.settings.DebugLogger2;
import app.core.device.settings.ThreadPools;
import app.push.store.SubscriptionStore;
import app.push.store.TagStore;
import app.push.store.subscribe.SubscribeAppManager;
import app.push.store.subscribe.SubscribeStore;

public class TagAliasManager {
    public static final String LOG_TAG = com.dralefen.StringDecoder.decode("");

    public static final String TYPE_TAG = com.dralefen.StringDecoder.decode("");
    final private static Object LOCK = new Object();
    /**
     * Double-checked locking. Volatile lets threads that skip the lock see a fully constructed
     * instance.
     */
    private static volatile TagAliasManager instance;
    TagStore tagStore;
    SubscriptionStore aliasStore;
    Context context;
    /**
     * Bound to the main looper, so work posted through it runs on the main thread.
     */
    Handler mainHandler;
    /**
     * Static and shared by all callers; the tag, alias and transmission tasks run on it rather
     * than on the caller's thread.
     */
    public static final ExecutorService EXECUTOR = ThreadPools.newExecutor(com.dralefen.StringDecoder.decode(""));

    private TagAliasManager(Context context) {
        this.context = context;
        mainHandler = new Handler(Looper.getMainLooper());
        tagStore = new SubscribeAppManager(context);
        aliasStore = new SubscribeStore(context);
    }

    /**
     * The method to get Tag and Alias Manager Instance
     *
     * @param context Host context
     * @return TagAliasManager Instance
     */
    public final static TagAliasManager getInstance(Context context) {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new TagAliasManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Any type other than TYPE_TAG is dropped with no error or callback; the same holds for the
     * three methods below.
     */
    public void addTags(List<String> data, String type) {
        if (TYPE_TAG.equals(type)) {
            EXECUTOR.execute(new StringSetTask(this, data));
        }
    }

    public void delTags(List<String> data, String type) {
        if (TYPE_TAG.equals(type)) {
            EXECUTOR.execute(new SetCallbackTask(this, data));
        }
    }

    public void setAlias(List<String> data, String type) {
        if (TYPE_TAG.equals(type)) {
            EXECUTOR.execute(new SetAliasTask(this, data));
        }
    }

    public void delAliases(List<String> data, String type) {
        if (TYPE_TAG.equals(type)) {
            EXECUTOR.execute(new FirstItemTask(this, data));
        }
    }

    /**
     * 处理透传任务
     */
    public void handleTransmission(UnvarnishedMessage message, MessageListener listener) {
        EXECUTOR.execute(new UnvarnishedMessageTask(this, message, listener));
    }

    /**
     * 处理通知到达任务
     */
    public boolean handleNotification(UPSNotificationMessage message, MessageListener listener) {
        // Target type 3 is checked against the stored alias record and type 4 against the stored
        // tags. A mismatch sends a command through PushManager2 and returns true without telling
        // the listener. For example, with a stored alias "a" at status 1 and content "b", the
        // command is sent. Matches and other target types fall through to the listener.
        int type = message.getTargetType();
        String content = message.getTragetContent();
        if (type == 3) {
            SubscribeAppInfo sai = aliasStore.getSubscribeInfo();
            // The null check comes first, so getTargetStatus and getName are only called on a
            // present record. Any status other than 1 also counts as a mismatch.
            if (sai == null || sai.getTargetStatus() != 1 || !sai.getName().equals(content)) {
                PushManager2.getInstance().sendCommand(TYPE_TAG, content);
                DebugLogger2.verbose(LOG_TAG, content + com.dralefen.StringDecoder.decode("") + sai);
                return true;
            }
        } else if (type == 4) {
            List tags = tagStore.getTags();
            // A null tag list is treated the same as a missing tag: the content alone is sent as a
            // one-element list.
            if (tags == null || !tags.contains(content)) {
                ArrayList<String> tagsList = new ArrayList<String>();
                tagsList.add(content);
                PushManager2.getInstance().sendTags(TYPE_TAG, tagsList);
                DebugLogger2.verbose(LOG_TAG, content + com.dralefen.StringDecoder.decode("") + tags);
                return true;
            }
        }

        // Runs on the caller's thread, unlike transmission handling, and its return value is
        // passed straight back.
        return listener.onNotificationMessageArrived(context, message);
    }

    /**
     * Callbacks used by this manager. onTransmissionMessage is called from a dispatch task with
     * the manager's application context.
     */
    public static interface MessageListener {
        /**
         * 收到通知消息时，调用此接口
         *
         * @param message 通知内容
         */
        boolean onNotificationMessageArrived(Context context, UPSNotificationMessage message);

        /**
         * 收到透传消息时，调用此接口
         *
         * @param message 透传内容
         */
        void onTransmissionMessage(Context context, UnvarnishedMessage message);
    }
}
