/*
 * Handles batches of received IM messages. It first tells every registered listener that messages
 * arrived. It then walks the batch and, for each incoming unread message, deletes it, opens a
 * goddess invitation screen, or shows an in-app notification. The notification path uses
 * NotificationManager's static showing flag, so while a notification is marked as showing, later
 * messages produce none. Sender info is fetched asynchronously before the notification is built.
 */
package com.velvonix.messagecenter.msgreceive;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.dralefen.StringDecoder;
import com.welletec.base.utils.BrandText;
import com.velvonix.messagecenter.msgreceive.interfaces.OnMessageReceiveChangeListener;
import com.velvonix.messagecenter.msgreceive.view.notification.NotificationManager;
import com.velvonix.messagecenter.session.attachment.GoddessInvitationAttachment;
import com.velvonix.messagecenter.util.ActivityStatusHelper;
import com.velvonix.messagecenter.util.IMMessageUtil;
import com.velvonix.messagecenter.util.NavigationHelper;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.SimpleCallback;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.avchat.constant.AVChatRecordState;
import com.netease.nimlib.sdk.avchat.model.AVChatAttachment;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;
import com.gartatia.tool.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * des:接收消息 监听
 */
public class MessageReceiveObserver implements Observer<List<IMMessage>> {

    private Context mContext;

    /**
     * Created on the first add; duplicates are kept and called once per entry.
     */
    private List<OnMessageReceiveChangeListener> onMessageReceiveChangeListeners;

    public MessageReceiveObserver(Context context){
        mContext = context;
    }

    public void addOnMessageReceiveChangeListener(OnMessageReceiveChangeListener onMessageReceiveChangeListener){
        if(onMessageReceiveChangeListeners==null){
            onMessageReceiveChangeListeners = new ArrayList<>();
        }
        onMessageReceiveChangeListeners.add(onMessageReceiveChangeListener);
    }

    public void removeOnMessageReceiveChangeListener(OnMessageReceiveChangeListener onMessageReceiveChangeListener){
        if(onMessageReceiveChangeListeners!=null){
            onMessageReceiveChangeListeners.remove(onMessageReceiveChangeListener);
        }
    }

    @Override
    public void onEvent(List<IMMessage> imMessages) {
        // A null or empty batch returns before any listener is notified.
        if (imMessages == null||imMessages.isEmpty()) {
            return;
        }
        LogUtil.logVerbose(StringDecoder.decode(""));

        // Listeners are notified once per batch, before filtering, so they hear about a batch even
        // if every message in it is skipped.
        if(onMessageReceiveChangeListeners!=null){
            for(OnMessageReceiveChangeListener onMessageReceiveChangeListener:onMessageReceiveChangeListeners){
                onMessageReceiveChangeListener.onMessageReceiveChange();
            }
        }


        for (IMMessage message : imMessages) {
            if (message == null) {
                continue;
            }
            // Outgoing messages are skipped, and so are messages already marked read.
            if(message.getDirect()!= MsgDirectionEnum.In){
                continue;
            }
            if(message.getStatus()== MsgStatusEnum.read){
                continue;
            }


            MsgAttachment msgAttachment = message.getAttachment();

            //网络通话信息
            if (msgAttachment instanceof AVChatAttachment) {
                LogUtil.logVerbose(MessageReceiveObserver.class.getSimpleName()+StringDecoder.decode(""));
                //当消息类型是通话 且录制状态为成功 删除该消息
                if(((AVChatAttachment) message.getAttachment()).getState()== AVChatRecordState.Success){
                    NIMClient.getService(MsgService.class).deleteChattingHistory(message);
                    continue;//跳过不显示通知
                }
            }


            String sessionId = message.getSessionId();

            //女神邀约
            if(msgAttachment instanceof GoddessInvitationAttachment){
                // When allowed for this session, the invitation is handled and return ends
                // processing of the rest of the batch; when not allowed, the message falls through
                // to the normal notification check.
                if(ActivityStatusHelper.currentActivityIfAllowCallVideoChat(sessionId)){
                    toGoddessInvitation(message,(GoddessInvitationAttachment)msgAttachment);
                    return;
                }
            }


            // A per-session check decides whether this message may show a notification at all.
            if(!ActivityStatusHelper.currentActivityIfAllowShowMsgNotification(sessionId)){
               continue;
            }

            //通知栏
            showNormalMsgNotification(message);

        }
    }

    /**
     * 显示普通消息的通知
     * @param message
     */
    private void showNormalMsgNotification(IMMessage message){
        // Guards run in order: a visible activity, non-empty text, and no notification already
        // showing. The flag is set before the async lookup, so a second message in the same batch
        // sees it set.
        final Activity activity = ActivityStatusHelper.getCurrentShowActivity();
        if(activity==null){
            return;
        }

        final String content = IMMessageUtil.getContentByIM(message);
        if(TextUtils.isEmpty(content)){
            return;
        }
        if(NotificationManager.getCurrentIsShowNotification()){
            return;
        }

        NotificationManager.setCurrentIsShowNotification(true);

        final long time = message.getTime();
        LogUtil.logVerbose(MessageReceiveObserver.class.getSimpleName()+StringDecoder.decode("")+content);
        final String sessionId = message.getSessionId();
        // A count of exactly 1 becomes 0, so only counts above one are shown; for example, 1 gives
        // 0 and 3 gives 3.
        int thisUnReadSize = IMMessageUtil.getRecentContactUnReadMsgCount(sessionId);

        int unReadMsgCount = 0;
        if(thisUnReadSize!=1){
            unReadMsgCount = thisUnReadSize;
        }

        final int finalUnreadNum = unReadMsgCount;
        //需要异步获取用户信息
        NimUIKit.getUserInfoProvider().getUserInfoAsync(message.getSessionId(), new SimpleCallback<UserInfo>() {
            @Override
            public void onResult(boolean success, UserInfo result, int code) {
                // With no user info returned, no notification is built.
                if(result==null){
                    return;
                }
                String avatarUrl = result.getAvatar();
                String nickName = result.getName();
                //推送通知
                new NotificationManager.Builder(activity)
                        .setNickName(nickName)
                        .setContent(content)
                        .setAvatarUrl(avatarUrl)
                        .setTime(time)
                        .setUnReadMsgCount(finalUnreadNum)
                        .setOnClickListener(new NotificationManager.OnClickListener() {
                            @Override
                            public void onClick() {
                                // Tapping the notification opens the one-to-one session for the
                                // captured session id.
                                NavigationHelper.toP2PSessionActivity(activity,sessionId);
                            }
                        })
                        .create()
                        .showNotification();
            }
        });
    }




    /**
     * 女神邀约
     * @param message
     * @param goddessInvitationAttachment
     */
    private void toGoddessInvitation(IMMessage message,GoddessInvitationAttachment goddessInvitationAttachment){
        // Only the POP invite status opens the screen; any other status does nothing.
        if(goddessInvitationAttachment.getInvite_status() == GoddessInvitationAttachment.INVITE_STATUS_POP){
            Activity activity = ActivityStatusHelper.getCurrentShowActivity();
            if(activity==null){
                return;
            }
            // The attachment's ext text passes through BrandText.replaceBrand before it is shown.
            String goddessSays = BrandText.getInstance().replaceBrand(goddessInvitationAttachment.getExt());
            NavigationHelper.toGoddessInvitationActivityIndex(activity,goddessInvitationAttachment.getAvchat_type(),message.getFromAccount(),goddessSays);
        }
    }
}
