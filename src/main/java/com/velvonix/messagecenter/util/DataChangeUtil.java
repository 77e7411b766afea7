/*
 * Converts NIM SDK objects into the app's display beans: recent contacts become chat-list rows,
 * and user profiles or chat-room messages become IMUserInfoBean. Each method builds fresh beans
 * and copies fields one by one. Extension-map values pass through String.valueOf, so a number 5
 * becomes "5". Recent-contact conversion also queries UserService once per contact to fill in the
 * name and avatar.
 */
package com.velvonix.messagecenter.util;

import com.velvonix.messagecenter.bean.IMChatMsgBean;
import com.velvonix.messagecenter.bean.IMUserInfoBean;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 云信数据转换成界面数据
 */
public class DataChangeUtil {

    /**
     * Returns an empty list, never null, when the input is null. Each contact yields exactly one
     * row, in the same order.
     */
    public static List<IMChatMsgBean> changeRecentContactToIMChatMsgBean(List<RecentContact> recentContacts) {
        List<IMChatMsgBean> list = new ArrayList<>();
        if (recentContacts == null) {
            return list;
        }
        for (RecentContact contact : recentContacts) {
            IMChatMsgBean bean = new IMChatMsgBean();
            bean.setContactId(contact.getContactId());
            bean.setChatContent(contact.getContent());
            bean.setRedMsgNum(contact.getUnreadCount());
            bean.setTime(contact.getTime());
            // Looks up the profile by contact id on every pass. When no profile is found, the row
            // uses the raw id as its name and leaves the avatar unset; for example, contact "u42"
            // with no profile shows as "u42".
            NimUserInfo info = NIMClient.getService(UserService.class).getUserInfo(contact.getContactId());
            if (info != null) {
                bean.setContractShowName(info.getName());
                bean.setContractHeaderImage(info.getAvatar());
            } else {
                bean.setContractShowName(contact.getContactId());
            }
            list.add(bean);
        }
        return list;
    }

    /**
     * A null list gives an empty list. A null element becomes a null entry, because the
     * single-item overload returns null for it.
     */
    public static List<IMUserInfoBean> changeNimUserInfoToIMUserInfoBean(List<NimUserInfo> users) {
        List<IMUserInfoBean> list = new ArrayList<>();
        if (users != null) {
            for (NimUserInfo user : users) {
                list.add(changeNimUserInfoToIMUserInfoBean(user));
            }
        }
        return list;
    }

    public static IMUserInfoBean changeNimUserInfoToIMUserInfoBean(NimUserInfo info) {
        if (info == null) {
            return null;
        }
        IMUserInfoBean bean = new IMUserInfoBean();
        bean.setName(info.getName());
        bean.setAvatar(info.getAvatar());
        // Keys missing from the extension map leave the matching bean fields unset rather than
        // empty.
        Map<String, Object> ext = info.getExtensionMap();
        if (ext != null) {
            Object userId = ext.get(IMUserInfoBean.EXTENSION_MAP_USER_ID);
            if (userId != null) {
                bean.setMiYueUserId(String.valueOf(userId));
            }
            Object level = ext.get(IMUserInfoBean.EXTENSION_MAP_MZ_LEVEL);
            if (level != null) {
                bean.setMiYuUserGrade(String.valueOf(level));
            }
        }
        return bean;
    }

    /**
     * The name starts as the sender nickname and is replaced when the remote extension carries its
     * own nickname. The user id comes from the extension, or else from the sender account, so it
     * is filled whether or not the map exists. Avatar, grade and roles come only from the
     * extension.
     */
    public static IMUserInfoBean changeRoomMessageToIMUserInfoBean(ChatRoomMessage roomMessage) {
        if (roomMessage == null) {
            return null;
        }
        IMUserInfoBean bean = new IMUserInfoBean();
        bean.setName(roomMessage.getFromNick());
        Map<String, Object> ext = roomMessage.getRemoteExtension();
        if (ext != null) {
            Object userId = ext.get(IMUserInfoBean.CHAT_EXTENSION_USER_ID);
            bean.setMiYueUserId(userId != null ? String.valueOf(userId) : roomMessage.getFromAccount());
            Object nick = ext.get(IMUserInfoBean.CHAT_EXTENSION_USER_NICKNAME);
            if (nick != null) {
                bean.setName(String.valueOf(nick));
            }
            Object avatar = ext.get(IMUserInfoBean.CHAT_EXTENSION_USER_AVATAR);
            if (avatar != null) {
                bean.setAvatar(String.valueOf(avatar));
            }
            Object grade = ext.get(IMUserInfoBean.CHAT_EXTENSION_USER_GRADE);
            if (grade != null) {
                bean.setMiYuUserGrade(String.valueOf(grade));
            }
            Object roles = ext.get(IMUserInfoBean.CHAT_EXTENSION_USER_ROLES);
            if (roles != null) {
                bean.setMiYueUserRoles(String.valueOf(roles));
            }
        } else {
            bean.setMiYueUserId(roomMessage.getFromAccount());
        }
        return bean;
    }
}
