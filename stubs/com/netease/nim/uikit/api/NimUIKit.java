// Stand-in for the NetEase IM UIKit (not served): entry point of the chat UI: registrations, open a chat, chat rooms
package com.netease.nim.uikit.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.api.model.session.SessionEventListener;
import com.netease.nim.uikit.api.model.user.RobotInfoProvider;
import com.netease.nim.uikit.api.model.user.UserInfoProvider;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.netease.nim.uikit.business.session.module.MsgForwardFilter;
import com.netease.nim.uikit.business.session.module.MsgRevokeFilter;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.HashMap;
import java.util.Map;

public class NimUIKit {
    private static String account;
    private static final UserInfoProvider userInfoProvider = new UserInfoProvider();
    private static final RobotInfoProvider robotInfoProvider = new RobotInfoProvider();
    private static final Map<Class<? extends MsgAttachment>, Class<? extends MsgViewHolderBase>> viewHolders = new HashMap<>();
    private static Class<? extends MsgViewHolderBase> tipViewHolder;
    private static SessionCustomization p2pCustomization;
    private static SessionCustomization teamCustomization;
    private static SessionEventListener sessionListener;
    private static MsgForwardFilter msgForwardFilter;
    private static MsgRevokeFilter msgRevokeFilter;

    public static String getAccount() {
        return account;
    }

    public static void setAccount(String account) {
        NimUIKit.account = account;
    }

    public static UserInfoProvider getUserInfoProvider() {
        return userInfoProvider;
    }

    public static RobotInfoProvider getRobotInfoProvider() {
        return robotInfoProvider;
    }

    public static void registerMsgItemViewHolder(Class<? extends MsgAttachment> attach, Class<? extends MsgViewHolderBase> viewHolder) {
        viewHolders.put(attach, viewHolder);
    }

    public static void registerTipMsgViewHolder(Class<? extends MsgViewHolderBase> viewHolder) {
        tipViewHolder = viewHolder;
    }

    /** the view holder registered for an attachment type (or one of its supertypes) */
    public static Class<? extends MsgViewHolderBase> getViewHolder(Class<?> attach) {
        for (Class<?> c = attach; c != null; c = c.getSuperclass()) {
            Class<? extends MsgViewHolderBase> holder = viewHolders.get(c);
            if (holder != null) {
                return holder;
            }
        }
        return null;
    }

    public static Class<? extends MsgViewHolderBase> getTipViewHolder() {
        return tipViewHolder;
    }

    public static void setCommonP2PSessionCustomization(SessionCustomization customization) {
        p2pCustomization = customization;
    }

    public static void setCommonTeamSessionCustomization(SessionCustomization customization) {
        teamCustomization = customization;
    }

    public static void setSessionListener(SessionEventListener listener) {
        sessionListener = listener;
    }

    public static SessionEventListener getSessionListener() {
        return sessionListener;
    }

    /**
     * The forward and revoke filters are only stored in this stub and nothing reads them, unlike
     * the UIKit, whose message menus consult them.
     */
    public static void setMsgForwardFilter(MsgForwardFilter filter) {
        msgForwardFilter = filter;
    }

    public static void setMsgRevokeFilter(MsgRevokeFilter filter) {
        msgRevokeFilter = filter;
    }

    public static void startP2PSession(Context context, String account, IMMessage anchor) {
        startChatting(context, account, SessionTypeEnum.P2P, p2pCustomization, anchor);
    }

    public static void startTeamSession(Context context, String teamId, SessionCustomization customization, IMMessage anchor) {
        // Team sessions also open P2PMessageActivity in this stub, unlike the UIKit, which opens
        // its team chat window for them.
        startChatting(context, teamId, SessionTypeEnum.Team, customization != null ? customization : teamCustomization, anchor);
    }

    public static void startChatting(Context context, String account, SessionTypeEnum sessionType,
                                     SessionCustomization customization, IMMessage anchor) {
        startChatting(context, account, sessionType, customization, null, anchor);
    }

    public static void startChatting(Context context, String account, SessionTypeEnum sessionType,
                                     SessionCustomization customization, Class<? extends Activity> backToClass, IMMessage anchor) {
        // backToClass and anchor are ignored in this stub, unlike the UIKit, which passes them to
        // the chat window; the customization goes in a static field instead of the intent, so the
        // last chat started sets it for every open chat window.
        P2PMessageActivity.customization = customization != null ? customization
                : sessionType == SessionTypeEnum.P2P ? p2pCustomization : teamCustomization;
        Intent intent = new Intent(context, P2PMessageActivity.class);
        intent.putExtra(P2PMessageActivity.EXTRA_ACCOUNT, account);
        intent.putExtra(P2PMessageActivity.EXTRA_SESSION_TYPE, sessionType);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void loginroom(String roomId) {
        NIMClient.getService(ChatRoomService.class).enterChatRoomEx(new EnterChatRoomData(roomId), 1);
    }

    public static void exitChatRoom(String roomId) {
        NIMClient.getService(ChatRoomService.class).exitChatRoom(roomId);
    }
}
