/*
 * Turns NIM SDK messages and recent-contact records into short preview strings for a message list,
 * and wraps a few SDK user and recent-contact calls. Both preview methods follow the same pattern.
 * Custom messages are matched against the app's attachment classes, and audio/video call
 * attachments go to getAvChatContent. Image, video, location and audio messages get fixed labels,
 * and any other type falls back to the message's own content. The other methods are thin static
 * pass-throughs to UserService and MsgService, and DataChangeUtil converts the results into app
 * beans.
 */
package com.velvonix.messagecenter.util;

import android.text.TextUtils;

import com.dralefen.StringDecoder;
import com.welletec.base.utils.BrandText;
import com.velvonix.messagecenter.bean.IMChatMsgBean;
import com.velvonix.messagecenter.bean.IMUserInfoBean;
import com.velvonix.messagecenter.msgreceive.interfaces.OnFetchUserInfoListener;
import com.velvonix.messagecenter.session.attachment.AuthenAttachment;
import com.velvonix.messagecenter.session.attachment.BoySendGiftAttachment;
import com.velvonix.messagecenter.session.attachment.GoddessInvitationAttachment;
import com.velvonix.messagecenter.session.attachment.MiAvChatRefuseAttachment;
import com.velvonix.messagecenter.session.attachment.OverTalkAttachment;
import com.velvonix.messagecenter.session.attachment.ReceiveGiftAttachment;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.avchat.constant.AVChatRecordState;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatAttachment;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.gartatia.tool.LogUtil;

import java.util.List;

/**
 * 此类功能: 聊天信息工具类
 *        
 */
public class IMMessageUtil {

    /**
     * 根据IM信息获取消息内容
     * @param message
     * @return
     */
    public static String getContentByIM(IMMessage message) {
        // Stays empty for a custom message whose attachment matches none of the checks below, and
        // is then passed to brand replacement as is.
        String showContent = "";

        MsgTypeEnum type = message.getMsgType();
        if (MsgTypeEnum.custom == type) {
            MsgAttachment attachment = message.getAttachment();
            // An invitation attachment whose avchat_type is neither the video nor the sound
            // constant leaves showContent unchanged.
            if (attachment instanceof GoddessInvitationAttachment) {
                int avchat_type = ((GoddessInvitationAttachment) attachment).getAvchat_type();
                if (GoddessInvitationAttachment.INVITE_TYPE_BY_VIDEO == avchat_type) {
                    showContent = StringDecoder.decode("");
                } else if (GoddessInvitationAttachment.INVITE_TYPE_BY_SOUND == avchat_type) {
                    showContent = StringDecoder.decode("");
                }
            }
            // This chain is separate from the invitation check above, so it only sets the text
            // when the attachment is one of these later types.
            if (attachment instanceof ReceiveGiftAttachment) { // 收到礼物的文字提示
                showContent = StringDecoder.decode("");
            } else if (attachment instanceof BoySendGiftAttachment) { // 添加送出礼物的文字提示
                showContent = StringDecoder.decode("");
            } else if (attachment instanceof AVChatAttachment) {
                // Here the session id, not the sender, is what getAvChatContent compares with the
                // current account to decide whether the missed-call branch applies.
                showContent = getAvChatContent(message.getSessionId(), (AVChatAttachment) attachment);
            }
        } else {
            if (message.getMsgType() == MsgTypeEnum.image) {
                showContent = StringDecoder.decode("");
            } else if (message.getMsgType() == MsgTypeEnum.video) {
                showContent = StringDecoder.decode("");
            } else if (message.getMsgType() == MsgTypeEnum.location) {
                showContent = StringDecoder.decode("");
            } else if (message.getMsgType() == MsgTypeEnum.audio) {
                showContent = StringDecoder.decode("");
            } else {
                // Text and every other non-custom type fall back to the raw content stored on the
                // message.
                showContent = message.getContent();
            }
        }

        // 将消息中的品牌替换为当前品牌

        showContent = BrandText.getInstance().replaceBrand(showContent);
        return showContent;
    }

    /**
     * 根据RecentContact信息获取消息内容
     * @param message
     * @return
     */
    public static String getContentByRecentContact(RecentContact message) {
        // Uses the same mapping as getContentByIM, extended with the over-talk, refused-call and
        // authentication attachments. Unlike that method, the result is returned without brand
        // replacement.
        String showContent = "";
        MsgTypeEnum type = message.getMsgType();
        if (MsgTypeEnum.custom == type) {
            MsgAttachment attachment = message.getAttachment();
            if (attachment instanceof GoddessInvitationAttachment) {
                int avchat_type = ((GoddessInvitationAttachment) attachment).getAvchat_type();
                if (GoddessInvitationAttachment.INVITE_TYPE_BY_VIDEO == avchat_type) {
                    showContent = StringDecoder.decode("");
                } else if (GoddessInvitationAttachment.INVITE_TYPE_BY_SOUND == avchat_type) {
                    showContent = StringDecoder.decode("");
                }
            }

            // The over-talk and refused-call checks are independent ifs, and each overwrites any
            // text set earlier for the same attachment.
            if (attachment instanceof OverTalkAttachment) { // 对话次数用完的提示
                showContent = StringDecoder.decode("");
            }

            if (attachment instanceof MiAvChatRefuseAttachment) { // 拒绝接听的通话提示
                showContent = StringDecoder.decode("");
            }

            if (attachment instanceof ReceiveGiftAttachment) { // 收到礼物的文字提示
                showContent = StringDecoder.decode("");
            } else if (attachment instanceof BoySendGiftAttachment) { // 添加送出礼物的文字提示
                showContent = StringDecoder.decode("");
            } else if (attachment instanceof AVChatAttachment) { // 音视频通话结束的提示
                // For a recent contact the last message's sender is compared, so the missed-call
                // text is chosen only when that sender is not the current account.
                showContent = getAvChatContent(message.getFromAccount(), (AVChatAttachment) attachment);
            } else if (attachment instanceof AuthenAttachment) { // 认证中心自定义消息
                // Authentication messages carry their display text inside the attachment itself.
                showContent = ((AuthenAttachment) attachment).getMsg();
            }
        } else {
            if (message.getMsgType() == MsgTypeEnum.image) {
                showContent = StringDecoder.decode("");
            } else if (message.getMsgType() == MsgTypeEnum.video) {
                showContent = StringDecoder.decode("");
            } else if (message.getMsgType() == MsgTypeEnum.location) {
                showContent = StringDecoder.decode("");
            } else if (message.getMsgType() == MsgTypeEnum.audio) {
                showContent = StringDecoder.decode("");
            } else {
                showContent = message.getContent();
            }
        }
        return showContent;
    }

    /**
     * Builds the call summary from the attachment's state and type. A missed call whose account
     * differs from the current user gets a missed prefix plus a video or voice label. A successful
     * call gets a video or voice label followed by its duration. Every other case, including a
     * missed call whose account is the current user, gets a single fixed label per type.
     */
    private static String getAvChatContent(String account, AVChatAttachment attachment) {
        String content = "";
        String myAccount = NimUIKit.getAccount();
        if (attachment.getState() == AVChatRecordState.Missed && !myAccount.equals(account)) { // 未接听情况，自己不是发起者
            // 添加“未接听”tip
            StringBuilder sb = new StringBuilder(StringDecoder.decode(""));
            // Any type other than VIDEO takes the second label.
            if (attachment.getType() == AVChatType.VIDEO) {
                sb.append(StringDecoder.decode(""));
            } else {
                sb.append(StringDecoder.decode(""));
            }
            content = sb.toString();
        } else if (attachment.getState() == AVChatRecordState.Success) { // 成功接听，添加通话时长
            StringBuilder sb = new StringBuilder();
            if (attachment.getType() == AVChatType.VIDEO) {
                sb.append(StringDecoder.decode(""));
            } else {
                sb.append(StringDecoder.decode(""));
            }

            // The duration goes to TimeUtil.secToTime as seconds, and the formatted result is
            // appended directly after the label, so the label supplies any separator.
            sb.append(TimeUtil.secToTime(attachment.getDuration()));
            content = sb.toString();
        } else { // 其他状态
            if (attachment.getType() == AVChatType.VIDEO) {
                content = StringDecoder.decode("");
            } else {
                content = StringDecoder.decode("");
            }
        }
        return content;
    }

    /***
     * 根据accountId获取用户信息
     * 
     * @param accountId
     * @return
     */
    public static IMUserInfoBean getIMUserInfo(String accountId) {
        // Looks up the SDK user record for the account and converts it to the app's bean through
        // DataChangeUtil. No fetch is started here; fetchUserInfoFromServer is the method that
        // requests records from the server.
        NimUserInfo info = NIMClient.getService(UserService.class).getUserInfo(accountId);

        return DataChangeUtil.changeNimUserInfoToIMUserInfoBean(info);
    }

    /**
     * 从聊天室信息中获取用户信息
     * @param roomMessage
     * @return
     */
    public static IMUserInfoBean getIMUserInfoByRoomMessage(ChatRoomMessage roomMessage) {
        // The chat-room message itself is handed to DataChangeUtil, which builds the user bean
        // from it.
        return DataChangeUtil.changeRoomMessageToIMUserInfoBean(roomMessage);
    }

    /**
     * 获取聊天列表
     * @return
     */
    public static List<IMChatMsgBean> getRecentContactList() {
        // IM的最近联系人列表,并将其转化成IMChatMsgBean类型
        List<RecentContact> imContactList = NIMClient.getService(MsgService.class).queryRecentContactsBlock();

        // 数据转换
        List<IMChatMsgBean> uiList = DataChangeUtil.changeRecentContactToIMChatMsgBean(imContactList);

        return uiList;
    }

    /**
     * 从服务器获取用户信息
     * @param list
     * @param onFetchUserInfoListener
     */
    public static void fetchUserInfoFromServer(List<String> list,
            final OnFetchUserInfoListener onFetchUserInfoListener) {
        // 请求用户信息
        NIMClient.getService(UserService.class).fetchUserInfo(list)
                .setCallback(new RequestCallback<List<NimUserInfo>>() {
                    // All three outcomes call the same onFetchComplete with no arguments. The
                    // listener therefore cannot tell success from failure and does not receive the
                    // fetched list; callers that need the records must read them afterwards, for
                    // example through getIMUserInfo.
                    @Override
                    public void onSuccess(List<NimUserInfo> param) {
                        LogUtil.logVerbose(StringDecoder.decode(""));
                        // The listener is optional; with null, the request still runs and only the
                        // log line is written.
                        if (onFetchUserInfoListener != null) {
                            onFetchUserInfoListener.onFetchComplete();
                        }
                    }

                    @Override
                    public void onFailed(int code) {
                        LogUtil.logVerbose(StringDecoder.decode(""));
                        if (onFetchUserInfoListener != null) {
                            onFetchUserInfoListener.onFetchComplete();
                        }
                    }

                    @Override
                    public void onException(Throwable exception) {
                        LogUtil.logVerbose(StringDecoder.decode(""));
                        if (onFetchUserInfoListener != null) {
                            onFetchUserInfoListener.onFetchComplete();
                        }
                    }
                });
    }

    /**
     * 删除最近联系人
     * @param accountId
     */
    public static void deleteRecentContract(String accountId) {
        // Null or empty ids return early without calling the SDK, and the delete that follows
        // targets only the P2P session for the id.
        if (TextUtils.isEmpty(accountId)) {
            return;
        }
        // 删除最近联系人
        NIMClient.getService(MsgService.class).deleteRecentContact2(accountId, SessionTypeEnum.P2P);
    }
    
    /**
     * 获取用户的未读消息数量
     * @param accountId 用户id
     * @return
     */
    public static int getRecentContactUnReadMsgCount(String accountId) {
        // Returns the unread count of the first recent contact whose contact id equals accountId,
        // or 0 when the list is null, empty or has no match. The session type is not checked.
        int unReadMsgCount = 0;
        List<RecentContact> imContactList = NIMClient.getService(MsgService.class).queryRecentContactsBlock();
        if(imContactList==null||imContactList.isEmpty()) return unReadMsgCount;
        for(RecentContact en:imContactList){
            // accountId is the receiver of equals, so it must be non-null whenever the list has
            // entries.
            if(accountId.equals(en.getContactId())) return en.getUnreadCount();
        }
        return unReadMsgCount;
    }

}
