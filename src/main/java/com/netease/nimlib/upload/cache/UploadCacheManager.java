/*
 * Manages upload tokens per scene and sends file uploads once each has a token. A caller enters
 * through startUpload. Files at or above the size threshold first ask the server for a stored copy
 * by content digest, and the rest go to enqueueTask. A task that finds no cached record for its
 * scene waits in sessionTasks while a NosTokenRequest is sent. enqueueTasks receives the new
 * records, saves them through UploadPrefsStore, and runs the waiting tasks. UploadCallback2 keeps
 * resumable state on disk during an upload and, on a 403, drops the scene's records and requests
 * new ones.
 */
package com.netease.nimlib.upload.cache;

import android.text.TextUtils;

import com.dralefen.StringDecoder;
import com.netease.nimlib.NimCore;
import com.netease.nimlib.login.LoginManager;
import com.netease.nimlib.biz.request.Request;
import com.netease.nimlib.biz.request.nos.NosTokenRequest;
import com.netease.nimlib.biz.request.nos.QuickTransferRequest;
import com.netease.nimlib.biz.response.nos.QuickTransferResponse;
import com.netease.nimlib.util.log.NimLog;
import com.netease.nimlib.upload.task.LbsConfigStore;
import com.netease.nimlib.m.a.b.model.RecordInfo;
import com.netease.nimlib.m.a.b.model.UploadListener;
import com.netease.nimlib.m.a.b.model.UploadParams;
import com.netease.nimlib.m.a.b.model.UploadResult;
import com.netease.nimlib.m.a.b.request.UploadSettings;
import com.netease.nimlib.task.TaskRunnable;
import com.netease.nimlib.task.TaskScheduler;
import com.netease.nimlib.fileutil.ThumbnailUrlBuilder;
import com.netease.nimlib.plugin.interact.IChatRoomInteract;
import com.netease.nimlib.plugin.interact.InteractManager;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.util.NIMUtil;
import com.netease.nimlib.util.DigestUtils;
import com.netease.nimlib.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class UploadCacheManager {
    private static boolean initialized;
    private static UploadSettings settings;
    /**
     * Maps each scene key from the SDK options to a long value. The value is sent in
     * NosTokenRequest and is also part of the key under which the scene's records are saved.
     */
    private HashMap<String, Long> nosTokenScenes = new HashMap<>();
    /**
     * Holds the unused token records for each scene. Reads and writes go through mLock, except
     * clearAll and cancelWaitingTasks.
     */
    private final HashMap<String, ArrayList<RecordInfo>> nosTokenCache = new HashMap<>();
    /**
     * Holds one flag per scene that is true while a token request for that scene is in flight.
     * enqueueTasks sets it back to false.
     */
    private final HashMap<String, AtomicBoolean> flags = new HashMap<>();
    /**
     * Groups tasks by content digest while they wait for the quick-transfer answer, so one
     * response settles every task for the same content.
     */
    private final HashMap<String, ArrayList<UploadTask>> reqItemMap = new HashMap<>();
    private final Object mLock = new Object();
    /**
     * Starts at 0, so every non-forced upload first sends a quick-transfer request until a
     * successful response sets the real threshold.
     */
    private long largeFileScope = 0;
    /**
     * Holds tasks that found no token when queued. A later enqueueTasks runs them, or
     * cancelWaitingTasks fails them.
     */
    private final Set<UploadTask> sessionTasks = new HashSet<>();
    private UploadPrefsStore nosTokenStore = new UploadPrefsStore();

    /**
     * Loads the scenes and their saved records once, when the holder class first creates the
     * instance.
     */
    private UploadCacheManager() {
        initTokenScenes(null, null);
        initialized = true;
    }

    /**
     * Creates the settings lazily on first call and returns the same object afterwards.
     */
    public static UploadSettings getSettings() {
        if (settings == null) {
            settings = new UploadSettings();
        }
        return settings;
    }

    /**
     * The JVM initializes this holder on the first getInstance call, which runs the constructor
     * exactly once.
     */
    private static class InstanceHolder {
        private static UploadCacheManager instance = new UploadCacheManager();
    }

    public static UploadCacheManager getInstance() {
        return InstanceHolder.instance;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * Empties every cache and shuts the scheduler down. It resets the size threshold to 0, so
     * later non-forced uploads check the server again first.
     */
    public void clearAll() {
        synchronized (this.sessionTasks) {
            this.sessionTasks.clear();
        }
        synchronized (this.nosTokenCache) {
            this.nosTokenCache.clear();
        }
        synchronized (this.flags) {
            this.flags.clear();
        }
        synchronized (this.reqItemMap) {
            this.reqItemMap.clear();
        }
        TaskScheduler.shutdown();
        this.largeFileScope = 0L;
    }

    /**
     * Returns false for an empty id or when no chat room plugin is registered, so callers can skip
     * their own null checks.
     */
    private boolean isIndependent(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        IChatRoomInteract iChatRoomInteract = (IChatRoomInteract) InteractManager.getInstance().get(IChatRoomInteract.class);
        if (iChatRoomInteract == null) {
            return false;
        }
        return iChatRoomInteract.independent(str);
    }

    /**
     * Passes a null first argument to startUpload, so requests go over the main login link.
     */
    public UploadTask upload(FileAttachment fileAttachment, Object obj, ChatRoomStateCache chatRoomStateCache) {
        return upload(fileAttachment.getPath(), fileAttachment.getMd5(), obj, fileAttachment.getNosTokenSceneKey(), fileAttachment.isForceUpload(), chatRoomStateCache);
    }

    public UploadTask upload(String str, FileAttachment fileAttachment, Object obj, ChatRoomStateCache chatRoomStateCache) {
        return startUpload(str, fileAttachment.getPath(), fileAttachment.getMd5(), obj, fileAttachment.getNosTokenSceneKey(), fileAttachment.isForceUpload(), chatRoomStateCache);
    }

    public UploadTask upload(String str, String str2, Object obj, String str3, boolean z, ChatRoomStateCache chatRoomStateCache) {
        return startUpload(null, str, str2, obj, str3, z, chatRoomStateCache);
    }

    /**
     * Returns null after reporting code 5 when the scene is empty or not configured, and code 6
     * when the file does not exist. Otherwise it returns a task that is already queued or running.
     */
    public UploadTask startUpload(String str, String str2, String str3, Object obj, String str4, boolean z, ChatRoomStateCache chatRoomStateCache) {
        if (!TextUtils.isEmpty(str4) && this.nosTokenScenes.containsKey(str4)) {
            File file = new File(str2);
            if (!file.exists()) {
                String message = StringDecoder.decode("") + str2 + StringDecoder.decode("");
                if (chatRoomStateCache != null) {
                    chatRoomStateCache.onFailure(obj, 6, message);
                }
                NimLog.logTrace(StringDecoder.decode(""), message);
                return null;
            }
            // Hashes the file only when no digest was supplied, because the digest is the key for
            // quick-transfer grouping.
            if (TextUtils.isEmpty(str3)) {
                str3 = DigestUtils.hashFile(str2);
            }
            // The task's fields are filled by position: the first argument goes into filePath, the
            // path into md5 and the digest into nosToken.
            UploadTask uploadTask = new UploadTask(str, str2, str3, obj, str4, chatRoomStateCache);
            long length = file.length();
            // Large files first ask the server whether the same content is already stored
            if (length >= this.largeFileScope && !z) {
                synchronized (this.reqItemMap) {
                    ArrayList<UploadTask> arrayList = this.reqItemMap.get(str3);
                    if (arrayList == null) {
                        arrayList = new ArrayList<>();
                        this.reqItemMap.put(str3, arrayList);
                    }
                    arrayList.add(uploadTask);
                }
                // The response is expected to come back through onUploadResult with this same
                // digest as its key.
                sendRequest(str, new QuickTransferRequest(str3, length));
            } else {
                enqueueTask(uploadTask);
            }
            return uploadTask;
        }
        // Reached when the scene is empty or missing from nosTokenScenes.
        String message = StringDecoder.decode("") + str4 + StringDecoder.decode("");
        if (chatRoomStateCache != null) {
            chatRoomStateCache.onFailure(obj, 5, message);
        }
        NimLog.logTrace(StringDecoder.decode(""), message);
        return null;
    }

    /**
     * Handles a batch of token records for a scene. It clears the scene's in-flight flag first, so
     * the retry calls below can send a new request.
     */
    public void enqueueTasks(String str, List<RecordInfo> list) {
        synchronized (this.flags) {
            AtomicBoolean atomicBoolean = this.flags.get(str);
            if (atomicBoolean != null) {
                atomicBoolean.set(false);
            }
        }
        // An empty batch fails the waiting tasks with code 408, but only when the scene also has
        // no cached records.
        if (list.size() == 0) {
            cancelWaitingTasks(str);
            return;
        }
        synchronized (this.mLock) {
            ArrayList<RecordInfo> arrayList = this.nosTokenCache.get(str);
            if (arrayList == null) {
                arrayList = new ArrayList<>();
                this.nosTokenCache.put(str, arrayList);
            }
            arrayList.addAll(list);
            // Saves the whole merged list for the scene, not just the new batch.
            saveTasks(str);
        }
        synchronized (this.sessionTasks) {
            Iterator<UploadTask> it = this.sessionTasks.iterator();
            while (it.hasNext()) {
                UploadTask next = it.next();
                if (TextUtils.equals(next.scene, str)) {
                    // pollTask takes mLock while sessionTasks is held, so these two locks are
                    // taken in that order here.
                    next.token = pollTask(next.filePath, next.scene);
                    if (next.token != null) {
                        next.run();
                        it.remove();
                    } else {
                        // The task stays waiting and another request is sent. Because the flag was
                        // just reset, that request actually goes out.
                        retryWithTimestamp(next.filePath, next.scene);
                    }
                }
            }
        }
    }

    /**
     * Returns early while the scene still has cached records, so waiting tasks are failed only
     * when there is nothing left to hand them.
     */
    private void cancelWaitingTasks(String str) {
        if (!NIMUtil.isEmpty(this.nosTokenCache.get(str))) {
            return;
        }
        Set<UploadTask> set = this.sessionTasks;
        if (set.size() == 0) {
            return;
        }
        synchronized (set) {
            Iterator<UploadTask> it = this.sessionTasks.iterator();
            while (it.hasNext()) {
                UploadTask next = it.next();
                if (str.equals(next.scene)) {
                    if (next.callback != null) {
                        next.callback.onFailure(next.tag, 408, null);
                    }
                    it.remove();
                }
            }
        }
    }

    /**
     * On the first call, it loads the scenes from the SDK options and restores each scene's saved
     * records. Later calls only top up scenes that are running low. The two arguments are passed
     * through to retryIfUnderLimit.
     */
    private void initTokenScenes(String str, String str2) {
        if (this.nosTokenScenes.isEmpty()) {
            this.nosTokenScenes = NimCore.getSdkOptions().getNosTokenScene();
            Set<Map.Entry<String, Long>> entrySet = this.nosTokenScenes.entrySet();
            synchronized (this.mLock) {
                for (Map.Entry<String, Long> entry : entrySet) {
                    String key = entry.getKey();
                    // Reads the saved list under a key built from both the scene and its value, so
                    // a changed value finds no old records.
                    ArrayList<RecordInfo> parseList = RecordInfo.parseList(this.nosTokenStore.getTokenForScene(key, entry.getValue()));
                    this.nosTokenCache.put(key, parseList);
                    retryIfUnderLimit(str, str2, key);
                }
            }
            return;
        }
        Set<Map.Entry<String, Long>> entrySet2 = this.nosTokenScenes.entrySet();
        synchronized (this.mLock) {
            for (Map.Entry<String, Long> entry2 : entrySet2) {
                retryIfUnderLimit(str, str2, entry2.getKey());
            }
        }
    }

    /**
     * Resolves the app key from the first argument and counts only records whose version equals
     * it.
     */
    private void checkTokenScene(String str, String str2) {
        retryIfUnderLimit(NimCore.getAppKey(str), str, str2);
    }

    /**
     * Example: old scenes {a:1,b:2} and new {a:1,b:3,c:4}. Key a is unchanged and is removed from
     * the old map. The old map then holds only b, so b's records are dropped, and b and c get new
     * token requests.
     */
    public void refreshNosTokenScenes() {
        synchronized (this.mLock) {
            HashMap<String, Long> nosTokenScene = NimCore.getSdkOptions().getNosTokenScene();
            Set<Map.Entry<String, Long>> entrySet = nosTokenScene.entrySet();
            HashMap<String, Long> hashMap = new HashMap<>();
            for (Map.Entry<String, Long> entry : entrySet) {
                String key = entry.getKey();
                Long value = entry.getValue();
                if (value.equals(this.nosTokenScenes.get(key))) {
                    this.nosTokenScenes.remove(key);
                } else {
                    hashMap.put(key, value);
                }
            }
            // Keys still in the old map here were either changed or removed from the options.
            for (String str2 : this.nosTokenScenes.keySet()) {
                this.nosTokenCache.remove(str2);
            }
            this.nosTokenScenes = nosTokenScene;
            retryAll(hashMap);
        }
    }

    public void onTokenSceneChanged(String str, String str2) {
        initTokenScenes(str, str2);
    }

    /**
     * Removes the digest's waiting tasks before handling them, so a repeated response finds
     * nothing and returns early.
     */
    public void onUploadResult(QuickTransferResponse aVar, String str) {
        ArrayList<UploadTask> arrayList;
        synchronized (this.reqItemMap) {
            arrayList = this.reqItemMap.get(str);
            this.reqItemMap.remove(str);
        }
        if (NIMUtil.isEmpty(arrayList)) {
            return;
        }
        String url = aVar.getUrl();
        // An empty URL means there is no stored copy, so each task goes through the normal token
        // path. Otherwise every task reports success with the given URL.
        if (TextUtils.isEmpty(url)) {
            enqueueAll(arrayList);
        } else {
            notifySuccess(arrayList, url);
        }
        // The threshold changes only on a successful response, so a failed one leaves the previous
        // value in place.
        if (aVar.isSuccess()) {
            this.largeFileScope = aVar.getFileSizeThreshold();
        }
    }

    /**
     * Looks for the task in three places in turn: waiting for a quick-transfer answer, waiting for
     * a token, and finally already running. Only one of these applies.
     */
    public void cancel(UploadTask uploadTask) {
        synchronized (this.reqItemMap) {
            for (String str : this.reqItemMap.keySet()) {
                if (this.reqItemMap.get(str).remove(uploadTask)) {
                    if (uploadTask.callback != null) {
                        uploadTask.callback.onCanceled(uploadTask.tag);
                    }
                    return;
                }
            }
        }
        synchronized (this.sessionTasks) {
            if (this.sessionTasks.remove(uploadTask)) {
                if (uploadTask.callback != null) {
                    uploadTask.callback.onCanceled(uploadTask.tag);
                }
                return;
            }
        }
        // Has effect only once run has started a scheduler task. Otherwise request is null and
        // nothing happens.
        uploadTask.cancel();
    }

    private void enqueueAll(ArrayList<UploadTask> arrayList) {
        Iterator<UploadTask> it = arrayList.iterator();
        while (it.hasNext()) {
            enqueueTask(it.next());
        }
    }

    /**
     * Runs the task at once when a record is available. Otherwise it parks the task in
     * sessionTasks, where pollTask has already triggered a token request.
     */
    private void enqueueTask(UploadTask uploadTask) {
        RecordInfo pollTask = pollTask(uploadTask.filePath, uploadTask.scene);
        if (pollTask == null) {
            synchronized (this.sessionTasks) {
                this.sessionTasks.add(uploadTask);
            }
            return;
        }
        uploadTask.token = pollTask;
        uploadTask.run();
    }

    private void notifySuccess(ArrayList<UploadTask> arrayList, String str) {
        Iterator<UploadTask> it = arrayList.iterator();
        while (it.hasNext()) {
            UploadTask next = it.next();
            if (next.callback != null) {
                next.callback.onSuccess(next.tag, str);
            }
        }
    }

    /**
     * Tops up the scene first, then takes a record from its cache. It returns null when the cache
     * is empty or, with an app key, when no record's version matches.
     */
    private RecordInfo pollTask(String str, String str2) {
        String str3;
        synchronized (this.mLock) {
            checkTokenScene(str, str2);
            ArrayList<RecordInfo> arrayList = this.nosTokenCache.get(str2);
            if (NIMUtil.isEmpty(arrayList)) {
                return null;
            }
            str3 = NimCore.getAppKey(str);
            // With an app key, it removes every record whose version equals that key and returns
            // the last one removed. Without one, it takes the first record and saves the shortened
            // list.
            if (!TextUtils.isEmpty(str3)) {
                Iterator<RecordInfo> it = arrayList.iterator();
                RecordInfo recordInfo = null;
                while (it.hasNext()) {
                    RecordInfo next = it.next();
                    if (TextUtils.equals(next.getVersion(), str3)) {
                        it.remove();
                        recordInfo = next;
                    }
                }
                return recordInfo;
            }
            RecordInfo remove = arrayList.remove(0);
            saveTasks(str2);
            return remove;
        }
    }

    /**
     * Stores the list as JSON under the same scene-plus-value key that initTokenScenes reads.
     */
    private void saveTasks(String str) {
        ArrayList<RecordInfo> arrayList = this.nosTokenCache.get(str);
        this.nosTokenStore.saveToken(str, this.nosTokenScenes.get(str), RecordInfo.toJsonArray(arrayList));
    }

    // Requests more tokens only while at most 10 are cached for the scene (or for the app key, if given)
    private void retryIfUnderLimit(String str, String str2, String str3) {
        int size = 0;
        // Example: with an empty first argument and 11 records cached, nothing is sent. With 10, a
        // request is sent. With an app key, only records whose version equals it are counted.
        if (TextUtils.isEmpty(str)) {
            ArrayList<RecordInfo> arrayList = this.nosTokenCache.get(str3);
            if (arrayList != null && arrayList.size() > 10) {
                return;
            }
        } else {
            ArrayList<RecordInfo> arrayList2 = this.nosTokenCache.get(str3);
            if (arrayList2 != null) {
                for (RecordInfo recordInfo : arrayList2) {
                    if (TextUtils.equals(recordInfo.getVersion(), str)) {
                        size++;
                    }
                }
            }
            if (size > 10) {
                return;
            }
        }
        retryWithTimestamp(str2, str3);
    }

    /**
     * Requests tokens over the main link for each scene in the map, using the value from the map
     * rather than from nosTokenScenes.
     */
    private void retryAll(HashMap<String, Long> hashMap) {
        Iterator<Map.Entry<String, Long>> it = hashMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, Long> next = it.next();
            requestToken(null, next.getKey(), next.getValue().longValue());
        }
    }

    /**
     * Does nothing for a scene that is not in nosTokenScenes.
     */
    private void retryWithTimestamp(String str, String str2) {
        Long l = this.nosTokenScenes.get(str2);
        if (l == null) {
            return;
        }
        requestToken(str, str2, l.longValue());
    }

    /**
     * Only one request per scene is in flight at a time. Example: two uploads in the same scene
     * both find an empty cache, the first flips the flag and sends, and the second sees true and
     * sends nothing.
     */
    private void requestToken(String str, String str2, long j) {
        synchronized (this.flags) {
            AtomicBoolean atomicBoolean = this.flags.get(str2);
            if (atomicBoolean == null) {
                atomicBoolean = new AtomicBoolean(false);
                this.flags.put(str2, atomicBoolean);
            }
            if (atomicBoolean.compareAndSet(false, true)) {
                sendRequest(str, new NosTokenRequest(30, str2, j));
            }
        }
    }

    // Chat rooms with their own connection send through the chat room link
    private void sendRequest(String str, Request request) {
        if (TextUtils.isEmpty(str)) {
            LoginManager.getInstance().sendRequest(request);
        } else {
            // Looked up before the check, but used only when isIndependent returned true, which
            // requires the plugin to be present.
            IChatRoomInteract iChatRoomInteract = (IChatRoomInteract) InteractManager.getInstance().get(IChatRoomInteract.class);
            if (isIndependent(str)) {
                iChatRoomInteract.sendRequest(str, request);
            } else {
                LoginManager.getInstance().sendRequest(request);
            }
        }
    }

    /**
     * One upload. It keeps the token record it gets from pollTask and the scheduler task that run
     * starts, and cancel uses that scheduler task.
     */
    public class UploadTask implements Runnable {
        private ChatRoomStateCache callback;
        private String filePath;
        private String md5;
        private String nosToken;
        private TaskRunnable request;
        private String scene;
        private Object tag;
        private RecordInfo token;

        UploadTask(String str, String str2, String str3, Object obj, String str4, ChatRoomStateCache chatRoomStateCache) {
            this.filePath = str;
            this.md5 = str2;
            this.nosToken = str3;
            this.tag = obj;
            this.callback = chatRoomStateCache;
            this.scene = str4;
        }

        /**
         * Prefers a record saved by onTokenChanged for this path, so the saved string and its
         * matching record are passed on together. Otherwise it uses the record from the queue,
         * which must be set before run is called.
         */
        @Override // java.lang.Runnable
        public void run() {
            RecordInfo taskInfo;
            String token = UploadCacheManager.this.nosTokenStore.getToken(this.md5);
            if (!TextUtils.isEmpty(token) && (taskInfo = UploadCacheManager.this.nosTokenStore.getTaskInfo(this.md5)) != null) {
                this.token = taskInfo;
            }
            UploadParams uploadParams = new UploadParams(this.token.getTitle(), this.token.getTag(), this.token.getUrl(), this.nosToken, null);
            uploadParams.setMimeType(FileUtils.getMimeType(this.md5));
            try {
                // Any exception thrown while starting is reported as code 1000 and is not
                // rethrown.
                this.request = TaskScheduler.startTask(NimCore.getContext(), new File(this.md5), this.tag, token, uploadParams, new UploadCallback2(this.md5, this.token, this.scene, this.callback));
            } catch (Exception e) {
                if (this.callback != null) {
                    this.callback.onFailure(this.tag, 1000, StringDecoder.decode("") + e.getMessage());
                }
            }
        }

        public void cancel() {
            TaskRunnable taskRunnable = this.request;
            if (taskRunnable != null) {
                taskRunnable.cancel();
            }
        }
    }

    /**
     * Forwards progress and results to the caller's callback and keeps the saved per-path state in
     * step with the upload.
     */
    private class UploadCallback2 implements UploadListener {
        private RecordInfo info;
        private String scene;
        private ChatRoomStateCache callback;
        private String md5;

        UploadCallback2(String str, RecordInfo recordInfo, String str2, ChatRoomStateCache chatRoomStateCache) {
            this.md5 = str;
            this.info = recordInfo;
            this.callback = chatRoomStateCache;
            this.scene = str2;
        }

        @Override
        public void onProgress(Object obj, long j, long j2) {
            ChatRoomStateCache chatRoomStateCache = this.callback;
            if (chatRoomStateCache != null) {
                chatRoomStateCache.onProgress(obj, j, j2);
            }
        }

        @Override
        public void onCancel(UploadResult uploadResult) {
            ChatRoomStateCache chatRoomStateCache = this.callback;
            if (chatRoomStateCache != null) {
                chatRoomStateCache.onCanceled(uploadResult.getTag());
            }
        }

        /**
         * Saves the new string together with the record used, so a later run for the same path can
         * pass both back to the scheduler.
         */
        @Override
        public void onTokenChanged(Object obj, String str, String str2) {
            UploadCacheManager.this.nosTokenStore.saveString(this.md5, str2);
            UploadCacheManager.this.nosTokenStore.saveTaskInfo(this.md5, this.info);
        }

        /**
         * Clears the saved per-path state and reports a URL built from the record with the default
         * settings.
         */
        @Override
        public void onSuccess(UploadResult uploadResult) {
            UploadCacheManager.this.nosTokenStore.removeToken(this.md5);
            UploadCacheManager.this.nosTokenStore.removeTaskInfo(this.md5);
            ChatRoomStateCache chatRoomStateCache = this.callback;
            if (chatRoomStateCache != null) {
                chatRoomStateCache.onSuccess(uploadResult.getTag(), ThumbnailUrlBuilder.buildUrl(this.info, UploadSettings.DEFAULT));
            }
        }

        @Override
        public void onFailure(UploadResult uploadResult) {
            ChatRoomStateCache chatRoomStateCache = this.callback;
            if (chatRoomStateCache != null) {
                chatRoomStateCache.onFailure(uploadResult.getTag(), uploadResult.getCode(), uploadResult.getMessage());
            }
            // On 403, the scene's cached records are discarded and a new request is sent before
            // the saved per-path state is cleared. Any other failure instead clears the stored LBS
            // config.
            if (uploadResult.getCode() == 403) {
                UploadCacheManager manager = UploadCacheManager.getInstance();
                RecordInfo info = this.info;
                manager.dispatchWithRoom(info != null ? info.getVersion() : null, this.scene);
                UploadCacheManager.this.nosTokenStore.removeToken(this.md5);
                UploadCacheManager.this.nosTokenStore.removeTaskInfo(this.md5);
                return;
            }
            LbsConfigStore.clearConfig(NimCore.getContext());
        }
    }

    /**
     * Drops all cached records for the scene, then requests new ones. The request goes to the chat
     * room that the plugin maps to the record's version, or to the main link when there is none.
     */
    private void dispatchWithRoom(String str, String str2) {
        synchronized (this.mLock) {
            this.nosTokenCache.remove(str2);
        }
        if (!TextUtils.isEmpty(str)) {
            String str3 = null;
            IChatRoomInteract iChatRoomInteract = (IChatRoomInteract) InteractManager.getInstance().get(IChatRoomInteract.class);
            if (iChatRoomInteract != null) {
                str3 = iChatRoomInteract.getRoomIdByAppKey(str);
            }
            retryWithTimestamp(str3, str2);
            return;
        }
        retryWithTimestamp(null, str2);
    }
}
