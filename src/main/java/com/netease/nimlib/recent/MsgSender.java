/*
 * Sends an outgoing chat message. The message is first stored locally as failed and shown as
 * sending in the recent-session list. Any local file attachment is then uploaded, and audio can
 * optionally be transcribed to text. Finally the message is encoded into a SyncCommand of numbered
 * tags and queued through LoginManager. sendMessageWithObserver is the entry point, and
 * sendAttachmentMessage decides whether asynchronous upload or transcription must run first.
 * uploadAndSend and transcribeAndSend each end by calling dispatchMessage themselves; otherwise
 * dispatchMessage runs immediately. Progress and failures reach observers through
 * SyncStatusManager, and the caller's InvocationRequest when one is given. uploadFile is a
 * separate path that only uploads a file and posts the resulting attachment.
 */
package com.netease.nimlib.recent;

import android.text.TextUtils;

import com.dralefen.StringDecoder;
import com.netease.nimlib.NimCore;
import com.netease.nimlib.cache3.CacheDir;
import com.netease.nimlib.cache3.CacheFileType;
import com.netease.nimlib.fileutil.FileUtils;
import com.netease.nimlib.invocation.InvocationRequest;
import com.netease.nimlib.invocation.SyncStatusManager;
import com.netease.nimlib.login.LoginManager;
import com.netease.nimlib.push.PushPrefs;
import com.netease.nimlib.push.packet.property.SyncCommand;
import com.netease.nimlib.report.RequestPriority;
import com.netease.nimlib.login.request.msg.MessageRequest;
import com.netease.nimlib.login.request.msg.RequestTask;
import com.netease.nimlib.login.request.msg.TeamMessageRequest;
import com.netease.nimlib.upload.cache.UploadCacheManager;
import com.netease.nimlib.storage.file.upload.UploadCallback;
import com.netease.nimlib.util.DateUtils;
import com.netease.nimlib.util.DigestUtils;
import com.netease.nimlib.util.log.NimLog;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.VideoAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.MsgThreadOption;
import com.netease.nimlib.sdk.msg.model.NIMAntiSpamOption;

import java.io.File;
import java.util.List;

/**
 * 消息发送
 */
public class MsgSender {

    /**
     * 发送消息
     *
     * @param messageInfo 消息
     * @param resend      是否是重发
     * @param request     request
     */
    public static void sendMessage(MessageInfo messageInfo, boolean resend, InvocationRequest request) {
        // Passing no MessageRequest lets dispatchMessage choose one from the session type.
        sendMessageWithObserver(messageInfo, resend, request, null);
    }

    public static void sendMessageWithObserver(final MessageInfo messageInfo, boolean resend, final InvocationRequest request, final MessageRequest messageRequest) {
        // check
        if (TextUtils.isEmpty(messageInfo.getSessionId())) {
            // An empty session id is rejected before anything is stored or sent.
            NimLog.logTrace(StringDecoder.decode(""), StringDecoder.decode(""));
            throw new IllegalArgumentException(StringDecoder.decode(""));
        }
        // 重发时检查sequence，本地已存在则更新记录
        boolean update;
        if (resend) {
            // For a resend, the stored sequence is looked up by uuid and the send time is reset to
            // now. A positive sequence means the row already exists, so it is updated. A result of
            // 0 leads to an insert instead.
            long sequence = MessageDao.queryLongByKey(messageInfo.getUuid());
            messageInfo.setSequence(sequence);
            messageInfo.setTime(System.currentTimeMillis());
            // 大于0表示本地已存在
            update = sequence > 0;
        } else {
            // resend is false in this branch, so a first send always inserts a new row.
            update = resend;
        }
        // 加入当前时间戳作为服务器校准时间
        long timeTag = -1;
        // When core is not ready, timeTag stays -1 and buildPacket leaves the timetag tag out of
        // the packet.
        if (NimCore.isReady()) {
            timeTag = ServerClock.getInstance().now();
        }
        // 先本地存储
        if (update) {
            // The row is written with fail status before any network work. An interrupted send
            // therefore leaves a failed record; the sending status set below is only what
            // observers are told.
            MessageDao.updateMessageWithStatus(messageInfo, MsgStatusEnum.fail);
        } else {
            MessageDao.insertMessageWithStatus(messageInfo, MsgStatusEnum.fail);
        }
        // 会话列表
        final MessageRecord record = RecentSessionUtils.createFailedRecent(messageInfo);
        // 停止正在上传的操作
        TransferManager.getInstance().cancel(messageInfo.getUuid());
        record.setMsgStatus(MsgStatusEnum.sending);
        // The record is built as failed and then switched to sending, so observers see sending
        // while the stored row says fail.
        SyncStatusManager.notifyMessageRecords(java.util.Collections.singletonList(record));
        // 判断文件消息
        if (sendAttachmentMessage(messageInfo, resend, timeTag, request, messageRequest)) {
            return;
        }
        dispatchMessage(messageInfo, timeTag, resend, request, messageRequest);
    }

    /**
     * Hashes the file only when no md5 is set, so an md5 that is already present is kept.
     */
    private static void ensureMd5(FileAttachment fileAttachment) {
        if (TextUtils.isEmpty(fileAttachment.getMd5())) {
            fileAttachment.setMd5(DigestUtils.hashFile(fileAttachment.getPath()));
        }
    }

    /**
     * 上传并发送消息
     *
     * @param messageInfo 消息内容
     * @param request     request
     */
    private static void uploadAndSend(final MessageInfo messageInfo, final boolean resend, final long timetag, final InvocationRequest request, final MessageRequest messageRequest) {
        // The cast relies on sendAttachmentMessage having already checked that the attachment is a
        // FileAttachment.
        final FileAttachment fileAttachment = (FileAttachment) messageInfo.getAttachment();
        final TransferManager transferManager = TransferManager.getInstance();
        final String uuid = messageInfo.getUuid();
        // 需要上传
        UploadCacheManager.UploadTask uploadTask = UploadCacheManager.getInstance().upload(fileAttachment, request, new UploadCallback<InvocationRequest>() {

            @Override
            public void onUploadProgress(InvocationRequest invocationRequest, long currentSize, long totalSize) {
                SyncStatusManager.notifyAttachmentProgress(uuid, currentSize, totalSize);
            }

            @Override
            public void onUploadSuccess(InvocationRequest invocationRequest, String url) {

                // 拼接最终的附件地址
                String realUrl = url + (url.contains(StringDecoder.decode("")) ? StringDecoder.decode("") : StringDecoder.decode(""))
                        + StringDecoder.decode("") + DateUtils.currentTimeMillis();
                transferManager.removeUploading(uuid);
                fileAttachment.setUrl(realUrl);
                messageInfo.setAttachment(fileAttachment);
                messageInfo.setAttachStatus(AttachStatusEnum.transferred);

                try {
                    // The new URL and transferred status are saved while the status is still fail.
                    // A later resend then finds a non-empty URL, and sendAttachmentMessage skips
                    // the upload.
                    MessageDao.updateMessageWithStatus(messageInfo, MsgStatusEnum.fail);
                    // 如果开启了语音转文字，并且所需要转的是语音消息
                    if (fileAttachment instanceof AudioAttachment && ((AudioAttachment) fileAttachment).getAutoTransform()) {
                        // Audio with automatic transformation is transcribed and sent as text;
                        // everything else goes out with the uploaded URL.
                        transcribeAndSend((AudioAttachment) fileAttachment, messageInfo, resend, request, messageRequest, timetag);
                    } else {
                        dispatchMessage(messageInfo, timetag, resend, request, messageRequest);
                    }
                } catch (Exception e) {
                    NimLog.logTrace(StringDecoder.decode(""), StringDecoder.decode(""));
                }
            }

            @Override
            public void onUploadFailed(InvocationRequest invocationRequest, int code, String errorMessage) {
                // 停止正在上传的操作
                transferManager.removeUploading(uuid);
                transferManager.removeTask(uuid);

                messageInfo.setStatus(MsgStatusEnum.fail);
                messageInfo.setAttachStatus(AttachStatusEnum.fail);
                try {
                    MessageDao.updateMessageWithStatus(messageInfo, MsgStatusEnum.fail);
                    SyncStatusManager.notifyMessageInfo(messageInfo);
                    if (request != null) {
                        request.setCode(code).post();
                    }
                } catch (Exception e) {
                    NimLog.logTrace(StringDecoder.decode(""), StringDecoder.decode(""));
                }
            }

            @Override
            public void onUploadCancel(InvocationRequest invocationRequest) {
                // 停止正在上传的操作
                transferManager.removeUploading(uuid);
                transferManager.removeTask(uuid);

                messageInfo.setStatus(MsgStatusEnum.fail);
                messageInfo.setAttachStatus(AttachStatusEnum.cancel);
                try {
                    MessageDao.updateMessageWithStatus(messageInfo, MsgStatusEnum.fail);
                    SyncStatusManager.notifyMessageInfo(messageInfo);
                    if (request != null) {
                        // A cancelled upload is reported with code 400, the same code uploadFile
                        // uses for a cancel.
                        request.setCode(400).post();
                    }
                } catch (Exception e) {
                    NimLog.logTrace(StringDecoder.decode(""), StringDecoder.decode(""));
                }
            }
        });
        transferManager.addTask(messageInfo.getUuid(), uploadTask);
    }

    private static void transcribeAndSend(final AudioAttachment attachment, final MessageInfo messageInfo, final boolean resend, final InvocationRequest request, final MessageRequest messageRequest, final long timetag) {
        // Asks MsgService to transcribe the audio from its URL, local path and duration. The
        // callbacks below decide whether a text message is sent.
        NIMClient.getService(MsgService.class).transVoiceToText(attachment.getUrl(), attachment.getPath(), attachment.getDuration())
                .setCallback(new RequestCallback() {
                    @Override
                    public void onSuccess(Object param) {
                        attachment.setText(param.toString());
                        messageInfo.setAttachment(attachment);
                        NIMClient.getService(MsgService.class).updateIMMessage(messageInfo);
                        // On success, the text is stored in the audio attachment and the message
                        // is updated. A new text message is then sent in its place. It reuses the
                        // audio message's uuid, session, time and sequence, and copies none of its
                        // config, push or anti-spam options.
                        MessageInfo textMessage = new MessageInfo();
                        textMessage.setUuid(messageInfo.getUuid());
                        textMessage.setSessionId(messageInfo.getSessionId());
                        textMessage.setFromAccount(NimCore.getAccount());
                        textMessage.setDirect(MsgDirectionEnum.Out);
                        textMessage.setStatus(MsgStatusEnum.sending);
                        textMessage.setSessionType(messageInfo.getSessionType());
                        textMessage.setTime(messageInfo.getTime());
                        textMessage.setSequence(messageInfo.getSequence());
                        textMessage.setMsgType(MsgTypeEnum.text.getValue());
                        textMessage.setContent(param.toString());

                        dispatchMessage(textMessage, timetag, resend, request, messageRequest);
                    }

                    @Override
                    public void onFailed(int code) {
                        // Transcription failure marks the message and its attachment as failed and
                        // drops the uuid's task. The InvocationRequest is not posted on this path.
                        messageInfo.setStatus(MsgStatusEnum.fail);
                        messageInfo.setAttachStatus(AttachStatusEnum.fail);
                        SyncStatusManager.notifyMessageInfo(messageInfo);
                        TransferManager.getInstance().removeTask(messageInfo.getUuid());
                    }

                    @Override
                    public void onException(Throwable exception) {
                        messageInfo.setStatus(MsgStatusEnum.fail);
                        messageInfo.setAttachStatus(AttachStatusEnum.fail);
                        SyncStatusManager.notifyMessageInfo(messageInfo);
                        TransferManager.getInstance().removeTask(messageInfo.getUuid());
                    }
                });
    }

    /**
     * 构造消息包
     *
     * @param messageInfo 消息内容
     * @return 构造好的Packet
     */
    private static SyncCommand buildPacket(MessageInfo messageInfo, long timetag, boolean resend) {
        // Each field goes under a numbered tag, and optional fields are added only when set, so an
        // unset option leaves its tag out. The tags for session type, session id, content, message
        // type and uuid are always written.
        SyncCommand packet = new SyncCommand();
        packet.put(0, messageInfo.getSessionType().getValue());
        packet.put(1, messageInfo.getSessionId());
        packet.put(9, messageInfo.getContent());
        packet.put(8, messageInfo.getMsgType().getValue());
        packet.put(11, messageInfo.getUuid());

        if (messageInfo.needMsgAck()) {
            packet.put(26, 1);
        }
        // 消息的扩展字段
        String ext = messageInfo.getRemoteExtensionJson();
        if (!TextUtils.isEmpty(ext)) {
            packet.put(15, ext);
        }
        if (!TextUtils.isEmpty(messageInfo.getPushContent())) {
            packet.put(17, messageInfo.getPushContent());
        }

        if (!TextUtils.isEmpty(messageInfo.getPushPayloadJson())) {
            packet.put(16, messageInfo.getPushPayloadJson());
        }

        // A timetag of -1 from sendMessageWithObserver fails this check, so the tag is omitted.
        if (timetag >= 0) {
            packet.put(14, timetag);
        }
        String attachStr = messageInfo.getAttachStr(true);
        if (!TextUtils.isEmpty(attachStr)) {
            packet.put(10, attachStr);
        }
        // 重发
        if (resend) {
            packet.put(13, 1);
        }

        // When the session id equals the logged-in account, the message goes to oneself, and the
        // device id is added.
        if (messageInfo.getSessionId().equals(NimCore.getAccount())) {
            packet.put(5, PushPrefs.getDeviceId());
        }

        if (messageInfo.getMemberPushOption() != null) {
            // 是否强制推送
            packet.put(20, messageInfo.getMemberPushOption().isForcePush() ? 1 : 0);
            // 强制推送的文本内容
            packet.put(19, messageInfo.getMemberPushOption().getForcePushContent());
            // 强制推送列表
            List<String> forcePushIds = messageInfo.getMemberPushOption().getForcePushList();
            // A null force-push list is sent as a fixed string; a non-null list is encoded as a
            // JSON array string.
            packet.put(18, forcePushIds == null ? StringDecoder.decode("") : RecentSessionUtils.toJsonArrayString(forcePushIds));
        }

        packet.put(28, messageInfo.isSessionUpdate() ? 1 : 0);

        // config
        if (null != messageInfo.getConfig()) {
            if (!messageInfo.getConfig().enableHistory) {
                packet.put(100, 0);
            }
            if (!messageInfo.getConfig().enableRoaming) {
                packet.put(101, 0);
            }
            if (!messageInfo.getConfig().enableSelfSync) {
                packet.put(102, 0);
            }
            if (!messageInfo.getConfig().enablePush) {
                packet.put(107, 0);
            }
            if (!messageInfo.getConfig().enablePersist) {
                packet.put(108, 0);
            }
            if (!messageInfo.getConfig().enableUnreadCount) {
                packet.put(109, 0);
            }
            if (!messageInfo.getConfig().enablePushNick) {
                packet.put(110, 0);
            }
            if (!messageInfo.getConfig().enableRoute) {
                packet.put(105, 0);
            }
        }

        // anti spam option
        if (null != messageInfo.getNIMAntiSpamOption()) {
            NIMAntiSpamOption antiSpamOption = messageInfo.getNIMAntiSpamOption();
            if (!antiSpamOption.enable) {
                packet.put(25, 0);   // 0表示不启动易盾反垃圾
            }
            // Custom anti-spam content sets tag 21 to 1 and puts the content in tag 22.
            if (!TextUtils.isEmpty(antiSpamOption.content)) {
                packet.put(21, 1);
                packet.put(22, antiSpamOption.content);
            }
            if (!TextUtils.isEmpty(antiSpamOption.antiSpamConfigId)) {
                packet.put(23, antiSpamOption.antiSpamConfigId);
            }
        }

        if (messageInfo.isClientAntiSpam()) {
            packet.put(24, 1);
        }

        // 话题消息
        MsgThreadOption threadOption = messageInfo.getThreadOption();
        if (!messageInfo.isThread()) {
            packet.put(29, threadOption.getReplyMsgFromAccount());
            packet.put(30, threadOption.getReplyMsgToAccount());
            packet.put(31, threadOption.getReplyMsgTime());
            packet.put(32, threadOption.getReplyMsgIdServer());
            packet.put(33, threadOption.getReplyMsgIdClient());
            packet.put(34, threadOption.getThreadMsgFromAccount());
            packet.put(35, threadOption.getThreadMsgToAccount());
            packet.put(36, threadOption.getThreadMsgTime());
            packet.put(37, threadOption.getThreadMsgIdServer());
            packet.put(38, threadOption.getThreadMsgIdClient());
        }

        // 是否删除tag
        packet.put(39, messageInfo.isDeleted() ? 1 : 0);

        // 回调扩展字段
        packet.put(40, messageInfo.getCallbackExtension());

        // 消息子类型
        int subType = messageInfo.getSubtype();
        // A subtype of 0 or less is treated as unset and omitted.
        if (subType > 0) {
            packet.put(41, subType);
        }

        packet.put(42, messageInfo.getYidunAntiCheating());
        return packet;
    }

    /**
     * 上传文件
     *
     * @param fileAttachment 文件
     * @return 上传文件的Task
     */
    public static UploadCacheManager.UploadTask uploadFile(final FileAttachment fileAttachment, final InvocationRequest request) {
        // ensure md5
        ensureMd5(fileAttachment);
        // Uploads a file without sending a message. Progress is keyed by the file path instead of
        // a uuid. The URL is stored as returned, without the timestamp suffix. The request must be
        // non-null, since every callback posts to it.
        return UploadCacheManager.getInstance().upload(fileAttachment, request, new UploadCallback<InvocationRequest>() {
            @Override
            public void onUploadProgress(InvocationRequest invocationRequest, long currentSize, long totalSize) {
                SyncStatusManager.notifyAttachmentProgress(fileAttachment.getPath(), currentSize, totalSize);
            }

            @Override
            public void onUploadSuccess(InvocationRequest invocationRequest, String url) {
                fileAttachment.setUrl(url);
                request.setSuccess(fileAttachment).post();
            }

            @Override
            public void onUploadFailed(InvocationRequest invocationRequest, int code, String errorMessage) {
                request.setCode(code).post();
            }

            @Override
            public void onUploadCancel(InvocationRequest invocationRequest) {
                // A cancel is reported as a failure with code 400.
                onUploadFailed(invocationRequest, 400, null);
            }
        });
    }

    private static void dispatchMessage(MessageInfo messageInfo, long timetag, boolean resend, InvocationRequest request, MessageRequest messageRequest) {
        // The packet is built before a request type is chosen. A caller-supplied MessageRequest is
        // kept as it is.
        SyncCommand packet = buildPacket(messageInfo, timetag, resend);
        if (messageRequest == null) {
            // 构建消息请求
            if (messageInfo.getSessionType() == SessionTypeEnum.P2P) {
                messageRequest = new MessageRequest();
            } else if (messageInfo.getSessionType() == SessionTypeEnum.Team) {
                messageRequest = new TeamMessageRequest();
            }
        }
        if (messageRequest != null) {
            messageRequest.setRequest(request);
            messageRequest.setPacket(packet);
            // 提交执行
            submitRequest(messageRequest);
        }
    }

    /**
     * 判断一个消息是否是附件类消息, 通知类型消息不是
     *
     * @param messageInfo 消息内容
     * @return 是否是文件消息
     */
    private static boolean sendAttachmentMessage(final MessageInfo messageInfo, final boolean resend, final long timetag, final InvocationRequest request, final MessageRequest messageRequest) {
        // Only a FileAttachment counts, so notification and other attachments return false and are
        // dispatched directly. A true result means asynchronous work now owns the send.
        MsgAttachment msgAttachment = messageInfo.getAttachment();
        if (msgAttachment != null && msgAttachment instanceof FileAttachment) {
            FileAttachment fileAttachment = (FileAttachment) msgAttachment;
            // An attachment that already has a URL needs no upload. Audio with automatic
            // transformation still has to be transcribed first; anything else returns false and is
            // sent with the existing URL.
            if (!TextUtils.isEmpty(fileAttachment.getUrl())) {
                // 如果开启了语音转文字，并且所需要转的是语音消息
                if (fileAttachment instanceof AudioAttachment && ((AudioAttachment) fileAttachment).getAutoTransform()) {
                    messageInfo.setAttachStatus(AttachStatusEnum.transferring);
                    transcribeAndSend((AudioAttachment) fileAttachment, messageInfo, resend, request, messageRequest, timetag);
                    return true;
                } else {
                    return false;
                }
            }
            MsgTypeEnum msgType = messageInfo.getMsgType();
            // 判断文件是否存在
            if (msgType == MsgTypeEnum.audio || msgType == MsgTypeEnum.image || msgType == MsgTypeEnum.video) {
                // Audio, image and video files of size 0 are rejected. The exception reaches the
                // caller of sendMessageWithObserver after the message has already been stored and
                // shown as sending.
                if (fileAttachment.getSize() == 0) {
                    NimLog.logTrace(StringDecoder.decode(""), StringDecoder.decode(""));
                    throw new IllegalArgumentException(StringDecoder.decode(""));
                }
            }
            messageInfo.setAttachStatus(AttachStatusEnum.transferring);
            // 检查原始文件
            if (TextUtils.isEmpty(fileAttachment.getExtension())) {
                // A missing extension is filled in from the attachment class before
                // prepareAttachment builds the cache path from it.
                fileAttachment.setExtension(getAttachmentExtension(fileAttachment));
            }
            // A first send, or a resend without an md5, hashes the file and copies it into the
            // cache. A resend that already has an md5 reuses the path set by the earlier
            // preparation.
            if (!resend || TextUtils.isEmpty(fileAttachment.getMd5())) {
                prepareAttachment(messageInfo);
            }
            uploadAndSend(messageInfo, resend, timetag, request, messageRequest);
            return true;
        }
        return false;
    }

    /**
     * 待发送的文件预处理
     * 计算Md5、复制文件等处理
     *
     * @param messageInfo 消息内容
     */
    protected static void prepareAttachment(MessageInfo messageInfo) {
        // The md5 of the content names the cache file, and the attachment class picks the cache
        // category; anything other than audio, image or video goes to OTHER.
        FileAttachment attachment = (FileAttachment) messageInfo.getAttachment();
        // 计算md5
        String md5 = DigestUtils.hashFile(attachment.getPath());
        attachment.setMd5(md5);
        // 复制一份到缓存区域
        CacheFileType type = CacheFileType.OTHER;
        if (attachment instanceof AudioAttachment) {
            type = CacheFileType.AUDIO;
        } else if (attachment instanceof ImageAttachment) {
            type = CacheFileType.IMAGE;
        } else if (attachment instanceof VideoAttachment) {
            type = CacheFileType.VIDEO;
        }
        String newPath = CacheDir.getInstance().getFilePath(md5, type) + StringDecoder.decode("") + attachment.getExtension();
        // The file is copied only when the cached path does not exist yet, so two sends of
        // identical content share one cached file. In that case the size is not updated and the
        // attachment keeps its own size. The path is switched to the cached copy either way.
        if (!FileUtils.fileExists(newPath)) {
            FileUtils.copyFile(attachment.getPath(), newPath);
            File file = new File(newPath);
            attachment.setSize(file.length());
        }
        attachment.setPath(newPath);
    }

    /**
     * 获取附件文件扩展名
     *
     * @param attachment 附件
     * @return 扩展名
     */
    protected static String getAttachmentExtension(FileAttachment attachment) {
        // Images and videos get a fixed extension per type; every other file attachment gets an
        // empty extension.
        if (attachment instanceof ImageAttachment) {
            return StringDecoder.decode("");
        } else if (attachment instanceof VideoAttachment) {
            return StringDecoder.decode("");
        } else {
            return "";
        }
    }

    /**
     * 消息封装成请求提交去执行
     *
     * @param messageRequest 待发送的消息
     */
    private static void submitRequest(MessageRequest messageRequest) {
        // Every message request is wrapped with default priority and handed to LoginManager, which
        // dispatches it.
        LoginManager.getInstance().dispatchRequest(new RequestTask(messageRequest, RequestPriority.DEFAULT));
    }
}
