// Stand-in for the NetEase IM SDK internals (not served): the message service behind MsgService, with the local message store.
package com.netease.nimlib.login.service;

import com.netease.nimlib.NimStatus;
import com.netease.nimlib.notification.NotificationController;
import com.netease.nimlib.recent.MessageInfo;
import com.netease.nimlib.recent.MsgSender;
import com.netease.nimlib.recent.RecentSessionUtils;

import com.netease.nimlib.NimStatus;
import com.dralefen.StringDecoder;
import com.netease.nimlib.antispam.SpamChecker;
import com.netease.nimlib.invocation.EventPoster;
import com.netease.nimlib.d.d.a_2;
import com.netease.nimlib.d.f.c;
import com.netease.nimlib.d.f_2;
import com.netease.nimlib.invocation.Interceptor;
import com.netease.nimlib.invocation.InvocationRequest;
import com.netease.nimlib.login.LoginManager;
import com.netease.nimlib.push.packet.pack.PacketBuilder;
import com.netease.nimlib.recent.AttachmentParsers;
import com.netease.nimlib.recent.MessageInfo;
import com.netease.nimlib.recent.MessageRecord;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.LocalAntiSpamResult;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.team.model.IMMessageFilter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MsgServiceImpl extends Interceptor implements MsgService {
    /** The call needs the IM server and the link is not logged in. */
    static final int CODE_UNLOGIN = 1000;
    /**
     * Messages and recent contacts are held only in these static collections for the life of the
     * process, unlike the SDK, which keeps them in its local database so they survive a restart;
     * every method here that reads or changes either collection does so while holding the MESSAGES
     * lock.
     */
    private static final List<IMMessage> MESSAGES = new ArrayList<>();
    private static final Map<String, MessageRecord> CONTACTS = new LinkedHashMap<>();
    private static IMMessageFilter filter;

    @Override
    public InvocationFuture<Void> sendMessage(IMMessage msg, boolean resend) {
        // kept for the app's lists as failed until the link confirms it (it can't here)
        msg.setStatus(MsgStatusEnum.fail);
        store(msg);
        notifyObservers("observeMsgStatus", msg);
        MsgSender.sendMessage((MessageInfo) msg, resend, getTransaction());
        return null;
    }

    @Override
    public InvocationFuture<String> transVoiceToText(String voiceUrl, String path, long duration) {
        // the server turns voice into text: asked over the link (service 7; command and body are this stand-in's); a 200 answer's body holds the text
        final InvocationRequest call = getTransaction();
        f_2.a().a(new c(new LoginManager.Packet(7, 20, new PacketBuilder().addString(voiceUrl).writeLong(duration))) {
            @Override
            public void a(a_2 response) {
                call.setCode(response.r()).setData(response.n() ? response.getBody().readString() : null).post();
            }
        });
        return null;
    }

    @Override
    public InvocationFuture<Void> sendCustomNotification(CustomNotification notification) {
        // sent over the link (service 7; command and body are this stand-in's)
        LoginManager.getInstance().sendRequest(new LoginManager.Packet(7, 10, new PacketBuilder()
                .addString(notification.getSessionId()).writeInt(notification.getSessionType().getValue())
                .addString(notification.getContent()).addBoolean(notification.isSendToOnlineUserOnly())), getTransaction());
        return null;
    }

    @Override
    public InvocationFuture<Void> saveMessageToLocal(IMMessage msg, boolean notify) {
        store(msg);
        if (notify) {
            notifyObservers("observeMsgStatus", msg);
        }
        getTransaction().setSuccess(null).post();
        return null;
    }

    @Override
    public void updateIMMessage(IMMessage message) {
        synchronized (MESSAGES) {
            int i = indexOf(message.getUuid());
            if (i >= 0) {
                MESSAGES.set(i, message);
            }
        }
    }

    @Override
    public void updateIMMessageStatus(IMMessage message) {
        updateIMMessage(message);
    }

    @Override
    public void deleteChattingHistory(IMMessage message) {
        synchronized (MESSAGES) {
            int i = indexOf(message.getUuid());
            if (i >= 0) {
                MESSAGES.remove(i);
            }
        }
    }

    @Override
    public void clearChattingHistory(String account, SessionTypeEnum sessionType) {
        synchronized (MESSAGES) {
            for (int i = MESSAGES.size() - 1; i >= 0; i--) {
                if (inSession(MESSAGES.get(i), account, sessionType)) {
                    MESSAGES.remove(i);
                }
            }
        }
    }

    @Override
    public InvocationFuture<List<IMMessage>> queryMessageListEx(IMMessage anchor, QueryDirectionEnum direction, int limit, boolean asc) {
        List<IMMessage> result = new ArrayList<>();
        boolean old = direction == QueryDirectionEnum.QUERY_OLD;
        synchronized (MESSAGES) {
            for (int i = old ? MESSAGES.size() - 1 : 0; old ? i >= 0 : i < MESSAGES.size(); i += old ? -1 : 1) {
                IMMessage m = MESSAGES.get(i);
                boolean side = old ? m.getTime() < anchor.getTime() : m.getTime() > anchor.getTime();
                if (inSession(m, anchor.getSessionId(), anchor.getSessionType()) && side && !m.isTheSame(anchor)) {
                    result.add(m);
                    if (result.size() >= limit) {
                        break;
                    }
                }
            }
        }
        if (old == asc) {
            Collections.reverse(result);
        }
        getTransaction().setSuccess(result).post();
        return null;
    }

    @Override
    public List<RecentContact> queryRecentContactsBlock() {
        List<RecentContact> list;
        synchronized (MESSAGES) {
            list = new ArrayList<RecentContact>(CONTACTS.values());
        }
        Collections.sort(list, (a, b) -> Long.compare(b.getTime(), a.getTime()));
        return list;
    }

    @Override
    public InvocationFuture<List<RecentContact>> queryRecentContacts() {
        getTransaction().setSuccess(queryRecentContactsBlock()).post();
        return null;
    }

    @Override
    public void deleteRecentContact2(String account, SessionTypeEnum sessionType) {
        synchronized (MESSAGES) {
            CONTACTS.remove(contactKey(account, sessionType));
        }
    }

    @Override
    public void clearUnreadCount(String account, SessionTypeEnum sessionType) {
        synchronized (MESSAGES) {
            MessageRecord record = CONTACTS.get(contactKey(account, sessionType));
            if (record != null) {
                record.setUnreadCount(0);
            }
        }
    }

    @Override
    public int getTotalUnreadCount() {
        int count = 0;
        synchronized (MESSAGES) {
            for (MessageRecord record : CONTACTS.values()) {
                count += record.getUnreadCount();
            }
        }
        return count;
    }

    @Override
    public void setChattingAccount(String account, SessionTypeEnum sessionType) {
        // the open chat's session gets no status bar notifications, and its shown ones go
        NimStatus.setCurrentSessionKey(account == null ? "" : RecentSessionUtils.prefixWithIndex(account, sessionType.getValue()));
        NotificationController.clearAllNotifications();
    }

    /** Whether the session has a recent contact here. */
    public static boolean hasRecentContact(String sessionId) {
        synchronized (MESSAGES) {
            for (MessageRecord record : CONTACTS.values()) {
                if (record.getContactId().equals(sessionId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The app's filter of messages that must not be announced, if it set one. */
    public static IMMessageFilter getMessageFilter() {
        return filter;
    }

    @Override
    public LocalAntiSpamResult checkLocalAntiSpam(String content, String replacement) {
        return SpamChecker.check(content, replacement);
    }

    @Override
    public void registerCustomAttachmentParser(MsgAttachmentParser parser) {
        AttachmentParsers.getInstance().registerParser(MsgTypeEnum.custom.getValue(), parser);
    }

    @Override
    public void registerIMMessageFilter(IMMessageFilter f) {
        filter = f;
    }

    private static void store(IMMessage msg) {
        List<RecentContact> changed = new ArrayList<>();
        synchronized (MESSAGES) {
            int i = indexOf(msg.getUuid());
            if (i >= 0) {
                MESSAGES.set(i, msg);
            } else {
                MESSAGES.add(msg);
            }
            if (msg.getSessionType() != SessionTypeEnum.ChatRoom) {
                String key = contactKey(msg.getSessionId(), msg.getSessionType());
                MessageRecord record = CONTACTS.remove(key);
                if (record == null) {
                    record = new MessageRecord();
                    record.setContactId(msg.getSessionId());
                    record.setSessionType(msg.getSessionType());
                }
                record.setFromAccount(msg.getFromAccount());
                record.setRecentMessageId(msg.getUuid());
                record.setMsgStatus(msg.getStatus());
                record.setContent(msg.getContent());
                record.setTime(msg.getTime());
                record.setMsgTypeValue(msg.getMsgType().getValue());
                record.setAttachment(msg.getAttachment());
                if (i < 0 && msg.getDirect() == MsgDirectionEnum.In && msg.getStatus() == MsgStatusEnum.unread) {
                    record.setUnreadCount(record.getUnreadCount() + 1);
                }
                CONTACTS.put(key, record);
                changed.add(record);
            }
        }
        if (!changed.isEmpty()) {
            notifyObservers("observeRecentContact", changed);
        }
    }

    private static void notifyObservers(String method, Object event) {
        EventPoster.post(MsgServiceObserve.class.getSimpleName() + StringDecoder.decode("") + method, event);
    }

    private static int indexOf(String uuid) {
        for (int i = 0; i < MESSAGES.size(); i++) {
            if (MESSAGES.get(i).getUuid() != null && MESSAGES.get(i).getUuid().equals(uuid)) {
                return i;
            }
        }
        return -1;
    }

    private static boolean inSession(IMMessage m, String sessionId, SessionTypeEnum type) {
        return m.getSessionType() == type && m.getSessionId() != null && m.getSessionId().equals(sessionId);
    }

    private static String contactKey(String account, SessionTypeEnum type) {
        return type.getValue() + "#" + account;
    }
}
