// Stand-in for the NetEase IM SDK internals (not served): the SDK's message transfer state: the attachment parsers and the attachments in transfer.
package com.netease.nimlib.recent;

import com.netease.nimlib.upload.cache.UploadCacheManager;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class TransferManager {
    private static final TransferManager INSTANCE = new TransferManager();

    private final AttachmentParsers parsers = new AttachmentParsers();
    private final Set<String> transferring = ConcurrentHashMap.newKeySet();
    private final Map<String, UploadCacheManager.UploadTask> tasks = new ConcurrentHashMap<>();

    public static TransferManager getInstance() {
        return INSTANCE;
    }

    public AttachmentParsers getAttachmentParsers() {
        return parsers;
    }

    public void add(String uuid) {
        transferring.add(uuid);
    }

    public void remove(String uuid) {
        transferring.remove(uuid);
    }

    public void removeTask(String uuid) {
        transferring.remove(uuid);
        tasks.remove(uuid);
    }

    /** The upload of the message's attachment, cancelled by cancel(uuid). */
    public void addTask(String uuid, UploadCacheManager.UploadTask task) {
        if (task != null) {
            transferring.add(uuid);
            tasks.put(uuid, task);
        }
    }

    public void removeUploading(String uuid) {
        transferring.remove(uuid);
    }

    public void cancel(String uuid) {
        transferring.remove(uuid);
        UploadCacheManager.UploadTask task = tasks.remove(uuid);
        if (task != null) {
            task.cancel();
        }
    }

    public boolean isTransferring(String uuid) {
        return transferring.contains(uuid);
    }
}
